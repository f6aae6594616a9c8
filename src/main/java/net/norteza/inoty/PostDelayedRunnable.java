/*
 * Given as the end action of the ticker's show slide, it schedules the ticker hide task on the
 * main handler three seconds later.
 */
package net.norteza.inoty;

class PostDelayedRunnable implements Runnable {
	final TickerShowRunnable showTask;

	PostDelayedRunnable(TickerShowRunnable showTask) {
		this.showTask = showTask;
	}

	@Override
	public void run() {
		showTask.service.mainHandler.postDelayed(
				showTask.service.tickerHideTask, 3000);
	}
}
