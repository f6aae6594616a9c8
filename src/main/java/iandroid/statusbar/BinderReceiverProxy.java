/*
 * Calls receive on a remote BinderReceiver by writing the binder into a parcel and sending one
 * transaction.
 */
package iandroid.statusbar;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of BinderReceiver.
 */
class BinderReceiverProxy implements BinderReceiver {

    private IBinder remote;

    BinderReceiverProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void receive(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("iandroid.os.IBinderReceiver");
            data.writeStrongBinder(binder);
            remote.transact(BinderReceiverStub.TRANSACTION_receive, data, reply, 0);
            // Flag 0 waits for the reply, and readException rethrows an exception the remote side
            // wrote into it.
            reply.readException();
        } finally {
            // Runs even when transact throws.
            reply.recycle();
            data.recycle();
        }
    }
}
