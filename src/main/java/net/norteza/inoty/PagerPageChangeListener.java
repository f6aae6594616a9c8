package net.norteza.inoty;

import android.support.v4.view.bk;

class PagerPageChangeListener implements bk {
    final StatusBarService service;

    PagerPageChangeListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void a(int position) {
        service.panelTabView.setSelectedIndex(position);
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void b(int state) {
    }
}
