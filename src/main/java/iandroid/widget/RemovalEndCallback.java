package iandroid.widget;

/**
 * Ends a removal animation: the list stops counting it, then the wrapped runnable runs.
 */
class RemovalEndCallback implements Runnable {
	final ListView list;
	private final Runnable endAction;

	RemovalEndCallback(ListView list, Runnable endAction) {
		this.list = list;
		this.endAction = endAction;
	}

	@Override
	public void run() {
		// The count drops before endAction runs, so the action already sees this animation as
		// finished.
		--list.pendingAnimations;
		// endAction may be null.
		if (endAction != null) {
			endAction.run();
		}
	}
}
