package unnamed;

public class TrafficTupleScheme extends TupleScheme {

  TrafficTupleScheme() {}

  public void write(TProtocol prot, u.aly.bm struct) throws u.aly.dv {
    TTupleProtocol oprot = (TTupleProtocol) prot;
    oprot.writeI32(struct.a);
    oprot.writeI32(struct.b);
  }

  @Override
  public void write(TProtocol prot, u.aly.ch struct) throws u.aly.dv {
    write(prot, (u.aly.bm) struct);
  }

  public void read(TProtocol prot, u.aly.bm struct) throws u.aly.dv {
    TTupleProtocol iprot = (TTupleProtocol) prot;
    struct.a = iprot.readI32();
    struct.a(true);
    struct.b = iprot.readI32();
    struct.b(true);
  }

  @Override
  public void read(TProtocol prot, u.aly.ch struct) throws u.aly.dv {
    read(prot, (u.aly.bm) struct);
  }

}
