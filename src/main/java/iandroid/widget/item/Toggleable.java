package iandroid.widget.item;

/**
 *	This interface provide a header image for an item.
 *	There is no difference {@link Headed}
 */
public interface Toggleable extends Headed {

}
