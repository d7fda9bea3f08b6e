package unnamed;

public class EventStandardScheme extends StandardScheme {

  EventStandardScheme() {
  }

  public void read(Protocol iprot, u.aly.bb struct) throws u.aly.cn {
    TField schemeField;
    iprot.readStructBegin();
    // field types: 0 = stop, 10 = i64, 11 = string
    while (true) {
      schemeField = iprot.readFieldBegin();
      if (schemeField.type == 0) {
        break;
      }
      switch (schemeField.id) {
        case 1:
          if (schemeField.type == 11) {
            struct.a = iprot.readString();
            struct.a(true);
          } else {
            ProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 10) {
            struct.b = iprot.readI64();
            struct.b(true);
          } else {
            ProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 11) {
            struct.c = iprot.readString();
            struct.c(true);
          } else {
            ProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          ProtocolUtil.skip(iprot, schemeField.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    if (!struct.i()) {
      throw new u.aly.dh("Required field 'ts' was not found in serialized data! Struct: " + toString());
    }
    struct.m();
  }

  @Override
  public void write(Protocol oprot, u.aly.ch struct) throws u.aly.cn {
    write(oprot, (u.aly.bb) struct);
  }

  public void write(Protocol oprot, u.aly.bb struct) throws u.aly.cn {
    struct.m();
    oprot.writeStructBegin(u.aly.bb.n());
    if (struct.a != null) {
      if (struct.e()) {
        oprot.writeFieldBegin(u.aly.bb.o());
        oprot.writeString(struct.a);
        oprot.writeFieldEnd();
      }
    }
    oprot.writeFieldBegin(u.aly.bb.p());
    oprot.writeI64(struct.b);
    oprot.writeFieldEnd();
    if (struct.c != null) {
      oprot.writeFieldBegin(u.aly.bb.q());
      oprot.writeString(struct.c);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void read(Protocol iprot, u.aly.ch struct) throws u.aly.cn {
    read(iprot, (u.aly.bb) struct);
  }

}
