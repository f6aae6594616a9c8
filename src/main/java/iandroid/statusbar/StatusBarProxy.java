package iandroid.statusbar;

import android.app.Notification;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Client-side proxy that marshals each StatusBar call into a Binder transaction; each method has
 * its own transaction code, and the argument order must match what the remote side reads.
 */
class StatusBarProxy implements StatusBar {
	
	private IBinder remote;
	
	StatusBarProxy(IBinder service) {
		remote = service;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void postNotification(String key, Notification notification) throws RemoteException {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		try {
			// Every call starts with this token so the remote side can reject a parcel meant for
			// another interface.
			in.writeInterfaceToken("iandroid.os.IStatusBar");
			in.writeString(key);
			// A 1 or 0 marker precedes the notification so the remote side knows whether a
			// parcelled Notification follows; null sends only the 0.
			if (notification != null) {
				in.writeInt(1);
				notification.writeToParcel(in, 0);
			}
			else {
				in.writeInt(0);
			}
			// Flags 0 makes this a blocking two-way call, so out holds the reply or a remote
			// exception once it returns.
			remote.transact(1, in, out, 0);
			// Rethrows any exception the remote side wrote into the reply before the reply is
			// used.
			out.readException();
		}
		finally {
			// Both parcels go back to the pool on every path, including when transact or
			// readException throws.
			out.recycle();
			in.recycle();
		}
	}

	@Override
	public void cancelNotification(String key) throws RemoteException {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		try {
			in.writeInterfaceToken("iandroid.os.IStatusBar");
			in.writeString(key);
			remote.transact(14, in, out, 0);
			out.readException();
		}
		finally {
			out.recycle();
			in.recycle();
		}
	}

	@Override
	public void removeNotification(String key) throws RemoteException {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		try {
			in.writeInterfaceToken("iandroid.os.IStatusBar");
			in.writeString(key);
			remote.transact(9, in, out, 0);
			out.readException();
		}
		finally {
			out.recycle();
			in.recycle();
		}
	}

	@Override
	public void requestSnapshot(String packageName, String className, long flags, int disabledFlags,
			SnapshotProvider snapshot) throws RemoteException {
		Parcel from = Parcel.obtain();
		Parcel to = Parcel.obtain();
		try {
			from.writeInterfaceToken("iandroid.os.IStatusBar");
			from.writeString(packageName);
			from.writeString(className);
			from.writeLong(flags);
			from.writeInt(disabledFlags);
			// A null provider is sent as a null binder rather than skipped, so the argument
			// positions stay fixed.
			from.writeStrongBinder(snapshot != null ? snapshot.asBinder() : null);
			remote.transact(6, from, to, 0);
			to.readException();
		}
		finally {
			to.recycle();
			from.recycle();
		}
	}

	@Override
	public Map getStatus() throws RemoteException {
		Parcel from = Parcel.obtain();
		Parcel to = Parcel.obtain();
		try {
			from.writeInterfaceToken("iandroid.os.IStatusBar");
			remote.transact(8, from, to, 0);
			to.readException();
			// This class's loader is used to rebuild the map's values on this side.
			Map result = to.readHashMap(getClass().getClassLoader());
			return result;
		}
		finally {
			to.recycle();
			from.recycle();
		}
	}

	@Override
	public int checkPermission(String packageName, String remoteClass) throws RemoteException {
		Parcel from = Parcel.obtain();
		Parcel to = Parcel.obtain();
		try {
			from.writeInterfaceToken("iandroid.os.IStatusBar");
			from.writeString(packageName);
			from.writeString(remoteClass);
			remote.transact(2, from, to, 0);
			to.readException();
			// The int result is only read after readException, because an exception reply carries
			// no result.
			return to.readInt();
		}
		finally {
			to.recycle();
			from.recycle();
		}
	}

	@Override
	public int checkPermissionStrict(String packageName, String remoteClass, boolean windowed)
			throws RemoteException {
		Parcel from = Parcel.obtain();
		Parcel to = Parcel.obtain();
		try {
			from.writeInterfaceToken("iandroid.os.IStatusBar");
			from.writeString(packageName);
			from.writeString(remoteClass);
			// Booleans travel as ints, 1 for true and 0 for false.
			from.writeInt(windowed ? 1 : 0);
			remote.transact(5, from, to, 0);
			to.readException();
			return to.readInt();
		}
		finally {
			to.recycle();
			from.recycle();
		}
	}

	@Override
	public void putExtras(String packageName, String remoteClass, Map extras) throws RemoteException {
		Parcel from = Parcel.obtain();
		Parcel to = Parcel.obtain();
		try {
			from.writeInterfaceToken("iandroid.os.IStatusBar");
			from.writeString(packageName);
			from.writeString(remoteClass);
			from.writeMap(extras);
			remote.transact(7, from, to, 0);
			to.readException();
		}
		finally {
			to.recycle();
			from.recycle();
		}
	}

	@Override
	public void setExpanded(boolean expanded) throws RemoteException {
		Parcel from = Parcel.obtain();
		Parcel to = Parcel.obtain();
		try {
			from.writeInterfaceToken("iandroid.os.IStatusBar");
			from.writeInt(expanded ? 1 : 0);
			remote.transact(10, from, to, 0);
			to.readException();
		}
		finally {
			to.recycle();
			from.recycle();
		}
	}

	@Override
	public void collapse() throws RemoteException {
		Parcel from = Parcel.obtain();
		Parcel to = Parcel.obtain();
		try {
			from.writeInterfaceToken("iandroid.os.IStatusBar");
			remote.transact(11, from, to, 0);
			to.readException();
		}
		finally {
			to.recycle();
			from.recycle();
		}
	}

	@Override
	public void setLocked(boolean locked) throws RemoteException {
		Parcel from = Parcel.obtain();
		Parcel to = Parcel.obtain();
		try {
			from.writeInterfaceToken("iandroid.os.IStatusBar");
			from.writeInt(locked ? 1 : 0);
			remote.transact(12, from, to, 0);
			to.readException();
		}
		finally {
			to.recycle();
			from.recycle();
		}
	}

	@Override
	public void setBackground(boolean darker) throws RemoteException {
		Parcel from = Parcel.obtain();
		Parcel to = Parcel.obtain();
		try {
			from.writeInterfaceToken("iandroid.os.IStatusBar");
			from.writeInt(darker ? 1 : 0);
			remote.transact(13, from, to, 0);
			to.readException();
		}
		finally {
			to.recycle();
			from.recycle();
		}
	}

	@Override
	public void setFlags(int sessionId) throws RemoteException {
		Parcel from = Parcel.obtain();
		Parcel to = Parcel.obtain();
		try {
			from.writeInterfaceToken("iandroid.os.IStatusBar");
			from.writeInt(sessionId);
			remote.transact(3, from, to, 0);
			to.readException();
		}
		finally {
			to.recycle();
			from.recycle();
		}
	}

	@Override
	public void setDisabledFlags(int sessionMask) throws RemoteException {
		Parcel from = Parcel.obtain();
		Parcel to = Parcel.obtain();
		try {
			from.writeInterfaceToken("iandroid.os.IStatusBar");
			from.writeInt(sessionMask);
			remote.transact(4, from, to, 0);
			to.readException();
		}
		finally {
			to.recycle();
			from.recycle();
		}
	}

}
