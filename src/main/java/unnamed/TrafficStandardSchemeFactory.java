/*
 * Supplies a new TrafficStandardScheme on each getScheme call; outside callers must construct the
 * factory with a TrafficAccessToken.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class TrafficStandardSchemeFactory implements SchemeFactory {
  private TrafficStandardSchemeFactory() {}

  // the argument is not used
  public TrafficStandardSchemeFactory(TrafficAccessToken token) {
    this();
  }

  public TrafficStandardScheme createScheme() {
    return new TrafficStandardScheme();
  }

  @Override
  public IScheme getScheme() {
    return createScheme();
  }
}
