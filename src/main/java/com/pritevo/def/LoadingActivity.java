/*
 * Startup screen that enforces an optional trial end date and, if the trial is still valid, starts
 * the network check and schedules StartupTask to run after two seconds. When the trial has
 * expired, a dialog that the user cannot dismiss is shown instead, and no startup task is posted.
 * The background drawable follows the orientation both at creation and on configuration changes.
 * onDestroy removes the pending task so it can't run after the activity is gone.
 */
package com.pritevo.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.pritevo.PPACAM.R;
import com.obvaLia.ConnectionChangeReceiver;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Calendar;
import java.util.TimerTask;

import unnamed.AppConfig2;
import unnamed.DeviceManager;
import unnamed.DeviceSearch;
import unnamed.ExitCancelListener2;
import unnamed.ExitConfirmListener;
import unnamed.StartupTask;

public class LoadingActivity extends Activity
{
	private final String tag = "LoadingActivity" ;
	public Handler handler = new Handler();
	public TimerTask startTask = null;
    
	/**
	 * Compares today with TRIAL_DATE as year, month, day; Calendar.MONTH is 0-based, hence month +
	 * 1. With year Y, month 6, day 15: June 16 of Y or any day of Y+1 is expired, June 15 is not.
	 * Always false when TRIAL_MODE is off.
	 */
	private boolean isTrialExpired() {
	Calendar c = Calendar.getInstance();
	int year = c.get(Calendar.YEAR);
	int month = c.get(Calendar.MONTH);
	int day = c.get(Calendar.DATE);
	if (AppConfig2.TRIAL_MODE) {
		if (year > AppConfig2.TRIAL_DATE[0]) {
			showExpiredDialog(LoadingActivity.this, R.string.softOutOfTimeTittle, R.string.softOutOfTimeInfo);
			return true;
		} else if (year == AppConfig2.TRIAL_DATE[0]
			&& month + 1 > AppConfig2.TRIAL_DATE[1]) {
			showExpiredDialog(LoadingActivity.this, R.string.softOutOfTimeTittle, R.string.softOutOfTimeInfo);
			return true;
			} else if (year == AppConfig2.TRIAL_DATE[0]
				&& month + 1 == AppConfig2.TRIAL_DATE[1]
				&& day > AppConfig2.TRIAL_DATE[2]) {
				showExpiredDialog(LoadingActivity.this, R.string.softOutOfTimeTittle, R.string.softOutOfTimeInfo);
		return true;
		} else
			return false;
		} else
		return false;
	}
	
	public void showExpiredDialog(Context context, int resTittle, int resInfo) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setIcon(R.drawable.soft_icon);
		alertDialog.setTitle(resTittle);
		alertDialog.setMessage(context.getResources().getString(resInfo));
		alertDialog.setPositiveButton(R.string.softOutOfTimeExit,
		new ExitConfirmListener(LoadingActivity.this));
		Dialog dialog = alertDialog.create();
		ExitCancelListener2 c = new ExitCancelListener2(LoadingActivity.this);
		// Not cancelable, so the back key can't dismiss it; the positive button is the only way
		// out.
		dialog.setCancelable(false);
		dialog.setOnCancelListener(c);
		dialog.show();
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		findViewById(R.id.loading).setBackgroundResource(R.drawable.soft_loading);
	} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		findViewById(R.id.loading).setBackgroundResource(R.drawable.soft_loading_land);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	  	super.onCreate(savedInstanceState);
	  	requestWindowFeature(Window.FEATURE_NO_TITLE); 
	  	Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// The theme is applied after super.onCreate but before setContentView, so it still
			// affects the inflated layout.
			this.setTheme(R.style.Theme_AppStartLoad);
		} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setTheme(R.style.Theme_AppStartLoad_land);
		}
		


	  	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	  	setContentView(R.layout.loading);
	  	
	  	// umeng update
	  	UmengUpdateAgent.update(this);
	  	
	  	
	  	if (!isTrialExpired()) {
		  	//开启network监控机制
			ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
		  	receiver.triggerCheck(getApplicationContext());	
		  	
		  	DeviceSearch.updateStatus(null, 1);
		  	
		  	startTask = new StartupTask(LoadingActivity.this);
		  	// Clears any earlier post of this task so only one is pending.
		  	this.handler.removeCallbacks(startTask);
		  	this.handler.postDelayed(startTask, 2000);
	  	}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops a still-pending StartupTask if the screen closes within the two-second delay.
		handler.removeCallbacks(startTask);
		DeviceManager.getInstance().releaseActivity(this);
		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	    MobclickAgent.onResume(this);
	}
}
