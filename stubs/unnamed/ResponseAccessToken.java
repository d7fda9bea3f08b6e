// Stand-in for the Umeng analytics SDK's synthetic class that selects a scheme factory's public constructor
// (unnamed.*SchemeFactory*); only its type is used.
package unnamed;

public final class ResponseAccessToken {
  private ResponseAccessToken() {}
}
