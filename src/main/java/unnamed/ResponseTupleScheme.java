/*
 * Serializes a u.aly.bj in tuple form: the I32 a, then a 2-bit BitSet, then string b if bit 0 is
 * set and the nested u.aly.ba if bit 1 is set. Reader and writer must use the same order and bit
 * width, and both need a TTupleProtocol.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

public class ResponseTupleScheme extends TupleScheme {

  ResponseTupleScheme() {}

  public void write(TProtocol prot, u.aly.bj struct) throws org.apache.thrift.TException {
    TTupleProtocol oprot = (TTupleProtocol) prot;
    oprot.writeI32(struct.a);
    java.util.BitSet optionals = new java.util.BitSet();
    if (struct.i()) {
      optionals.set(0);
    }
    if (struct.l()) {
      optionals.set(1);
    }
    // Example: with b present and c absent, the BitSet is {0} and only the string follows it.
    oprot.writeBitSet(optionals, 2);
    if (struct.i()) {
      oprot.writeString(struct.b);
    }
    if (struct.l()) {
      struct.c.b(oprot);
    }
  }

  @Override
  public void write(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(prot, (u.aly.bj) struct);
  }

  public void read(TProtocol prot, u.aly.bj struct) throws org.apache.thrift.TException {
    TTupleProtocol iprot = (TTupleProtocol) prot;
    struct.a = iprot.readI32();
    struct.a(true);
    // Width 2 matches writeBitSet above; changing one without the other misreads every later byte.
    java.util.BitSet incoming = iprot.readBitSet(2);
    if (incoming.get(0)) {
      struct.b = iprot.readString();
      struct.b(true);
    }
    if (incoming.get(1)) {
      struct.c = new u.aly.ba();
      struct.c.a(iprot);
      struct.c(true);
    }
  }

  @Override
  public void read(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(prot, (u.aly.bj) struct);
  }

}
