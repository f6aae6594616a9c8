/*
 * Runnable that copies an app's bar settings from a map of extras into the NotificationInfo
 * registered for that app's component, then refreshes the foreground app. It does nothing if the
 * service has been destroyed, if the package does not belong to the calling uid, or if no bar
 * config exists for the component.
 */
package net.norteza.inoty;

import android.content.ComponentName;
import android.graphics.Color;

import java.util.Map;

import iandroid.statusbar.SnapshotProvider;

class PutBarExtrasTask implements Runnable
{
    final StatusBarBinder owner;
    private final int uid;
    private final String packageName;
    private final String className;
    private final Map extras;
    
    PutBarExtrasTask(StatusBarBinder owner, int uid, String packageName, String className, Map extras)
    {
        this.owner = owner;
        this.uid = uid;
        this.packageName = packageName;
        this.className = className;
        this.extras = extras;
    }
    
    @Override
    public void run()
    {
        if (owner.service.destroyed)
            return;
        
        if (!owner.service.isPackageOfUid(uid, packageName))
            return;
        
        ComponentName component = new ComponentName(packageName, className);
        NotificationInfo notificationInfo = owner.service.barConfigs.get(component);
        if (notificationInfo == null)
            return;
        
        // A value of the wrong type makes these casts throw ClassCastException.
        Integer color = (Integer) extras.get("backgroundColor");
        Integer theme = (Integer) extras.get("theme");
        SnapshotProvider snapshotProvider = (SnapshotProvider) extras.get("snapshotProvider");
        Integer visibility = (Integer) extras.get("visibility");
        
        // All four fields are overwritten, so a missing key resets its field: black color, theme
        // 0, visibility 0, or no snapshot provider.
        notificationInfo.color = color == null ? Color.BLACK : color.intValue();
        notificationInfo.theme = theme == null ? 0 : theme.intValue();
        notificationInfo.snapshotProvider = snapshotProvider;
        notificationInfo.visibility = visibility == null ? 0 : visibility.intValue();
        
        owner.service.refreshForegroundApp();
    }
}
