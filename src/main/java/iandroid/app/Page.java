package iandroid.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Vector;

/**
 * A page of a pager that makes its own view. Runnables posted before the view has been added are
 * held and run on the UI thread once it is, so they always find the page's views.
 */
public abstract class Page {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean viewAdded = false;
	/**
	 * Only touched inside blocks locked on this page.
	 */
	private List pendingRunnables = new Vector();

	public Page(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public abstract View createView(LayoutInflater inflater, ViewGroup parent);

	/**
	 * Called when the page's view is dropped; later posts wait for a new view.
	 */
	public void destroyView() {
		synchronized (this) {
			viewAdded = false;
		}
	}

	/**
	 * Called once the view from createView is in the pager; held runnables run from now on.
	 */
	public void onViewAdded() {
		synchronized (this) {
			viewAdded = true;
			// Held runnables are posted in the order they arrived, and only once, since the list
			// is then cleared.
			for (Object r : pendingRunnables) {
				handler.post((Runnable) r);
			}
			pendingRunnables.clear();
		}
	}

	/**
	 * Called when the page is taken out of its pager.
	 */
	public void onRemoved() {
		destroyView();
	}

	/**
	 * Runs r on the UI thread, but not before the view has been added.
	 */
	public void post(Runnable r) {
		synchronized (this) {
			// The check and the add share the lock with onViewAdded, so no runnable is held after
			// the flush and left waiting.
			if (viewAdded) {
				handler.post(r);
			} else {
				pendingRunnables.add(r);
			}
		}
	}
}
