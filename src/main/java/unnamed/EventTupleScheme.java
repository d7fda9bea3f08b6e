/*
 * Encodes a u.aly.bb struct in Thrift's tuple form as b, then c, then a one-bit mask, then a only
 * when e() is true. read consumes the same sequence in the same order.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

import java.util.BitSet;

public class EventTupleScheme extends TupleScheme {

  EventTupleScheme() {
  }

  public void write(TProtocol prot, u.aly.bb struct) throws org.apache.thrift.TException {
    TTupleProtocol oprot = (TTupleProtocol) prot;
    oprot.writeI64(struct.b);
    // c has no presence check, so the tuple form always carries it.
    oprot.writeString(struct.c);
    // flags which optional fields follow
    BitSet optionals = new BitSet();
    if (struct.e()) {
      optionals.set(0);
    }
    // The mask is one bit wide, so with e() false the output ends right after it.
    oprot.writeBitSet(optionals, 1);
    if (struct.e()) {
      oprot.writeString(struct.a);
    }
  }

  @Override
  public void write(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(prot, (u.aly.bb) struct);
  }

  public void read(TProtocol prot, u.aly.bb struct) throws org.apache.thrift.TException {
    TTupleProtocol iprot = (TTupleProtocol) prot;
    struct.b = iprot.readI64();
    struct.b(true);
    struct.c = iprot.readString();
    struct.c(true);
    BitSet incoming = iprot.readBitSet(1);
    if (incoming.get(0)) {
      struct.a = iprot.readString();
      struct.a(true);
    }
  }

  @Override
  public void read(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(prot, (u.aly.bb) struct);
  }
}
