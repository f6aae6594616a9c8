package iandroid.statusbar;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote service where callers register a receiver under an id and a broadcast name.
 */
public interface SpringBoard extends IInterface {

    void registerCallback(String id,String broadcast, BinderReceiver callback) throws RemoteException;

}
