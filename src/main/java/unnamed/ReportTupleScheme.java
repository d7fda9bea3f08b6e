/*
 * Encodes u.aly.ba with Thrift's tuple protocol, which carries no field ids or types, so write and
 * read must agree on a fixed order: the map's entry count as an i32, then each key followed by its
 * u.aly.bb body, then b, then c.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

import java.util.HashMap;

public class ReportTupleScheme extends TupleScheme {

  ReportTupleScheme() {
  }

  public void write(TProtocol prot, u.aly.ba struct) throws org.apache.thrift.TException {
    TTupleProtocol oprot = (TTupleProtocol) prot;
    {
      // struct.a is dereferenced with no null check, so a must be set before writing.
      oprot.writeI32(struct.a.size());
      for (java.util.Map.Entry<String, u.aly.bb> entry : struct.a.entrySet()) {
        oprot.writeString(entry.getKey());
        entry.getValue().b(oprot);
      }
    }
    oprot.writeI32(struct.b);
    oprot.writeString(struct.c);
  }

  @Override
  public void write(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(prot, (u.aly.ba) struct);
  }

  public void read(TProtocol prot, u.aly.ba struct) throws org.apache.thrift.TException {
    TTupleProtocol iprot = (TTupleProtocol) prot;
    {
      TMap map = new TMap(TType.STRING, TType.STRUCT, iprot.readI32());
      struct.a = new HashMap<String, u.aly.bb>(2 * map.size);
      for (int i = 0; i < map.size; ++i) {
        String key;
        u.aly.bb value;
        key = iprot.readString();
        value = new u.aly.bb();
        value.a(iprot);
        struct.a.put(key, value);
      }
    }
    // Every field is marked set after reading, since the tuple form holds all three
    // unconditionally.
    struct.a(true);
    struct.b = iprot.readI32();
    struct.b(true);
    struct.c = iprot.readString();
    struct.c(true);
  }

  @Override
  public void read(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(prot, (u.aly.ba) struct);
  }
}
