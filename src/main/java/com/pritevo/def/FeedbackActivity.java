/*
 * Shows a remote feedback page in a WebView that has JavaScript enabled and a
 * FeedbackWebViewClient set as its client, with a back button handled by FeedbackBackListener.
 */
package com.pritevo.def;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.pritevo.PPACAM.R;
import com.umeng.analytics.MobclickAgent;

import unnamed.FeedbackBackListener;
import unnamed.FeedbackWebViewClient;

public class FeedbackActivity extends Activity {
	
	/**
	 * Created during field initialization with this activity, before onCreate runs; it is attached
	 * to the button only in initViews.
	 */
	private View.OnClickListener backListener = new FeedbackBackListener(this);
	
	WebView webView;
	Button backButton;

	private void initViews() {
		webView = (WebView) findViewById(R.id.feedback_activity_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new FeedbackWebViewClient(this));
		// Loaded once per onCreate; nothing in this class reloads the page.
		webView.loadUrl("http://www.vendor.example/send.php?N=APlayer&V=1.0.1");
		backButton = (Button) findViewById(R.id.feedback_activity_back);
		backButton.setOnClickListener(backListener);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		setContentView(R.layout.feedback_activity);
		initViews();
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
