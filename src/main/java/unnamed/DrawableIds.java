/*
 * Holds three public int constants that other code refers to by name.
 */
package unnamed;

public final class DrawableIds {
    public static final int moveableview_sound = 2130837660;
    public static final int moveableview_speaker = 2130837662;
    public static final int video_background = 2130837744;
}
