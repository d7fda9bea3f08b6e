package com.ui.pack;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.SavedStateCreator;

public class Workspace$SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    int screen = -1;

    private Workspace$SavedState(Parcel parcel) {
        super(parcel);
        screen = parcel.readInt();
    }
    
    public Workspace$SavedState(Parcel parcel, Workspace$SavedState workspace) {
    	this(parcel);
    }

    Workspace$SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        super.writeToParcel(parcel, flag);
        parcel.writeInt(screen);
    }
}
