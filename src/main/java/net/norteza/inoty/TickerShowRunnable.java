/*
 * Slides the ticker bar in while the panel is closed and then schedules its hide. With the panel
 * in any other state, it resets the ticker instead.
 */
package net.norteza.inoty;

class TickerShowRunnable implements Runnable {
	final StatusBarService service;

	TickerShowRunnable(StatusBarService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.tickerBar == null)
			return;

		// panel is not closed
		if (service.panelState != 0) {
			service.resetTicker();
			return;
		}

		service.slideTicker(service.tickerBar, true,
				new PostDelayedRunnable(this));
	}
}
