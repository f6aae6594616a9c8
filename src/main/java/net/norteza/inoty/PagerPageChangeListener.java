/*
 * Keeps the panel's tab strip in step with the pager by selecting the tab that matches each newly
 * selected page; scroll progress and scroll state are ignored.
 */
package net.norteza.inoty;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final StatusBarService service;

    PagerPageChangeListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onPageSelected(int position) {
        service.panelTabView.setSelectedIndex(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
