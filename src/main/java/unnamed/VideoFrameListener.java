/*
 * Defines the callbacks for consuming a stream source. Implementers receive video frames whole,
 * parsed or as YUV planes, and audio as arrays with an offset and length. They also get
 * per-channel timestamps and flags, record headers and requests, and notifications of status,
 * error, size and end. Every method is abstract, so an implementer must supply all nineteen.
 */
package unnamed;

import com.dorberio.adapter.EyeFrameData;

public abstract interface VideoFrameListener
{
  public abstract void onFrameData(byte[] data, EyeFrameData.FrameType frameType);
  
  public abstract void onTalkResponse(byte[] data, int offset);
  
  public abstract void onAudioFrame(byte[] data, int offset, int length);
  
  public abstract void onParsedFrame(ParsedFrame frame);
  
  public abstract void onAudioData(byte[] data, int length);
  
  public abstract void onAudioRange(byte[] data, int offset, int length);
  
  public abstract void onRawData(byte[] data, int offset, int length);
  
  public abstract void onSwitch(boolean enabled);
  
  public abstract void onStatus(int status);
  
  public abstract void onError(int error);
  
  public abstract void onEnd();
  
  public abstract void onSize(int width, int height);
  
  public abstract void onFrameInfo(int channel, RecordHeader header);
  
  public abstract void onYuvPlanes(int width, byte[] yPlane, byte[] uPlane, byte[] vPlane);
  
  public abstract void onTimestamp(long timestamp, byte channel);
  
  public abstract void onAudioTime(long time, byte channel);
  
  public abstract void onFlag(boolean flag, byte channel);
  
  public abstract void onPacket(RecordRequest request, int value);
  
  public abstract void onCode(short code);
}
