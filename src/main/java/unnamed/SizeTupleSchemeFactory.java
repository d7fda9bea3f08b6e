package unnamed;

public class SizeTupleSchemeFactory implements SchemeFactory {
  private SizeTupleSchemeFactory() {}

  // the argument is not used
  public SizeTupleSchemeFactory(SizeAccessToken token) {
    this();
  }

  public SizeTupleScheme createScheme() {
    return new SizeTupleScheme();
  }

  @Override
  public Scheme getScheme() {
    return createScheme();
  }
}
