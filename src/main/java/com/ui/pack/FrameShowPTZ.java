package com.ui.pack;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pritevo.PPACAM.R;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.ClickUtils;
import unnamed.DeviceInfo;
import unnamed.FrameCtrlListener;
import unnamed.TabSelectedListener;
import unnamed.PageSwipeListener;
import unnamed.PtzClickListener;
import unnamed.PtzTouchListener;

/**
 * Registers itself as the touch listener of viewFlipper, so onTouch handles horizontal drags on
 * that flipper.
 */
public class FrameShowPTZ extends LinearLayout implements View.OnTouchListener, GestureDetector.OnGestureListener {

	private static final String TAG = FrameShowPTZ.class.getSimpleName();
	
	private TabSelectedListener mainTabListener;
	private Animation idleAnim, inAnim, outAnim;
	private ViewFlipper layoutFlipper,viewFlipper;
	
	/**
	 * Every entry is Button, so toggleTab never flips a checked state with these values and only
	 * clears the pressed state of the tabs.
	 */
	private TabsStyle tabsStyles[] = { TabsStyle.Button, TabsStyle.Button, TabsStyle.Button, TabsStyle.Button, TabsStyle.Button };
	/**
	 * A tab's position in this array is its tab index for getTouchTabIndex, setTabPressed and
	 * toggleTab; those loops hard-code 5, so the array must keep five entries.
	 */
	private int tabIds[] = { R.id.cb_maintab_fliptab_tab0, R.id.cb_maintab_fliptab_tab2, R.id.cb_maintab_fliptab_tab7, R.id.cb_maintab_fliptab_tab8, R.id.cb_maintab_fliptab_tab9  };

	/**
	 * bindViews loops over exactly 12 entries. The first ten have start and stop actions in
	 * dispatchCtrlButton and handleClick; lock and unlock are handled only on click.
	 */
	private int buttonIds[] = { R.id.btn_frame_ptz_up, R.id.btn_frame_ptz_down, R.id.btn_frame_ptz_left, 
			                                R.id.btn_frame_ptz_right, R.id.btn_frame_ptz_bigger,
			                                R.id.btn_frame_ptz_smaller, R.id.btn_frame_ptz_lighten,R.id.btn_frame_ptz_darken,
			                                R.id.btn_frame_ptz_irisbigger, R.id.btn_frame_ptz_irissmaller,
			                                R.id.btn_frame_ptz_lock, R.id.btn_frame_ptz_unlock };

	/**
	 * touchedViewId is written only through setPressedId. selectedDeviceIndex indexes both devices
	 * and the children of deviceLayout, which are kept in the same order.
	 */
	private int touchedViewId,selectedDeviceIndex = 0;
	
	/**
	 * One instance of each listener is shared by all tabs, buttons and boxes it is attached to,
	 * and each is built with this panel.
	 */
	private OnTouchListener tabTouchListener = new PtzTouchListener(this);
    private View.OnTouchListener buttonTouchListener = new PageSwipeListener(this);
	private OnClickListener itemClickListener = new PtzClickListener(this);
	FrameCtrlListener ctrlListener;
	
	/**
	 * Maps the last view id stored by setPressedId to its tab index with a linear scan; for
	 * example, the id of tab7 gives 2. Any id not in tabIds gives -1, which setTabPressed and
	 * toggleTab treat as no tab.
	 */
	private int getTouchTabIndex() {
		// get touch index
		int touchTabIndex = -1;
		for (int childId = 0; childId < 5; childId++) {
			if (tabIds[childId] == touchedViewId){ 
				touchTabIndex =  childId;
				break;
			}
		}
		return touchTabIndex;
	}
	
/* LayoutOne*/
	//设备列表
	HorizontalScrollView deviceScroll;
	LinearLayout deviceLayout, channelLayout;
	/**
	 * Raw list whose elements are cast to DeviceInfo wherever they are read.
	 */
	LinkedList devices;
	
	/**
	 * Gives a device box a looping two-frame background that swaps its online and offline images
	 * every 300 ms, so the box blinks; a channel count of 0 or 1 uses the nvr pair and anything
	 * above 1 uses the dvr pair. It is used for devices whose status is -1.
	 */
	private void setDeviceBackground(View backText, int channelCount) {
			AnimationDrawable anim = new AnimationDrawable();
			if (channelCount <= 1) {
				anim.addFrame(getResources().getDrawable(
						R.drawable.frameshow_ptz_layout_device_bg_nvronline),
						300);
				anim.addFrame(getResources().getDrawable(
						R.drawable.frameshow_ptz_layout_device_bg_nvroffline),
						300);
			} else {
				anim.addFrame(getResources().getDrawable(
						R.drawable.frameshow_ptz_layout_device_bg_dvronline),
						300);
				anim.addFrame(getResources().getDrawable(
						R.drawable.frameshow_ptz_layout_device_bg_dvroffline),
						300);
			}
			anim.setOneShot(false);
			backText.setBackgroundDrawable(anim);
			anim.start();
	}
	/**
	 * Reuses existing channel views, inflates only the missing ones and never removes any, so
	 * channelLayout's child count only grows. For example, with 4 children and count 2, children 0
	 * and 1 are relabelled and shown and children 2 and 3 become GONE; with count 6, four are
	 * reused and two are inflated. A count of 0 makes every child INVISIBLE instead, which keeps
	 * its space in the layout.
	 */
	private void setChannelCount(int count) {
		int oldChannels = channelLayout.getChildCount();
		if (count == 0) { // hide all channels
			for (int i = 0; i < oldChannels; i++) {
				View channel = channelLayout.getChildAt(i);
				channel.setVisibility(View.INVISIBLE);
			}
		} else {

			LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < count; i++) {
				if (i <= oldChannels - 1) {
					View channel = channelLayout.getChildAt(i);
					TextView ch_tv = (TextView) channel
							.findViewById(R.id.frameshow_ptz_layout_channel_tv);
					// Labels are one-based while the child index, which handleClick reports as the
					// channel, is zero-based.
					ch_tv.setText("" + (i + 1));
					CheckBox ch_ck = (CheckBox) channel
							.findViewById(R.id.frameshow_ptz_layout_channel_ck);
					ch_ck.setOnClickListener(itemClickListener);
					// Every resize clears all checks, so any checks to keep must be applied
					// afterwards, as selectDeviceWithChannels does.
					ch_ck.setChecked(false);
					channel.setVisibility(View.VISIBLE);
				} else {
					View channel = LayoutInflater.from(context).inflate(
							R.layout.frameshow_ptz_layout_channel, null);
					TextView ch_tv = (TextView) channel
							.findViewById(R.id.frameshow_ptz_layout_channel_tv);
					ch_tv.setText("" + (i + 1));
					CheckBox ch_ck = (CheckBox) channel
							.findViewById(R.id.frameshow_ptz_layout_channel_ck);
					ch_ck.setOnClickListener(itemClickListener);
					ch_ck.setChecked(false);
					channelLayout.addView(channel, lParam);
				}
			}

			if (oldChannels > count) {
				for (int i = count; i < oldChannels; i++) {
					View channel = channelLayout.getChildAt(i);
					channel.setVisibility(View.GONE);
				}
			}
		}
	}
	
	public static TabSelectedListener getTabListener(FrameShowPTZ frameShowPTZ) {
		return frameShowPTZ.mainTabListener;
	}
	
	public static void selectTab(FrameShowPTZ frameShowPTZ, int tabIndex) {
		frameShowPTZ.toggleTab(tabIndex);
		
	}

	public static void resetPressed(FrameShowPTZ frameShowPTZ) {
		frameShowPTZ.clearTabPressed();
		
	}

	public static void setHighlight(FrameShowPTZ frameShowPTZ, int tabIndex) {
		frameShowPTZ.setTabPressed(tabIndex);
		
	}
    
	public static ViewFlipper getFlipper(FrameShowPTZ frameShowPTZ) {
		return frameShowPTZ.viewFlipper;
		
	}

	/**
	 * Returns the tab index for the id last passed to setPressedId, or -1 if it is not a tab.
	 */
	public static int getSelectedTab(FrameShowPTZ frameShowPTZ) {
		return frameShowPTZ.getTouchTabIndex();
		
	}

	/**
	 * Forwards to the private instance method of the same name, which sends stop and selection
	 * actions.
	 */
	public static void handleClick(FrameShowPTZ frameShowPTZ,View v){
		frameShowPTZ .handleClick(v);
	}
	
	 public static void setPressedId(FrameShowPTZ frameShowPTZ, int touchedViewId) {
		    frameShowPTZ.touchedViewId = touchedViewId;
		}
	    /**
	     * Forwards to dispatchCtrlButton, which sends start actions.
	     */
	    public static void onPanelTouch(FrameShowPTZ frameShowPTZ, View button) {
		    frameShowPTZ.dispatchCtrlButton(button);
        }
	
	
	/**
	 * Used to inflate device and channel views and to load every animation.
	 */
	public Context context;
	
	/**
	 * Both constructors store the context before initView, because initView inflates with it.
	 */
	public FrameShowPTZ(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public FrameShowPTZ(Context context, AttributeSet attrs ) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	//选择设备
	private void selectDevice(DeviceInfo di) {
		// Finds di by equality. If it is in the list, this redraws the strip when it has fewer
		// children than devices, checks only the matching box and sizes the channel strip to that
		// device. A device not in the list, or a null list, clears the channel strip instead.
		if (devices != null) {
			int selected = devices.indexOf(di);
			int dCount = devices.size();
			if (selected >= 0 && selected < dCount) { // still in list
				if (deviceLayout.getChildCount() < dCount) { // the list grew since the panel was drawn
					refreshDevices();
				}
				// Set before the loop so that later handleClick channel events report this
				// device's name.
				selectedDeviceIndex = selected;
				for (int i = 0; i < dCount; i++) {
					View device = deviceLayout.getChildAt(i);
					CheckBox device_ck = (CheckBox) device
							.findViewById(R.id.frameshow_ptz_layout_device_ck);
					device_ck.setChecked(i == selected);
				}

				//updata channels
				byte chanC = ((DeviceInfo) devices.get(selected)).getChannelCount();
				// A channel count of 0 still shows one channel box; a count of 4 shows boxes
				// labelled 1 to 4.
				setChannelCount(chanC != 0 ? chanC : 1);
			} else { //不在列表中
				resetChannels();
			}
		} else{
			resetChannels();
		}
	}
	    /**
	     * Must run after the inflated layout has been added to this panel, since findViewById
	     * searches this view's children.
	     */
	    private void bindTabTouch() {
			for (int vId = 0; vId < 5; vId++) {
				findViewById(tabIds[vId]).setOnTouchListener(tabTouchListener);
			}
		}
		  // Init View
		private void initView() {
			// The layout is inflated without a parent and added with WRAP_CONTENT parameters.
			// bindViews must come before resetChannels, because channelLayout is only set there.
			View view = LayoutInflater.from(context).inflate(R.layout.frameshow_ptz_layout, null);
			this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// bind view
			bindViews(view);
			// load animations
			loadAnimations();
			//clear Channels
			resetChannels();
			bindTabTouch();
		}
		private TabsStyle[] getTabsStyles() {
			return tabsStyles ;
		}
		//反色设置
		private void clearTabPressed() {
			// Each tab is cast to CheckBox, so every id in tabIds must refer to a CheckBox.
			for (int i = 0; i < 5; i++)
			   ((CheckBox) findViewById(tabIds[i])).setPressed(false);
		}
		//反色
		private void toggleTab(int tabIndex) {
			if (tabIndex == -1){
				return;
			}
			// Each index other than tabIndex calls clearTabPressed, which clears the pressed state
			// of all five tabs, the selected one included. Only a CheckBox-styled tab has its
			// checked state flipped.
			for (int i = 0; i < getTabsStyles().length; i++) {
				if (i == tabIndex) {
					switch (getTabsStyles()[i]) {
					case CheckBox:
						CheckBox cb = (CheckBox) findViewById(tabIds[i]);
						cb.setChecked(!cb.isChecked());
						break;
					case RadioButton:
						break;
					case Button:
						break;
					default:
						break;
					}
				} else {
					clearTabPressed();
				}
			}
		}
		//Tab按下
		private void setTabPressed(int tabIndex) {
			if (tabIndex == -1)
				return;
			
			// Leaves exactly one tab pressed; for example, tabIndex 1 presses the view with id
			// tab2 and releases the other four.
			for (int i = 0; i < 5; i++)
				((CheckBox) findViewById(tabIds[i])).setPressed(i == tabIndex);
		}
		
		// PTZ UI rotate；
		private void dispatchCtrlButton(View v) {
			// With no controller set, every button is ignored. Lock, unlock and any other id fall
			// to default here and act only through handleClick.
			if (ctrlListener == null) 
				return;
			switch (v.getId()) {
			case R.id.btn_frame_ptz_up:
				ctrlListener.startUp();
				break;
			case R.id.btn_frame_ptz_down:
				ctrlListener.startDown();
				break;
			case R.id.btn_frame_ptz_left:
				ctrlListener.startLeft();
				break;
			case R.id.btn_frame_ptz_right:
				ctrlListener.startRight();
				break;
			case R.id.btn_frame_ptz_bigger:
				ctrlListener.startZoomIn();
				break;
			case R.id.btn_frame_ptz_smaller:
				ctrlListener.startZoomOut();
				break;
			case R.id.btn_frame_ptz_lighten:
				ctrlListener.startBrighten();
				break;
			case R.id.btn_frame_ptz_darken:
				ctrlListener.startDarken();
				break;
			case R.id.btn_frame_ptz_irisbigger:
				ctrlListener.startIrisOpen();
				break;
			case R.id.btn_frame_ptz_irissmaller:
				ctrlListener.startIrisClose();
				break;
			default:
				break;
			}
	
		}
		
		//click listener2
		private void handleClick(View v) {
			// Covers the stop half of each action started in dispatchCtrlButton, plus lock,
			// unlock, device and channel boxes and the add-device button.
			if (ctrlListener == null) return;
			switch (v.getId()) {
			case R.id.btn_frame_ptz_up:
				ctrlListener.stopUp();
				break;
			case R.id.btn_frame_ptz_down:
				ctrlListener.stopDown();
				break;
			case R.id.btn_frame_ptz_left:
				ctrlListener.stopLeft();
				break;
			case R.id.btn_frame_ptz_right:
				ctrlListener.stopRight();
				break;
			case R.id.btn_frame_ptz_bigger:
				ctrlListener.stopZoomIn();
				break;
			case R.id.btn_frame_ptz_smaller:
				ctrlListener.stopZoomOut();
				break;
			case R.id.btn_frame_ptz_lighten:
				ctrlListener.stopBrighten();
				break;
			case R.id.btn_frame_ptz_darken:
				ctrlListener.stopDarken();
				break;
			case R.id.btn_frame_ptz_irisbigger:
				ctrlListener.stopIrisOpen();
				break;
			case R.id.btn_frame_ptz_irissmaller:
				ctrlListener.stopIrisClose();
				break;
			case R.id.btn_frame_ptz_lock:
				ctrlListener.lock();
				break;
			case R.id.btn_frame_ptz_unlock:
				ctrlListener.unlock();
				break;
			case R.id.frameshow_ptz_layout_device_ck:
				// Finds which child holds the clicked box; if none matches, device ends equal to
				// the child count.
				int device = 0;
				for (; device < deviceLayout.getChildCount(); device++) {
					View device_ck = deviceLayout.getChildAt(device).findViewById(R.id.frameshow_ptz_layout_device_ck);
					if (device_ck != null && device_ck.equals(v))
						break;
				}
				// The flag is true when the already selected device is tapped again. For example,
				// with device 2 selected, tapping child 2 sends (2, true), and tapping child 0
				// sends (0, false) and makes 0 the selection.
				ctrlListener.setDeviceChecked(device,selectedDeviceIndex == device  );
				selectedDeviceIndex = device;
				break;
			case R.id.frameshow_ptz_layout_channel_ck:

				// A CheckBox has already toggled itself when this listener runs, so on a second
				// tap inside the 500 ms window the toggle is reversed and the controller is not
				// told.
				if (ClickUtils.isDoubleClick(v, 500L)) { // double click
					((CheckBox) v).setChecked(!((CheckBox) v).isChecked());
					break;
				}
				int channel = 0;
				for (; channel < channelLayout.getChildCount(); channel++) {
					View channel_ck = channelLayout.getChildAt(channel).findViewById(
							R.id.frameshow_ptz_layout_channel_ck);
					if (channel_ck != null && channel_ck.equals(v))
						break;
				}
				// The channel is reported with the name of the device at selectedDeviceIndex and
				// the box's new checked state; with a null device list nothing is reported.
				if (devices!=null){
					String devicename = ((DeviceInfo) devices.get(selectedDeviceIndex)).getDeviceName();
					ctrlListener.setChannelChecked(devicename, channel,
							((CheckBox) v).isChecked());
				}
				break;
			case R.id.bt_frameshow_ptz_layout_add_device:
				ctrlListener.addDevice();
				
			default:
				break;
			}
		}
		//绑定各个按钮
		private void bindViews(View mView) {

			// Each control button gets both the shared swipe touch listener and the shared click
			// listener.
			for (int i = 0; i < 12; i++) {
				((Button) mView.findViewById(buttonIds[i])).setOnTouchListener(buttonTouchListener);
				((Button) mView.findViewById(buttonIds[i])).setOnClickListener(itemClickListener);
			}
			mView.findViewById(R.id.bt_frameshow_ptz_layout_add_device).setOnClickListener(itemClickListener);
			// layoutFlipper shows child 0 with no panel, child 1 for the device list panel and
			// child 2 for the control panel, as isListPanelShown and isCtrlPanelShown read it.
			layoutFlipper = ((ViewFlipper) mView.findViewById(R.id.vf_frameshow_ptz_layout));
			viewFlipper =  (ViewFlipper) mView.findViewById(R.id.vf_frameshow_ptz_viewfli);
			// viewFlipper's touches go to onTouch, which flips between its children 0 and 1 on
			// horizontal drags.
			viewFlipper.setOnTouchListener(this);

			// With measureAllChildren off, each flipper sizes itself by the shown child rather
			// than by its largest child.
			layoutFlipper.setMeasureAllChildren(false);
			viewFlipper.setMeasureAllChildren(false);
			deviceScroll = (HorizontalScrollView) mView.findViewById(R.id.devicelayout);
			deviceLayout = (LinearLayout) mView
					.findViewById(R.id.frameshow_ptz_layout_devices);
			channelLayout = (LinearLayout) mView
					.findViewById(R.id.frameshow_ptz_layout_channels);
		}

		/**
		 * When a panel opens, inAnim slides it in while idleAnim plays on the view it replaces;
		 * when a panel closes, outAnim slides it away.
		 */
		private void loadAnimations() {
			idleAnim = AnimationUtils.loadAnimation(context,
					R.anim.stand_without_move);
			inAnim = AnimationUtils.loadAnimation(context,
					R.anim.pull_bottom_in);
			outAnim = AnimationUtils.loadAnimation(context,
					R.anim.pull_bottom_out);
		}

		/**
		 * Uses the same reuse pattern as setChannelCount. A device with status -1 blinks;
		 * otherwise status 1 picks the online image and any other status picks the offline image,
		 * with channel count 0 or 1 using the nvr images and higher counts the dvr images. For
		 * example, status 0 with 8 channels gets the dvr offline image.
		 */
		private void refreshDevices() {
			int devicesChilds = deviceLayout.getChildCount(); // device count in
																// UI
			if (devices == null || devices.isEmpty()) { // 设备不存在 则将Channels数量
														// 都设置为0
				for (int i = 0; i < devicesChilds; i++) {
					View device = deviceLayout.getChildAt(i);
					device.setVisibility(View.INVISIBLE);
				}
                resetChannels();
			} else {
				LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				int nowDevices = devices.size();
				for (int i = 0; i < nowDevices; i++) {
					DeviceInfo di = (DeviceInfo) devices.get(i);
					String name = di.getDeviceName();
					byte channelC = di.getChannelCount();
					if (i <= devicesChilds - 1) { // devices child still valid
						View device = deviceLayout.getChildAt(i);
						TextView dv_tv = (TextView) device
								.findViewById(R.id.frameshow_ptz_layout_device_tv);
						dv_tv.setText(name);
						CheckBox dv_ck = (CheckBox) device
								.findViewById(R.id.frameshow_ptz_layout_device_ck);
						dv_ck.setOnClickListener(itemClickListener);
						// This branch and the one for newly inflated views below pick the same
						// background by the same rules.
						if(di.getStatus() == -1) 
							setDeviceBackground(
									device
											.findViewById(R.id.frameshow_ptz_layout_device_ck),
									channelC);
						else if (channelC <= 1) {
							if (di.getStatus() == 1) {
								dv_ck.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_nvronline);
							} else {
								dv_ck.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_nvroffline);
							}
						} else if (di.getStatus() == 1) {
							dv_ck.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_dvronline);
						} else {
							dv_ck.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_dvroffline);
						}
						device.setVisibility(View.VISIBLE);
					} else { // add a new one
						View device = LayoutInflater.from(context).inflate(
								R.layout.frameshow_ptz_layout_device, null);
						TextView dv_tv = (TextView) device
								.findViewById(R.id.frameshow_ptz_layout_device_tv);
						dv_tv.setText(name);
						CheckBox dv_ck = (CheckBox) device
								.findViewById(R.id.frameshow_ptz_layout_device_ck);
						dv_ck.setOnClickListener(itemClickListener);
						device.setVisibility(View.VISIBLE);
						deviceLayout.addView(device, lParam);
						if(di.getStatus() == -1)
							setDeviceBackground(
									device
											.findViewById(R.id.frameshow_ptz_layout_device_ck),
									channelC);
						else if(channelC <= 1){
							if (di.getStatus() == 1) {
								dv_ck.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_nvronline);
							} else {
								dv_ck.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_nvroffline);
							}
						} else if (di.getStatus() == 1) {
							dv_ck.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_dvronline);
						} else {
							dv_ck.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_dvroffline);
						}
					}
				}

				if (devicesChilds > nowDevices) { // hide strange devices
					for (int i = nowDevices; i < devicesChilds; i++) {
						deviceLayout.getChildAt(i).setVisibility(View.GONE);
					}
				}
				// Only the channel strip is cleared and selectedDeviceIndex keeps its value, so
				// getSelectDevice returns null until a new selection is made.
				if (selectedDeviceIndex >= nowDevices) { // the selected device is gone
					resetChannels();
				}
			}
		}
		
		//导航栏的显示与隐藏
		private void showLayout(){
			// From child 0 this slides the list panel in. From child 1 it sets the out animation
			// and asks for child 1 again; from child 2 it switches to the list panel with outAnim
			// on the control panel.
			if (layoutFlipper.getDisplayedChild() == 0) { // show
				layoutFlipper.setInAnimation(inAnim);
				layoutFlipper.setOutAnimation(idleAnim);
				layoutFlipper.setDisplayedChild(1);
		    } else {
		    	layoutFlipper.setInAnimation(null);
				layoutFlipper.setOutAnimation(outAnim);
				layoutFlipper.setDisplayedChild(1);
		}
	}

	/**
	 * Returns to child 0 from either panel; when child 0 is already shown it does nothing.
	 */
	public void hidePanels() {
		if (layoutFlipper.getDisplayedChild() == 1) {
            layoutFlipper.setInAnimation(null);
			layoutFlipper.setOutAnimation(outAnim);
			layoutFlipper.setDisplayedChild(0);
		} else if(layoutFlipper.getDisplayedChild() == 2){
			layoutFlipper.setInAnimation(null);
			layoutFlipper.setOutAnimation(outAnim);
			layoutFlipper.setDisplayedChild(0);        
		}
   }
	/**
	 * Always asks for child 0, whichever child is shown.
	 */
	private void hideLayout(){
		layoutFlipper.setInAnimation(null);
		layoutFlipper.setOutAnimation(outAnim);
        layoutFlipper.setDisplayedChild(0);        
	}
//闪烁
	private void setAnimation(View backTxt) {

		// Fades from 10% to full opacity over 200 ms and back, without end, so one full blink
		// takes 400 ms.
		AlphaAnimation alphaAnim = new AlphaAnimation(0.1f, 1.0f);
		alphaAnim.setDuration(200);
		alphaAnim.setRepeatCount(Animation.INFINITE);
		alphaAnim.setRepeatMode(Animation.REVERSE); // 透明度渐变此处为循环播放
		backTxt.setAnimation(alphaAnim);
		alphaAnim.start();
	}

	/**
	 * An index outside the list, or an empty list, is ignored. The scroll offset is the strip's
	 * measured width times the index divided by the device count; for example, width 1000, index 3
	 * and 5 devices scroll to 600. Multiplying first keeps the integer division from dropping to
	 * 0.
	 */
	public void selectDevice(int deviceIndex, boolean deviceAlreadyShow) {
		int dCount = devices.size();
		if (deviceIndex >= dCount || deviceIndex < 0 || dCount <= 0)
			return;
		selectedDeviceIndex = deviceIndex;
		
		Log.d(TAG, " w "+deviceLayout.getMeasuredWidth() + " deviceindex "+deviceIndex+" len "+ dCount);
 		if (deviceAlreadyShow)
			this.deviceScroll.scrollTo(deviceLayout.getMeasuredWidth() * deviceIndex / dCount, 0);
	
        // Relies on deviceLayout having at least dCount children, which refreshDevices provides
        // for the current list.
        for (int i = 0; i < dCount; i++) {
			View device = deviceLayout.getChildAt(i);
			((CheckBox) device.findViewById(R.id.frameshow_ptz_layout_device_ck)).setChecked(i == deviceIndex);
			
		}
        
		// updata channels
		DeviceInfo di = ((DeviceInfo) devices.get(deviceIndex));
		byte chanC = di.getChannelCount();	
		setChannelCount(chanC != 0 ? chanC : 1);
		
	}

	/**
	 * Clears every channel box, hidden ones included, and then checks each zero-based index in
	 * channels that is below the child count. Entries must be Integer, and others are skipped only
	 * if out of range. For example, [0, 2] with 4 children checks the boxes labelled 1 and 3.
	 */
	public void setChannelChecks(ArrayList channels) {
		int childCount = channelLayout.getChildCount();
		if (childCount == 0)
			return;
		for (int i = 0; i < childCount; i++) {
			View backTxt = channelLayout.getChildAt(i);

			((CheckBox) backTxt.findViewById(R.id.frameshow_ptz_layout_channel_ck)).setChecked(false);
			
		}
		if (channels != null && !channels.isEmpty()) {
			for (int i = 0; i < channels.size(); i++) {
				int channel = ((Integer)channels.get(i)).intValue();
				if (channel >= 0 && channel < childCount) {
					View backTxt = channelLayout.getChildAt(channel);
					((CheckBox) backTxt.findViewById(R.id.frameshow_ptz_layout_channel_ck)).setChecked(true);
				}
			}
		}
		
	}

	/**
	 * Finds the device by equality and redraws only its box. It returns quietly if the device, the
	 * list or the child view is missing. The blink rule for status -1 and the online and offline
	 * choice match refreshDevices.
	 */
	public void updateDeviceStatus(DeviceInfo di, int contractType) {
		if (di == null || devices == null)
			return;
		int i = devices.indexOf(di);
		if (i == -1)
			return;
		byte channelC = di.getChannelCount();
		if (deviceLayout == null)
			return;
		View device = deviceLayout.getChildAt(i);
		if (device == null)
			return;
		int status = di.getStatus();
		Log.i(TAG,di.getDeviceId()+" updataStatus UI "+ status + " chan " + channelC);

		if(status == -1)
			setDeviceBackground(
					device
							.findViewById(R.id.frameshow_ptz_layout_device_ck),
					channelC);
		else if (status == 1) {
				if (channelC > 1) {
					((CheckBox) device
							.findViewById(R.id.frameshow_ptz_layout_device_ck))
							.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_dvronline);
				} else {
					((CheckBox) device
							.findViewById(R.id.frameshow_ptz_layout_device_ck))
							.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_nvronline);
				}
			} else {
				if (channelC > 1) {
					((CheckBox) device
							.findViewById(R.id.frameshow_ptz_layout_device_ck))
							.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_dvroffline);
				} else {
					((CheckBox) device
							.findViewById(R.id.frameshow_ptz_layout_device_ck))
							.setBackgroundResource(R.drawable.frameshow_ptz_layout_device_bg_nvroffline);
				}
			}
		
	}

	public void selectDeviceWithChannels(DeviceInfo di, int contractType,
			ArrayList channels) {
		// The order matters: selectDevice resizes the channel strip, which clears every check, so
		// the given checks must be applied after it.
		selectDevice(di);
		setChannelChecks(channels);
	}

   /**
    * true runs showLayout and false always returns to child 0.
    */
   public void setListPanelShown(boolean lay) {
		if (lay) {
			showLayout();;
		} else {
			hideLayout();
		}
	}
   //判断布局
   public boolean isListPanelShown() {
		return (layoutFlipper.getDisplayedChild() == 1);
	}

   
	/**
	 * true slides the control panel (child 2) in, and false returns to child 0 with outAnim.
	 */
	public void setCtrlPanelShown(boolean lay) {
		if (lay) {
			layoutFlipper.setInAnimation(inAnim);
			layoutFlipper.setOutAnimation(idleAnim);
			layoutFlipper.setDisplayedChild(2);
		} else {
			layoutFlipper.setInAnimation(null);
			layoutFlipper.setOutAnimation(outAnim);
			layoutFlipper.setDisplayedChild(0);
		}		
	}
	
	/**
	 * Hides all channel boxes as INVISIBLE through the count 0 path of setChannelCount.
	 */
	public void resetChannels(){
		setChannelCount(0);	
	}
   
	public boolean isCtrlPanelShown() {
			return (layoutFlipper.getDisplayedChild() == 2);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN records the start x, and a move more than 50 px from it flips the page. For
        // example, down at 200 and a move to 140 gives -60, which shows child 1. Checking the
        // shown child first stops one drag from restarting the same flip on every move. Returning
        // true consumes every event for viewFlipper.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        	touchStartX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
            touchStartX = 0;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            break;    
        case MotionEvent.ACTION_POINTER_UP:
            break;                        
        case MotionEvent.ACTION_MOVE:
        	float offsetX = event.getX() - touchStartX;
            if (offsetX > 50.0f && this.viewFlipper.getDisplayedChild() != 0) { // pull right
            	Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.pull_left_in);
            	Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.pull_left_out);
            	this.viewFlipper.setInAnimation(inAnimation);
            	this.viewFlipper.setOutAnimation(outAnimation);
		        viewFlipper.setDisplayedChild(0);
            } else if (offsetX < -50.0f && this.viewFlipper.getDisplayedChild() != 1) { // pull left
            	Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
            	Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
            	this.viewFlipper.setInAnimation(inAnimation);
            	this.viewFlipper.setOutAnimation(outAnimation);
            	viewFlipper.setDisplayedChild(1);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            touchStartX = 0;
            break;
        }
        return true;    
    }
	
    /**
     * Returns null once the selection is past the end of the list; devices must not be null.
     */
    public DeviceInfo getSelectDevice(){
    	if(this.selectedDeviceIndex >= devices.size()){
    		return null;
    	}
    	return (DeviceInfo)devices.get(selectedDeviceIndex);
    }
	
    //OnTouchListener for page swipe
	public float swipeOffset,touchStartX;
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		  // Only the horizontal distance between the two events counts and the velocities are
		  // ignored: more than 120 px to the right shows the previous child and more than 120 px
		  // to the left shows the next.
		  if (e2.getX() - e1.getX() > 120) {
				Animation lInAnim = AnimationUtils.loadAnimation(context, R.anim.pull_left_in);
				Animation lOutAnim = AnimationUtils.loadAnimation(context, R.anim.pull_left_out);
				viewFlipper.setInAnimation(lInAnim);
				viewFlipper.setOutAnimation(lOutAnim);
				viewFlipper.showPrevious();
			} else if (e2.getX() - e1.getX() < -120) {
				Animation rInAnim = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
				Animation rOutAnim = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
				viewFlipper.setInAnimation(rInAnim);
				viewFlipper.setOutAnimation(rOutAnim);
				viewFlipper.showNext();
			}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * The panel keeps the caller's list itself, so later changes to that list affect indexOf and
	 * getSelectDevice at once, but the strip is only redrawn on the next setDevices.
	 */
	public void setDevices(LinkedList dList) {
		this.devices = dList;

		refreshDevices();

		
	}
	
	//外部云台控制
	public void setOnFrameShowCtrlListener(FrameCtrlListener l) {
		// Passing null turns every button and box action into a no-op.
		ctrlListener = l;
	}
	
	public void setOnMainTab_FlipTabTabClickListener(
			TabSelectedListener listener) {
		// Stored only for getTabListener; this class never calls it.
		mainTabListener = listener;
	}

}
