package net.norteza.inoty.pages;

import net.norteza.inoty.a.PackageSelectListener;

/**
 * Asks the host to dismiss the app whose item was cleared.
 */
class AllPageDismissListener implements PackageSelectListener {
	final AllPage page;

	AllPageDismissListener(AllPage allPage) {
		page = allPage;
	}

	@Override
	public void onPackageSelected(String packageName) {
		page.host.dismissApp(packageName);
	}
}
