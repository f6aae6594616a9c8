/*
 * Settings screen that shows ServicePreferenceFragment and attaches a global layout listener to
 * the decor view. It listens for changes to the default preferences only between onResume and
 * onPause. getVisibleTop is package-private and reports the top of the window's visible frame in
 * pixels.
 */
package net.norteza.inoty;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewTreeObserver;

import iandroid.preference.PreferenceHostActivity;

public class PreferencesActivity extends PreferenceHostActivity
{
    private SharedPreferences preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    
    public PreferencesActivity()
    {
        preferenceChangeListener = new PreferenceChangeListener(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        showFragment(new ServicePreferenceFragment());
        // Must be set here, before onResume registers the change listener on it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ViewTreeObserver viewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new PreferenceLayoutListener(this));
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Registration is paired with the unregister in onPause, so changes are only seen while
        // the screen is in front.
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }
    
    final int getVisibleTop()
    {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame, which is below the status bar when one is shown.
        return rect.top;
    }
}
