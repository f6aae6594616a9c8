package iandroid.widget.animation;

/**
 *	This interface provide whether the view is expanded
 */
public interface Expandable {
	/**
	 * Reports whether the view is currently shown in its expanded state.
	 */
	boolean isExpanded();

}
