package unnamed;

public class PairStandardSchemeFactory implements SchemeFactory {
  private PairStandardSchemeFactory() {}

  // the argument is not used
  public PairStandardSchemeFactory(PairAccessToken token) {
    this();
  }

  public PairStandardScheme createScheme() {
    return new PairStandardScheme();
  }

  @Override
  public Scheme getScheme() {
    return createScheme();
  }
}
