package iandroid.statusbar;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote service that hands a receiver the bitmap for a package and class name.
 */
public interface SpringBoard extends IInterface {

    void registerCallback(String packageName,String className, BinderReceiver callback) throws RemoteException;

}
