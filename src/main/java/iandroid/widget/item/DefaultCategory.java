package iandroid.widget.item;

/**
 *	Default implementation of {@link Category}
 */
public class DefaultCategory implements Category {
	private String title;
	
	private int height;
	
	/**
	 * An instantiate method for a category without title
	 * and with zero height
	 */
	public DefaultCategory() {
		// No title and a height of zero; callers must accept a null title from getCategoryTitle.
		this(null, 0);
	}
	
	/**
	 * An instantiate method for category title
	 * 
	 * @param title the title text
	 * @param height the title bar height
	 */
	public DefaultCategory(String title, int height) {
		// Both values are stored as given, so a null title or negative height is passed on
		// unchanged.
		this.title = title;
		this.height = height;
	}
	
	@Override
	public String getCategoryTitle() {
		return title;
	}
	
	@Override
	public int getCategoryHeight() {
		return height;
	}
	

}
