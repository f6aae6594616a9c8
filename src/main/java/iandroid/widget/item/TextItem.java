package iandroid.widget.item;

/**
 *	This interface provide a method for get title
 */
public interface TextItem {
	/**
	 * Returns the text shown as the item's title; may be null.
	 */
	String getItemText();

}
