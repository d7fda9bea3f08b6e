package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class BatchStandardScheme extends StandardScheme {

  BatchStandardScheme() {
  }

  public void read(Protocol iprot, u.aly.az struct) throws u.aly.cn {
    TField schemeField;
    iprot.readStructBegin();
    // field types: 0 = stop, 11 = string, 13 = map, 15 = list
    while (true) {
      schemeField = iprot.readFieldBegin();
      if (schemeField.type == 0) {
        break;
      }
      switch (schemeField.id) {
        case 1:
          if (schemeField.type == 13) {
            {
              TMap map = iprot.readMapBegin();
              struct.a = new HashMap<String, u.aly.ay>(2 * map.size);
              for (int i = 0; i < map.size; ++i) {
                String key;
                u.aly.ay value;
                key = iprot.readString();
                value = new u.aly.ay();
                value.a(iprot);
                struct.a.put(key, value);
              }
              iprot.readMapEnd();
            }
            struct.a(true);
          } else {
            ProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 15) {
            {
              TList list = iprot.readListBegin();
              struct.b = new ArrayList<u.aly.ax>(list.size);
              for (int i = 0; i < list.size; ++i) {
                u.aly.ax element;
                element = new u.aly.ax();
                element.a(iprot);
                struct.b.add(element);
              }
              iprot.readListEnd();
            }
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

    struct.p();
  }

  @Override
  public void write(Protocol oprot, u.aly.ch struct) throws u.aly.cn {
    write(oprot, (u.aly.az) struct);
  }

  public void write(Protocol oprot, u.aly.az struct) throws u.aly.cn {
    struct.p();
    oprot.writeStructBegin(u.aly.az.q());
    if (struct.a != null) {
      oprot.writeFieldBegin(u.aly.az.r());
      {
        oprot.writeMapBegin(new TMap((byte) 11, (byte) 12, struct.a.size()));
        for (java.util.Map.Entry<String, u.aly.ay> entry : struct.a.entrySet()) {
          oprot.writeString(entry.getKey());
          entry.getValue().b(oprot);
        }
        oprot.writeMapEnd();
      }
      oprot.writeFieldEnd();
    }
    if (struct.b != null) {
      if (struct.l()) {
        oprot.writeFieldBegin(u.aly.az.s());
        {
          oprot.writeListBegin(new TList((byte) 12, struct.b.size()));
          for (u.aly.ax element : struct.b) {
            element.b(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    if (struct.c != null) {
      if (struct.o()) {
        oprot.writeFieldBegin(u.aly.az.t());
        oprot.writeString(struct.c);
        oprot.writeFieldEnd();
      }
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public void read(Protocol iprot, u.aly.ch struct) throws u.aly.cn {
    read(iprot, (u.aly.az) struct);
  }

}
