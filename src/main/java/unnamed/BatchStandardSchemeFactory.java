/*
 * Hands Thrift a fresh BatchStandardScheme on each getScheme call. Outside code can build the
 * factory only with a BatchSchemeTag.
 */
package unnamed;

import org.apache.thrift.scheme.*;

public class BatchStandardSchemeFactory implements SchemeFactory {
  private BatchStandardSchemeFactory() {
  }

  // the tag argument only selects this constructor
  public BatchStandardSchemeFactory(BatchSchemeTag tag) {
    this();
  }

  public BatchStandardScheme newScheme() {
    return new BatchStandardScheme();
  }

  @Override
  public IScheme getScheme() {
    return newScheme();
  }
}
