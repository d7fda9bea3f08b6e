// Stand-in for the Umeng analytics SDK's enum u.aly.au: where an error record comes from (u.aly.ag).
package u.aly;

public enum au {
  LEGIT, ALIEN
}
