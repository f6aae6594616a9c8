/*
 * Server side of a binder interface with one method, receive, which hands the implementation an
 * IBinder; subclasses implement receive. The constructor registers the object under its
 * descriptor, so asInterface returns the object itself to a caller in the same process and wraps
 * any other binder in a BinderReceiverProxy. onTransact reads one strong binder for code 1 and
 * passes it to receive.
 */
package iandroid.statusbar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderReceiverStub extends Binder implements BinderReceiver {
    static final int TRANSACTION_receive = 1;

    public BinderReceiverStub() {
        attachInterface(this, "iandroid.os.IBinderReceiver");
    }

    public static BinderReceiver asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = (IInterface) obj.queryLocalInterface("iandroid.os.IBinderReceiver");
        if (((iin != null) && (iin instanceof BinderReceiver))) {
            return ((BinderReceiver) iin);
        }
        return new BinderReceiverProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("iandroid.os.IBinderReceiver");
                return true;
            }
            case TRANSACTION_receive: {
                data.enforceInterface("iandroid.os.IBinderReceiver");
                android.os.IBinder _arg0;
                // The binder read here may be null, and receive gets it unchanged.
                _arg0 = data.readStrongBinder();
                this.receive(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
