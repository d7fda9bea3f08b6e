package unnamed;

public class SizeStandardSchemeFactory implements SchemeFactory {
  private SizeStandardSchemeFactory() {}

  // the argument is not used
  public SizeStandardSchemeFactory(SizeAccessToken token) {
    this();
  }

  public SizeStandardScheme createScheme() {
    return new SizeStandardScheme();
  }

  @Override
  public Scheme getScheme() {
    return createScheme();
  }
}
