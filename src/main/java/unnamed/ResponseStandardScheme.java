package unnamed;

public class ResponseStandardScheme extends StandardScheme {

  ResponseStandardScheme() {}

  public void read(TProtocol iprot, u.aly.bj struct) throws u.aly.cn {
    TField schemeField;
    iprot.readStructBegin();
    while (true)
    {
      schemeField = iprot.readFieldBegin();
      if (schemeField.type == 0) { // end of fields
        break;
      }
      switch (schemeField.id) {
        case 1: // RESP_CODE
          if (schemeField.type == 8) {
            struct.a = iprot.readI32();
            struct.a(true);
          } else { 
            ProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 11) {
            struct.b = iprot.readString();
            struct.b(true);
          } else { 
            ProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 12) {
            struct.c = new u.aly.ba();
            struct.c.a(iprot);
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

    // check for required fields
    if (!struct.e()) {
      throw new u.aly.dh("Required field 'resp_code' was not found in serialized data! Struct: " + toString());
    }
    struct.m();
  }

  @Override
  public void read(TProtocol iprot, u.aly.ch struct) throws u.aly.cn {
    read(iprot, (u.aly.bj) struct);
  }

  public void write(TProtocol oprot, u.aly.bj struct) throws u.aly.cn {
    struct.m();
    oprot.writeStructBegin(u.aly.bj.n());
    oprot.writeFieldBegin(u.aly.bj.o());
    oprot.writeI32(struct.a);
    oprot.writeFieldEnd();
    if (struct.b != null) {
      if (struct.i()) {
        oprot.writeFieldBegin(u.aly.bj.p());
        oprot.writeString(struct.b);
        oprot.writeFieldEnd();
      }
    }
    if (struct.c != null) {
      if (struct.l()) {
        oprot.writeFieldBegin(u.aly.bj.q());
        struct.c.b(oprot);
        oprot.writeFieldEnd();
      }
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void write(TProtocol oprot, u.aly.ch struct) throws u.aly.cn {
    write(oprot, (u.aly.bj) struct);
  }

}
