// Stand-in for the Umeng analytics SDK's thrift struct u.aly.az: the fields that its scheme
// (unnamed.BatchStandardScheme / BatchTupleScheme) reads and writes, with their set flags, validation
// and field descriptors. Fields: 1 Map<String, ay> a (required), 2 List<ax> b (optional), 3 String c (optional).
package u.aly;

import java.util.List;
import java.util.Map;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;
import unnamed.BatchStandardSchemeFactory;
import unnamed.BatchTupleSchemeFactory;

public class az extends ThriftStruct {
  public Map<String, ay> a;
  public List<ax> b;
  public String c;

  public void a(boolean set) { if (!set) a = null; }
  public void b(boolean set) { if (!set) b = null; }
  public void c(boolean set) { if (!set) c = null; }
  public boolean l() { return b != null; }
  public boolean o() { return c != null; }
  public void p() throws TException { require(a, "a"); }

  public static TStruct q() { return new TStruct("az"); }
  public static TField r() { return new TField("a", TType.MAP, (short) 1); }
  public static TField s() { return new TField("b", TType.LIST, (short) 2); }
  public static TField t() { return new TField("c", TType.STRING, (short) 3); }

  SchemeFactory scheme(Class<? extends IScheme> kind) {
    return kind == TupleScheme.class ? new BatchTupleSchemeFactory(null) : new BatchStandardSchemeFactory(null);
  }
}
