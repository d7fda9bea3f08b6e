/*
 * Drag and touch state kept in mutable static fields, read and written by the drag listeners here.
 * density starts at 0 until assigned.
 */
package unnamed;

public class DragStatus {
	public static boolean isDragging = false;
	public static boolean isAnimating = false;
	public static boolean isEnabled = false;

	public static int startIndex = 0;
	public static int endIndex = 0;

	public static float density = 0.0F;
	public static int touchX = 0;
	public static int touchY = 0;
	public static int dropIndex = 0;
}
