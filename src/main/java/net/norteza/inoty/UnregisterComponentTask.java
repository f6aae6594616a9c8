/*
 * Runnable that removes an app component's registration, found by key in the service's sessionIds,
 * after checking that the caller's uid owns the component's package. It drops the entry's session
 * id, front token, bar config and recent-component record. It clears the foreground component if
 * that is the one removed, then reapplies the config for the current foreground component. All of
 * this runs under the sessionIds lock, with frontTokens locked inside it.
 */
package net.norteza.inoty;

import android.content.ComponentName;
import android.util.SparseArray;

class UnregisterComponentTask implements Runnable
{
    final StatusBarBinder owner;
    private final int key;
    private final int uid;
    
    UnregisterComponentTask(StatusBarBinder owner, int key, int uid)
    {
        this.owner = owner;
        this.key = key;
        this.uid = uid;
    }
    
    @Override
    public void run()
    {
        SparseArray sessionIds = owner.service.sessionIds;
        synchronized (sessionIds)
        {
            // Stops once the service is destroyed. The check runs while sessionIds is locked.
            if (owner.service.destroyed)
                return;
            
            ComponentName component;
            // Java monitors are reentrant, so locking sessionIds again here does not block.
            synchronized (owner.service.sessionIds)
            {
                NotificationInfo notificationInfo = owner.service.sessionIds.get(key);
                if (notificationInfo == null)
                    return;
                
                component = notificationInfo.component;
                String packageName = component.getPackageName();
                if (!owner.service.isPackageOfUid(uid, packageName))
                {
                    return;
                }
                
                owner.service.sessionIds.remove(notificationInfo.sessionId);
            
                synchronized (owner.service.frontTokens)
                {
                    // frontTokens has its own lock, always taken after sessionIds.
                    owner.service.frontTokens.remove(notificationInfo.frontToken);
                }
                
                owner.service.barConfigs.remove(component);
                owner.service.recentComponents.remove(component);
                
                if (owner.service.foregroundComponent != null && owner.service.foregroundComponent.equals(component))
                {
                    owner.service.foregroundComponent = null;
                }
                
                // Gets null when the removed component was in the foreground.
                owner.service.applyAppConfig(owner.service.foregroundComponent);
            }
        }
    }
}
