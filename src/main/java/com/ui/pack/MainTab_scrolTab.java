package com.ui.pack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pritevo.PPACAM.R;

import unnamed.TabSwitchListener;
import unnamed.TabTouchListener;
import unnamed.TabSelectedListener;
import unnamed.SmoothScrollListener;

public class MainTab_scrolTab extends LinearLayout {

	// 如果有添加新的TAB,那么也要增加在tabIds中的位置
	// 安页面顺序表示各个tab的选择框的id,仅作为tab的标识
	/** The tab ids. */
	private int[] tabIds = new int[] { -1, // 0
			R.id.cb_maintab_fliptab_tab1, // 1
			-1, // 2
			R.id.cb_maintab_fliptab_tab3, // 3
			R.id.cb_maintab_fliptab_tab4, // 4
			R.id.cb_maintab_fliptab_tab5, // 5
			R.id.cb_maintab_fliptab_tab6, // 6
			 -1, // 7
			 -1,// 8
			 -1,// 9
			R.id.cb_maintab_fliptab_tab10,// 10
			 -1,// 11
			 -1// 12
	};

	/** The tab styles. */
	private TabsStyle[] tabStyles = new TabsStyle[] { TabsStyle.Button, // 0
			TabsStyle.CheckBox,// 1
			TabsStyle.Button,// 2
			TabsStyle.Button,// 3
			TabsStyle.CheckBox,// 4
			TabsStyle.CheckBox,// 5
			TabsStyle.CheckBox,// 6
			TabsStyle.Button,// 7
			TabsStyle.Button,// 8
			TabsStyle.Button,// 9
			TabsStyle.CheckBox// 10
	};

	/** The tabbackground view. */
	private LinearLayout tabbackgroundView;

	/** The m context. */
	private Context mContext;

	/** The tab click listener. */
	private TabSelectedListener tabClickListener;

	/** The touched tab id. */
	private int touchedTabId;

	/** The current index. */
	int currentIndex = 0;

	/** The tab flags. */
	private int[] tabFlags = new int[]{0,0,0,0,0,4,4,4,0,0,0,0,0};
	private int RecordedIndex = 4;
	private int SoundedIndex = 5;
	private int TalkedIndex = 6;

	private View.OnTouchListener touchListener;

	private SmoothHorizontalScrollView scrollView;
	private SmoothScrollListener scrollListener;

	/**
	 * Instantiates a new main tab_scrol tab.
	 * 
	 * @param context
	 *            the context
	 */
	public MainTab_scrolTab(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	/**
	 * Instantiates a new main tab_scrol tab.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public MainTab_scrolTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	/**
	 * Inits the views.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(mContext);

		View baseView = inflater.inflate(R.layout.maintab_scrolltab, null);

		LayoutParams baseLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		addView(baseView, baseLayoutParams);

		scrollView = (SmoothHorizontalScrollView) findViewById(R.id.hsv_maintab_scrolltab);
		scrollListener = new TabSwitchListener(this);
		scrollView.setOnSmoothHorizontalScrollViewListener(scrollListener);
		tabbackgroundView = (LinearLayout) findViewById(R.id.lnl_maintab_filiptab_0);
		bindTouchListeners(); // tabids 和 tab bin listener
	}

	/**
	 * Touch tab index of.
	 * 
	 * @param tab
	 *            the tab
	 * @return the int
	 */
	public static int getCurrentIndex(MainTab_scrolTab tab) {
		return tab.getTouchTabIndex();
	}

	/**
	 * Toggle tab.
	 * 
	 * @param tab
	 *            the tab
	 * @param tabIndex
	 *            the tab index
	 */
	public static void setSelectedIndex(MainTab_scrolTab tab, int tabIndex) {
		tab.toggleCheckBox(tabIndex);

	}
 
	/**
	 * Press tab.
	 * 
	 * @param tab
	 *            the tab
	 * @param tabIndex
	 *            the tab index
	 */
	public static void setPressedIndex(MainTab_scrolTab tab, int tabIndex) {
		tab.pressOnly(tabIndex);
	}

	/**
	 * Gets the tab click listener.
	 * 
	 * @param tab
	 *            the tab
	 * @return the tab click listener
	 */
	public static TabSelectedListener getTabClickListener(MainTab_scrolTab tab) {
		return tab.tabClickListener;
	}

	/**
	 * Sets the on main tab_ flip tab tab click listener.
	 * 
	 * @param listener
	 *            the new on main tab_ flip tab tab click listener
	 */
	public void setOnMainTab_FlipTabTabClickListener(
			TabSelectedListener listener) {
		tabClickListener = listener;
	}

	/**
	 * On SIZE change.
	 * 
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 * @param oldw
	 *            the oldw
	 * @param oldh
	 *            the oldh
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Reset pressed.
	 * 
	 * @param tab
	 *            the tab
	 */
	public static void clearPressedState(MainTab_scrolTab tab) {
		tab.clearPressed();
	}

	/**
	 * Set touched.
	 * 
	 * @param tab
	 *            the tab
	 * @param touchedTabID
	 *            the touched tab id
	 */
	public static void setTouchedViewId(MainTab_scrolTab tab, int touchedTabID) {
		tab.touchedTabId = touchedTabID;
	}

	/**
	 * Notify background idle.
	 * 
	 * @param tab
	 *            the tab
	 */
	public static void onSecondToLastTab(MainTab_scrolTab tab) {
		tab.onBackgroundIdle();
	}

	/**
	 * Notify foreground idle.
	 * 
	 * @param tab
	 *            the tab
	 */
	public static void onLastTab(MainTab_scrolTab tab) {
		tab.onForegroundIdle();
	}

	private void onForegroundIdle() {
	}

	/**
	 * On background idle.
	 */
	private void onBackgroundIdle() {
	}

	/**
	 * Clear pressed.
	 */
	private void clearPressed() {
		for (int i = 0; i < tabIds.length - 2; ++i) {
			if (-1 == tabIds[i]) {
				continue;
			}
			((CheckBox) findViewById(tabIds[i])).setPressed(false);
		}

	}

	/**
	 * Bind touch listeners.
	 */
	private void bindTouchListeners() { 
		touchListener = new TabTouchListener(this);
		for (int i = 0; i < tabIds.length; ++i) {
			if (-1 == tabIds[i]) {
				continue;
			}
			findViewById(tabIds[i]).setOnTouchListener(touchListener);
		}
	}

	/**
	 * Gets the tabs styles.
	 * 
	 * @return the tabs styles
	 */
	private TabsStyle[] getTabsStyles() {
 
		return tabStyles;
	}

	/**
	 * Gets the touch tab index.
	 * 
	 * @return the touch tab index
	 */
	private int getTouchTabIndex() {
		for (int i = 0; i < tabIds.length; ++i) {
			if (-1 == tabIds[i]) {
				continue;
			}
			if (tabIds[i] == touchedTabId) {
				return i;
			}

		}
		return -1;
	}

	/**
	 * Toggle check box.
	 * 
	 * @param Index
	 *            the index
	 */
	private void toggleCheckBox(int Index) { 

		if (-1 == Index) {
			return;
		}

		for (int i = 0; i < getTabsStyles().length; ++i) {
			if (i != Index) {
				clearPressed();
				continue;
			}

			switch (getTabsStyles()[i]) {
			case Button:
				break;
			case CheckBox:
				if (-1 != tabIds[i]) {
					CheckBox cb = ((CheckBox) findViewById(tabIds[i]));
					cb.setChecked(!cb.isChecked());
				}
				break;
			case RadioButton:

				break;
			default:
				break;
			}
		}

	}

	public void unselectItem(int Index) {
		if (((CheckBox) findViewById(tabIds[Index])).isChecked()){
			((CheckBox) findViewById(tabIds[Index])).setChecked(false);
		}
		
	}

	/**
	 * Press only.
	 * 
	 * @param index
	 *            the index
	 */
	private void pressOnly(int index) {
		if (-1 == index) {
			return;
		}

		for (int i = 0; i < tabIds.length - 2; ++i) {
			if (-1 == tabIds[i]) {
				continue;
			}
			CheckBox cb = ((CheckBox) findViewById(tabIds[i]));
			cb.setPressed(i == index);
		}

	}

	
	/**
	 * Sets the flip background.
	 * 
	 * @param Down
	 *            the down
	 */
	public void setCtrlSelected(boolean Down) {
		if (Down) {
			tabbackgroundView
					.setBackgroundResource(R.drawable.maintab_fliptab_bg4down);
		} else {
			tabbackgroundView
					.setBackgroundResource(R.drawable.maintab_fliptab_bg4up);
		}
	}

	public static int[] getTabs(MainTab_scrolTab tab) {
		return tab.tabIds;
	}

	public void setRecorded(boolean Recording) {
		((CheckBox) findViewById(tabIds[RecordedIndex])).setChecked(Recording);
		
	}

	public void setSounded(boolean dosound) {
		((CheckBox) findViewById(tabIds[SoundedIndex])).setChecked(dosound);
		
	}

	public void setTalked(boolean talking) {
		((CheckBox) findViewById(tabIds[TalkedIndex])).setChecked(talking);
		
	}
}
