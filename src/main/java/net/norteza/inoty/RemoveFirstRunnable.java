/*
 * Runs after the ticker slides out. It drops the head of the pending notification queue if there
 * is one and always asks the service to show the next ticker.
 */
package net.norteza.inoty;

class RemoveFirstRunnable implements Runnable {
	final TickerHideRunnable hideTask;

	RemoveFirstRunnable(TickerHideRunnable hideTask) {
		this.hideTask = hideTask;
	}

	@Override
	public void run() {
		if (!hideTask.service.pendingNotifications.isEmpty())
			hideTask.service.pendingNotifications.removeFirst();

		hideTask.service.showNextTicker();
	}
}
