/*
 * Shortens text longer than 25 characters to its first 24 plus "...", 27 characters in all; null
 * and shorter text are returned unchanged.
 */
package unnamed;

public class StringTruncator
{
    private static int maxLength = 25;

    public static String truncate(String text)
    {
        String result = null;

        if (text == null)
        {
            result = null;
        }
        else
        {
            if (text.length() > maxLength)
            {
                result = text.substring(0, maxLength - 1) + "...";
            }
            else
            {
                result = text;
            }
        }

        return result;

    }

}
