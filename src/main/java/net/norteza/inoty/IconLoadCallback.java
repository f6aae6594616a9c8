/*
 * One-shot listener that ties an entry's icon load to the ticker: it fills the given ImageView
 * from the entry and then runs the service's ticker show task.
 */
package net.norteza.inoty;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import net.norteza.inoty.a.AppEntry;
import net.norteza.inoty.a.IconListener;

/**
 * Shows an entry's icon once it loads, then slides the ticker in.
 */
class IconLoadCallback implements IconListener {
    final StatusBarService service;
    private final ImageView view;
    private final AppEntry entry;

    IconLoadCallback(StatusBarService service, AppEntry entry, ImageView view) {
        this.service = service;
        this.entry = entry;
        this.view = view;
    }

    @Override
    public void onIconLoaded(Bitmap icon) {
        // Unregistering first keeps later loads of the same entry from firing this callback again.
        entry.removeIconListener(this);
        // Draws the icon stored on the entry, wrapped with the service's resources so that screen
        // density applies.
        view.setImageDrawable(new BitmapDrawable(service.getResources(),
                entry.getIcon()));
        service.tickerShowTask.run();
    }
}
