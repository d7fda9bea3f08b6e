// Stand-in for the Umeng analytics SDK's thrift struct u.aly.be, an element type of u.aly.bl's list f.
// No scheme of it and none of its fields are known, so it can be neither read nor written.
package u.aly;

import org.apache.thrift.scheme.*;

public class be extends ThriftStruct {

  SchemeFactory scheme(Class<? extends IScheme> kind) {
    return null;
  }
}
