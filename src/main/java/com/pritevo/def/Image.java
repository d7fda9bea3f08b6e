/*
 * Shows the bundled help HTML asset in a WebView with JavaScript enabled, and exposes this
 * activity to the page's scripts under the name javatojs.
 */
package com.pritevo.def;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.pritevo.PPACAM.R;
import com.umeng.analytics.MobclickAgent;

public class Image extends Activity {
	WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		setContentView(R.layout.image);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Registered before loadUrl so the interface is present when the page first loads.
		webView.addJavascriptInterface(this, "javatojs");
		webView.loadUrl("file:///android_asset/help.htm");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
