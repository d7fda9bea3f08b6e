package unnamed;

public class SessionStandardScheme extends StandardScheme {

  SessionStandardScheme() {
  }

  public void read(Protocol iprot, u.aly.ay struct) throws u.aly.cn {
    TField schemeField;
    iprot.readStructBegin();
    // field types: 0 = stop, 8 = i32, 10 = i64, 11 = string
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
          if (schemeField.type == 8) {
            struct.c = iprot.readI32();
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
    if (!struct.l()) {
      throw new u.aly.dh("Required field 'version' was not found in serialized data! Struct: " + toString());
    }
    struct.m();
  }

  @Override
  public void write(Protocol oprot, u.aly.ch struct) throws u.aly.cn {
    write(oprot, (u.aly.ay) struct);
  }

  public void write(Protocol oprot, u.aly.ay struct) throws u.aly.cn {
    struct.m();
    oprot.writeStructBegin(u.aly.ay.n());
    if (struct.a != null) {
      oprot.writeFieldBegin(u.aly.ay.o());
      oprot.writeString(struct.a);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(u.aly.ay.p());
    oprot.writeI64(struct.b);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(u.aly.ay.q());
    oprot.writeI32(struct.c);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void read(Protocol iprot, u.aly.ch struct) throws u.aly.cn {
    read(iprot, (u.aly.ay) struct);
  }

}
