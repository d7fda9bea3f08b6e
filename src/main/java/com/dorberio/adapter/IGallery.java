package com.dorberio.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The full-screen gallery of the capture viewer. */
public class IGallery extends Gallery {
	public IGallery(Context context) {
		super(context);
	}

	public IGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
