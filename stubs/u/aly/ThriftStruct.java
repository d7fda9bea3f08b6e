// Stand-in for the part that every thrift struct of the Umeng analytics SDK shares: it is a libthrift TBase
// whose read/write hand over to the struct's scheme for the protocol in use (TupleScheme for TTupleProtocol,
// else StandardScheme). The TBase members that serialising does not use are not supported.
package u.aly;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

public abstract class ThriftStruct implements TBase {

  /** The factory of this struct's scheme of the given kind, or null when the struct has none. */
  abstract SchemeFactory scheme(Class<? extends IScheme> kind);

  private IScheme schemeFor(TProtocol prot) throws TException {
    SchemeFactory factory = scheme(prot.getScheme());
    if (factory == null) {
      throw new TException(getClass().getName() + " has no " + prot.getScheme().getSimpleName());
    }
    return factory.getScheme();
  }

  public void read(TProtocol iprot) throws TException {
    schemeFor(iprot).read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemeFor(oprot).write(oprot, this);
  }

  /** Reads this struct as a nested value. */
  public void a(TProtocol iprot) throws TException {
    read(iprot);
  }

  /** Writes this struct as a nested value. */
  public void b(TProtocol oprot) throws TException {
    write(oprot);
  }

  /** Validation of a required object field. */
  static void require(Object value, String field) throws TProtocolException {
    if (value == null) {
      throw new TProtocolException("Required field '" + field + "' was not present!");
    }
  }

  public TFieldIdEnum fieldForId(int fieldId) { throw new UnsupportedOperationException(); }
  public boolean isSet(TFieldIdEnum field) { throw new UnsupportedOperationException(); }
  public Object getFieldValue(TFieldIdEnum field) { throw new UnsupportedOperationException(); }
  public void setFieldValue(TFieldIdEnum field, Object value) { throw new UnsupportedOperationException(); }
  public TBase deepCopy() { throw new UnsupportedOperationException(); }
  public void clear() { throw new UnsupportedOperationException(); }
  public int compareTo(Object other) { throw new UnsupportedOperationException(); }
}
