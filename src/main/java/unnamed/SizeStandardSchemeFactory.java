/*
 * Supplies a new SizeStandardScheme on each getScheme call; outside callers must construct the
 * factory with a SizeAccessToken.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class SizeStandardSchemeFactory implements SchemeFactory {
  private SizeStandardSchemeFactory() {}

  // the argument is not used
  public SizeStandardSchemeFactory(SizeAccessToken token) {
    this();
  }

  public SizeStandardScheme createScheme() {
    return new SizeStandardScheme();
  }

  @Override
  public IScheme getScheme() {
    return createScheme();
  }
}
