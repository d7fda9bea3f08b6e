/*
 * Copies a stream description out of an ExtendedRecord once, at construction, and keeps the parser
 * passed with it. Every copied field is primitive, so later changes to the record are not seen
 * here.
 */
package unnamed;

import com.video.h264.EyeProtocolParser;

// Stream description of a played record file, from TLV 1000 (video format at +16, audio format at +32)
public class RecordRequest
{
  public byte codec;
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

  public RecordRequest(EyeProtocolParser parser, ExtendedRecord record)
  {
    this.parser = parser;
    codec = record.byteB;
    width = record.intF;
    height = record.intG;
    originX = record.shortH;
    originY = record.shortI;
    mode = record.byteJ;
    level = record.byteK;
    // byteM is a byte widened to short with its sign kept, so 0xFF becomes -1.
    offsetX = record.byteM;
    stride = record.intN;
    rate = record.intO;
    quality = record.shortP;
    gain = record.shortQ;
    reserved1 = record.shortR;
    reserved2 = record.shortS;
    reserved3 = record.shortT;
    reserved4 = record.shortU;
  }
}
