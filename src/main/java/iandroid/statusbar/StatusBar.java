package iandroid.statusbar;

import android.app.Notification;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Remote status bar service; every call may throw RemoteException if the binder dies.
 */
public interface StatusBar extends IInterface {

    void postNotification(String pkg, Notification postponeNote) throws RemoteException;

    void setFlags(int flags) throws RemoteException;

    void setDisabledFlags(int disabledFlags) throws RemoteException;

    int checkPermissionStrict(String name, String type,boolean strict) throws RemoteException;

    int checkPermission(String name, String type) throws RemoteException;

    /**
     * Cookie is a long on the wire; the snapshot provider is sent as a binder.
     */
    void requestSnapshot(String pkg,String name, long cookie, int width, SnapshotProvider snapshot) throws RemoteException;

    /**
     * The map travels as a generic parcel map, so values must be parcelable types.
     */
    void putExtras(String pkg, String key, Map extras) throws RemoteException;

    Map getStatus() throws RemoteException;

    void removeNotification(String pkg) throws RemoteException;

    void setExpanded(boolean expand) throws RemoteException;

    void collapse() throws RemoteException;

    void setLocked(boolean locked) throws RemoteException;

    void setBackground(boolean background) throws RemoteException;

    void cancelNotification(String pkg) throws RemoteException;

}
