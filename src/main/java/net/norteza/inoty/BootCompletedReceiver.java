/*
 * When a broadcast arrives, starts StatusBarService, but only if the service-enabled setting is
 * true.
 */
package net.norteza.inoty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The cast requires App to be this app's Application class.
        boolean serviceEnabled = ((App) context.getApplicationContext()).isServiceEnabled();

        if (serviceEnabled)
        {
            Intent startServiceIntent = new Intent(context, StatusBarService.class);
            context.startService(startServiceIntent);
        }
    }
}
