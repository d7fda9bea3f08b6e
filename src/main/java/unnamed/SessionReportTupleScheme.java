/*
 * Encodes a u.aly.bl in Thrift's tuple form, which writes no field ids or types, so writer and
 * reader must use the same field order. a, b, c and d are always written first. A three-bit BitSet
 * follows, flagging which of e, f and g come next, and read mirrors this sequence exactly. Unlike
 * the standard scheme, this form performs no required-field checks and makes no C() call.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

public class SessionReportTupleScheme extends TupleScheme {

  SessionReportTupleScheme() {}

  public void write(TProtocol prot, u.aly.bl struct) throws org.apache.thrift.TException {
    TTupleProtocol oprot = (TTupleProtocol) prot;
    oprot.writeString(struct.a);
    oprot.writeI64(struct.b);
    oprot.writeI64(struct.c);
    oprot.writeI64(struct.d);
    // Bit 0 marks e, bit 1 marks f and bit 2 marks g. For example, when only g is present the set
    // is {2}, so the reader skips both list blocks.
    java.util.BitSet optionals = new java.util.BitSet();
    if (struct.t()) {
      optionals.set(0);
    }
    if (struct.y()) {
      optionals.set(1);
    }
    if (struct.B()) {
      optionals.set(2);
    }
    // Exactly 3 bits are written, and the read side's readBitSet(3) must use the same width.
    oprot.writeBitSet(optionals, 3);
    if (struct.t()) {
      {
        // A list carries only an i32 count and no element type, because both sides already know
        // the element type.
        oprot.writeI32(struct.e.size());
        for (u.aly.bg item : struct.e)
        {
          item.b(oprot);
        }
      }
    }
    if (struct.y()) {
      {
        oprot.writeI32(struct.f.size());
        for (u.aly.be item : struct.f)
        {
          item.b(oprot);
        }
      }
    }
    if (struct.B()) {
      struct.g.b(oprot);
    }
  }

  @Override
  public void write(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(prot, (u.aly.bl) struct);
  }

  public void read(TProtocol prot, u.aly.bl struct) throws org.apache.thrift.TException {
    TTupleProtocol iprot = (TTupleProtocol) prot;
    // This follows write's order exactly; reading these values out of sequence would misalign
    // every later value.
    struct.a = iprot.readString();
    struct.a(true);
    struct.b = iprot.readI64();
    struct.b(true);
    struct.c = iprot.readI64();
    struct.c(true);
    struct.d = iprot.readI64();
    struct.d(true);
    java.util.BitSet incoming = iprot.readBitSet(3);
    if (incoming.get(0)) {
      {
        // The TList is built only to hold the count read from the stream.
        TList list = new TList(TType.STRUCT, iprot.readI32()); 
        struct.e = new java.util.ArrayList<u.aly.bg>(list.size);
        u.aly.bg elem;
        for (int i = 0; i < list.size; ++i)
        {
          elem = new u.aly.bg();
          elem.a(iprot);
          struct.e.add(elem);
        }
      }
      struct.e(true);
    }
    if (incoming.get(1)) {
      {
        TList list = new TList(TType.STRUCT, iprot.readI32()); 
        struct.f = new java.util.ArrayList<u.aly.be>(list.size);
        u.aly.be elem;
        for (int i = 0; i < list.size; ++i)
        {
          elem = new u.aly.be();
          elem.a(iprot);
          struct.f.add(elem);
        }
      }
      struct.f(true);
    }
    if (incoming.get(2)) {
      struct.g = new u.aly.bm();
      struct.g.a(iprot);
      struct.g(true);
    }
  }

  @Override
  public void read(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(prot, (u.aly.bl) struct);
  }

}
