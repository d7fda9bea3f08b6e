/*
 * Parcelable creator that rebuilds a TextCor$SavedState from a parcel, passing null as the second
 * argument, and makes typed arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.video.h264.TextCor$SavedState;

public class TextCorSavedStateCreator implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return new TextCor$SavedState(parcel, null);
  }

  @Override
  public Object[] newArray(int size)
  {
    return new TextCor$SavedState[size];
  }
}
