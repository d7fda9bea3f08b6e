/*
 * Encodes a u.aly.ax struct in Thrift's tuple form as a, c and d in fixed order, then a one-bit
 * mask, then b only when i() is true.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

import java.util.BitSet;

public class RecordTupleScheme extends TupleScheme {

  RecordTupleScheme() {
  }

  public void write(TProtocol prot, u.aly.ax struct) throws org.apache.thrift.TException {
    TTupleProtocol oprot = (TTupleProtocol) prot;
    oprot.writeString(struct.a);
    oprot.writeString(struct.c);
    oprot.writeI64(struct.d);
    // flags which optional fields follow
    BitSet optionals = new BitSet();
    if (struct.i()) {
      optionals.set(0);
    }
    oprot.writeBitSet(optionals, 1);
    if (struct.i()) {
      oprot.writeString(struct.b);
    }
  }

  @Override
  public void write(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(prot, (u.aly.ax) struct);
  }

  /**
   * Reads must follow write's exact order. Swapping a and c would put each string into the other's
   * field, and no error would be raised.
   */
  public void read(TProtocol prot, u.aly.ax struct) throws org.apache.thrift.TException {
    TTupleProtocol iprot = (TTupleProtocol) prot;
    struct.a = iprot.readString();
    struct.a(true);
    struct.c = iprot.readString();
    struct.c(true);
    struct.d = iprot.readI64();
    struct.d(true);
    // A clear bit leaves b as it was and skips the b(true) call.
    BitSet incoming = iprot.readBitSet(1);
    if (incoming.get(0)) {
      struct.b = iprot.readString();
      struct.b(true);
    }
  }

  @Override
  public void read(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(prot, (u.aly.ax) struct);
  }
}
