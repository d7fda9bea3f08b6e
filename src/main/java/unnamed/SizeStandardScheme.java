package unnamed;

public class SizeStandardScheme extends StandardScheme {

  SizeStandardScheme() {}

  public void read(TProtocol iprot, u.aly.bi struct) throws u.aly.cn {
    TField schemeField;
    iprot.readStructBegin();
    while (true)
    {
      schemeField = iprot.readFieldBegin();
      if (schemeField.type == 0) { // end of fields
        break;
      }
      switch (schemeField.id) {
        case 1: // HEIGHT
          if (schemeField.type == 8) {
            struct.a = iprot.readI32();
            struct.a(true);
          } else { 
            ProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2: // WIDTH
          if (schemeField.type == 8) {
            struct.b = iprot.readI32();
            struct.b(true);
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
      throw new u.aly.dh("Required field 'height' was not found in serialized data! Struct: " + toString());
    }
    if (!struct.i()) {
      throw new u.aly.dh("Required field 'width' was not found in serialized data! Struct: " + toString());
    }
    struct.j();
  }

  @Override
  public void read(TProtocol iprot, u.aly.ch struct) throws u.aly.cn {
    read(iprot, (u.aly.bi) struct);
  }

  public void write(TProtocol oprot, u.aly.bi struct) throws u.aly.dv {
    struct.j();
    oprot.writeStructBegin(u.aly.bi.k());
    oprot.writeFieldBegin(u.aly.bi.l());
    oprot.writeI32(struct.a);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(u.aly.bi.m());
    oprot.writeI32(struct.b);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void write(TProtocol oprot, u.aly.ch struct) throws u.aly.dv {
    write(oprot, (u.aly.bi) struct);
  }

}
