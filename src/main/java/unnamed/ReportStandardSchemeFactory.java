package unnamed;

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
  public Scheme getScheme() {
    return newScheme();
  }
}
