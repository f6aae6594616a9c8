/*
 * Client-side BinderStream that turns each read into one synchronous transaction on a remote
 * binder. It sends only the buffer's length, the offset and the count, then copies the bytes the
 * remote side returns into the caller's buffer. Parcels come from the pool and are recycled in the
 * finally block.
 */
package iandroid.statusbar;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class BinderStreamProxy implements BinderStream {

    private IBinder remote;

    BinderStreamProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int read(byte[] b, int off, int len) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("iandroid.os.IBinderStream");
            // Only the length travels, not the contents; -1 tells the stub to pass a null array to
            // its read.
            if (b == null) {
                data.writeInt(-1);
            } else {
                data.writeInt(b.length);
            }
            data.writeInt(off);
            data.writeInt(len);
            remote.transact(BinderStreamStub.TRANSACTION_read, data, reply, 0);
            reply.readException();
            len = reply.readInt();
            // The stub sends back its whole array, not just len bytes, so bytes of b outside what
            // the remote read wrote are replaced by that array's contents (zeros for a fresh
            // array). readByteArray fills b in place and needs the returned array to have b's
            // length.
            reply.readByteArray(b);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return len;
    }
}
