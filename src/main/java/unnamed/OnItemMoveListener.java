/*
 * Callback for an item moved from one index to another over a duration.
 */
package unnamed;

public interface OnItemMoveListener
{
    void onMove(int from, int to, int duration);
}
