/*
 * Shows the current notifications, grouped by app, with a banner that asks for the accessibility
 * service until that service is enabled. The item list and adapter are built once in the
 * constructor and outlive each view. createView binds fresh views to them, and destroyView drops
 * the view references. refreshItems rebuilds the list through a deferred runnable. A click on an
 * item slides the host and then opens the notification, and the adapter's clear action asks the
 * host to dismiss a whole app.
 */
package net.norteza.inoty.pages;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import iandroid.app.AccessibilityHelper;
import iandroid.app.Page;
import iandroid.util.ViewHelper;
import iandroid.widget.ListView;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.norteza.inoty.NotificationService;
import net.norteza.inoty.R;
import net.norteza.inoty.StatusBarActions;
import net.norteza.inoty.a.NotificationAdapter;
import net.norteza.inoty.a.PackageSelectListener;

public class AllPage extends Page {
	private ViewGroup root;
	ListView list;
	private ViewGroup accessibilityBanner;
	private TextView accessibilityText;
	private Button accessibilityButton;
	private Typeface typeface;
	/**
	 * Set from the service check each time a view is built, and by onAccessibilityGranted.
	 */
	private boolean accessibilityEnabled = false;
	private PackageSelectListener dismissListener = new AllPageDismissListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	/**
	 * Offset in dip passed to the host when a notification is opened.
	 */
	float dipOffset = -1000.0f;
	private View.OnClickListener settingsClickListener = new SettingsClickListener(this);
	StatusBarActions host;
	/**
	 * Shared with the adapter and refilled in place by RefreshItemsRunnable, so the adapter keeps
	 * reading the same list object.
	 */
	List items;
	NotificationAdapter adapter;

	public AllPage(Context context, StatusBarActions host) {
		super(context);
		this.host = host;
		items = new Vector();
		adapter = new NotificationAdapter(getContext(), items);
		adapter.setClickListener(dismissListener);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		root = (ViewGroup) inflater.inflate(R.layout.page_all, parent, false);
		bindViews(root);
		// setupList reads the typeface field. A regular typeface set before this call also styles
		// the banner text, and one set later does not.
		setupList();
		setupOptional();
		setupHook();
		return root;
	}

	private void setupHook() {}

	@Override
	public void destroyView() {
		list = null;
		accessibilityButton = null;
		// With the banner reference cleared, hideAccessibilityBanner does nothing until the next
		// createView.
		accessibilityBanner = null;
		accessibilityText = null;
		root = null;
		super.destroyView();
	}

	private void bindViews(View view) {
		list = (ListView) view.findViewById(R.id.list);
		accessibilityBanner = (ViewGroup) view.findViewById(R.id.accessibility_required);
		accessibilityText = (TextView) view.findViewById(R.id.accessibility_required_text);
		accessibilityButton = (Button) view.findViewById(R.id.accessibility_required_button);
	}

	private void setupList() {
		list.setAdapter(adapter);
		list.setDivider(null);
		list.setAllowFixedHeader(true);
		list.setOnItemClickListener(itemClickListener);
		// The banner stays only when the service is off. Its button then slides the host and opens
		// the accessibility settings.
		accessibilityEnabled = AccessibilityHelper.isServiceEnabled(getContext(), NotificationService.class);
		if (!accessibilityEnabled) {
			ViewHelper.setTypeface(accessibilityText, typeface);
			accessibilityButton.setOnClickListener(settingsClickListener);
		} else {
			hideAccessibilityBanner();
		}
	}

	private void setupOptional() {}

	/**
	 * The null check makes repeated calls harmless. The first call removes the banner from the
	 * root, clears its references and shows the list, and later calls do nothing.
	 */
	public void hideAccessibilityBanner() {
		if (accessibilityBanner != null) {
			root.removeView(accessibilityBanner);
			accessibilityBanner = null;
			accessibilityButton = null;
			accessibilityText = null;
			list.setVisibility(View.VISIBLE);
		}
	}

	public void refreshItems(Map map, List entries) {
		// The rebuild is deferred through post. The map and key list are edited when the runnable
		// runs, not during this call.
		post(new RefreshItemsRunnable(this, map, entries));
	}

	public void setRegularTypeface(Typeface typeface) {
		this.typeface = typeface;
		adapter.setRegularTypeface(typeface);
	}

	public void setLightTypeface(Typeface typeface) {
		// The light typeface goes to the adapter's time text, not to this page's own views.
		adapter.setTimeTypeface(typeface);
	}

	public void setBoldTypeface(Typeface typeface) {
		adapter.setBoldTypeface(typeface);
	}

	public void onAccessibilityGranted() {
		accessibilityEnabled = true;
		hideAccessibilityBanner();
	}

	public void onDayChanged(Calendar calendar) {
		// On a day change only the adapter is invalidated, and the item list itself is left
		// unchanged.
		if (adapter != null) adapter.notifyDataSetInvalidated();
	}

	public boolean isAccessibilityEnabled() {
		return accessibilityEnabled;
	}

	public void refreshAdapter() {
		adapter.notifyDataSetInvalidated();
	}
}
