// Stand-in for the Umeng analytics SDK's thrift struct u.aly.ba: the fields that its scheme
// (unnamed.ReportStandardScheme / ReportTupleScheme) reads and writes, with their set flags, validation
// and field descriptors. Fields: 1 Map<String, bb> a (required), 2 int b, 3 String c (required).
package u.aly;

import java.util.Map;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;
import unnamed.ReportStandardSchemeFactory;
import unnamed.ReportTupleSchemeFactory;

public class ba extends ThriftStruct {
  public Map<String, bb> a;
  public int b;
  public String c;
  private boolean bSet;

  public void a(boolean set) { if (!set) a = null; }
  public void b(boolean set) { bSet = set; }
  public void c(boolean set) { if (!set) c = null; }
  public boolean j() { return bSet; }
  public void n() throws TException { require(a, "a"); require(c, "c"); }

  public static TStruct o() { return new TStruct("ba"); }
  public static TField p() { return new TField("a", TType.MAP, (short) 1); }
  public static TField q() { return new TField("version", TType.I32, (short) 2); }
  public static TField r() { return new TField("c", TType.STRING, (short) 3); }

  SchemeFactory scheme(Class<? extends IScheme> kind) {
    return kind == TupleScheme.class ? new ReportTupleSchemeFactory(null) : new ReportStandardSchemeFactory(null);
  }
}
