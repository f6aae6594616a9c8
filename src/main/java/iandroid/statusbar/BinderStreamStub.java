/*
 * Server side of BinderStream: subclasses implement read, and this class decodes incoming
 * transactions into read calls and writes the results back. The constructor registers the object
 * under its descriptor, so asInterface gives a same-process caller the object itself and wraps any
 * other binder in a BinderStreamProxy.
 */
package iandroid.statusbar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStreamStub extends Binder implements BinderStream {

    /**
     * Transaction code for read; BinderStreamProxy sends this same constant.
     */
    static final int TRANSACTION_read = 1;

    public BinderStreamStub() {
        attachInterface(this, "iandroid.os.IBinderStream");
    }

    public static BinderStream asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = (IInterface) obj.queryLocalInterface("iandroid.os.IBinderStream");
        if (((iin != null) && (iin instanceof BinderStream))) {
            return ((BinderStream) iin);
        }
        return new BinderStreamProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("iandroid.os.IBinderStream");
                return true;
            }
            case TRANSACTION_read: {
                data.enforceInterface("iandroid.os.IBinderStream");
                byte[] _arg0;
                int _arg0_length = data.readInt();
                // A negative length stands for a null buffer. Otherwise a zero-filled array of
                // that length is built here, because only the length crossed the binder; for
                // example, a length of 65536 allocates 64 KiB on each call.
                if (_arg0_length < 0) {
                    _arg0 = null;
                } else {
                    _arg0 = new byte[_arg0_length];
                }
                int _arg1;
                _arg1 = data.readInt();
                int _arg2;
                _arg2 = data.readInt();
                int _result = this.read(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(_result);
                // Reply order is exception header, count, then the whole array, which is the order
                // the proxy reads them in.
                reply.writeByteArray(_arg0);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

}
