/*
 * Supplies a new ReportTupleScheme2 on each getScheme call; outside callers must construct the
 * factory with a ReportAccessToken.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class ReportTupleSchemeFactory2 implements SchemeFactory {
  private ReportTupleSchemeFactory2() {}

  // the argument is not used
  public ReportTupleSchemeFactory2(ReportAccessToken token) {
    this();
  }

  public ReportTupleScheme2 createScheme() {
    return new ReportTupleScheme2();
  }

  @Override
  public IScheme getScheme() {
    return createScheme();
  }
}
