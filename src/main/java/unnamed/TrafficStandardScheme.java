/*
 * Reads and writes a u.aly.bm, which has two required i32 fields, using Thrift's field-tagged
 * encoding. read loops until STOP, storing upload_traffic in a and download_traffic in b and
 * skipping unknown ids and mismatched types. It then throws if either field is missing, and calls
 * j(). write calls j() first and then always emits both fields in id order.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

public class TrafficStandardScheme extends StandardScheme {

  TrafficStandardScheme() {}

  public void read(TProtocol iprot, u.aly.bm struct) throws org.apache.thrift.TException {
    TField schemeField;
    iprot.readStructBegin();
    while (true)
    {
      schemeField = iprot.readFieldBegin();
      if (schemeField.type == TType.STOP) { // end of fields
        break;
      }
      switch (schemeField.id) {
        case 1: // UPLOAD_TRAFFIC
          // A field 1 that arrives with a type other than I32 is skipped, so upload_traffic stays
          // unset and the check below fails.
          if (schemeField.type == TType.I32) {
            struct.a = iprot.readI32();
            struct.a(true);
          } else { 
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2: // DOWNLOAD_TRAFFIC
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
      // upload_traffic is checked first, so input missing both fields reports upload_traffic.
      throw new TProtocolException("Required field 'upload_traffic' was not found in serialized data! Struct: " + toString());
    }
    if (!struct.i()) {
      throw new TProtocolException("Required field 'download_traffic' was not found in serialized data! Struct: " + toString());
    }
    struct.j();
  }

  @Override
  public void read(TProtocol iprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(iprot, (u.aly.bm) struct);
  }

  public void write(TProtocol oprot, u.aly.bm struct) throws org.apache.thrift.TException {
    struct.j();
    oprot.writeStructBegin(u.aly.bm.k());
    // Neither field has a presence check, because read requires both.
    oprot.writeFieldBegin(u.aly.bm.l());
    oprot.writeI32(struct.a);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(u.aly.bm.m());
    oprot.writeI32(struct.b);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void write(TProtocol oprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(oprot, (u.aly.bm) struct);
  }

}
