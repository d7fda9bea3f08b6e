/*
 * Reads and writes a u.aly.az struct in Thrift's field-tagged standard form. Field 1 is a map from
 * string keys to u.aly.ay structs, field 2 is a list of u.aly.ax structs, and field 3 is a string.
 * Each field read is followed by a call to the same-named method with true. read ends by calling
 * p(), and write calls p() before emitting any field. The TBase overloads cast and delegate to
 * these typed methods.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

import java.util.ArrayList;
import java.util.HashMap;

public class BatchStandardScheme extends StandardScheme {

  BatchStandardScheme() {
  }

  /**
   * Fields may arrive in any order. An unknown id, or a known id with an unexpected wire type, is
   * skipped whole, so the stream stays aligned for the next field header.
   */
  public void read(TProtocol iprot, u.aly.az struct) throws org.apache.thrift.TException {
    TField schemeField;
    iprot.readStructBegin();
    // field types: 0 = stop, 11 = string, 13 = map, 15 = list
    while (true) {
      schemeField = iprot.readFieldBegin();
      if (schemeField.type == 0) {
        break;
      }
      switch (schemeField.id) {
        case 1:
          if (schemeField.type == 13) {
            {
              TMap map = iprot.readMapBegin();
              // Sizing at twice the entry count keeps the table under HashMap's 0.75 load factor.
              // With 6 entries the capacity is 12, rounded up to 16 with a threshold of 12, so
              // filling never rehashes.
              struct.a = new HashMap<String, u.aly.ay>(2 * map.size);
              for (int i = 0; i < map.size; ++i) {
                String key;
                u.aly.ay value;
                key = iprot.readString();
                value = new u.aly.ay();
                value.a(iprot);
                struct.a.put(key, value);
              }
              iprot.readMapEnd();
            }
            struct.a(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 15) {
            {
              TList list = iprot.readListBegin();
              struct.b = new ArrayList<u.aly.ax>(list.size);
              for (int i = 0; i < list.size; ++i) {
                u.aly.ax element;
                element = new u.aly.ax();
                element.a(iprot);
                struct.b.add(element);
              }
              iprot.readListEnd();
            }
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

    struct.p();
  }

  @Override
  public void write(TProtocol oprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(oprot, (u.aly.az) struct);
  }

  public void write(TProtocol oprot, u.aly.az struct) throws org.apache.thrift.TException {
    struct.p();
    oprot.writeStructBegin(u.aly.az.q());
    if (struct.a != null) {
      oprot.writeFieldBegin(u.aly.az.r());
      {
        // The map header declares string keys (11), struct values (12) and the entry count, which
        // the reader needs to know how many pairs follow.
        oprot.writeMapBegin(new TMap((byte) 11, (byte) 12, struct.a.size()));
        for (java.util.Map.Entry<String, u.aly.ay> entry : struct.a.entrySet()) {
          oprot.writeString(entry.getKey());
          entry.getValue().b(oprot);
        }
        oprot.writeMapEnd();
      }
      oprot.writeFieldEnd();
    }
    if (struct.b != null) {
      // Field 2 needs both a non-null list and a true l(), and field 3 likewise needs o(). Field 1
      // only needs to be non-null.
      if (struct.l()) {
        oprot.writeFieldBegin(u.aly.az.s());
        {
          oprot.writeListBegin(new TList((byte) 12, struct.b.size()));
          for (u.aly.ax element : struct.b) {
            element.b(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    if (struct.c != null) {
      if (struct.o()) {
        oprot.writeFieldBegin(u.aly.az.t());
        oprot.writeString(struct.c);
        oprot.writeFieldEnd();
      }
    }
    // The stop field closes the struct, and it is what ends the read loop.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void read(TProtocol iprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(iprot, (u.aly.az) struct);
  }

}
