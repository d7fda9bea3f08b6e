/*
 * Supplies a new EventStandardScheme on every getScheme call. The public constructor requires an
 * EventSchemeTag.
 */
package unnamed;

import org.apache.thrift.scheme.*;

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
  public IScheme getScheme() {
    return newScheme();
  }
}
