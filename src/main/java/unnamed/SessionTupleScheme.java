/*
 * Encodes a u.aly.ay struct in Thrift's tuple form as a, b and c in fixed order, with no presence
 * mask. read consumes the same order and calls the same-named method with true after each field.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

public class SessionTupleScheme extends TupleScheme {

  SessionTupleScheme() {
  }

  public void write(TProtocol prot, u.aly.ay struct) throws org.apache.thrift.TException {
    TTupleProtocol oprot = (TTupleProtocol) prot;
    // a is written without a null check, so it must be set before writing.
    oprot.writeString(struct.a);
    oprot.writeI64(struct.b);
    oprot.writeI32(struct.c);
  }

  @Override
  public void write(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(prot, (u.aly.ay) struct);
  }

  public void read(TProtocol prot, u.aly.ay struct) throws org.apache.thrift.TException {
    TTupleProtocol iprot = (TTupleProtocol) prot;
    struct.a = iprot.readString();
    struct.a(true);
    struct.b = iprot.readI64();
    struct.b(true);
    struct.c = iprot.readI32();
    struct.c(true);
  }

  @Override
  public void read(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(prot, (u.aly.ay) struct);
  }
}
