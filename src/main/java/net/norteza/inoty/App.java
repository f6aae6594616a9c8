package net.norteza.inoty;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class App extends Application
{
    /**
     * Returns -1 until a height has been stored, so callers can tell "not measured yet" from a
     * real height.
     */
    public int getStatusBarHeight()
    {
        return getAppPreferences().getInt("statusBarHeight", -1);
    }
    
    public void setStatusBarHeight(int height)
    {
        // commit() writes synchronously, so the value is on disk before this returns.
        getAppPreferences().edit().putInt("statusBarHeight", height).commit();
    }
    
    public String getCustomizedCarriersName()
    {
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
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("serviceEnabled", false);
    }
    
    public static boolean isHoneycombOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
    
    private SharedPreferences getAppPreferences()
    {
        // 4 is Context.MODE_MULTI_PROCESS, which only exists from Honeycomb on. Older releases get
        // 0 (private mode).
        int mode = isHoneycombOrLater() ? 4 : 0;
        return getSharedPreferences("net.norteza.inoty_preferences", mode);
    }
}
