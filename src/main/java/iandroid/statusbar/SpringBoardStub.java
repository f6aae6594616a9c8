/*
 * Server side of SpringBoard. It resolves a binder to a SpringBoard, returning a same-process
 * object registered under the descriptor as itself and wrapping any other binder in a
 * SpringBoardProxy. It also turns incoming transactions into registerCallback calls. Subclasses
 * implement registerCallback and asBinder.
 */
package iandroid.statusbar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SpringBoardStub extends Binder implements SpringBoard {

    /**
     * Code 1 is read here and sent by SpringBoardProxy.
     */
    static final int TRANSACTION_registerCallback = 1;

    public static SpringBoard asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = (IInterface) obj.queryLocalInterface("iandroid.os.ISpringBoard");
        if (((iin != null) && (iin instanceof SpringBoard))) {
            return ((SpringBoard) iin);
        }
        return new SpringBoardProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("iandroid.os.ISpringBoard");
                return true;
            }
            case TRANSACTION_registerCallback: {
                data.enforceInterface("iandroid.os.ISpringBoard");
                String _arg0;
                // Strings are read as package name and then class name, matching the proxy's
                // writes.
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                android.os.IBinder _arg2;
                _arg2 = data.readStrongBinder();
                BinderReceiver _arg2_cb;
                // The callback binder is wrapped through BinderReceiverStub.asInterface; a null
                // binder gives a null receiver.
                _arg2_cb = BinderReceiverStub.asInterface(_arg2);
                this.registerCallback(_arg0, _arg1, _arg2_cb);
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
