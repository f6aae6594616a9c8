/*
 * Handles the banner button by sliding the host to 0 and then opening the accessibility settings.
 */
package net.norteza.inoty.pages;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
	final AllPage page;

	SettingsClickListener(AllPage allPage) {
		page = allPage;
	}

	@Override
	public void onClick(View view) {
		page.host.slideTo(0.0f, new OpenSettingsRunnable(this));
	}
}
