/*
 * Returns a new EventTupleScheme from each getScheme call. The factory is built publicly only with
 * an EventSchemeTag.
 */
package unnamed;

import org.apache.thrift.scheme.*;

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
  public IScheme getScheme() {
    return newScheme();
  }
}
