package net.norteza.inoty;

class RemoveFirstRunnable implements Runnable {
	final ExpandRunnable expand;

	RemoveFirstRunnable(ExpandRunnable expand) {
		this.expand = expand;
	}

	@Override
	public void run() {
		// The guard stops removeFirst() throwing on an empty queue.
		if (!expand.service.pendingNotifications.isEmpty())
			expand.service.pendingNotifications.removeFirst();

		expand.service.showNextTicker();
	}
}
