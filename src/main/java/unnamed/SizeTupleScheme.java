/*
 * Serializes a u.aly.bi in tuple form as two bare I32 values, a then b, with no ids or presence
 * bits, so reader and writer must keep this order.
 */
package unnamed;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;

public class SizeTupleScheme extends TupleScheme {

  SizeTupleScheme() {}

  public void write(TProtocol prot, u.aly.bi struct) throws org.apache.thrift.TException {
    // The cast fails unless the caller passes a TTupleProtocol; read needs the same.
    TTupleProtocol oprot = (TTupleProtocol) prot;
    oprot.writeI32(struct.a);
    oprot.writeI32(struct.b);
  }

  @Override
  public void write(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    write(prot, (u.aly.bi) struct);
  }

  public void read(TProtocol prot, u.aly.bi struct) throws org.apache.thrift.TException {
    TTupleProtocol iprot = (TTupleProtocol) prot;
    struct.a = iprot.readI32();
    struct.a(true);
    struct.b = iprot.readI32();
    struct.b(true);
  }

  @Override
  public void read(TProtocol prot, org.apache.thrift.TBase struct) throws org.apache.thrift.TException {
    read(prot, (u.aly.bi) struct);
  }

}
