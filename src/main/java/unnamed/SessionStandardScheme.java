/*
 * Reads and writes u.aly.ay in Thrift's standard tagged form, with id 1 as the string a, id 2 as
 * the 64-bit b and id 3 as the 32-bit c. The read loop accepts fields in any order and skips
 * unknown ids or wrong wire types, then checks two required flags. struct.m() is called at the end
 * of reading and again before writing.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

public class SessionStandardScheme extends StandardScheme {

  SessionStandardScheme() {
  }

  public void read(TProtocol iprot, u.aly.ay struct) throws org.apache.thrift.TException {
    TField schemeField;
    iprot.readStructBegin();
    while (true) {
      schemeField = iprot.readFieldBegin();
      if (schemeField.type == TType.STOP) {
        break;
      }
      switch (schemeField.id) {
        case 1:
          if (schemeField.type == TType.STRING) {
            struct.a = iprot.readString();
            struct.a(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          // A field 2 sent with another wire type, such as I32, is skipped and leaves b unset.
          if (schemeField.type == TType.I64) {
            struct.b = iprot.readI64();
            struct.b(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == TType.I32) {
            struct.c = iprot.readI32();
            struct.c(true);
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

    // The two checks give separate messages; struct.i() is tested first, so a stream missing both
    // fields reports the 'ts' message.
    if (!struct.i()) {
      throw new TProtocolException("Required field 'ts' was not found in serialized data! Struct: " + toString());
    }
    if (!struct.l()) {
      throw new TProtocolException("Required field 'version' was not found in serialized data! Struct: " + toString());
    }
    struct.m();
  }

  @Override
  public void write(TProtocol oprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(oprot, (u.aly.ay) struct);
  }

  public void write(TProtocol oprot, u.aly.ay struct) throws org.apache.thrift.TException {
    struct.m();
    oprot.writeStructBegin(u.aly.ay.n());
    if (struct.a != null) {
      oprot.writeFieldBegin(u.aly.ay.o());
      oprot.writeString(struct.a);
      oprot.writeFieldEnd();
    }
    // Fields 2 and 3 are always written, whatever their set flags, while field 1 is left out when
    // a is null.
    oprot.writeFieldBegin(u.aly.ay.p());
    oprot.writeI64(struct.b);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(u.aly.ay.q());
    oprot.writeI32(struct.c);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void read(TProtocol iprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(iprot, (u.aly.ay) struct);
  }

}
