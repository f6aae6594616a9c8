package net.norteza.inoty.pages;

import net.norteza.inoty.a.PackageSelectListener;

/**
 * Forwards the package picked in an item to the host's ticker.
 */
class AllPageDismissListener implements PackageSelectListener {
	final AllPage outer;

	AllPageDismissListener(AllPage allPage) {
		outer = allPage;
	}

	@Override
	public void onPackageSelected(String packageName) {
		outer.host.setTickerText(packageName);
	}
}
