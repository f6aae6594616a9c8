/*
 * Binder interface for pulling bytes in chunks across processes.
 */
package iandroid.statusbar;

import android.os.IInterface;
import android.os.RemoteException;

public interface BinderStream extends IInterface {

    int read(byte[] b, int off, int len) throws RemoteException;

}
