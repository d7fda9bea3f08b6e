/*
 * Serializes a u.aly.bg as a bare tuple: field a as a string, then field b as a 64-bit integer,
 * with no field ids, headers or stop marker. The reader must consume exactly this order.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

public class PairStandardScheme extends TupleScheme {

  PairStandardScheme() {}

  public void write(TProtocol prot, u.aly.bg struct) throws org.apache.thrift.TException {
    // The cast throws ClassCastException unless the caller passes a TTupleProtocol; read has the
    // same requirement.
    TTupleProtocol oprot = (TTupleProtocol) prot;
    oprot.writeString(struct.a);
    oprot.writeI64(struct.b);
  }

  @Override
  public void write(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    // Bridges the generic TBase signature to the typed overload, so a struct that is not a
    // u.aly.bg fails the cast.
    write(prot, (u.aly.bg) struct);
  }

  public void read(TProtocol prot, u.aly.bg struct) throws org.apache.thrift.TException {
    TTupleProtocol iprot = (TTupleProtocol) prot;
    struct.a = iprot.readString();
    struct.a(true);
    struct.b = iprot.readI64();
    struct.b(true);
  }

  @Override
  public void read(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(prot, (u.aly.bg) struct);
  }
}
