package iandroid.widget.item;

/**
 *	This interface is convenience which combine all
 *	of {@link Headed}, {@link Describable} and {@link TextItem}
 */
public interface SelectableItem extends Headed, Describable, TextItem {

}
