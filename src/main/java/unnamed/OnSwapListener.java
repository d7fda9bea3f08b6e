/*
 * Callback taking two int values for a swap; DragEndAnimationListener calls it.
 */
package unnamed;

public interface OnSwapListener
{
    void onSwap(int indexA, int indexB);
}
