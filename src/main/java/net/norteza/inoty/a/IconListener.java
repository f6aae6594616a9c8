/*
 * Callback that receives the bitmap each time an app entry's icon is set.
 */
package net.norteza.inoty.a;

import android.graphics.Bitmap;

public interface IconListener {
	void onIconLoaded(Bitmap icon);
}
