package iandroid.widget.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import iandroid.widget.item.Category;
import iandroid.widget.item.Describable;
import iandroid.widget.item.Enableable;
import iandroid.widget.item.Headed;
import iandroid.widget.item.Switchable;
import iandroid.widget.item.TextItem;

import net.norteza.resource.LayoutRes;
import net.norteza.resource.ViewRes;

/**
 * Draws each item of the list by the item interfaces it implements: a category title, a text with
 * a switch, a text with a header image and a footer text, or a plain text.
 */
public class ItemAdapter extends ArrayAdapter<Object> implements ItemViewProvider {

	/**
	 * View types must stay within 0 to getViewTypeCount() - 1, because the list sorts recycled
	 * rows by them.
	 */
	private static final int TYPE_CATEGORY = 0;
	private static final int TYPE_TEXT = 1;
	private static final int TYPE_SWITCH = 2;
	private static final int TYPE_FOOTER = 3;

	private LayoutInflater inflater;

	public ItemAdapter(Context context) {
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of TYPE constants. A type outside 0..3 breaks the list's
		// recycling.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// The order of these checks matters. A Category always wins, and an item that is both
		// Switchable and Describable gets the switch row.
		Object item = getItem(position);
		if (item instanceof Category)
			return TYPE_CATEGORY;
		if (item instanceof Switchable)
			return TYPE_SWITCH;
		if (item instanceof Describable)
			return TYPE_FOOTER;
		return TYPE_TEXT;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// false makes the list ask isEnabled for each row, since category rows are never enabled.
		return false;
	}

	/**
	 * Category rows are never enabled; other rows follow Enableable when the item implements it.
	 */
	@Override
	public boolean isEnabled(int position) {
		Object item = getItem(position);
		if (item instanceof Category)
			return false;
		if (item instanceof Enableable)
			return ((Enableable) item).isEnabled();
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		// convertView is only reused within its own view type, so each builder below can cast to
		// its own layout.
		switch (getItemViewType(position)) {
		case TYPE_CATEGORY:
			return getCategoryView((Category) item, convertView, parent);
		case TYPE_SWITCH:
			return getSwitchView(item, convertView, parent);
		case TYPE_FOOTER:
			return getFooterView(item, convertView, parent);
		default:
			return getTextView(item, convertView, parent);
		}
	}

	private View getCategoryView(Category category, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = inflater.inflate(LayoutRes.pref_category_title, parent, false);
		((TextView) view.findViewById(ViewRes.title)).setText(category.getCategoryTitle());
		// Set on every bind, because a reused title row would otherwise keep an earlier category's
		// height.
		view.getLayoutParams().height = category.getCategoryHeight();
		return view;
	}

	private View getTextView(Object item, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = inflater.inflate(LayoutRes.pref_text, parent, false);
		bindText(item, view);
		return view;
	}

	private View getSwitchView(Object item, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = inflater.inflate(LayoutRes.pref_text_switch, parent, false);
		bindText(item, view);
		CompoundButton switchButton = (CompoundButton) view.findViewById(ViewRes.switch_button);
		// The listener of a reused row is dropped first, so setting the state does not reach the
		// previous item.
		switchButton.setOnCheckedChangeListener(null);
		switchButton.setChecked(((Switchable) item).isSwitchOn());
		// An item that listens to its own switch gets the row's changes, and stores them itself.
		if (item instanceof CompoundButton.OnCheckedChangeListener)
			switchButton.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) item);
		return view;
	}

	private View getFooterView(Object item, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = inflater.inflate(LayoutRes.pref_header_text_footer, parent, false);
		bindText(item, view);
		((TextView) view.findViewById(ViewRes.footer_text)).setText(((Describable) item).getItemFooterText());
		ImageView headerImage = (ImageView) view.findViewById(ViewRes.header_image);
		// The image is set on every bind, so a reused row never keeps an earlier item's image.
		Drawable image = item instanceof Headed ? ((Headed) item).getItemHeaderImage() : null;
		headerImage.setImageDrawable(image);
		// GONE also frees the image's space when there is no image.
		headerImage.setVisibility(image == null ? View.GONE : View.VISIBLE);
		return view;
	}

	private static void bindText(Object item, View view) {
		TextView text = (TextView) view.findViewById(ViewRes.text);
		// Items that do not implement TextItem show String.valueOf, so a null item shows "null".
		text.setText(item instanceof TextItem ? ((TextItem) item).getItemText() : String.valueOf(item));
	}

	/**
	 * The rows have no inner part to animate, so the row itself is returned.
	 */
	@Override
	public View provideView(int position, View view) {
		return view;
	}

}
