// Stand-in for the Umeng analytics SDK's thrift struct u.aly.ay: the fields that its scheme
// (unnamed.SessionStandardScheme / SessionTupleScheme) reads and writes, with their set flags, validation
// and field descriptors. Fields: 1 String a (required), 2 long b, 3 int c.
package u.aly;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;
import unnamed.SessionStandardSchemeFactory;
import unnamed.SessionTupleSchemeFactory;

public class ay extends ThriftStruct {
  public String a;
  public long b;
  public int c;
  private boolean bSet, cSet;

  public void a(boolean set) { if (!set) a = null; }
  public void b(boolean set) { bSet = set; }
  public void c(boolean set) { cSet = set; }
  public boolean i() { return bSet; }
  public boolean l() { return cSet; }
  public void m() throws TException { require(a, "a"); }

  public static TStruct n() { return new TStruct("ay"); }
  public static TField o() { return new TField("a", TType.STRING, (short) 1); }
  public static TField p() { return new TField("ts", TType.I64, (short) 2); }
  public static TField q() { return new TField("version", TType.I32, (short) 3); }

  SchemeFactory scheme(Class<? extends IScheme> kind) {
    return kind == TupleScheme.class ? new SessionTupleSchemeFactory(null) : new SessionStandardSchemeFactory(null);
  }
}
