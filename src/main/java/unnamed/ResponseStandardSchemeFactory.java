/*
 * Supplies a new ResponseStandardScheme on each getScheme call; outside callers must construct the
 * factory with a ResponseAccessToken.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class ResponseStandardSchemeFactory implements SchemeFactory {
  private ResponseStandardSchemeFactory() {}

  // the argument is not used
  public ResponseStandardSchemeFactory(ResponseAccessToken token) {
    this();
  }

  public ResponseStandardScheme createScheme() {
    return new ResponseStandardScheme();
  }

  @Override
  public IScheme getScheme() {
    return createScheme();
  }
}
