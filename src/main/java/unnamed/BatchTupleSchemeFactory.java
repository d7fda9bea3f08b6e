/*
 * Gives Thrift a new BatchTupleScheme for each getScheme call. Outside code can build the factory
 * only through the BatchSchemeTag constructor.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class BatchTupleSchemeFactory implements SchemeFactory {
  private BatchTupleSchemeFactory() {
  }

  // the tag argument only selects this constructor
  public BatchTupleSchemeFactory(BatchSchemeTag tag) {
    this();
  }

  public BatchTupleScheme newScheme() {
    return new BatchTupleScheme();
  }

  @Override
  public IScheme getScheme() {
    return newScheme();
  }
}
