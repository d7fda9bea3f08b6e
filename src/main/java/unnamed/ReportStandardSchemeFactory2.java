/*
 * Supplies a new ReportStandardScheme2 on each getScheme call; outside callers must construct the
 * factory with a ReportAccessToken.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class ReportStandardSchemeFactory2 implements SchemeFactory {
  private ReportStandardSchemeFactory2() {}

  // the argument is not used
  public ReportStandardSchemeFactory2(ReportAccessToken token) {
    this();
  }

  public ReportStandardScheme2 createScheme() {
    return new ReportStandardScheme2();
  }

  @Override
  public IScheme getScheme() {
    return createScheme();
  }
}
