/*
 * Creates a new RecordStandardScheme for each getScheme call. Outside code can construct the
 * factory only by passing a RecordSchemeTag.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class RecordStandardSchemeFactory implements SchemeFactory {
  private RecordStandardSchemeFactory() {
  }

  // the tag argument only selects this constructor
  public RecordStandardSchemeFactory(RecordSchemeTag tag) {
    this();
  }

  public RecordStandardScheme newScheme() {
    return new RecordStandardScheme();
  }

  @Override
  public IScheme getScheme() {
    return newScheme();
  }
}
