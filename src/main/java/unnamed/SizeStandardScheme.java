/*
 * Reads and writes a u.aly.bi, which has two required i32 fields, using Thrift's field-tagged
 * encoding. read loops over fields until STOP, storing height in a and width in b and skipping
 * unknown ids and wrong types. It then fails if either field was not seen, and calls j(). write
 * calls j() first and then always writes both fields in id order.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

public class SizeStandardScheme extends StandardScheme {

  SizeStandardScheme() {}

  public void read(TProtocol iprot, u.aly.bi struct) throws org.apache.thrift.TException {
    TField schemeField;
    iprot.readStructBegin();
    while (true)
    {
      schemeField = iprot.readFieldBegin();
      if (schemeField.type == TType.STOP) { // end of fields
        break;
      }
      // Unknown ids are skipped, so extra fields from another writer do not break parsing.
      switch (schemeField.id) {
        case 1: // HEIGHT
          if (schemeField.type == TType.I32) {
            struct.a = iprot.readI32();
            struct.a(true);
          } else { 
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2: // WIDTH
          if (schemeField.type == TType.I32) {
            struct.b = iprot.readI32();
            struct.b(true);
          } else { 
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // check for required fields
    if (!struct.e()) {
      // height is checked first, so input missing both fields reports height.
      throw new TProtocolException("Required field 'height' was not found in serialized data! Struct: " + toString());
    }
    if (!struct.i()) {
      throw new TProtocolException("Required field 'width' was not found in serialized data! Struct: " + toString());
    }
    struct.j();
  }

  @Override
  public void read(TProtocol iprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(iprot, (u.aly.bi) struct);
  }

  public void write(TProtocol oprot, u.aly.bi struct) throws org.apache.thrift.TException {
    struct.j();
    oprot.writeStructBegin(u.aly.bi.k());
    // Both fields are written with no presence check, because reading them back requires both.
    oprot.writeFieldBegin(u.aly.bi.l());
    oprot.writeI32(struct.a);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(u.aly.bi.m());
    oprot.writeI32(struct.b);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void write(TProtocol oprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(oprot, (u.aly.bi) struct);
  }

}
