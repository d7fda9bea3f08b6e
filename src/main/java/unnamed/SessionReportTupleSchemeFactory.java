package unnamed;

import org.apache.thrift.scheme.*;

public class SessionReportTupleSchemeFactory implements SchemeFactory {
  private SessionReportTupleSchemeFactory() {}

  // the argument is not used
  public SessionReportTupleSchemeFactory(ReportAccessToken token) {
    this();
  }

  public SessionReportTupleScheme createScheme() {
    return new SessionReportTupleScheme();
  }

  @Override
  public IScheme getScheme() {
    return createScheme();
  }
}
