package unnamed;

public class SessionTupleScheme extends TupleScheme {

  SessionTupleScheme() {
  }

  public void write(Protocol prot, u.aly.ay struct) throws u.aly.cn {
    TupleProtocol oprot = (TupleProtocol) prot;
    oprot.writeString(struct.a);
    oprot.writeI64(struct.b);
    oprot.writeI32(struct.c);
  }

  @Override
  public void write(Protocol prot, u.aly.ch struct) throws u.aly.cn {
    write(prot, (u.aly.ay) struct);
  }

  public void read(Protocol prot, u.aly.ay struct) throws u.aly.cn {
    TupleProtocol iprot = (TupleProtocol) prot;
    struct.a = iprot.readString();
    struct.a(true);
    struct.b = iprot.readI64();
    struct.b(true);
    struct.c = iprot.readI32();
    struct.c(true);
  }

  @Override
  public void read(Protocol prot, u.aly.ch struct) throws u.aly.cn {
    read(prot, (u.aly.ay) struct);
  }
}
