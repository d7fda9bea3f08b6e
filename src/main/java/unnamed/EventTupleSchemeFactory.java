package unnamed;

public class EventTupleSchemeFactory implements SchemeFactory {
  private EventTupleSchemeFactory() {
  }

  // the tag argument only selects this constructor
  public EventTupleSchemeFactory(EventSchemeTag tag) {
    this();
  }

  public EventTupleScheme newScheme() {
    return new EventTupleScheme();
  }

  @Override
  public Scheme getScheme() {
    return newScheme();
  }
}
