package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.video.h264.TextCorSavedState;

public class TextCorSavedStateCreator implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return new TextCorSavedState(parcel, null);
  }

  @Override
  public Object[] newArray(int size)
  {
    return new TextCorSavedState[size];
  }
}
