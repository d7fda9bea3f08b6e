/*
 * Builds a Bitmap from a frame held in a ByteBuffer. Depending on a format code, it either decodes
 * the buffer as an encoded image or copies raw RGB_565 pixels, and it reuses the caller's bitmap
 * when that bitmap's size already matches.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

public class BitmapUtils
{
  public static Bitmap updateBitmap(Bitmap bitmap, ByteBuffer buffer, int width, int height, int pictureFormat)
  {
    Bitmap bm = null;
    if (bitmap == null) {
      // For this format code, the whole backing array is decoded as an encoded image, so width and
      // height play no part and the result's size comes from the data itself.
      if (pictureFormat == 1162233688)
      {
    	  byte[] bytes = buffer.array();
        bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      }
      else
      {
        bm = createBitmap(buffer, width, height);
      }
    }
    else if ((width == bitmap.getWidth()) && (height == bitmap.getHeight())) {
      if (pictureFormat == 1162233688)
      {
    	  byte[] bytes = buffer.array();
        bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      }
      else
      {
        if (bitmap != null) {
          bitmap.copyPixelsFromBuffer(buffer);
        }
        bm = bitmap;
      }
    } else if (pictureFormat == 1162233688)
    {
    	byte[] bytes = buffer.array();
      bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    else
    {
      bm = createBitmap(buffer, width, height);
    }
    // copyPixelsFromBuffer advances the buffer's position, so rewinding it lets the caller refill
    // or reuse the same buffer for the next frame.
    buffer.position(0);
    return bm;
  }
  
  public static Bitmap createBitmap(ByteBuffer buffer, int width, int height)
  {
    Bitmap bitmap = null;
    try
    {
      // RGB_565 takes two bytes per pixel, so the buffer must hold at least width*height*2 bytes;
      // for 640x480 that is 614400.
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
      if ((bitmap != null) && (buffer != null)) {
        bitmap.copyPixelsFromBuffer(buffer);
      } else {
        bitmap = null;
      }
    }
    catch (OutOfMemoryError e)
    {
      e.printStackTrace();
      bitmap = null;
    }
    return bitmap;
  }
}
