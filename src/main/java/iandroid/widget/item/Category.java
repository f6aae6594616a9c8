package iandroid.widget.item;

/**
 *	This interface provide methods for a category title row
 */
public interface Category {
	/**
	 * Returns the title shown above the category; may be null for an untitled category.
	 */
	String getCategoryTitle();

	/**
	 * Returns the height of the title row in pixels.
	 */
	int getCategoryHeight();

}
