/*
 * Receives per-row actions from the sliding device list, each keyed by list position.
 */
package unnamed;

public abstract interface MultiViewActionListener
{
  public abstract void onDelete(int position);
  
  public abstract void onTop(int position);
  
  public abstract void onRowClick(int position);
}
