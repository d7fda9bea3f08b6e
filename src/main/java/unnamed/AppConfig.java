/*
 * Holds process-wide static settings that any class can read or overwrite, without
 * synchronization.
 */
package unnamed;

public class AppConfig
{
  public static boolean flagA = false;
  public static boolean flagB = false;
  public static String authPrefix = "AUTH_PREFIX_PLACEHOLDER";
  public static String authSuffix = "AUTH_SUFFIX_PLACEHOLDER";
  public static MacAddressUtil session = null;
}
