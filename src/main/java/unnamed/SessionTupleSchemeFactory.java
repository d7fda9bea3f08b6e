/*
 * Returns a new SessionTupleScheme from each getScheme call. Outside code builds the factory only
 * with a SessionSchemeTag.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class SessionTupleSchemeFactory implements SchemeFactory {
  private SessionTupleSchemeFactory() {
  }

  // the tag argument only selects this constructor
  public SessionTupleSchemeFactory(SessionSchemeTag tag) {
    this();
  }

  public SessionTupleScheme newScheme() {
    return new SessionTupleScheme();
  }

  @Override
  public IScheme getScheme() {
    return newScheme();
  }
}
