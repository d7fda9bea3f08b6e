/*
 * Converts u.aly.ba to and from Thrift's standard tagged encoding, with id 1 as a map from strings
 * to u.aly.bb structs, id 2 as the i32 b and id 3 as the string c. Map values are decoded by
 * calling a(iprot) on a fresh u.aly.bb and encoded by calling b(oprot) on each value, so nested
 * structs use their own serializers on the same protocol. Unknown ids or wrong wire types are
 * skipped during reading.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

import java.util.HashMap;

public class ReportStandardScheme extends StandardScheme {

  ReportStandardScheme() {
  }

  public void read(TProtocol iprot, u.aly.ba struct) throws org.apache.thrift.TException {
    TField schemeField;
    iprot.readStructBegin();
    while (true) {
      schemeField = iprot.readFieldBegin();
      if (schemeField.type == TType.STOP) {
        break;
      }
      switch (schemeField.id) {
        case 1:
          if (schemeField.type == TType.MAP) {
            {
              TMap map = iprot.readMapBegin();
              // Capacity is twice the announced entry count, so 3 entries give an initial capacity
              // of 6 and the fill stays below HashMap's default load factor while reading; a count
              // of 0 yields an empty map.
              struct.a = new HashMap<String, u.aly.bb>(2 * map.size);
              for (int i = 0; i < map.size; ++i) {
                String key;
                u.aly.bb value;
                key = iprot.readString();
                value = new u.aly.bb();
                value.a(iprot);
                // Duplicate keys in the stream keep only the last value read.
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
          if (schemeField.type == TType.I32) {
            struct.b = iprot.readI32();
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
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Reading fails unless struct.j() reports true after the loop.
    if (!struct.j()) {
      throw new TProtocolException("Required field 'version' was not found in serialized data! Struct: " + toString());
    }
    struct.n();
  }

  @Override
  public void write(TProtocol oprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(oprot, (u.aly.ba) struct);
  }

  public void write(TProtocol oprot, u.aly.ba struct) throws org.apache.thrift.TException {
    struct.n();
    oprot.writeStructBegin(u.aly.ba.o());
    if (struct.a != null) {
      oprot.writeFieldBegin(u.aly.ba.p());
      {
        oprot.writeMapBegin(new TMap(TType.STRING, TType.STRUCT, struct.a.size()));
        for (java.util.Map.Entry<String, u.aly.bb> entry : struct.a.entrySet()) {
          oprot.writeString(entry.getKey());
          entry.getValue().b(oprot);
        }
        oprot.writeMapEnd();
      }
      oprot.writeFieldEnd();
    }
    // Field 2 is written on every call, whether or not b was ever set, while fields 1 and 3 are
    // dropped when null.
    oprot.writeFieldBegin(u.aly.ba.q());
    oprot.writeI32(struct.b);
    oprot.writeFieldEnd();
    if (struct.c != null) {
      oprot.writeFieldBegin(u.aly.ba.r());
      oprot.writeString(struct.c);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void read(TProtocol iprot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(iprot, (u.aly.ba) struct);
  }

}
