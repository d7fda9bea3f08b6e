/*
 * Receives item selections and cancel presses from ListDialog.
 */
package unnamed;

public abstract interface ListDialogListener
{
  public abstract void onItemSelected(int position);
  
  public abstract void onCancel();
}
