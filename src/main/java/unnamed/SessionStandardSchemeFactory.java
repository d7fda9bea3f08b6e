/*
 * Creates a new SessionStandardScheme on each getScheme call. The public constructor requires a
 * SessionSchemeTag.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class SessionStandardSchemeFactory implements SchemeFactory {
  private SessionStandardSchemeFactory() {
  }

  // the tag argument only selects this constructor
  public SessionStandardSchemeFactory(SessionSchemeTag tag) {
    this();
  }

  public SessionStandardScheme newScheme() {
    return new SessionStandardScheme();
  }

  @Override
  public IScheme getScheme() {
    return newScheme();
  }
}
