/*
 * Binder interface for a shared status bar. It covers posting and removing notifications,
 * permission checks that return an int, panel state such as expanded, locked and background, an
 * extras map per package and key, and a status map. It also carries snapshot requests that hand
 * over a SnapshotProvider to call back. StatusBarStub decodes these calls by transaction code.
 */
package iandroid.statusbar;

import android.app.Notification;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface StatusBar extends IInterface {

    void postNotification(String pkg, Notification notification) throws RemoteException;

    void setFlags(int sessionId) throws RemoteException;

    void setDisabledFlags(int frontToken) throws RemoteException;

    int checkPermissionStrict(String name, String type,boolean fullscreen) throws RemoteException;

    int checkPermission(String name, String type) throws RemoteException;

    /**
     * The colour is a long on the wire (an unsigned int, or -1 when unset); the snapshot provider is
     * sent as a binder.
     */
    void requestSnapshot(String pkg,String name, long backgroundColor, int theme, SnapshotProvider snapshotProvider) throws RemoteException;

    /**
     * The raw Map is read on the serving side as a HashMap, using the stub's class loader.
     */
    void putExtras(String pkg, String key, Map extras) throws RemoteException;

    Map getStatus() throws RemoteException;

    void removeNotification(String pkg) throws RemoteException;

    void setExpanded(boolean visible) throws RemoteException;

    void collapse() throws RemoteException;

    void setLocked(boolean visible) throws RemoteException;

    void setBackground(boolean visible) throws RemoteException;

    void cancelNotification(String carrierName) throws RemoteException;

}
