/*
 * Holds an integer index paired with an x, y float coordinate.
 */
package unnamed;

public class PositionInfo
{
  public int index;
  public float x;
  public float y;
  
  public PositionInfo(int index, float x, float y)
  {
    this.index = index;
    this.x = x;
    this.y = y;
  }
}
