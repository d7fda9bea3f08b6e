/*
 * Supplies a new TrafficTupleScheme on each getScheme call; outside callers must construct the
 * factory with a TrafficAccessToken.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class TrafficTupleSchemeFactory implements SchemeFactory {
  private TrafficTupleSchemeFactory() {}

  // the argument is not used
  public TrafficTupleSchemeFactory(TrafficAccessToken token) {
    this();
  }

  public TrafficTupleScheme createScheme() {
    return new TrafficTupleScheme();
  }

  @Override
  public IScheme getScheme() {
    return createScheme();
  }
}
