package net.norteza.inoty.pages;

import android.view.View;

/**
 * Slides the page closed, then opens accessibility settings.
 */
class SettingsClickListener implements View.OnClickListener {
	final AllPage outer;

	SettingsClickListener(AllPage allPage) {
		outer = allPage;
	}

	@Override
	public void onClick(View view) {
		outer.host.slideTo(0.0f, new OpenSettingsRunnable(this));
	}
}
