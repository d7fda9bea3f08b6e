package unnamed;

import java.util.BitSet;

public class EventTupleScheme extends TupleScheme {

  EventTupleScheme() {
  }

  public void write(Protocol prot, u.aly.bb struct) throws u.aly.cn {
    TupleProtocol oprot = (TupleProtocol) prot;
    oprot.writeI64(struct.b);
    oprot.writeString(struct.c);
    // flags which optional fields follow
    BitSet optionals = new BitSet();
    if (struct.e()) {
      optionals.set(0);
    }
    oprot.writeBitSet(optionals, 1);
    if (struct.e()) {
      oprot.writeString(struct.a);
    }
  }

  @Override
  public void write(Protocol prot, u.aly.ch struct) throws u.aly.cn {
    write(prot, (u.aly.bb) struct);
  }

  public void read(Protocol prot, u.aly.bb struct) throws u.aly.cn {
    TupleProtocol iprot = (TupleProtocol) prot;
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
  public void read(Protocol prot, u.aly.ch struct) throws u.aly.cn {
    read(prot, (u.aly.bb) struct);
  }
}
