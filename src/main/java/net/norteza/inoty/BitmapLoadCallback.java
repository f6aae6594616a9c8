package net.norteza.inoty;

import android.graphics.Bitmap;

import iandroid.statusbar.BitmapListener;
import net.norteza.inoty.a.AppEntry;

class BitmapLoadCallback implements BitmapListener {
    final StatusBarService service;
    private final AppEntry entry;

    BitmapLoadCallback(StatusBarService service, AppEntry entry) {
        this.service = service;
        this.entry = entry;
    }

    @Override
    public void onBitmapLoaded(Bitmap b) {
        // A null bitmap falls back to rendering the app icon locally.
        if (b != null) {
            entry.setIcon(b);
            // The refresh comes after setIcon so the adapter reads the new icon.
            service.allPage.refreshAdapter();
        } else
            service.loadIconAsync(entry);
    }
}
