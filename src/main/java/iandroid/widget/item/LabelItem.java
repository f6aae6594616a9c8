package iandroid.widget.item;

/**
 *	This interface provide a method for get label.
 *	There is no difference {@link TextItem}
 */
public interface LabelItem extends TextItem {

}
