/*
 * Settings screen with four two-choice spinners: a view count of 1 or 4, original versus cleaned
 * video, realtime versus quality, and home versus outer. onCreate builds the views, which first
 * loads the stored values into fields through readPreferences, then selects the matching spinner
 * entries and attaches a SoftSettingItemSelectedListener bound to this activity. The static
 * setters and getters let code outside the class change those fields and reach the spinners.
 * onPause writes the fields back to SoftSettingStore, so changes are stored only when the screen
 * pauses.
 */
package com.pritevo.def;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.pritevo.PPACAM.R;
import com.umeng.analytics.MobclickAgent;

import unnamed.AppConfig2;
import unnamed.SoftSettingItemSelectedListener;
import unnamed.SoftSettingStore;

public class SoftSetting extends Activity{

	private boolean realtimeFlag;
	private boolean unusedFlag;
	private boolean homeFlag;

	private int viewNum;


	private boolean originalFlag;


	private Spinner viewNumSpinner;
	private Spinner originalSpinner;
	private Spinner realtimeSpinner;
	private Spinner homeSpinner;






	/*****************************************************************************
方法名称: onCreate
入口参数: 参数1 Bundle 
出口参数: 无
	 ******************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature must be requested before setContentView, because Android throws if
		// a window feature is requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setTheme(android.R.style.Theme_Black_NoTitleBar);
		this.setContentView(R.layout.softsetting);
		initViews();		

	};

	/*****************************************************************************
方法名称: loadPreferences
入口参数: 无
出口参数: 无
	 ******************************************************************************/
	private void loadPreferences()
	{
		readPreferences();
	}

	/*****************************************************************************
方法名称: initViews
入口参数: 无
出口参数: 无
	 ******************************************************************************/
	private void initViews()
	{
		loadPreferences();
		// When play mode is hidden, the play-mode row is removed from the layout and the
		// receive-model row gets a different background resource.
		if(!AppConfig2.showPlayMode){
			View v=findViewById(R.id.softsetting_playmode);
			v.setVisibility(View.GONE);
			View v2=findViewById(R.id.softsetting_receivemodel);
			v2.setBackgroundResource(R.drawable.blog_bg_list_below);
		}

		viewNumSpinner=(Spinner)findViewById(R.id.id_viewnums_spinner1);
		originalSpinner=(Spinner)findViewById(R.id.spinner2);
		realtimeSpinner=(Spinner)findViewById(R.id.spinner3);
		homeSpinner=(Spinner)findViewById(R.id.spinner4);

		ArrayAdapter<String> viewNumAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,  new String[]{"1","4"});

		ArrayAdapter<String> originalAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, 
				new String[]{getResources().getString(R.string.video_original),getResources().getString(R.string.clean_covered)});

		ArrayAdapter<String> realtimeAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, 
				new String[]{getResources().getString(R.string.realtime),getResources().getString(R.string.quality)});
		ArrayAdapter<String> homeAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, 
				new String[]{getResources().getString(R.string.home),getResources().getString(R.string.outer)});

		viewNumAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		originalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		realtimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		homeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		viewNumSpinner.setAdapter(viewNumAdapter);
		originalSpinner.setAdapter(originalAdapter);
		realtimeSpinner.setAdapter(realtimeAdapter);
		homeSpinner.setAdapter(homeAdapter);
		// Maps the stored count to an entry: 1 selects index 0 ("1"), 4 selects index 1 ("4"), and
		// any other value, such as 0, also falls back to index 1.
		if(viewNum==1){
			viewNumSpinner.setSelection(0);

		}else if(viewNum==4){
			viewNumSpinner.setSelection(1);
		}
		else {
			viewNumSpinner.setSelection(1);
		}

		// For each flag, true selects the first entry and false the second, so originalFlag true
		// shows video_original and false shows clean_covered.
		originalSpinner.setSelection(originalFlag ?0:1);


		realtimeSpinner.setSelection(realtimeFlag?0:1);

		homeSpinner.setSelection(homeFlag ?0:1);

		// Each spinner gets a separate listener instance, and every one receives this activity,
		// whose fields and spinners are reachable from outside only through the static accessors
		// below.
		viewNumSpinner.setOnItemSelectedListener(new SoftSettingItemSelectedListener(SoftSetting.this));
		originalSpinner.setOnItemSelectedListener(new SoftSettingItemSelectedListener(SoftSetting.this));
		realtimeSpinner.setOnItemSelectedListener(new SoftSettingItemSelectedListener(SoftSetting.this));
		homeSpinner.setOnItemSelectedListener(new SoftSettingItemSelectedListener(SoftSetting.this));

	}

	//读取设置
	/*****************************************************************************
方法名称: readPreferences
入口参数: 无
出口参数: 无
	 ******************************************************************************/
	private void readPreferences()
	{
		// Expects an array of at least five elements and reads slots 1 to 4; slot 0 is not read
		// here, and the view count is stored separately.
		boolean[] array=SoftSettingStore.loadSoftSettings();
		viewNum=SoftSettingStore.loadViewNums();
		realtimeFlag=array[1];
		unusedFlag=array[2];
		homeFlag=array[3];
		originalFlag=array[4];
	}

	/*****************************************************************************
方法名称: savePreferences
入口参数: 无
出口参数: 无
	 ******************************************************************************/
	private void savePreferences()
	{
		// Slot 0 is left at its default false, and unusedFlag is only carried from load to save,
		// so slot 2 goes back as it was read.
		boolean array[]=new boolean[5];
		array[1]=realtimeFlag;
		array[2]=unusedFlag;
		array[3]=homeFlag;
		array[4]=originalFlag;
		SoftSettingStore.saveSoftSettings(array);
		SoftSettingStore.saveViewNums(viewNum);

	}
	@Override
	protected void onPause() {
		// Saving happens before super.onPause, so any way of leaving the screen that pauses the
		// activity stores the current selections.
		savePreferences();
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Static accessors that take the instance; the setters change only the in-memory fields, which
	 * reach SoftSettingStore at the next onPause.
	 */
	public static void setViewNum(SoftSetting softsetting, int value) {
		softsetting.viewNum = value;
	}
	public static void setOriginalFlag(SoftSetting softsetting, boolean value){
		softsetting.originalFlag=value;
	}
	public static Spinner getViewNumSpinner(
			SoftSetting softsetting) {
		return softsetting.viewNumSpinner;
	}
	public static Spinner getOriginalSpinner(
			SoftSetting softsetting) {
		return softsetting.originalSpinner;
	}

	public static void setRealtimeFlag(SoftSetting softsetting, boolean value) {
		softsetting.realtimeFlag = value;
	}
	public static Spinner getRealtimeSpinner(
			SoftSetting softsetting) {
		return softsetting.realtimeSpinner;
	}

	public static void setHomeFlag(SoftSetting softsetting, boolean value) {
		softsetting.homeFlag = value;
	}
	public static Spinner getHomeSpinner(
			SoftSetting softsetting) {
		return softsetting.homeSpinner;
	}


}
