/*
 * Server side of SnapshotProvider: subclasses implement capture, and this class turns incoming
 * transactions into capture calls. The constructor registers the object under its descriptor,
 * which lets asInterface return the object itself to a caller in the same process and wrap any
 * other binder in a SnapshotProviderProxy.
 */
package iandroid.statusbar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SnapshotProviderStub extends Binder implements SnapshotProvider {
    static final int TRANSACTION_capture = 1;

    public SnapshotProviderStub() {
        attachInterface(this, "iandroid.os.ISnapshotProvider");
    }

    public static SnapshotProvider asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // Finds the object registered by attachInterface when the binder lives in this process;
        // the instanceof check rejects a different type registered under the same descriptor.
        IInterface iin = (IInterface) obj.queryLocalInterface("iandroid.os.ISnapshotProvider");
        if (((iin != null) && (iin instanceof SnapshotProvider))) {
            return ((SnapshotProvider) iin);
        }
        return new SnapshotProviderProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("iandroid.os.ISnapshotProvider");
                return true;
            }
            case TRANSACTION_capture: {
                // enforceInterface throws SecurityException when the caller's interface token
                // differs from this descriptor, before any argument is read.
                data.enforceInterface("iandroid.os.ISnapshotProvider");
                int _arg0;
                _arg0 = data.readInt();
                int _arg1;
                _arg1 = data.readInt();
                int _arg2;
                _arg2 = data.readInt();
                int _arg3;
                _arg3 = data.readInt();
                float _arg4;
                _arg4 = data.readFloat();
                android.os.IBinder _arg5;
                _arg5 = data.readStrongBinder();
                BinderReceiver _arg5_cb;
                // The callback binder goes through BinderReceiverStub.asInterface. A local
                // receiver is called directly, a remote one through BinderReceiverProxy, and a
                // null binder stays null.
                _arg5_cb = BinderReceiverStub.asInterface(_arg5);
                this.capture(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5_cb);
                reply.writeNoException();
                return true;
            }
        }
        // Other codes go to Binder's default handling, which returns false for codes it does not
        // know.
        return super.onTransact(code, data, reply, flags);
    }
}
