package iandroid.widget.item;

/**
 *	This interface is convenience which combine all 
 *	of {@link Switchable}, {@link TextItem}
 */
public interface SwitchTextItem extends Switchable, TextItem {

}
