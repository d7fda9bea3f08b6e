/*
 * Encodes a u.aly.az struct in Thrift's tuple form, where fields carry no ids, so reader and
 * writer must agree on the exact sequence. The map in a always comes first, as a count and then
 * key/value pairs. A two-bit mask follows, then b's list if bit 0 is set and c's string if bit 1
 * is set. Both methods cast to TTupleProtocol, so any other protocol fails with
 * ClassCastException.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

public class BatchTupleScheme extends TupleScheme {

  BatchTupleScheme() {
  }

  public void write(TProtocol prot, u.aly.az struct) throws org.apache.thrift.TException {
    TTupleProtocol oprot = (TTupleProtocol) prot;
    {
      // a is written with no null check, so it must be non-null here. The standard scheme, by
      // contrast, skips a null map.
      oprot.writeI32(struct.a.size());
      for (java.util.Map.Entry<String, u.aly.ay> entry : struct.a.entrySet()) {
        oprot.writeString(entry.getKey());
        entry.getValue().b(oprot);
      }
    }
    // flags which optional fields follow
    BitSet optionals = new BitSet();
    if (struct.l()) {
      optionals.set(0);
    }
    if (struct.o()) {
      optionals.set(1);
    }
    // Width 2 matches readBitSet(2) in read. For example, l() true and o() false sets only bit 0,
    // so only the list follows.
    oprot.writeBitSet(optionals, 2);
    if (struct.l()) {
      oprot.writeI32(struct.b.size());
      for (u.aly.ax element : struct.b) {
        element.b(oprot);
      }
    }
    if (struct.o()) {
      oprot.writeString(struct.c);
    }
  }

  @Override
  public void write(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(prot, (u.aly.az) struct);
  }

  public void read(TProtocol prot, u.aly.az struct) throws org.apache.thrift.TException {
    TTupleProtocol iprot = (TTupleProtocol) prot;
    {
      // Only the count comes from the stream, since the key and value types are fixed in code.
      TMap map = new TMap((byte) 11, (byte) 12, iprot.readI32());
      struct.a = new HashMap<String, u.aly.ay>(2 * map.size);
      for (int i = 0; i < map.size; ++i) {
        String key;
        u.aly.ay value;
        key = iprot.readString();
        value = new u.aly.ay();
        value.a(iprot);
        struct.a.put(key, value);
      }
    }
    struct.a(true);
    BitSet incoming = iprot.readBitSet(2);
    if (incoming.get(0)) {
      {
        TList list = new TList((byte) 12, iprot.readI32());
        struct.b = new ArrayList<u.aly.ax>(list.size);
        for (int i = 0; i < list.size; ++i) {
          u.aly.ax element;
          element = new u.aly.ax();
          element.a(iprot);
          struct.b.add(element);
        }
      }
      struct.b(true);
    }
    if (incoming.get(1)) {
      struct.c = iprot.readString();
      struct.c(true);
    }
  }

  @Override
  public void read(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(prot, (u.aly.az) struct);
  }
}
