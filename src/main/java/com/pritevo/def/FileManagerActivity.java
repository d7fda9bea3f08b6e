/*
 * Browses image or video files listed from two PathInfo objects and shows them in either a
 * ListView or a GridView. Two flags pick the view: videoMode chooses which PathInfo is listed, and
 * listMode chooses which view shows it. loadFiles rebuilds the matching adapter from the shared
 * files array. Radio groups flip those flags, and the edit button toggles a delete mode that also
 * shows a clean-all button. Back, from either the key or the menu button, goes through goBack,
 * which either finishes or clears the current PathInfo and reloads. The static accessors let the
 * listener classes read and change this state.
 */
package com.pritevo.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pritevo.PPACAM.R;
import com.dorberio.adapter.PathInfo;
import com.dorberio.adapter.PathInfo.PathInfoStyle;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import unnamed.CancelDialogListener;
import unnamed.DeleteAllFilesListener;
import unnamed.DeleteFileListener;
import unnamed.DismissDialogListener;
import unnamed.EditModeCheckListener;
import unnamed.FileItemClickListener;
import unnamed.FileGridAdapter;
import unnamed.FileListAdapter;

public class FileManagerActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Public so that the listener classes can reach the views and adapters directly.
	 */
	public Button editButton;

	public FileListAdapter listAdapter;

	public FileGridAdapter gridAdapter;

	// true显示视频列表，false显示画面列表
	public boolean videoMode = false;
	// true为视频和画面列表，false为网格浏览模式
	public boolean listMode = true;

	private boolean editMode;

	/**
	 * The current listing for the active PathInfo and mode; both adapters and both delete dialogs
	 * index into it, and it may be null.
	 */
	private File[] files;

	private ListView listView;

	private GridView gridView;

	private RadioButton imageRadio;

	private RadioButton videoRadio;

	private Button cleanButton;

	/**
	 * Both start as PathInfo(null, -1); onCreate lists the image one first.
	 */
	private PathInfo imagePathInfo = new PathInfo(null, -1);
	private PathInfo videoPathInfo = new PathInfo(null, -1);

	/**
	 * Codes for the state field; the shown code only writes state, in onCheckedChanged, goBack and
	 * setState.
	 */
	private final int stateImageList = 0;
	private final int stateVideoList = 1;
	private final int stateImageGrid = 2;
	private final int stateVideoGrid = 3;

	private int state = stateImageList;

	/**
	 * Created once and shared: the same item click listener is attached to both the list and the
	 * grid.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new EditModeCheckListener(this);

	AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);

	public static ListView getListView(FileManagerActivity activity) {
		return activity.listView;
	}

	/**
	 * position must be a valid index into files, and a null entry opens no dialog. The title is
	 * the sure_delete text followed by the quoted file name, and confirming passes the position to
	 * DeleteFileListener.
	 */
	private void confirmDelete(int position) {

		if (files[position] != null) {

			String name = getResources().getText(R.string.sure_delete) + "\""
					+ files[position].getName() + "\"";
			new AlertDialog.Builder(FileManagerActivity.this)
					.setTitle(name)
					.setPositiveButton(R.string.IDS_Sure,
							new DeleteFileListener(
									FileManagerActivity.this, position))
					.setNegativeButton(R.string.IDS_Dispos,
							new DismissDialogListener(
									FileManagerActivity.this)).show();
		}

	}

	public static void confirmDelete(FileManagerActivity activity, int position) {
		activity.confirmDelete(position);
	}

	public static void loadFiles(FileManagerActivity activity, PathInfo info) {
		activity.loadFiles(info);
	}

	public static void setFiles(FileManagerActivity activity, File[] files) {
		activity.files = files;
	}

	/**
	 * Fills files from the image or video style of the given PathInfo, then rebuilds the adapter
	 * for whichever view listMode selects.
	 */
	private void loadFiles(PathInfo info) {
		if (videoMode) {
			files = info.listFiles(PathInfoStyle.video, true);
		} else {
			files = info.listFiles(PathInfoStyle.image, true);
		}
		if (listMode) {
			if (listAdapter != null) {
				// The old list adapter's bitmaps are recycled before it is replaced, so thumbnails
				// from the previous listing are released.
				listAdapter.recycleBitmaps();
			}
			listAdapter = new FileListAdapter(this, files);
			listView.setAdapter(listAdapter);
			listAdapter.reloadThumbnails();
		} else {
			gridAdapter = new FileGridAdapter(files, this);
			gridView.setAdapter(gridAdapter);
			// The grid adapter is simply replaced and invalidated, so the grid redraws from the
			// new array.
			gridAdapter.notifyDataSetInvalidated();
		}
	}

	public static GridView getGridView(FileManagerActivity activity) {
		return activity.gridView;
	}

	private void bindButtons() {
		editButton = (Button) findViewById(R.id.btn_edite);
		editButton.setOnClickListener(this);
		cleanButton = (Button) findViewById(R.id.btn_clean);
		cleanButton.setOnClickListener(this);
		findViewById(R.id.btn_back_to_menu).setOnClickListener(this);
	}

	public static void setState(FileManagerActivity activity, int state) {
		activity.state = state;
	}

	public static PathInfo getVideoPathInfo(FileManagerActivity activity) {
		return activity.videoPathInfo;
	}

	private void bindLists() {
		listView = (ListView) findViewById(R.id.lv_file);
		listView.setOnItemClickListener(itemClickListener);
		gridView = (GridView) findViewById(R.id.gv_file);
		gridView.setOnItemClickListener(itemClickListener);
	}

	public static RadioButton getImageRadio(FileManagerActivity activity) {
		return activity.imageRadio;
	}

	private void bindRadios() {
		imageRadio = (RadioButton) findViewById(R.id.rdb_image);
		videoRadio = (RadioButton) findViewById(R.id.rdb_video);

		// The radios are checked before the listener is registered, so this initial state does not
		// fire onCheckedChanged and trigger a second loadFiles.
		imageRadio.setChecked(!videoMode);
		videoRadio.setChecked(videoMode);

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rdg_file);
		radioGroup.setOnCheckedChangeListener(this);
		((RadioGroup) findViewById(R.id.rdg_view)).setOnCheckedChangeListener(this);
	}

	public static RadioButton getVideoRadio(FileManagerActivity activity) {
		return activity.videoRadio;
	}

	/**
	 * Leaves edit mode first, then acts on the PathInfo for the current mode. If it reports
	 * isEmpty, the activity finishes. Otherwise it is cleared; if it then reports not isReady, the
	 * screen is forced back to list mode with the radios shown. In both of those cases the files
	 * are then reloaded from that PathInfo.
	 */
	private void goBack() {
		editButton.setText(R.string.IDS_DELETE);
		cleanButton.setVisibility(View.GONE);
		editMode = false;
		findViewById(R.id.rdg_file).setVisibility(View.VISIBLE);

		if (videoMode) {
			if (videoPathInfo.isEmpty()) {
				finish();
			} else {
				videoPathInfo.clear();
				if (!videoPathInfo.isReady()) {

					imageRadio.setVisibility(View.VISIBLE);
					videoRadio.setVisibility(View.VISIBLE);
					state = stateVideoList;
					listMode = true;
					videoRadio.setChecked(true);
					gridView.setVisibility(View.GONE);
					if (listAdapter != null) {
						listAdapter.recycleBitmaps();
					}
					// This adapter is built on the files from before the reload; loadFiles below
					// replaces it again, because listMode is now true.
					listAdapter = new FileListAdapter(this, files);
					listView.setAdapter(listAdapter);
					listView.setVisibility(View.VISIBLE);
					listAdapter.reloadThumbnails();
				}
				loadFiles(videoPathInfo);
			}
		} else {
			if (imagePathInfo.isEmpty()) {
				finish();
			} else {
				imagePathInfo.clear();
				if (!imagePathInfo.isReady()) {

					imageRadio.setVisibility(View.VISIBLE);
					videoRadio.setVisibility(View.VISIBLE);
					state = stateImageList;
					listMode = true;
					imageRadio.setChecked(true);
					gridView.setVisibility(View.GONE);
					if (listAdapter != null) {
						listAdapter.recycleBitmaps();
					}
					listAdapter = new FileListAdapter(this, files);
					listView.setAdapter(listAdapter);
					listView.setVisibility(View.VISIBLE);
					listAdapter.reloadThumbnails();
				}

				loadFiles(imagePathInfo);
			}
		}
	}

	private void confirmClean() {

		// With nothing listed no dialog opens, so the clean-all confirmation appears only when at
		// least one file is shown.
		if (files == null || files.length == 0) {
			return;
		}
		String name = getResources().getText(R.string.clean) + "?";
		new AlertDialog.Builder(FileManagerActivity.this)
				.setTitle(name)
				.setPositiveButton(R.string.IDS_Sure,
						new DeleteAllFilesListener(
								FileManagerActivity.this))
				.setNegativeButton(R.string.IDS_Dispos,
						new CancelDialogListener(
								FileManagerActivity.this)).show();

	}

	public static File[] getFiles(FileManagerActivity activity) {
		return activity.files;
	}

	public static PathInfo getImagePathInfo(FileManagerActivity activity) {
		return activity.imagePathInfo;
	}

	public boolean isEditMode() {
		return editMode;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.e("", "requestCode:" + requestCode);
		Log.e("", "resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The image and video radios set videoMode and reload from the matching PathInfo. The grid
		// and list radios set listMode and swap views and adapters only when files is non-null,
		// without reloading.
		switch (checkedId) {
		case R.id.rdb_image: {
			if (state == stateVideoList) {
				state = stateImageList;
			}
			videoMode = false;
			loadFiles(imagePathInfo);
		}
			break;
		case R.id.rdb_video: {
			if (state == stateImageList) {
				state = stateVideoList;
			}
			videoMode = true;
			loadFiles(videoPathInfo);
		}
			break;
		case R.id.rdb_gridview: {
			if (state == stateVideoGrid) {
				state = stateImageGrid;
			}
			listMode = false;

			// A null listing leaves the views as they are even though listMode has already
			// changed.
			if (files != null) {
				listView.setVisibility(View.GONE);

				gridAdapter = new FileGridAdapter(files, this);
				gridView.setAdapter(gridAdapter);
				gridView.setVisibility(View.VISIBLE);
				gridAdapter.notifyDataSetInvalidated();
			}
		}
			break;
		case R.id.rdb_listview: {
			if (state == stateImageGrid) {
				state = stateVideoGrid;
			}
			listMode = true;
			if (files != null) {
				gridView.setVisibility(View.GONE);

				if (listAdapter != null) {
					listAdapter.recycleBitmaps();
				}
				listAdapter = new FileListAdapter(this, files);
				listView.setAdapter(listAdapter);
				listView.setVisibility(View.VISIBLE);
				listAdapter.reloadThumbnails();
			}
		}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_to_menu: {
			goBack();
		}
			break;
		case R.id.btn_edite: {
			// Edit mode hides the image/video radio group and shows the clean button; leaving edit
			// mode restores both and resets the button text.
			if (editMode) {
				RadioGroup group = (RadioGroup) findViewById(R.id.rdg_file);
				group.setVisibility(View.VISIBLE);
				editButton.setText(R.string.IDS_DELETE);
				editMode = false;
				cleanButton.setVisibility(View.GONE);
			} else {
				RadioGroup group = (RadioGroup) findViewById(R.id.rdg_file);
				group.setVisibility(View.GONE);
				editButton.setText(R.string.alarmclose);
				editMode = true;
				cleanButton.setVisibility(View.VISIBLE);
			}
			// The current adapter is invalidated so its items redraw for the new edit state. If
			// the list adapter field is still null, the adapter is taken from the ListView and its
			// thumbnails are reloaded instead.
			if (listMode) {
				if (listAdapter == null) {
					listAdapter = (FileListAdapter) listView.getAdapter();
					listAdapter.reloadThumbnails();
				} else {
					listAdapter.notifyDataSetInvalidated();
				}
			} else {
				if (gridAdapter == null) {
					gridAdapter = (FileGridAdapter) gridView.getAdapter();
				}
				gridAdapter.notifyDataSetInvalidated();
			}
		}
			break;
		case R.id.btn_clean:
			confirmClean();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.atv_file);

		bindLists();
		// Image files are loaded before bindRadios, which matches the starting values videoMode
		// false and listMode true.
		loadFiles(imagePathInfo);
		bindRadios();
		bindButtons();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the thumbnails held by the list adapter when the activity is destroyed.
		if (listAdapter != null) {
			listAdapter.recycleBitmaps();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the menu button, and returning false reports every
		// key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}

		return false;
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
