package unnamed;

public class ResponseStandardSchemeFactory implements SchemeFactory {
  private ResponseStandardSchemeFactory() {}

  // the argument is not used
  public ResponseStandardSchemeFactory(ResponseAccessToken token) {
    this();
  }

  public ResponseStandardScheme createScheme() {
    return new ResponseStandardScheme();
  }

  @Override
  public Scheme getScheme() {
    return createScheme();
  }
}
