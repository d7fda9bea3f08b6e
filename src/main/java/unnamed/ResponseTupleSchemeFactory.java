/*
 * Supplies a new ResponseTupleScheme on each getScheme call; outside callers must construct the
 * factory with a ResponseAccessToken.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class ResponseTupleSchemeFactory implements SchemeFactory {
  private ResponseTupleSchemeFactory() {}

  // the argument is not used
  public ResponseTupleSchemeFactory(ResponseAccessToken token) {
    this();
  }

  public ResponseTupleScheme createScheme() {
    return new ResponseTupleScheme();
  }

  @Override
  public IScheme getScheme() {
    return createScheme();
  }
}
