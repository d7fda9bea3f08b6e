/*
 * Reads and writes a u.aly.bj with Thrift's field-tagged encoding. read consumes field headers
 * until the STOP marker and fills a, b and c by field id, skipping anything with an unknown id or
 * an unexpected wire type. It then rejects input that lacks resp_code. write always emits field 1,
 * and emits fields 2 and 3 only when they are present. Both directions call m() on the struct:
 * read calls it after parsing, and write calls it before any output.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

public class ResponseStandardScheme extends StandardScheme {

  ResponseStandardScheme() {}

  public void read(TProtocol iprot, u.aly.bj struct) throws org.apache.thrift.TException {
    TField schemeField;
    iprot.readStructBegin();
    while (true)
    {
      schemeField = iprot.readFieldBegin();
      if (schemeField.type == TType.STOP) { // end of fields
        break;
      }
      // Fields may arrive in any order. Each case checks the wire type, so a field sent with the
      // wrong type is skipped rather than misread.
      switch (schemeField.id) {
        case 1: // RESP_CODE
          if (schemeField.type == TType.I32) {
            struct.a = iprot.readI32();
            struct.a(true);
          } else { 
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == TType.STRING) {
            struct.b = iprot.readString();
            struct.b(true);
          } else { 
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == TType.STRUCT) {
            // A new nested object is created on each read and fills itself from the same protocol
            // through a(iprot).
            struct.c = new u.aly.ba();
            struct.c.a(iprot);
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

    // check for required fields
    if (!struct.e()) {
      // Only field 1 is enforced, so input that carries just fields 2 and 3 still reaches this
      // throw.
      throw new TProtocolException("Required field 'resp_code' was not found in serialized data! Struct: " + toString());
    }
    struct.m();
  }

  @Override
  public void read(TProtocol iprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(iprot, (u.aly.bj) struct);
  }

  public void write(TProtocol oprot, u.aly.bj struct) throws org.apache.thrift.TException {
    struct.m();
    oprot.writeStructBegin(u.aly.bj.n());
    oprot.writeFieldBegin(u.aly.bj.o());
    // Field 1 has no presence check, so whatever int a currently holds is written.
    oprot.writeI32(struct.a);
    oprot.writeFieldEnd();
    // Field 2 is written only when b is non-null and i() is also true; either condition alone is
    // not enough.
    if (struct.b != null) {
      if (struct.i()) {
        oprot.writeFieldBegin(u.aly.bj.p());
        oprot.writeString(struct.b);
        oprot.writeFieldEnd();
      }
    }
    if (struct.c != null) {
      if (struct.l()) {
        oprot.writeFieldBegin(u.aly.bj.q());
        struct.c.b(oprot);
        oprot.writeFieldEnd();
      }
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void write(TProtocol oprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(oprot, (u.aly.bj) struct);
  }

}
