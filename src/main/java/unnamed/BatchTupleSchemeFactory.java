package unnamed;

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
  public Scheme getScheme() {
    return newScheme();
  }
}
