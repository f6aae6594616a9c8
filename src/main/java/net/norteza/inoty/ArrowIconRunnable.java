/*
 * Switches the panel knob's image to the up drawable each time it is run, using the service it was
 * built with.
 */
package net.norteza.inoty;

class ArrowIconRunnable implements Runnable {
    final StatusBarService service;

    ArrowIconRunnable(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.panelKnob.setImageResource(R.drawable.up);
    }
}
