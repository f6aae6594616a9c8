package iandroid.statusbar;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote callback that is handed one binder, such as a BinderStream or null.
 */
public interface BinderReceiver extends IInterface {

    /**
     * Called across processes, so it can throw RemoteException when the far side has died.
     */
    void receive(IBinder binder) throws RemoteException;

}
