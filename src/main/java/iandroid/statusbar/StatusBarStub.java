/*
 * Server side of StatusBar: a subclass implements the fourteen methods, and onTransact maps each
 * transaction code to one of them after checking the interface token. Arguments are read in the
 * order the caller wrote them. Each case then writes the no-exception header and, for methods that
 * return a value, the result after it. asInterface returns the same-process object registered by
 * the constructor, or otherwise a StatusBarProxy around the binder.
 */
package iandroid.statusbar;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class StatusBarStub extends Binder implements StatusBar {

    /**
     * The calling side must send these same numbers for the same methods. They follow this
     * numbering, not the switch order: for example, checkPermission is 2 and setFlags is 3.
     */
    static final int TRANSACTION_postNotification = 1;
    static final int TRANSACTION_checkPermission = 2;
    static final int TRANSACTION_setFlags = 3;
    static final int TRANSACTION_setDisabledFlags = 4;
    static final int TRANSACTION_checkPermissionStrict = 5;
    static final int TRANSACTION_requestSnapshot = 6;
    static final int TRANSACTION_putExtras = 7;
    static final int TRANSACTION_getStatus = 8;
    static final int TRANSACTION_removeNotification = 9;
    static final int TRANSACTION_setExpanded = 10;
    static final int TRANSACTION_collapse = 11;
    static final int TRANSACTION_setLocked = 12;
    static final int TRANSACTION_setBackground = 13;
    static final int TRANSACTION_cancelNotification = 14;

    public StatusBarStub(){
        this.attachInterface(this, "iandroid.os.IStatusBar");
    }

    public static StatusBar asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = (IInterface) obj.queryLocalInterface("iandroid.os.IStatusBar");
        if (((iin != null) && (iin instanceof StatusBar))) {
            return ((StatusBar) iin);
        }
        return new StatusBarProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("iandroid.os.IStatusBar");
                return true;
            }
            case TRANSACTION_postNotification: {
                // enforceInterface throws SecurityException when the caller's interface token is
                // not this descriptor, so a call meant for another interface fails before any
                // argument is read; every case starts with this check.
                data.enforceInterface("iandroid.os.IStatusBar");
                String _arg0;
                _arg0 = data.readString();
                Notification _arg1;
                // A marker int comes before the notification: 0 means null, and any other value
                // means a parceled Notification follows, rebuilt through its CREATOR.
                int _option1 = data.readInt();
                if (_option1 != 0) {
                    _arg1 = (Notification.CREATOR.createFromParcel(data));
                } else {
                    _arg1 = null;
                }
                this.postNotification(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setFlags: {
                data.enforceInterface("iandroid.os.IStatusBar");
                int _arg0;
                _arg0 = data.readInt();
                this.setFlags(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setDisabledFlags: {
                data.enforceInterface("iandroid.os.IStatusBar");
                int _arg0;
                _arg0 = data.readInt();
                this.setDisabledFlags(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_checkPermissionStrict: {
                data.enforceInterface("iandroid.os.IStatusBar");
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                boolean _arg2;
                // Booleans travel as ints, and any nonzero value is true.
                _arg2 = (0 != data.readInt());
                int _result = this.checkPermissionStrict(_arg0, _arg1, _arg2);
                reply.writeNoException();
                // The result goes after the no-exception header, which the caller reads first;
                // checkPermission and getStatus keep the same order.
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_checkPermission: {
                data.enforceInterface("iandroid.os.IStatusBar");
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                int _result = this.checkPermission(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_requestSnapshot: {
                data.enforceInterface("iandroid.os.IStatusBar");
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                long _arg2;
                // The colour is read as a long, between the name and the theme.
                _arg2 = data.readLong();
                int _arg3;
                // The theme int follows the colour, and the provider binder comes last.
                _arg3 = data.readInt();
                android.os.IBinder _arg4;
                _arg4 = data.readStrongBinder();
                SnapshotProvider _arg4_cb;
                // A null binder yields a null provider. A same-process provider comes back as the
                // object itself, and a remote one as a SnapshotProviderProxy that the
                // implementation can call capture on.
                _arg4_cb = SnapshotProviderStub.asInterface(_arg4);
                this.requestSnapshot(_arg0, _arg1, _arg2, _arg3, _arg4_cb);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_putExtras: {
                data.enforceInterface("iandroid.os.IStatusBar");
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                java.util.HashMap _arg2;
                // The stub class's loader lets readHashMap rebuild values whose classes belong to
                // this app rather than to the platform.
                ClassLoader cl = getClass().getClassLoader();
                _arg2 = data.readHashMap(cl);
                this.putExtras(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getStatus: {
                data.enforceInterface("iandroid.os.IStatusBar");
                java.util.Map _result = this.getStatus();
                reply.writeNoException();
                // Every value in the returned map must be a type a Parcel can write, or writeMap
                // throws.
                reply.writeMap(_result);
                return true;
            }
            case TRANSACTION_removeNotification: {
                data.enforceInterface("iandroid.os.IStatusBar");
                String _arg0;
                _arg0 = data.readString();
                this.removeNotification(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setExpanded: {
                data.enforceInterface("iandroid.os.IStatusBar");
                boolean _arg0;
                _arg0 = (0 != data.readInt());
                this.setExpanded(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_collapse: {
                // collapse carries no arguments, so only the token check runs before the call.
                data.enforceInterface("iandroid.os.IStatusBar");
                this.collapse();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setLocked: {
                data.enforceInterface("iandroid.os.IStatusBar");
                boolean _arg0;
                _arg0 = (0 != data.readInt());
                this.setLocked(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setBackground: {
                data.enforceInterface("iandroid.os.IStatusBar");
                boolean _arg0;
                _arg0 = (0 != data.readInt());
                this.setBackground(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_cancelNotification: {
                data.enforceInterface("iandroid.os.IStatusBar");
                String _arg0;
                _arg0 = data.readString();
                this.cancelNotification(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Codes not listed here fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
