package net.norteza.inoty;

import android.graphics.Bitmap;

import iandroid.callback.Callback;
import net.norteza.inoty.a.AppEntry;

class BitmapCallback implements Callback {
    final StatusBarService service;
    private final AppEntry entry;

    BitmapCallback(StatusBarService service, AppEntry entry) {
        this.service = service;
        this.entry = entry;
    }

    @Override
    public void accept(Object value) {
        // Any value that is not a Bitmap fails this cast with a ClassCastException.
        deliverBitmap((Bitmap) value);
    }

    public void deliverBitmap(Bitmap value) {
        // A null result only clears the icon; the adapter is not refreshed.
        if (value == null)
            entry.setIcon((Bitmap) null);
        else {
            entry.setIcon(value);
            service.allPage.refreshAdapter();
        }
    }
}
