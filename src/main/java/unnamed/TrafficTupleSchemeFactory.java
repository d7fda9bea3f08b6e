package unnamed;

public class TrafficTupleSchemeFactory implements SchemeFactory {
  private TrafficTupleSchemeFactory() {}

  // the argument is not used
  public TrafficTupleSchemeFactory(TrafficAccessToken token) {
    this();
  }

  public TrafficTupleScheme createScheme() {
    return new TrafficTupleScheme();
  }

  @Override
  public Scheme getScheme() {
    return createScheme();
  }
}
