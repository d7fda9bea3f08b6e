package unnamed;

import java.util.BitSet;

public class RecordTupleScheme extends TupleScheme {

  RecordTupleScheme() {
  }

  public void write(Protocol prot, u.aly.ax struct) throws u.aly.cn {
    TupleProtocol oprot = (TupleProtocol) prot;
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
  public void write(Protocol prot, u.aly.ch struct) throws u.aly.cn {
    write(prot, (u.aly.ax) struct);
  }

  public void read(Protocol prot, u.aly.ax struct) throws u.aly.cn {
    TupleProtocol iprot = (TupleProtocol) prot;
    struct.a = iprot.readString();
    struct.a(true);
    struct.c = iprot.readString();
    struct.c(true);
    struct.d = iprot.readI64();
    struct.d(true);
    BitSet incoming = iprot.readBitSet(1);
    if (incoming.get(0)) {
      struct.b = iprot.readString();
      struct.b(true);
    }
  }

  @Override
  public void read(Protocol prot, u.aly.ch struct) throws u.aly.cn {
    read(prot, (u.aly.ax) struct);
  }
}
