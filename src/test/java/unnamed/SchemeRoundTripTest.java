/*
 * Writes populated libthrift structs into an in-memory transport and reads them into fresh
 * instances, checking that set values, nested maps and lists survive. One test uses the binary
 * protocol and the other the tuple protocol. roundTrip must write before it reads, and both sides
 * must use the same protocol class because the two wire formats differ.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import org.apache.thrift.TBase;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;
import u.aly.ax;
import u.aly.ay;
import u.aly.az;
import u.aly.ba;
import u.aly.bb;
import u.aly.bj;

public class SchemeRoundTripTest {

  /** Writes in and reads it into out through libthrift's binary protocol, or its tuple protocol. */
  private static void roundTrip(TBase in, TBase out, boolean tuple) throws Exception {
    // TMemoryBuffer grows past 256 bytes as needed, and the read consumes from where the write
    // began, so one buffer carries both directions.
    TMemoryBuffer buffer = new TMemoryBuffer(256);
    in.write(tuple ? new TTupleProtocol(buffer) : new TBinaryProtocol(buffer));
    out.read(tuple ? new TTupleProtocol(buffer) : new TBinaryProtocol(buffer));
  }

  private static bb event(String a, long ts, String c) {
    bb e = new bb();
    e.a = a;
    e.b = ts;
    e.b(true);
    e.c = c;
    return e;
  }

  @Test
  public void responseReadsBackThroughStandardSchemes() throws Exception {
    bj in = new bj();
    in.a = 200;
    in.a(true);
    in.c = new ba();
    in.c.a = new HashMap<String, bb>();
    in.c.a.put("start", event("launch", 1700000000123L, "main"));
    // A null string inside a map value reads back as null while its sibling fields still arrive.
    in.c.a.put("stop", event(null, 1700000009999L, "exit"));
    in.c.b = 3;
    in.c.b(true);
    in.c.c = "report";

    bj out = new bj();
    roundTrip(in, out, false);

    assertEquals(200, out.a);
    assertFalse(out.i());
    assertEquals(3, out.c.b);
    assertEquals("report", out.c.c);
    // Comparing key sets first means the get calls below cannot silently return null for a missing
    // key.
    assertEquals(in.c.a.keySet(), out.c.a.keySet());
    bb start = out.c.a.get("start"), stop = out.c.a.get("stop");
    assertEquals("launch", start.a);
    assertEquals(1700000000123L, start.b);
    assertEquals("main", start.c);
    assertNull(stop.a);
    assertEquals(1700000009999L, stop.b);
    assertEquals("exit", stop.c);
  }

  @Test
  public void batchReadsBackThroughTupleSchemes() throws Exception {
    az in = new az();
    ay session = new ay();
    session.a = "s1";
    session.b = 42L;
    session.b(true);
    session.c = 7;
    session.c(true);
    in.a = new HashMap<String, ay>();
    in.a.put("s1", session);
    ax record = new ax();
    record.a = "r1";
    record.c = "page";
    record.d = -5L;
    record.d(true);
    in.b = new ArrayList<ax>();
    in.b.add(record);

    az out = new az();
    roundTrip(in, out, true);

    assertEquals(1, out.a.size());
    ay s = out.a.get("s1");
    assertEquals("s1", s.a);
    assertEquals(42L, s.b);
    assertEquals(7, s.c);
    assertTrue(s.i() && s.l());
    assertEquals(1, out.b.size());
    ax r = out.b.get(0);
    assertEquals("r1", r.a);
    // r.b is never assigned on the input, so the tuple read leaves it null.
    assertNull(r.b);
    assertEquals("page", r.c);
    assertEquals(-5L, r.d);
    assertFalse(out.o());
  }
}
