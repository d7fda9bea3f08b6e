/*
 * Shows help pages in a ScrollLayout, with a row of CheckBox dots as the page indicator. The dots
 * are the children of one LinearLayout; initPoints collects them and checks the one for
 * currentPage. A HelpActivityListener built with this activity is registered as the layout's page
 * listener, and selectPoint moves the checked dot. The more button starts hidden.
 */
package com.pritevo.def;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pritevo.PPACAM.R;
import com.ui.pack.ScrollLayout;
import com.umeng.analytics.MobclickAgent;

import unnamed.HelpActivityListener;
import unnamed.HelpMoreClickListener;
import unnamed.IndexCallback;

public class HelpActivity extends Activity {

	Button moreButton;

	IndexCallback pageListener = new HelpActivityListener(this);
	private ScrollLayout scrollLayout;
	private int currentPage = 0;
	private CheckBox[] pointBoxes;
	int pageCount = 0;

	private View.OnClickListener moreListener = new HelpMoreClickListener(this);

	private void initViews() {
		moreButton = (Button) findViewById(R.id.help_activity_more);
		moreButton.setOnClickListener(moreListener);
		moreButton.setVisibility(View.GONE);
		scrollLayout = (ScrollLayout) findViewById(R.id.help_activity_scll);
		scrollLayout.setPageListener(pageListener);
		initPoints();
	}

	private void initPoints() {
		LinearLayout lnl_select_sign_point = (LinearLayout) findViewById(R.id.lnl_select_sign_point);
		// pageCount is the number of dot views; with zero children pointBoxes stays null and no
		// dot is checked.
		pageCount = lnl_select_sign_point.getChildCount();
		if (pageCount > 0) {
			pointBoxes = new CheckBox[pageCount];
			for (int i = 0; i < pageCount; i++) {
				pointBoxes[i] = (CheckBox) lnl_select_sign_point
						.getChildAt(i);
				pointBoxes[i].setTouchDelegate(null);
			}
			// currentPage starts at 0, so the first dot is checked on creation.
			pointBoxes[currentPage].setChecked(true);
		}
	}

	 /**
	  * Checks only dot n and unchecks the rest, so an n outside 0 to length-1 leaves every dot
	  * unchecked. It needs initPoints to have built pointBoxes from at least one child.
	  */
	 public void selectPoint(int n) {
			for (int i = 0; i < pointBoxes.length; i++) {
				pointBoxes[i].setChecked(i == n);
			}
	 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		setContentView(R.layout.help_activity);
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
