package net.norteza.inoty;

class PostDelayedRunnable implements Runnable {
	final CollapseRunnable collapse;

	PostDelayedRunnable(CollapseRunnable collapse) {
		this.collapse = collapse;
	}

	@Override
	public void run() {
		collapse.service.mainHandler.postDelayed(
				collapse.service.tickerShowTask, 3000);
	}
}
