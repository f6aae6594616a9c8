package iandroid.widget.animation;

/**
 * Marks a list item that heads a section; the list pins the current one at its top.
 */
public interface HeaderItem {

}
