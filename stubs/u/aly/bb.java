// Stand-in for the Umeng analytics SDK's thrift struct u.aly.bb: the fields that its scheme
// (unnamed.EventStandardScheme / EventTupleScheme) reads and writes, with their set flags, validation
// and field descriptors. Fields: 1 String a (optional), 2 long b, 3 String c (required).
package u.aly;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;
import unnamed.EventStandardSchemeFactory;
import unnamed.EventTupleSchemeFactory;

public class bb extends ThriftStruct {
  public String a;
  public long b;
  public String c;
  private boolean bSet;

  public void a(boolean set) { if (!set) a = null; }
  public void b(boolean set) { bSet = set; }
  public void c(boolean set) { if (!set) c = null; }
  public boolean e() { return a != null; }
  public boolean i() { return bSet; }
  public void m() throws TException { require(c, "c"); }

  public static TStruct n() { return new TStruct("bb"); }
  public static TField o() { return new TField("a", TType.STRING, (short) 1); }
  public static TField p() { return new TField("ts", TType.I64, (short) 2); }
  public static TField q() { return new TField("c", TType.STRING, (short) 3); }

  SchemeFactory scheme(Class<? extends IScheme> kind) {
    return kind == TupleScheme.class ? new EventTupleSchemeFactory(null) : new EventStandardSchemeFactory(null);
  }
}
