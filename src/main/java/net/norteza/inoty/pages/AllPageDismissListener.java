package net.norteza.inoty.pages;

import net.norteza.inoty.a.PackageSelectListener;

/**
 * Asks the host to dismiss the app whose item was cleared.
 */
class AllPageDismissListener implements PackageSelectListener {
	final AllPage outer;

	AllPageDismissListener(AllPage allPage) {
		outer = allPage;
	}

	@Override
	public void onPackageSelected(String packageName) {
		outer.host.dismissApp(packageName);
	}
}
