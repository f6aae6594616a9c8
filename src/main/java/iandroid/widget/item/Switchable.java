package iandroid.widget.item;

/**
 *	This interface provide methods for the switch is on or not
 */
public interface Switchable {
	/**
	 * Reports the current on or off state of the switch this item shows.
	 */
	boolean isSwitchOn();

}
