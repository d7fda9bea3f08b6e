/*
 * Saved view state holding an enabled flag and a scale. writeToParcel writes the superclass state,
 * then the flag as a one-element boolean array, then the float, and the parcel constructor reads
 * them back in that order.
 */
package com.video.h264;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.TextCorSavedStateCreator;

public class TextCorSavedState extends View.BaseSavedState {

	public static final Parcelable.Creator CREATOR = new TextCorSavedStateCreator();
	public boolean enabled = false;
	public float scale = 0;

	private TextCorSavedState(Parcel parcel) {
		super(parcel);
		boolean[] values = parcel.createBooleanArray();
		// An absent or empty array leaves enabled at false.
		if (values != null && values.length > 0) {
			enabled = values[0];
		}
		scale = parcel.readFloat();
	}

	public TextCorSavedState(Parcel parcel, TextCorSavedState state) {
		this(parcel);
	}

	TextCorSavedState(Parcelable parcelable) {
		super(parcelable);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeBooleanArray(new boolean[] { enabled });
		parcel.writeFloat(scale);
	}

}
