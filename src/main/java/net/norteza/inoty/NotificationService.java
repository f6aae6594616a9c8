/*
 * Accessibility service that relays two kinds of event. Window-state changes from any package
 * other than "android" are rebroadcast as this app's WINDOW_STATE_CHANGED action, under a receiver
 * permission. Notification events carrying a Notification are posted to the status bar binder. The
 * service binds to the status bar service by action when created, and if that bind fails it
 * registers a receiver for the status-bar-launched broadcast.
 */
package net.norteza.inoty;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.view.accessibility.AccessibilityEvent;

import iandroid.content.Intent;
import iandroid.statusbar.StatusBar;

public class NotificationService extends AccessibilityService
{
    private ServiceConnection statusBarConnection;
    /**
     * Package-private; notifications are dropped while it is null.
     */
    StatusBar statusBarBinder;
    private BroadcastReceiver launchReceiver;

    public NotificationService()
    {
        statusBarConnection = new NotificationServiceConnection(this);
        launchReceiver = new ReconnectReceiver(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        bindStatusBarService();
    }

    final void registerLaunchReceiver()
    {
        String action = "iandroid.intent.action.STATUS_BAR_LAUNCHED";
        IntentFilter filter = new IntentFilter(action);
        registerReceiver(launchReceiver, filter);
    }

    @Override
    public void onDestroy()
    {
        // unregisterReceiver throws when the receiver was never registered, so the call is wrapped
        // in a try.
        unregisterLaunchReceiver();

        try
        {
            // unbindService throws when nothing is bound, so failures are ignored.
            unbindService(statusBarConnection);
        }
        catch (Exception e)
        {
        }

        super.onDestroy();
    }

    final void unregisterLaunchReceiver()
    {
        try
        {
            unregisterReceiver(launchReceiver);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event)
    {
        switch (event.getEventType())
        {
        case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
            String packageName = event.getPackageName().toString();

            // Window changes from the system "android" package are not forwarded.
            if (!packageName.equals("android"))
            {
                Intent intent = new Intent("net.norteza.inoty.action.WINDOW_STATE_CHANGED");
                intent.putExtra("package", packageName);
                String receiverPermission = "net.norteza.inoty.permission.WINDOW_STATE_CHANGED_RECEIVE";
                // Only receivers holding this permission get the broadcast.
                sendBroadcast(intent, receiverPermission);
            }

            break;

        case AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED:
            Notification notification = (Notification) event.getParcelableData();

            // Skipped when the event has no Notification or the binder is not connected.
            if (notification != null && statusBarBinder != null)
            {
                try
                {
                    statusBarBinder.postNotification(event.getPackageName().toString(), notification);
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    @Override
    public void onInterrupt()
    {
    }

    @Override
    protected void onServiceConnected()
    {
        super.onServiceConnected();

        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Subscribes to exactly the two event types the switch handles.
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED | AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        setServiceInfo(info);
    }

    final void bindStatusBarService()
    {
        // Unbinding first keeps repeated calls from stacking bindings; the exception thrown when
        // nothing is bound is ignored.
        try
        {
            unbindService(statusBarConnection);
        }
        catch (Exception e)
        {
        }

        // With flags 0 the target service is not created. A false result means no binding was
        // made, so the code waits for the launch broadcast instead.
        boolean connected = bindService(new Intent("iandroid.intent.service.STATUS_BAR"), statusBarConnection, 0);
        if (!connected)
        {
            registerLaunchReceiver();
        }
    }
}
