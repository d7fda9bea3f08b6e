/*
 * Serializes and deserializes a u.aly.bl in Thrift's standard field-tagged form. read loops over
 * field headers until STOP and dispatches on ids 1 to 7: a string a, three i64 values b, c and d,
 * two lists of nested structs e and f, and one nested struct g. Unknown ids and mismatched types
 * are skipped. After the loop, start_time, end_time and duration must all have been seen, or a
 * TProtocolException is raised; after that C() runs. write calls C() first and then emits fields
 * in id order. It always writes b, c and d, and writes the others only when they are present.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

public class SessionReportStandardScheme extends StandardScheme {

  SessionReportStandardScheme() {}

  public void read(TProtocol iprot, u.aly.bl struct) throws org.apache.thrift.TException {
    TField schemeField;
    iprot.readStructBegin();
    while (true)
    {
      schemeField = iprot.readFieldBegin();
      if (schemeField.type == TType.STOP) { // end of fields
        break;
      }
      // Each case accepts only its expected wire type. For example, a field 2 sent as I32 is
      // skipped, start_time stays unset, and the later required-field check fails.
      switch (schemeField.id) {
        case 1:
          if (schemeField.type == TType.STRING) {
            struct.a = iprot.readString();
            struct.a(true);
          } else { 
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2: // START_TIME
          if (schemeField.type == TType.I64) {
            struct.b = iprot.readI64();
            struct.b(true);
          } else { 
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3: // END_TIME
          if (schemeField.type == TType.I64) {
            struct.c = iprot.readI64();
            struct.c(true);
          } else { 
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4: // DURATION
          if (schemeField.type == TType.I64) {
            struct.d = iprot.readI64();
            struct.d(true);
          } else { 
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 5:
          if (schemeField.type == TType.LIST) {
            {
              // The list header's element count serves as both the ArrayList capacity and the loop
              // bound. Each element is a new bg that reads itself through a(iprot).
              TList list = iprot.readListBegin();
              struct.e = new java.util.ArrayList<u.aly.bg>(list.size);
              u.aly.bg elem;
              for (int i = 0; i < list.size; ++i)
              {
                elem = new u.aly.bg();
                elem.a(iprot);
                struct.e.add(elem);
              }
              iprot.readListEnd();
            }
            // e(true) runs only after the whole list has been read, so an exception partway
            // through propagates before the flag is set.
            struct.e(true);
          } else { 
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 6:
          // Uses the same pattern as field 5, but reads be elements into f.
          if (schemeField.type == TType.LIST) {
            {
              TList list = iprot.readListBegin();
              struct.f = new java.util.ArrayList<u.aly.be>(list.size);
              u.aly.be elem;
              for (int i = 0; i < list.size; ++i)
              {
                elem = new u.aly.be();
                elem.a(iprot);
                struct.f.add(elem);
              }
              iprot.readListEnd();
            }
            struct.f(true);
          } else { 
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 7:
          if (schemeField.type == TType.STRUCT) {
            struct.g = new u.aly.bm();
            struct.g.a(iprot);
            struct.g(true);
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
    if (!struct.i()) {
      // The checks run in id order, so a missing start_time is reported even when end_time and
      // duration are also absent.
      throw new TProtocolException("Required field 'start_time' was not found in serialized data! Struct: " + toString());
    }
    if (!struct.l()) {
      throw new TProtocolException("Required field 'end_time' was not found in serialized data! Struct: " + toString());
    }
    if (!struct.o()) {
      throw new TProtocolException("Required field 'duration' was not found in serialized data! Struct: " + toString());
    }
    // C() runs only after all three required-field checks pass.
    struct.C();
  }

  @Override
  public void read(TProtocol iprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(iprot, (u.aly.bl) struct);
  }

  public void write(TProtocol oprot, u.aly.bl struct) throws org.apache.thrift.TException {
    struct.C();
    oprot.writeStructBegin(u.aly.bl.D());
    // a is written whenever it is non-null. Unlike e, f and g, it has no separate flag check.
    if (struct.a != null) {
      oprot.writeFieldBegin(u.aly.bl.E());
      oprot.writeString(struct.a);
      oprot.writeFieldEnd();
    }
    // b, c and d are written unconditionally, which matches the read side's requirement for them.
    oprot.writeFieldBegin(u.aly.bl.F());
    oprot.writeI64(struct.b);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(u.aly.bl.G());
    oprot.writeI64(struct.c);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(u.aly.bl.H());
    oprot.writeI64(struct.d);
    oprot.writeFieldEnd();
    if (struct.e != null) {
      if (struct.t()) {
        oprot.writeFieldBegin(u.aly.bl.I());
        {
          // The header declares STRUCT elements and the current size. If t() is true, an empty
          // list is still written as a zero-length list.
          oprot.writeListBegin(new TList(TType.STRUCT, struct.e.size()));
          for (u.aly.bg item : struct.e)
          {
            item.b(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    if (struct.f != null) {
      if (struct.y()) {
        oprot.writeFieldBegin(u.aly.bl.J());
        {
          oprot.writeListBegin(new TList(TType.STRUCT, struct.f.size()));
          for (u.aly.be item : struct.f)
          {
            item.b(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    // g is written only when it is non-null and B() is true.
    if (struct.g != null) {
      if (struct.B()) {
        oprot.writeFieldBegin(u.aly.bl.K());
        struct.g.b(oprot);
        oprot.writeFieldEnd();
      }
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void write(TProtocol oprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(oprot, (u.aly.bl) struct);
  }

}
