/*
 * Menu screen with close, help, feedback and version rows that share one
 * HelpAndFeedbackClickListener, which can tell them apart through the public fields. It shows the
 * app name with the installed version name. It also sets the Umeng update agent to report results
 * to an UpdateResponseListener instead of showing its own popup.
 */
package com.pritevo.def;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritevo.PPACAM.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import unnamed.HelpAndFeedbackClickListener;
import unnamed.UpdateResponseListener;

public class HelpAndFeedbackActivity extends Activity {

	public Button closeButton;

	public RelativeLayout helpLayout;

	public RelativeLayout feedbackLayout;

	public RelativeLayout versionLayout;

	/**
	 * Created at construction, and the same instance is attached to all four views in initViews.
	 */
	private View.OnClickListener clickListener = new HelpAndFeedbackClickListener(this);

	private void initViews() {
		closeButton = (Button) findViewById(R.id.help_and_feedback_close);
		helpLayout = (RelativeLayout) findViewById(R.id.help_and_feedback_help);
		feedbackLayout = (RelativeLayout) findViewById(R.id.help_and_feedback_feedback);
		versionLayout = (RelativeLayout) findViewById(R.id.help_and_feedback_version_layout);
		closeButton.setOnClickListener(clickListener);
		helpLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		versionLayout.setOnClickListener(clickListener);
		// A NameNotFoundException leaves the version text as laid out. setupUpdate still runs,
		// since it comes after the catch.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			String versionName = packageInfo.versionName;
			int versionCode = packageInfo.versionCode;

			TextView viewversion = (TextView) findViewById(R.id.about_version);
			viewversion.setText(getResources().getString(R.string.app_name)
					+ " " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		setupUpdate();
	}

	private void setupUpdate() {
		// Auto popup is turned off so the listener decides what to show. No update check is
		// started here.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		setContentView(R.layout.help_and_feedback_activity);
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
