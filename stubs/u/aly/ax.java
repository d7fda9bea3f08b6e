// Stand-in for the Umeng analytics SDK's thrift struct u.aly.ax: the fields that its scheme
// (unnamed.RecordStandardScheme / RecordTupleScheme) reads and writes, with their set flags, validation
// and field descriptors. Fields: 1 String a (required), 2 String b (optional), 3 String c (required), 4 long d.
package u.aly;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;
import unnamed.RecordStandardSchemeFactory;
import unnamed.RecordTupleSchemeFactory;

public class ax extends ThriftStruct {
  public String a;
  public String b;
  public String c;
  public long d;
  private boolean dSet;

  public void a(boolean set) { if (!set) a = null; }
  public void b(boolean set) { if (!set) b = null; }
  public void c(boolean set) { if (!set) c = null; }
  public void d(boolean set) { dSet = set; }
  public boolean i() { return b != null; }
  public boolean o() { return dSet; }
  public void p() throws TException { require(a, "a"); require(c, "c"); }

  public static TStruct q() { return new TStruct("ax"); }
  public static TField r() { return new TField("a", TType.STRING, (short) 1); }
  public static TField s() { return new TField("b", TType.STRING, (short) 2); }
  public static TField t() { return new TField("c", TType.STRING, (short) 3); }
  public static TField u() { return new TField("ts", TType.I64, (short) 4); }

  SchemeFactory scheme(Class<? extends IScheme> kind) {
    return kind == TupleScheme.class ? new RecordTupleSchemeFactory(null) : new RecordStandardSchemeFactory(null);
  }
}
