/*
 * Activity that expands the status bar once its window is attached, and closes itself on the first
 * touch, key press or pause. While it lives, it listens for the window-state broadcast that
 * NotificationService sends and binds to StatusBarService. When closing, it hands frontToken and
 * sessionId back to the bound service.
 */
package net.norteza.inoty;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import iandroid.statusbar.StatusBar;
import iandroid.statusbar.StatusBarExpander;

public class NativeStatusBarExpanderActivity
        extends Activity
{
    /**
     * Created in onCreate, which runs before onAttachedToWindow uses it.
     */
    StatusBarExpander expander;
    private BroadcastReceiver windowStateReceiver;
    private ServiceConnection statusBarConnection;
    /**
     * Null until a connection is set; finish checks for that.
     */
    StatusBar statusBarService;
    /**
     * Both stay 0 until assigned.
     */
    int sessionId, frontToken;
    
    /**
     * Opens the status bar expansion and closes on any touch, key press or pause, handing back its
     * front token and session id on the way out.
     */
    public NativeStatusBarExpanderActivity()
    {
        windowStateReceiver = new ExpanderWindowStateReceiver(this);
        statusBarConnection = new ExpanderServiceConnection(this);
    }
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_native_statusbar_expander );
        
        expander = new StatusBarExpander(this);
        
        // The same action that NotificationService broadcasts for window changes from other
        // packages.
        String actionWindowStateChanged = "net.norteza.inoty.action.WINDOW_STATE_CHANGED";
        IntentFilter intentFilter = new IntentFilter(actionWindowStateChanged);
        registerReceiver(windowStateReceiver, intentFilter);

        Intent startServiceIntent = new Intent(this, StatusBarService.class);
        // Flags 0 do not create the service; the connection only forms while StatusBarService is
        // running.
        bindService(startServiceIntent, statusBarConnection, 0);
    }

    @Override
    protected void onDestroy()
    {
        // Undoes both registrations made in onCreate.
        unbindService(statusBarConnection);
        unregisterReceiver(windowStateReceiver);
        super.onDestroy();
    }
    
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        expander.expand();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        finish();
        // Returning true consumes the touch.
        return true;
    }
    
    @Override
    public void finish()
    {
        // If the service never connected, there is nothing to hand back.
        if (statusBarService != null)
        {
            try
            {
                // The front token goes back first, then the session id.
                statusBarService.setDisabledFlags(frontToken);
                statusBarService.setFlags(sessionId);
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        super.finish();
        // Zero animations make the activity close with no transition.
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Any pause, for example another window taking focus, closes the expander.
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        finish();
        // Every key, back included, is consumed and closes the activity.
        return true;
    }
}
