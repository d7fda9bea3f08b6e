/*
 * Gives Thrift a new ReportTupleScheme for every getScheme call. The factory is publicly built
 * only with a ReportSchemeTag.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class ReportTupleSchemeFactory implements SchemeFactory {
  private ReportTupleSchemeFactory() {
  }

  // the tag argument only selects this constructor
  public ReportTupleSchemeFactory(ReportSchemeTag tag) {
    this();
  }

  public ReportTupleScheme newScheme() {
    return new ReportTupleScheme();
  }

  @Override
  public IScheme getScheme() {
    return newScheme();
  }
}
