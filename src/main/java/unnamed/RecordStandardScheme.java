/*
 * Serializes and deserializes u.aly.ax in Thrift's standard field-tagged form, with ids 1 to 3 as
 * the strings a, b and c and id 4 as the 64-bit d. Reading loops over tagged fields until STOP, so
 * fields may arrive in any order, and unknown ids or mismatched wire types are skipped rather than
 * failing. Writing emits fields in id order and always includes d, while a, b and c are left out
 * when absent.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

public class RecordStandardScheme extends StandardScheme {

  RecordStandardScheme() {
  }

  public void read(TProtocol iprot, u.aly.ax struct) throws org.apache.thrift.TException {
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
          if (schemeField.type == TType.STRING) {
            struct.b = iprot.readString();
            struct.b(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == TType.STRING) {
            struct.c = iprot.readString();
            struct.c(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4:
          if (schemeField.type == TType.I64) {
            struct.d = iprot.readI64();
            struct.d(true);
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

    // Once the whole struct is consumed, struct.o() must be true or the read fails with a
    // TProtocolException, even though the loop treated every field as optional.
    if (!struct.o()) {
      throw new TProtocolException("Required field 'ts' was not found in serialized data! Struct: " + toString());
    }
    struct.p();
  }

  @Override
  public void write(TProtocol oprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(oprot, (u.aly.ax) struct);
  }

  public void write(TProtocol oprot, u.aly.ax struct) throws org.apache.thrift.TException {
    // struct.p() is called before any output, matching the call at the end of read.
    struct.p();
    oprot.writeStructBegin(u.aly.ax.q());
    if (struct.a != null) {
      oprot.writeFieldBegin(u.aly.ax.r());
      oprot.writeString(struct.a);
      oprot.writeFieldEnd();
    }
    if (struct.b != null) {
      // Field b needs both a non-null value and struct.i() true to be written.
      if (struct.i()) {
        oprot.writeFieldBegin(u.aly.ax.s());
        oprot.writeString(struct.b);
        oprot.writeFieldEnd();
      }
    }
    if (struct.c != null) {
      oprot.writeFieldBegin(u.aly.ax.t());
      oprot.writeString(struct.c);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(u.aly.ax.u());
    oprot.writeI64(struct.d);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void read(TProtocol iprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(iprot, (u.aly.ax) struct);
  }

}
