/*
 * Straight-line distance between two points; (0,0) to (3,4) gives 5.
 */
package iandroid.util;

public class GeometryUtils {
	
	public static float distance(float x0, float y0, float x1, float y1) {
		final float dx = x1 - x0;
		final float dy = y1 - y0;
		return (float)Math.sqrt(dx * dx + dy * dy);
	}
}
