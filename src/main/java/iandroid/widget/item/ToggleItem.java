package iandroid.widget.item;

/**
 *	This interface is convenience which combine all 
 *	of {@link Describable}, {@link SwitchTextItem}
 */
public interface ToggleItem extends Describable, SwitchTextItem {

}
