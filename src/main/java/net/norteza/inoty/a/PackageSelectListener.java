/*
 * Callback that receives the package name of the header whose clear button was clicked.
 */
package net.norteza.inoty.a;

public interface PackageSelectListener {
	void onPackageSelected(String pkgname);
}
