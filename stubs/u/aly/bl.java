// Stand-in for the Umeng analytics SDK's thrift struct u.aly.bl: the fields that its scheme
// (unnamed.SessionReportStandardScheme / SessionReportTupleScheme) reads and writes, with their set flags, validation
// and field descriptors. Fields: 1 String a (required), 2-4 long b c d,
// 5 List<bg> e (optional), 6 List<be> f (optional), 7 bm g (optional).
package u.aly;

import java.util.List;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;
import unnamed.SessionReportStandardSchemeFactory;
import unnamed.SessionReportTupleSchemeFactory;

public class bl extends ThriftStruct {
  public String a;
  public long b;
  public long c;
  public long d;
  public List<bg> e;
  public List<be> f;
  public bm g;
  private boolean bSet, cSet, dSet;

  public void a(boolean set) { if (!set) a = null; }
  public void b(boolean set) { bSet = set; }
  public void c(boolean set) { cSet = set; }
  public void d(boolean set) { dSet = set; }
  public void e(boolean set) { if (!set) e = null; }
  public void f(boolean set) { if (!set) f = null; }
  public void g(boolean set) { if (!set) g = null; }
  public boolean i() { return bSet; }
  public boolean l() { return cSet; }
  public boolean o() { return dSet; }
  public boolean t() { return e != null; }
  public boolean y() { return f != null; }
  public boolean B() { return g != null; }
  public void C() throws TException { require(a, "a"); }

  public static TStruct D() { return new TStruct("bl"); }
  public static TField E() { return new TField("a", TType.STRING, (short) 1); }
  public static TField F() { return new TField("start_time", TType.I64, (short) 2); }
  public static TField G() { return new TField("end_time", TType.I64, (short) 3); }
  public static TField H() { return new TField("duration", TType.I64, (short) 4); }
  public static TField I() { return new TField("e", TType.LIST, (short) 5); }
  public static TField J() { return new TField("f", TType.LIST, (short) 6); }
  public static TField K() { return new TField("g", TType.STRUCT, (short) 7); }

  SchemeFactory scheme(Class<? extends IScheme> kind) {
    return kind == TupleScheme.class ? new SessionReportTupleSchemeFactory(null) : new SessionReportStandardSchemeFactory(null);
  }
}
