package net.norteza.inoty;

import android.content.ComponentName;

import java.util.Map;

import iandroid.statusbar.SnapshotProvider;

class UpdateWindowTask implements Runnable
{
    final StatusBarBinder owner;
    private final int userId;
    private final String packageName;
    private final String className;
    private final Map extras;
    
    UpdateWindowTask(StatusBarBinder owner, int userId, String packageName, String className, Map extras)
    {
        this.owner = owner;
        this.userId = userId;
        this.packageName = packageName;
        this.className = className;
        this.extras = extras;
    }
    
    @Override
    public void run()
    {
        if (owner.service.destroyed)
            return;
        
        if (!owner.service.isPackageOfUid(userId, packageName))
            return;
        
        ComponentName component = new ComponentName(packageName, className);
        // Only components that already have a bar config are updated.
        NotificationInfo notificationInfo = (NotificationInfo) owner.service.barConfigs.get(component);
        if (notificationInfo == null)
            return;
        
        Integer color = (Integer) extras.get("backgroundColor");
        Integer iconResource = (Integer) extras.get("theme");
        SnapshotProvider callback = (SnapshotProvider) extras.get("snapshotProvider");
        Integer state = (Integer) extras.get("visibility");
        
        // Missing extras fall back to opaque black for the colour and 0 for the other values.
        notificationInfo.color = color == null ? 0xff000000 : color.intValue();
        notificationInfo.count = iconResource == null ? 0 : iconResource.intValue();
        notificationInfo.callback = callback;
        notificationInfo.state = state == null ? 0 : state.intValue();
        
        // The foreground is refreshed so the new values take effect.
        owner.service.refreshForegroundApp();
    }
}
