/*
 * Hands out a new PairStandardScheme on each getScheme call; outside callers can only build the
 * factory with a PairAccessToken.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class PairStandardSchemeFactory implements SchemeFactory {
  private PairStandardSchemeFactory() {}

  // the argument is not used
  public PairStandardSchemeFactory(PairAccessToken token) {
    this();
  }

  public PairStandardScheme createScheme() {
    return new PairStandardScheme();
  }

  @Override
  public IScheme getScheme() {
    return createScheme();
  }
}
