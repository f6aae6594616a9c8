package iandroid.preference;

import android.content.Context;
import android.util.AttributeSet;

import iandroid.widget.item.Category;

import net.norteza.resource.DimenRes;

/**
 * A titled section of the list; its children are shown as the rows below the title.
 */
public class PreferenceCategory extends PreferenceGroup implements Category {

	public PreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getCategoryTitle() {
		// May be null or empty; getCategoryHeight gives such a category the empty height.
		return title;
	}

	/**
	 * A category without a title keeps only a small gap above its rows.
	 */
	@Override
	public int getCategoryHeight() {
		// Null and empty titles both take the empty height.
		if (title == null || title.length() == 0)
			return getContext().getResources().getDimensionPixelSize(DimenRes.pref_default_category_title_empty_height);
		return getContext().getResources().getDimensionPixelSize(DimenRes.pref_default_category_title_height);
	}

}
