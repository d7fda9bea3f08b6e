package unnamed;

public class RecordStandardScheme extends StandardScheme {

  RecordStandardScheme() {
  }

  public void read(Protocol iprot, u.aly.ax struct) throws u.aly.cn {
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
          if (schemeField.type == 11) {
            struct.b = iprot.readString();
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
        case 4:
          if (schemeField.type == 10) {
            struct.d = iprot.readI64();
            struct.d(true);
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

    if (!struct.o()) {
      throw new u.aly.dh("Required field 'ts' was not found in serialized data! Struct: " + toString());
    }
    struct.p();
  }

  @Override
  public void write(Protocol oprot, u.aly.ch struct) throws u.aly.cn {
    write(oprot, (u.aly.ax) struct);
  }

  public void write(Protocol oprot, u.aly.ax struct) throws u.aly.cn {
    struct.p();
    oprot.writeStructBegin(u.aly.ax.q());
    if (struct.a != null) {
      oprot.writeFieldBegin(u.aly.ax.r());
      oprot.writeString(struct.a);
      oprot.writeFieldEnd();
    }
    if (struct.b != null) {
      if (struct.i()) {
        oprot.writeFieldBegin(u.aly.ax.s());
        oprot.writeString(struct.b);
        oprot.writeFieldEnd();
      }
    }
    if (struct.c != null) {
      oprot.writeFieldBegin(u.aly.ax.t());
      oprot.writeString(struct.c);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(u.aly.ax.u());
    oprot.writeI64(struct.d);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void read(Protocol iprot, u.aly.ch struct) throws u.aly.cn {
    read(iprot, (u.aly.ax) struct);
  }

}
