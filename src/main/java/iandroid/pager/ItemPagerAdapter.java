package iandroid.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import iandroid.app.Page;

import java.util.List;
import java.util.Vector;

/**
 * items and views are parallel lists: index i of views holds the view for item i, or null until it
 * is first created.
 */
public class ItemPagerAdapter extends PagerAdapter {

	private List items = new Vector();
	private List views = new Vector();

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// The object handed back by instantiateItem is the Page, so the view is matched through
		// that Page's index.
		int index = items.indexOf(o);
		return (index >= 0 && view == views.get(index));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Page page = (Page) items.get(position);
		View v = (View) views.get(position);
		// A view is built only once per page and kept afterwards, so later calls reuse it, adding it
		// back when destroyItem took it out.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = page.createView(inflater, container);
			container.addView(v);
			views.set(position, v);
			page.onViewAdded();
		} else if (v.getParent() == null) {
			container.addView(v);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (position < views.size()) {
			// The page's own view is removed, wherever it stands among the container's children.
			container.removeView((View) views.get(position));
		}
	}

	@Override
	public int getItemPosition(Object object) {
		int index = items.indexOf(object);
		return (index < 0 ? POSITION_NONE : index);
	}

	public void addPage(Page page) {
		items.add(page);
		// A null placeholder keeps views the same length as items.
		views.add(null);
		notifyDataSetChanged();
	}

	public void clear() {
		// Pages are told they are being removed before both lists are emptied.
		for (Object page : items) {
			((Page) page).onRemoved();
		}
		items.clear();
		views.clear();
		notifyDataSetChanged();
	}

}
