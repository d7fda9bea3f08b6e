package unnamed;

public class ResponseTupleSchemeFactory implements SchemeFactory {
  private ResponseTupleSchemeFactory() {}

  // the argument is not used
  public ResponseTupleSchemeFactory(ResponseAccessToken token) {
    this();
  }

  public ResponseTupleScheme createScheme() {
    return new ResponseTupleScheme();
  }

  @Override
  public Scheme getScheme() {
    return createScheme();
  }
}
