/*
 * Reads and writes a u.aly.bb struct in Thrift's tagged standard form: field 1 is a string in a,
 * field 2 an i64 in b and field 3 a string in c. read takes fields in any order and skips unknown
 * ids or mismatched types. It then throws if i() is false and calls m(). write calls m() first and
 * emits only the fields that are present.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

public class EventStandardScheme extends StandardScheme {

  EventStandardScheme() {
  }

  public void read(TProtocol iprot, u.aly.bb struct) throws org.apache.thrift.TException {
    TField schemeField;
    iprot.readStructBegin();
    // field types: 0 = stop, 10 = i64, 11 = string
    while (true) {
      schemeField = iprot.readFieldBegin();
      if (schemeField.type == 0) {
        break;
      }
      switch (schemeField.id) {
        case 1:
          if (schemeField.type == 11) {
            struct.a = iprot.readString();
            struct.a(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 10) {
            struct.b = iprot.readI64();
            struct.b(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 11) {
            struct.c = iprot.readString();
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

    // The check runs after readStructEnd, so the whole struct is consumed before a missing field
    // is reported as a TProtocolException naming 'ts'.
    if (!struct.i()) {
      throw new TProtocolException("Required field 'ts' was not found in serialized data! Struct: " + toString());
    }
    struct.m();
  }

  @Override
  public void write(TProtocol oprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(oprot, (u.aly.bb) struct);
  }

  public void write(TProtocol oprot, u.aly.bb struct) throws org.apache.thrift.TException {
    struct.m();
    oprot.writeStructBegin(u.aly.bb.n());
    if (struct.a != null) {
      // Field 1 needs both a non-null value and a true e(), while field 3 needs only to be
      // non-null.
      if (struct.e()) {
        oprot.writeFieldBegin(u.aly.bb.o());
        oprot.writeString(struct.a);
        oprot.writeFieldEnd();
      }
    }
    // b is a primitive i64, so field 2 is written every time, even when it holds 0.
    oprot.writeFieldBegin(u.aly.bb.p());
    oprot.writeI64(struct.b);
    oprot.writeFieldEnd();
    if (struct.c != null) {
      oprot.writeFieldBegin(u.aly.bb.q());
      oprot.writeString(struct.c);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void read(TProtocol iprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(iprot, (u.aly.bb) struct);
  }

}
