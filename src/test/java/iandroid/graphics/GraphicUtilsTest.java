/*
 * Checks, under Robolectric's native graphics, that GraphicUtils.blurRegion changes only the
 * pixels inside the given rectangle, mixes colours across a boundary that lies inside it, and
 * leaves the bitmap unchanged for a rectangle outside the bitmap.
 */
package iandroid.graphics;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicUtilsTest {

	@Test
	public void blurChangesPixelsWithinItsRegionOnly() {
		// left half red, right half blue
		Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 20; y++) {
				bitmap.setPixel(x, y, x < 20 ? Color.RED : Color.BLUE);
			}
		}
		// An immutable copy taken before blurring is the reference for every pixel outside the
		// region.
		Bitmap before = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		Rect region = new Rect(10, 5, 30, 15);
		GraphicUtils.blurRegion(bitmap, region, 4, 2);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 20; y++) {
				// Rect.contains excludes the right and bottom edges, so column 30 and row 15 count
				// as outside and must be unchanged.
				if (!region.contains(x, y)) {
					assertEquals(x + "," + y, before.getPixel(x, y), bitmap.getPixel(x, y));
				}
			}
		}
		// across the edge the colours mix; far from it within the region they stay
		int edge = bitmap.getPixel(19, 10);
		assertTrue(Integer.toHexString(edge), Color.red(edge) > 0 && Color.blue(edge) > 0);
		// Pixel (11,10) lies one column inside the region and nine columns from the colour
		// boundary at x=20, and it must still read pure red.
		assertEquals(Color.RED, bitmap.getPixel(11, 10));
		// a region outside the bitmap changes nothing
		Bitmap blurred = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		GraphicUtils.blurRegion(bitmap, new Rect(50, 0, 60, 10), 4, 4);
		assertTrue(bitmap.sameAs(blurred));
	}
}
