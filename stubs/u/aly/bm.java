// Stand-in for the Umeng analytics SDK's thrift struct u.aly.bm: the fields that its scheme
// (unnamed.TrafficStandardScheme / TrafficTupleScheme) reads and writes, with their set flags, validation
// and field descriptors. Fields: 1 int a, 2 int b.
package u.aly;

import org.apache.thrift.protocol.*;
import org.apache.thrift.scheme.*;
import unnamed.TrafficStandardSchemeFactory;
import unnamed.TrafficTupleSchemeFactory;

public class bm extends ThriftStruct {
  public int a;
  public int b;
  private boolean aSet, bSet;

  public void a(boolean set) { aSet = set; }
  public void b(boolean set) { bSet = set; }
  public boolean e() { return aSet; }
  public boolean i() { return bSet; }
  public void j() {} // no required object field

  public static TStruct k() { return new TStruct("bm"); }
  public static TField l() { return new TField("upload_traffic", TType.I32, (short) 1); }
  public static TField m() { return new TField("download_traffic", TType.I32, (short) 2); }

  SchemeFactory scheme(Class<? extends IScheme> kind) {
    return kind == TupleScheme.class ? new TrafficTupleSchemeFactory(null) : new TrafficStandardSchemeFactory(null);
  }
}
