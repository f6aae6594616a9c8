/*
 * Client-side SpringBoard that sends registerCallback as one synchronous transaction. It carries
 * the package name, the class name and the callback binder, in the order SpringBoardStub reads
 * them. Parcels are recycled in the finally block.
 */
package iandroid.statusbar;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class SpringBoardProxy implements SpringBoard {

    private IBinder remote;

    SpringBoardProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void registerCallback(String packageName, String className, BinderReceiver callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("iandroid.os.ISpringBoard");
            data.writeString(packageName);
            data.writeString(className);
            data.writeStrongBinder(((callback != null) ? callback.asBinder() : null));
            remote.transact(SpringBoardStub.TRANSACTION_registerCallback, data, reply, 0);
            // readException rethrows here any exception the remote implementation reported.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
