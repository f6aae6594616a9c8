package iandroid.widget.item;

/**
 *	This interface is convenience which combine all 
 *	of {@link Toggleable}, {@link Describable}, {@link TextItem}
 */
public interface CompleteItem extends Toggleable, Describable, TextItem {

}
