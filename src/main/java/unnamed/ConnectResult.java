/*
 * Numeric result codes that ServerConnection compares against the userId of a server reply.
 */
package unnamed;

public class ConnectResult
{
    public static int RESULT_SUCCESS = 0;
    public static int RESULT_RETRY = 1;
    public static int RESULT_REDIRECT = 2;
    static int RESULT_TIMEOUT = -1;
    static int RESULT_FAILED = -2;
}
