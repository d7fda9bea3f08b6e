/*
 * Shortens text for display: strings over 25 characters keep their first 24 and gain "...", so 30
 * characters become 27; null and strings of 25 or fewer return unchanged.
 */
package unnamed;

public class StringTruncator
{
    private static int maxLength = 25;

    public static String truncate(String para)
    {
        String tmp = null;

        if (para == null)
        {
            tmp = null;
        }
        else
        {
            if (para.length() > maxLength)
            {
                String tmpPrefix = para.substring(0, maxLength - 1);

                tmp = tmpPrefix + "...";
            }
            else
            {
                tmp = para;
            }
        }

        return tmp;

    }

}
