package unnamed;

import org.apache.thrift.scheme.*;

public class SessionReportStandardSchemeFactory implements SchemeFactory {
  private SessionReportStandardSchemeFactory() {}

  // the argument is not used
  public SessionReportStandardSchemeFactory(ReportAccessToken token) {
    this();
  }

  public SessionReportStandardScheme createScheme() {
    return new SessionReportStandardScheme();
  }

  @Override
  public IScheme getScheme() {
    return createScheme();
  }
}
