/*
 * Binder interface requesting a capture of a region at a given scale, answered through the
 * BinderReceiver callback.
 */
package iandroid.statusbar;

import android.os.IInterface;
import android.os.RemoteException;

public interface SnapshotProvider extends IInterface {

    void capture(int x, int y, int width, int height, float scale, BinderReceiver callback) throws RemoteException;

}
