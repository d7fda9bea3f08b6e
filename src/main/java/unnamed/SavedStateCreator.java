/*
 * Parcelable.Creator that rebuilds Workspace.SavedState objects from a Parcel, with the untyped
 * interface methods delegating to typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.ui.pack.Workspace;

public class SavedStateCreator implements Parcelable.Creator
{
  public Workspace.SavedState newSavedState(Parcel parcel)
  {
    return new Workspace.SavedState(parcel, null);
  }
  
  public Workspace.SavedState[] newSavedStateArray(int size)
  {
    // Returns an array of nulls of the requested size, which the Parcelable contract expects.
    return new Workspace.SavedState[size];
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return newSavedState(parcel);
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newSavedStateArray(size);
  }
}
