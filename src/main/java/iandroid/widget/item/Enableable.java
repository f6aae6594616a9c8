package iandroid.widget.item;

/**
 *	This interface provide that item is enable or not
 */
public interface Enableable {
	/**
	 * Returns whether this item is enabled.
	 */
	boolean isEnabled();

}
