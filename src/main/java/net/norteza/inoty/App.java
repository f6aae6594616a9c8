/*
 * Application object that exposes the app's settings as typed getters with defaults, and stores
 * the measured status bar height. Most values live in one named preferences file, opened in
 * multi-process mode on Honeycomb and later. The service-enabled flag is read from the default
 * preferences instead.
 */
package net.norteza.inoty;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class App extends Application
{
    public int getStatusBarHeight()
    {
        // -1 means no height has been stored yet.
        return getAppPreferences().getInt("statusBarHeight", -1);
    }
    
    public void setStatusBarHeight(int height)
    {
        // commit writes synchronously, so a read made right after this call sees the new height.
        getAppPreferences().edit().putInt("statusBarHeight", height).commit();
    }
    
    public String getCustomizedCarriersName()
    {
        // Null when no custom name has been set.
        return getAppPreferences().getString("customizedCarriersName", null);
    }
    
    public boolean isShowBatteryPercentage()
    {
        return getAppPreferences().getBoolean("showBatteryPercentage", false);
    }
    
    public boolean isShowSignalStrength()
    {
        return getAppPreferences().getBoolean("showSignalStrength", true);
    }
    
    public boolean isShowCarriersName()
    {
        return getAppPreferences().getBoolean("showCarriersName", true);
    }
    
    public boolean isServiceEnabled()
    {
        // Goes through PreferenceManager's default preferences, without the multi-process mode the
        // other getters use.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("serviceEnabled", false);
    }
    
    public static boolean isHoneycombOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
    
    private SharedPreferences getAppPreferences()
    {
        // Context.MODE_MULTI_PROCESS only exists from Honeycomb on; older releases get private mode.
        int mode = isHoneycombOrLater() ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        return getSharedPreferences("net.norteza.inoty_preferences", mode);
    }
}
