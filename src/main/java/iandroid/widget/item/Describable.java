package iandroid.widget.item;

/**
 *	This interface provide a method for get footer text
 */
public interface Describable {
	/**
	 * Returns the text shown at the end of the item's row, or null for none.
	 */
	String getItemFooterText();

}
