/*
 * Client-side SnapshotProvider that marshals capture into one transaction on a remote binder. It
 * writes x, y, width, height, scale and the callback binder in the order SnapshotProviderStub
 * reads them. Parcels are recycled in the finally block.
 */
package iandroid.statusbar;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class SnapshotProviderProxy implements SnapshotProvider {

    private IBinder remote;

    SnapshotProviderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void capture(int x, int y, int width, int height, float scale, BinderReceiver callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("iandroid.os.ISnapshotProvider");
            data.writeInt(x);
            data.writeInt(y);
            data.writeInt(width);
            data.writeInt(height);
            data.writeFloat(scale);
            // A null callback is sent as a null binder and reaches the stub as a null receiver.
            data.writeStrongBinder(((callback != null) ? callback.asBinder() : null));
            // Flags of 0 make the call wait for the reply, which only reports whether an exception
            // was thrown; the image arrives later through the callback.
            remote.transact(SnapshotProviderStub.TRANSACTION_capture, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
