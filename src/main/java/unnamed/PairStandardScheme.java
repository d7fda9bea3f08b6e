package unnamed;

public class PairStandardScheme extends TupleScheme {

  PairStandardScheme() {}

  public void write(TProtocol prot, u.aly.bg struct) throws u.aly.cn {
    TTupleProtocol oprot = (TTupleProtocol) prot;
    oprot.writeString(struct.a);
    oprot.writeI64(struct.b);
  }

  @Override
  public void write(TProtocol prot, u.aly.ch struct) throws u.aly.cn {
    write(prot, (u.aly.bg) struct);
  }

  public void read(TProtocol prot, u.aly.bg struct) throws u.aly.cn {
    TTupleProtocol iprot = (TTupleProtocol) prot;
    struct.a = iprot.readString();
    struct.a(true);
    struct.b = iprot.readI64();
    struct.b(true);
  }

  @Override
  public void read(TProtocol prot, u.aly.ch struct) throws u.aly.cn {
    read(prot, (u.aly.bg) struct);
  }
}
