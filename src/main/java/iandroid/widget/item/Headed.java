package iandroid.widget.item;

import android.graphics.drawable.Drawable;

/**
 *	This interface provide a method for get header image
 */
public interface Headed {
	/**
	 * Returns the image shown in front of the item's text, or null for none.
	 */
	Drawable getItemHeaderImage();

}
