package unnamed;

public class EventStandardSchemeFactory implements SchemeFactory {
  private EventStandardSchemeFactory() {
  }

  // the tag argument only selects this constructor
  public EventStandardSchemeFactory(EventSchemeTag tag) {
    this();
  }

  public EventStandardScheme newScheme() {
    return new EventStandardScheme();
  }

  @Override
  public Scheme getScheme() {
    return newScheme();
  }
}
