/*
 * Full-screen gallery screen that reads a path array and a starting index from the launching
 * intent. When paths are present, it fills the gallery view with an adapter built on this activity
 * and jumps to that index.
 */
package com.pritevo.def;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.pritevo.PPACAM.R;
import com.dorberio.adapter.IGallery;
import com.umeng.analytics.MobclickAgent;

import unnamed.CaptureGalleryAdapter;

public class CaptureGalleryActivity extends Activity implements
		AdapterView.OnItemClickListener {
	public String[] pathArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.capturelist);
		// getExtras() is dereferenced directly, so the launching intent must carry extras. The
		// select index defaults to 0.
		pathArray = getIntent().getExtras().getStringArray("pathArray");
		int select = getIntent().getExtras().getInt("select", 0);
		// With no path array, the gallery gets no adapter, selection or click listener.
		if (pathArray != null) {
			IGallery gallery = (IGallery) findViewById(R.id.gallery);
			gallery.setAdapter(new CaptureGalleryAdapter(
					this, this));

			gallery.setSelection(select);
			gallery.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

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
