/*
 * Flat copy of frame header fields taken from either a ComplexRecord or a RecordRequest, plus the
 * EyeProtocolParser that built it.
 */
package unnamed;

import com.video.h264.EyeProtocolParser;

public class ParsedFrame
{
  public byte type;
  public byte channel;
  public byte codec;
  public byte flags;
  public int width;
  public int height;
  public short originX;
  public short originY;
  public byte mode;
  public byte level;
  public short offsetX;
  public int stride;
  public int rate;
  public short quality;
  public short gain;
  public short reserved1;
  public short reserved2;
  public short reserved3;
  public short reserved4;
  final EyeProtocolParser parser;
  
  /**
   * Copies the record field by field; offsetX comes from the byte byteL, sign-extended to short.
   */
  public ParsedFrame(EyeProtocolParser parser, ComplexRecord record)
  {
    this.parser = parser;
    type = record.byteA;
    channel = record.byteB;
    codec = record.byteC;
    flags = record.byteD;
    width = record.intE;
    height = record.intF;
    originX = record.shortG;
    originY = record.shortH;
    mode = record.byteI;
    level = record.byteJ;
    offsetX = record.byteL;
    stride = record.intM;
    rate = record.intN;
    quality = record.shortO;
    gain = record.shortP;
    reserved1 = record.shortQ;
    reserved2 = record.shortR;
    reserved3 = record.shortS;
    reserved4 = record.shortT;
  }
  
  /**
   * The request form sets no type, channel or flags, so those keep Java's default of 0.
   */
  public ParsedFrame(EyeProtocolParser parser, RecordRequest request)
  {
    this.parser = parser;
    codec = request.codec;
    width = request.width;
    height = request.height;
    originX = request.originX;
    originY = request.originY;
    mode = request.mode;
    level = request.level;
    offsetX = request.offsetX;
    stride = request.stride;
    rate = request.rate;
    quality = request.quality;
    gain = request.gain;
    reserved1 = request.reserved1;
    reserved2 = request.reserved2;
    reserved3 = request.reserved3;
    reserved4 = request.reserved4;
  }
}
