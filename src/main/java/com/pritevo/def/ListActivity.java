/*
 * Shows the stored devices as list rows and routes row actions to other screens. Each onResume
 * rebuilds the rows through loadDeviceList. The "comefrom" extra decides the mode. In search mode
 * the add button is hidden, rows carry no channel children, and a row tap opens SearchPage.
 * Otherwise a tap opens the edit page for a result. The deviceNames array is filled during loading
 * and indexed by row position in every handler, so handlers depend on a load having run first.
 */
package com.pritevo.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.pritevo.PPACAM.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig2;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.DialogDismissListener;
import unnamed.ListAddDeviceDialogListener;
import unnamed.ListActivityClickListener;
import unnamed.ListCloseClickListener;
import unnamed.ListDeleteCancelListener;
import unnamed.DeleteRecordListener;
import unnamed.ListDialogCloseListener;
import unnamed.ListDialogConfirmListener;
import unnamed.MulticastLocker;
import unnamed.MultiViewActionListener;
import unnamed.MultiViewAdapter;

public class ListActivity extends Activity implements OnItemClickListener,MultiViewActionListener {
  private static final String TAG = ListActivity.class.getSimpleName();
  /**
   * Public static key with no use shown here; changing it may affect code elsewhere that reads it.
   */
  public static String shareFile = "sharefile";
  Button addButton ;
  Button homeBackButton;
  MultiViewAdapter adapter;
  ListView listView;
  /**
   * Parallel arrays indexed by row position, rebuilt on every non-empty load; left as they were
   * when the list comes back empty.
   */
  public String[] deviceNames ;
  int channelCounts[];
  int recordFlags[] ;
  public MulticastLocker listRefresher;
  /**
   * Group rows (maps with keys g_channel and g_text) handed to MultiViewAdapter; cleared and
   * refilled on each load.
   */
  List rowData = new ArrayList();
  /**
   * One list of child maps per group row, in the same order as rowData; each child list is empty
   * in search mode.
   */
  List channelRows = new ArrayList();
  private int selectedPosition=0;
  String selectedName = null;
  int comeFrom = 0;
  private DeviceManager recordManager = null;
  
  /**
   * Runs from onResume, so the list is rebuilt on every return to this screen, including after the
   * edit page or a delete finishes.
   */
  private void loadDeviceList() {
    comeFrom = getIntent().getIntExtra("comefrom", 0);
    addButton = (Button)findViewById(R.id.addButton);
  	// A search-mode caller only picks an existing device, so adding one is not offered.
  	if(this.comeFrom == AppConfig2.COM_SEARCH)
    	{
    		addButton.setVisibility(android.view.View.GONE);
    	}
  	else
  	{
  		addButton.setVisibility(android.view.View.VISIBLE);
  		addButton.setOnClickListener(new ListActivityClickListener(this));
  			
  	}
    
    homeBackButton = (Button)findViewById(R.id.home_back);
    homeBackButton.setOnClickListener(new ListCloseClickListener(this));
    comeFrom = getIntent().getIntExtra("comefrom", 0);
    // Cleared before reloading so repeated onResume calls don't append duplicate rows.
    rowData.clear();
    channelRows.clear();
    recordManager = DeviceManager.getInstance();
    assert(recordManager.isLoaded());
    // Refreshes the manager before reading, so the list reflects changes made on other screens.
    recordManager.refreshDevices();
    LinkedList deviceList = recordManager.loadDevices();
    // An empty result still installs an adapter over the now-empty rowData, so the list view is
    // cleared before the dialog asks the user to add a device or exit.
    if (deviceList == null || deviceList.isEmpty()) {
    	
    	// 先初始化adapter，再弹出对话框
    	adapter = new MultiViewAdapter(ListActivity.this, rowData);
        listView = (ListView) findViewById(R.id.lvDynamic);
        listView.setAdapter(adapter);
    	
        new AlertDialog.Builder(ListActivity.this)
        .setTitle(getResources().getText(R.string.shebeikong))
        .setPositiveButton(getResources().getText(R.string.tianjia),
            new ListDialogConfirmListener(ListActivity.this))
        .setNegativeButton(getResources().getText(R.string.tuichu),
            new ListDialogCloseListener(ListActivity.this))
        .show().setCancelable(false);
        
        return ;
    } else {
      deviceNames = new String[deviceList.size()];
      channelCounts = new int[deviceList.size()];
      recordFlags = new int[deviceList.size()];
      
      for (int i = 0; i < deviceNames.length; i++) {
        deviceNames[i] = ((DeviceInfo)deviceList.get(i)).getDeviceName();
        channelCounts[i] = ((DeviceInfo)deviceList.get(i)).getChannelCount();
        String alias = ((DeviceInfo)deviceList.get(i)).getServerHost();
        recordFlags[i] = ((DeviceInfo)deviceList.get(i)).getType();
        Map rowDatum = new HashMap();
        rowData.add(rowDatum);
        
        String dname = ((DeviceInfo)deviceList.get(i)).getDeviceId();
        rowDatum.put("g_channel", "" + channelCounts[i]);
        // Label is name plus the device id in brackets, or the server host when the id is null or
        // empty; e.g. name "Cam" with id "X1" gives "Cam[X1]", with an empty id and host "h" gives
        // "Cam[h]".
        String showname = "";
		if(dname !=null && dname.length() >0)
		{
			showname = deviceNames[i] + "[" + dname +"]";
		}
		else
			showname = deviceNames[i] + "[" + alias + "]";
        
        rowDatum.put("g_text", showname);
        
        List childRows = new ArrayList();
        if (comeFrom != AppConfig2.COM_SEARCH) {
        // One child row per channel, labelled with the channel string plus a 1-based number; a
        // count of 3 gives suffixes 1, 2, 3, and a count of 0 or less gives none.
        for (int j = 0; j < channelCounts[i]; j++) {
          Map childRowDatum = new HashMap();
          childRows.add(childRowDatum);
          childRowDatum.put("c_text1", this.getResources().getString(R.string.tongdao) + (j+1));
        }
       }
        channelRows.add(childRows);
      }
      
       adapter = new MultiViewAdapter(ListActivity.this, rowData);
       listView = (ListView) findViewById(R.id.lvDynamic);
       listView.setAdapter(adapter);
       listView.setDivider(null);

    }
  }
  
  /**
   * Static entry points that let the separate listener classes reach the private dialog and reload
   * methods.
   */
  public static void triggerAddDialog(ListActivity instance) {
    instance.openAddDialog();
  }
  
  private void openAddDialog() {
    showAddTypeDialog();
  }
  
  public static void reloadDeviceList(ListActivity instance) {
    instance.loadDeviceList();
  }
  
  private void showAddTypeDialog() {
    new AlertDialog.Builder(ListActivity.this)
    .setTitle(R.string.add_type)
    .setItems(R.array.add_type_arr, new ListAddDeviceDialogListener(ListActivity.this))
    .setNegativeButton(R.string.IDS_Btn_Quit, new DialogDismissListener(ListActivity.this))
    .show();
  }
  
  private void openSearchPage(int position) {
    Intent intent = new Intent(ListActivity.this, SearchPage.class);
    Bundle b = new Bundle();
    // Passes only the device name; SearchPage looks the device up from it.
    b.putString("current", deviceNames[position]);
    intent.putExtras(b);
    startActivity(intent);
  }
  
  private void openEditPage(int position){
    final Intent intent = new Intent(ListActivity.this, SydeFenAdd.class);
    
    // Request code 1; the outcome comes back through onActivityResult, which acts only on result
    // code 2.
    intent.putExtra("item", position);
    intent.putExtra("current", deviceNames[position]);
    intent.putExtra("comefrom", comeFrom);
    // Forwards the running-device list this screen was started with.
    intent.putExtra("isRuns", this.getIntent().getStringArrayExtra("isRuns"));
    startActivityForResult(intent, 1);
  }
  
  /**
   * Returned unshown so callers choose when to show it; the confirm listener gets the position to
   * delete.
   */
  public android.app.AlertDialog.Builder buildDeleteDialog(Context context, int position){
  	String alertString = getResources().getText(R.string.sure_delete_device)+deviceNames[position]+"?";
	return new android.app.AlertDialog.Builder(context)
    .setTitle(alertString)
    .setPositiveButton(R.string.IDS_Sure, new DeleteRecordListener(ListActivity.this, position))
    .setNegativeButton(R.string.IDS_Dispos, new ListDeleteCancelListener(ListActivity.this));
  }
  

	@Override
	public void onRowClick(int position) {
		
		if(comeFrom == AppConfig2.COM_SEARCH)
        {
        	openSearchPage(position);
        }
        else
        {
        	openEditPage(position);
        }
		
	}

	@Override
	public void onTop(int position) {
		
		// Looks up by display name, so position must index the deviceNames built by the latest
		// load.
		DeviceInfo devInfo = recordManager.getDevice(deviceNames[position]);
		
		// The first three checks block the action only when the device's alarm state is 1, alarms
		// are enabled, and the device has a non-empty id; only then does the toast replace opening
		// playback.
		if(devInfo.getAlarmState() == 1
				&& AppConfig2.ALARM_ENABLED
				&& devInfo.getDeviceId() !=null
				&& !devInfo.getDeviceId().equals("")
				)
			Toast.makeText(ListActivity.this, R.string.alarm_modiffail, Toast.LENGTH_SHORT).show();
		else
		{
			Intent intent = new Intent(ListActivity.this, MainActivity.class);
			// Here "comefrom" is a String, unlike the int used by other screens, and playback
			// starts on channel 0.
			intent.putExtra("comefrom", "list_play");
			intent.putExtra("recordName", deviceNames[position]);
			intent.putExtra("channel", 0);
			startActivity(intent);
			// Finishes so that going back from playback doesn't land on this list.
			finish();
		}
			
		
	}

	@Override
	public void onDelete(int position) 
		{
		
		DeviceInfo devInfo = recordManager.getDevice(deviceNames[position]);
		if(devInfo.getAlarmState() == 1
				&& AppConfig2.ALARM_ENABLED
				&& devInfo.getDeviceId() !=null
				&& !devInfo.getDeviceId().equals("")
				)
			Toast.makeText(ListActivity.this, R.string.alarm_deletefail, Toast.LENGTH_SHORT).show();
		else
		{
			// Names of devices the caller reports as playing; a match blocks the delete before the
			// confirm dialog is built.
			String []runsDeviceName = this.getIntent().getStringArrayExtra("isRuns");
        	Boolean isRunning = false;
        	  
        	if(runsDeviceName != null)
        	{
        		for(int i=0; i < runsDeviceName.length ;i++){
        			System.out.println("**runsDeviceName**"+runsDeviceName[i]);
        			 System.out.println("**current1**"+deviceNames[position]);
        			if(runsDeviceName[i] !=null && runsDeviceName[i].equals(deviceNames[position]))
        			{
        				Toast.makeText(ListActivity.this, getResources().getText(R.string.deviceplaying),Toast.LENGTH_SHORT).show();
        				return;
        			}
        		}
        	}
			buildDeleteDialog(ListActivity.this, position).show();
			
		}
		
				
	}

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Intent intent = null;
      // Only result code 2 acts; it requires the returned intent to carry a "current" device name.
      switch (resultCode) {
      case 0:
        break;
      case 1:
        break;
      case 2:
        String current = data.getStringExtra("current");
        intent = new Intent(ListActivity.this, MainActivity.class);
        intent.putExtra("current", current);
        // A search-mode caller expects a new MainActivity, while other callers receive the intent
        // as this activity's own result code 2.
        if (this.comeFrom == AppConfig2.COM_SEARCH) {
          intent.putExtra("comefrom", AppConfig2.COM_SEARCH_RESULT);
          startActivity(intent);
        } else {
          this.setResult(2,intent);
        }
        ListActivity.this.finish();
       break;
      default:
      }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setTheme(android.R.style.Theme_Black_NoTitleBar);
      setContentView(R.layout.list); 
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
      Log.e("ListActivity","onDestroy");
  }
  
  /**
   * The tapped item is read through an ArrayAdapter cast; each listed mode only opens the options
   * menu, and other modes do nothing.
   */
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    selectedPosition = position;
    ArrayAdapter itemAdapter = (ArrayAdapter)parent.getAdapter();
    selectedName = (String)itemAdapter.getItem(position);
    if (comeFrom == 0) {
      openOptionsMenu();
    } else if (comeFrom == 1) {
      openOptionsMenu();
    } else if (comeFrom == 3) {
      openOptionsMenu();
    }
  }
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    Log.i("List", "onResume");
    // Reloads before refreshing listRefresher, so a refresh sees the new rows.
    loadDeviceList();
     
    if (this.listRefresher != null) {
      this.listRefresher.refresh();
    }
    
    MobclickAgent.onResume(this);
  }
}
