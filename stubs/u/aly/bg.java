// Stand-in for the Umeng analytics SDK's thrift struct u.aly.bg: the fields that its one known scheme
// (unnamed.PairStandardScheme, which is a tuple scheme) reads and writes, with their set flags.
// Fields: String a, long b. There is no standard scheme for it.
package u.aly;

import org.apache.thrift.scheme.*;
import unnamed.PairStandardSchemeFactory;

public class bg extends ThriftStruct {
  public String a;
  public long b;
  private boolean bSet;

  public void a(boolean set) { if (!set) a = null; }
  public void b(boolean set) { bSet = set; }

  SchemeFactory scheme(Class<? extends IScheme> kind) {
    return kind == TupleScheme.class ? new PairStandardSchemeFactory(null) : null;
  }
}
