/*
 * Supplies a new ReportStandardScheme on each getScheme call. Outside code can build the factory
 * only through its ReportSchemeTag constructor.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class ReportStandardSchemeFactory implements SchemeFactory {
  private ReportStandardSchemeFactory() {
  }

  // the tag argument only selects this constructor
  public ReportStandardSchemeFactory(ReportSchemeTag tag) {
    this();
  }

  public ReportStandardScheme newScheme() {
    return new ReportStandardScheme();
  }

  @Override
  public IScheme getScheme() {
    return newScheme();
  }
}
