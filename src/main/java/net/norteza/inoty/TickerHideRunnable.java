/*
 * Slides the ticker bar out, then hands off to RemoveFirstRunnable to drop the shown item and show
 * the next one.
 */
package net.norteza.inoty;

class TickerHideRunnable implements Runnable {
	final StatusBarService service;

	TickerHideRunnable(StatusBarService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.tickerBar == null)
			return;

		service.slideTicker(service.tickerBar, false,
				new RemoveFirstRunnable(this));
	}
}
