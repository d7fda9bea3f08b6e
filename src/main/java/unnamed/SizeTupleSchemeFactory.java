/*
 * Supplies a new SizeTupleScheme on each getScheme call; outside callers must construct the
 * factory with a SizeAccessToken.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class SizeTupleSchemeFactory implements SchemeFactory {
  private SizeTupleSchemeFactory() {}

  // the argument is not used
  public SizeTupleSchemeFactory(SizeAccessToken token) {
    this();
  }

  public SizeTupleScheme createScheme() {
    return new SizeTupleScheme();
  }

  @Override
  public IScheme getScheme() {
    return createScheme();
  }
}
