/*
 * Client side of the status bar binder interface: each method marshals its arguments into a pooled
 * Parcel, sends them to the remote binder under its transaction code and unmarshals the reply.
 * Every method writes the interface token first, then its arguments in a fixed order and type that
 * the receiving side must read back the same way. reply.readException rethrows a failure reported
 * by the service before any result is read, and both parcels are recycled in finally whether the
 * call returns or throws.
 */
package iandroid.statusbar;

import android.app.Notification;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

class StatusBarProxy implements StatusBar {
	
	/**
	 * The binder the proxy was built from; asBinder returns it and every transact goes through it.
	 */
	private IBinder remote;
	
	StatusBarProxy(IBinder service) {
		remote = service;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void postNotification(String packageName, Notification notification) throws RemoteException {
		// Parcels come from the platform pool and must be recycled once after use, which each
		// finally block does.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("iandroid.os.IStatusBar");
			data.writeString(packageName);
			// A leading int marks presence: 1 followed by the notification's own parcel form, or 0
			// for null, so the reader knows whether to unpack one.
			if (notification != null) {
				data.writeInt(1);
				notification.writeToParcel(data, 0);
			}
			else {
				data.writeInt(0);
			}
			// Flags 0 makes this a blocking two-way call, so reply holds the reply or a remote
			// exception once it returns.
			remote.transact(StatusBarStub.TRANSACTION_postNotification, data, reply, 0);
			reply.readException();
		}
		finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void cancelNotification(String carrierName) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("iandroid.os.IStatusBar");
			data.writeString(carrierName);
			remote.transact(StatusBarStub.TRANSACTION_cancelNotification, data, reply, 0);
			reply.readException();
		}
		finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void removeNotification(String packageName) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("iandroid.os.IStatusBar");
			data.writeString(packageName);
			remote.transact(StatusBarStub.TRANSACTION_removeNotification, data, reply, 0);
			reply.readException();
		}
		finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void requestSnapshot(String packageName, String className, long backgroundColor, int theme,
			SnapshotProvider snapshotProvider) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("iandroid.os.IStatusBar");
			data.writeString(packageName);
			data.writeString(className);
			data.writeLong(backgroundColor);
			data.writeInt(theme);
			// A null provider is written as a null binder; otherwise its binder is sent, so the
			// service receives a handle to it.
			data.writeStrongBinder(snapshotProvider != null ? snapshotProvider.asBinder() : null);
			remote.transact(StatusBarStub.TRANSACTION_requestSnapshot, data, reply, 0);
			reply.readException();
		}
		finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public Map getStatus() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("iandroid.os.IStatusBar");
			remote.transact(StatusBarStub.TRANSACTION_getStatus, data, reply, 0);
			reply.readException();
			// The map is read with this class's loader, so its values must be types that loader
			// can resolve.
			return reply.readHashMap(getClass().getClassLoader());
		}
		finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int checkPermission(String packageName, String remoteClass) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("iandroid.os.IStatusBar");
			data.writeString(packageName);
			data.writeString(remoteClass);
			remote.transact(StatusBarStub.TRANSACTION_checkPermission, data, reply, 0);
			reply.readException();
			// The int result is read only after readException, in the order the reply holds them.
			return reply.readInt();
		}
		finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int checkPermissionStrict(String packageName, String remoteClass, boolean fullscreen)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("iandroid.os.IStatusBar");
			data.writeString(packageName);
			data.writeString(remoteClass);
			// Booleans travel as ints, 1 for true and 0 for false, as in setExpanded, setLocked
			// and setBackground too.
			data.writeInt(fullscreen ? 1 : 0);
			remote.transact(StatusBarStub.TRANSACTION_checkPermissionStrict, data, reply, 0);
			reply.readException();
			return reply.readInt();
		}
		finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void putExtras(String packageName, String remoteClass, Map extras) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("iandroid.os.IStatusBar");
			data.writeString(packageName);
			data.writeString(remoteClass);
			// writeMap writes the entry count, then each key and value in Parcel's generic value
			// format.
			data.writeMap(extras);
			remote.transact(StatusBarStub.TRANSACTION_putExtras, data, reply, 0);
			reply.readException();
		}
		finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setExpanded(boolean visible) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("iandroid.os.IStatusBar");
			data.writeInt(visible ? 1 : 0);
			remote.transact(StatusBarStub.TRANSACTION_setExpanded, data, reply, 0);
			reply.readException();
		}
		finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void collapse() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("iandroid.os.IStatusBar");
			// Only the token is written, so the transaction code alone selects the action.
			remote.transact(StatusBarStub.TRANSACTION_collapse, data, reply, 0);
			reply.readException();
		}
		finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setLocked(boolean visible) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("iandroid.os.IStatusBar");
			data.writeInt(visible ? 1 : 0);
			remote.transact(StatusBarStub.TRANSACTION_setLocked, data, reply, 0);
			reply.readException();
		}
		finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setBackground(boolean visible) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("iandroid.os.IStatusBar");
			data.writeInt(visible ? 1 : 0);
			remote.transact(StatusBarStub.TRANSACTION_setBackground, data, reply, 0);
			reply.readException();
		}
		finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setFlags(int sessionId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("iandroid.os.IStatusBar");
			data.writeInt(sessionId);
			remote.transact(StatusBarStub.TRANSACTION_setFlags, data, reply, 0);
			reply.readException();
		}
		finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setDisabledFlags(int frontToken) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("iandroid.os.IStatusBar");
			// The token passes through unchanged; ActivityStatusBar.onResume sends the value it
			// kept from its last onPause.
			data.writeInt(frontToken);
			remote.transact(StatusBarStub.TRANSACTION_setDisabledFlags, data, reply, 0);
			reply.readException();
		}
		finally {
			reply.recycle();
			data.recycle();
		}
	}

}
