/*
 * Single-method callback that receives an integer index.
 */
package unnamed;

public abstract interface IndexCallback
{
  public abstract void onIndexChanged(int index);
}
