package net.norteza.inoty;

import android.content.ComponentName;
import android.util.SparseArray;

class RemoveWindowTask implements Runnable
{
    final StatusBarBinder owner;
    private final int key;
    private final int uid;
    
    RemoveWindowTask(StatusBarBinder owner, int key, int uid)
    {
        this.owner = owner;
        this.key = key;
        this.uid = uid;
    }
    
    @Override
    public void run()
    {
        SparseArray tickerIds = owner.service.tickerIds;
        synchronized (tickerIds)
        {
            // Stops once the service is destroyed. The check runs while tickerIds is locked.
            if (owner.service.destroyed)
                return;
            
            ComponentName component;
            SparseArray tickerIds1 = owner.service.tickerIds;
            synchronized (tickerIds1)
            {
                NotificationInfo notificationInfo = owner.service.tickerIds.get(key);
                if (notificationInfo == null)
                    return;
                
                component = notificationInfo.component;
                String packageName = component.getPackageName();
                // Nothing is removed unless the package belongs to the given user id.
                if (!owner.service.isPackageOfUid(uid, packageName))
                {
                    return;
                }
                
                owner.service.tickerIds.remove(notificationInfo.primaryId);
            
                synchronized (owner.service.notificationIds)
                {
                    owner.service.notificationIds.remove(notificationInfo.secondaryId);
                }
                
                owner.service.barConfigs.remove(component);
                owner.service.recentComponents.remove(component);
                
                // A removed foreground component is cleared before the config is reapplied for
                // whatever remains in the foreground.
                if (owner.service.foregroundComponent != null && owner.service.foregroundComponent.equals(component))
                {
                    owner.service.foregroundComponent = null;
                }
                
                owner.service.applyAppConfig(owner.service.foregroundComponent);
            }
        }
    }
}
