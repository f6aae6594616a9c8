/*
 * Tracks Wi-Fi through three listener lists, each fed by its own receiver: state listeners by
 * WifiStateReceiver, signal listeners by RssiReceiver and connection listeners by
 * ConnectivityReceiver. State listeners are added through ListUtils with tasks that call the
 * guarded register methods. Signal listeners are handled here directly, with the RSSI receiver
 * registered for the first and unregistered after the last. The receivers call back into the
 * package-visible notify methods, which read current values from WifiManager.
 */
package iandroid.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import iandroid.util.ListUtils;

public class WifiMonitor {
	private Context context;
	private boolean unusedFlag = false;
	/**
	 * A single WifiSignal, created at the first reading and updated in place, so getSignal returns
	 * null until then.
	 */
	private WifiSignal signal;
	private List stateListeners, signalListeners, connectionListeners;
	/**
	 * Record whether each receiver is registered, so a repeated register call does nothing.
	 */
	private boolean stateRegistered = false, rssiRegistered = false;
	private BroadcastReceiver wifiStateReceiver, connectivityReceiver, rssiReceiver;
	
	/**
	 * All three receivers are created up front, but each is registered only through the add and
	 * register methods.
	 */
	WifiMonitor(Context context) {
		this.wifiStateReceiver = new WifiStateReceiver(this);
		this.connectivityReceiver = new ConnectivityReceiver(this);
		this.rssiReceiver = new RssiReceiver(this);
		this.context = context;
	}
	
	/**
	 * 注册WIFI状态变化监听器
	 * @param listener 监听器
	 */
	public void addStateListener(WifiStateListener listener) {
		// ListUtils decides whether the RegisterWifiTask runs; the stateRegistered guard makes a
		// second run do nothing.
		this.stateListeners = ListUtils.addIfAbsent(this.stateListeners, listener, new RegisterWifiTask(this));
	}
	
	/**
	 * 注销监听器
	 * @param listener 监听器
	 */
	public void removeStateListener(WifiStateListener listener) {
		this.stateListeners = ListUtils.removeItem(this.stateListeners, listener, new UnregisterWifiTask(this));
	}

	/**
	 * Register state receiver. The method is called by task.
	 */
	final void registerStateReceiver() {
		if (stateRegistered) {
			return;
		}
		// register receiver
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		context.registerReceiver(wifiStateReceiver, filter);
		stateRegistered = true;
	}

	/**
	 * Unregister state receiver. The method is called by task.
	 */
	final void unregisterStateReceiver() {
		if (stateRegistered == false) {
			return;
		}
		// A failure to unregister is ignored, and the flag is cleared either way.
		try {
			context.unregisterReceiver(wifiStateReceiver);
		} catch (Exception e) {
		}
		stateRegistered = false;
	}
	
	/**
	 * 注册WIFI连接信号监听器
	 * @param listener 监听器
	 */
	public void addSignalListener(WifiSignalListener listener) {
		//check parameter
		if(listener == null) {
			return;
		}
		//create listener list
		if(this.signalListeners == null) {
			this.signalListeners = new Vector();
		}
		//add listener to list
		if(!this.signalListeners.contains(listener)) {
			this.signalListeners.add(listener);
			// The new listener gets an immediate reading, but every existing listener is notified
			// again too; nothing is sent without connection info.
			notifySignalListeners();
			 // Size 1 means this was the first listener, so the RSSI receiver starts now.
			 if(signalListeners.size() == 1) {
				 //start monitor only if the listener is the first one
				 registerRssiReceiver();
			 }
		}
	}
	
	private void registerRssiReceiver() {
		if(rssiRegistered) {
			return;
		}
		//register receiver
		 IntentFilter filter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
		 context.registerReceiver(rssiReceiver, filter);
		 rssiRegistered = true;
	}

	/**
	 * 注销监听器
	 * @param listener 监听器
	 */
	public void removeSignalListener(WifiSignalListener listener) {
		if(listener != null && this.signalListeners != null) {
			if(this.signalListeners.remove(listener)) {
				if(signalListeners.isEmpty()) {
					unregisterRssiReceiver();
				}
			}
		}
	}

	/**
	 * Clears the flag without checking it first; an unregister failure is swallowed.
	 */
	private void unregisterRssiReceiver() {
		try {
			context.unregisterReceiver(rssiReceiver);
		}catch(Exception e) {
		}
		rssiRegistered = false;
	}

	final void notifySignalListeners() {
		if(this.signalListeners == null || this.signalListeners.isEmpty()) {
			return;
		}
		//change RSSI to signal strength
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Without connection info, listeners are skipped and the stored signal keeps its old RSSI.
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if(wifiInfo == null) {
			return;
		}
		if(this.signal == null) {
			this.signal = new WifiSignal();
		}
		// The same signal object goes to each listener; calculateLevel on it uses this latest
		// RSSI.
		this.signal.setRssi(wifiInfo.getRssi());
		Iterator it = this.signalListeners.iterator();
		while(it.hasNext()) {
			WifiSignalListener l = (WifiSignalListener) it.next();
			l.onSignalChanged(this.signal);
		}
	}
	
	final void notifyConnectionListeners() {
		if(this.connectionListeners == null || this.connectionListeners.isEmpty()) {
			return;
		}
		Iterator it = this.connectionListeners.iterator();
		while(it.hasNext()) {
			WifiConnectionListener l = (WifiConnectionListener) it.next();
			l.onConnectionChanged(this);
		}
	}
	
	final void notifyStateListeners(int state, int previousState) {
		if(this.stateListeners != null) {
			Iterator it = this.stateListeners.iterator();
			while(it.hasNext()) {
				WifiStateListener listener = (WifiStateListener) it.next();
				listener.onWifiStateChanged(state, previousState);
			}
		}
	}

	/**
	 * 判断WIFI是否已连接
	 * 
	 * @return 若已连接，返回true，否则为false
	 */
	public boolean isConnected() {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		if (wifiInfo != null) {
			// An empty or unknown SSID counts as not connected, even when connection info exists.
			if(TextUtils.isEmpty(wifiInfo.getSSID()) || WifiManager.UNKNOWN_SSID.equals(wifiInfo.getSSID())) {
				//SSID不为空才是可用的连接状态
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the last reading, or null before any signal listener has triggered one.
	 */
	public SignalLevel getSignal() {
		return this.signal;
	}
}
