// Stand-in for the Umeng analytics SDK's thrift struct u.aly.bj: the fields that its scheme
// (unnamed.ResponseStandardScheme / ResponseTupleScheme) reads and writes, with their set flags, validation
// and field descriptors. Fields: 1 int a, 2 String b (optional), 3 ba c (optional).
package u.aly;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;
import unnamed.ResponseStandardSchemeFactory;
import unnamed.ResponseTupleSchemeFactory;

public class bj extends ThriftStruct {
  public int a;
  public String b;
  public ba c;
  private boolean aSet;

  public void a(boolean set) { aSet = set; }
  public void b(boolean set) { if (!set) b = null; }
  public void c(boolean set) { if (!set) c = null; }
  public boolean e() { return aSet; }
  public boolean i() { return b != null; }
  public boolean l() { return c != null; }
  public void m() {} // no required object field

  public static TStruct n() { return new TStruct("bj"); }
  public static TField o() { return new TField("resp_code", TType.I32, (short) 1); }
  public static TField p() { return new TField("b", TType.STRING, (short) 2); }
  public static TField q() { return new TField("c", TType.STRUCT, (short) 3); }

  SchemeFactory scheme(Class<? extends IScheme> kind) {
    return kind == TupleScheme.class ? new ResponseTupleSchemeFactory(null) : new ResponseStandardSchemeFactory(null);
  }
}
