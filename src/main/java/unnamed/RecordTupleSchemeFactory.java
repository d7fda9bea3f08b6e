/*
 * Returns a fresh RecordTupleScheme on each getScheme call. The public constructor takes a
 * RecordSchemeTag.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class RecordTupleSchemeFactory implements SchemeFactory {
  private RecordTupleSchemeFactory() {
  }

  // the tag argument only selects this constructor
  public RecordTupleSchemeFactory(RecordSchemeTag tag) {
    this();
  }

  public RecordTupleScheme newScheme() {
    return new RecordTupleScheme();
  }

  @Override
  public IScheme getScheme() {
    return newScheme();
  }
}
