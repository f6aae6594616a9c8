/*
 * Keeps three lists of telephony listeners, for signal strength, service state and data
 * connection, and drives one PhoneStateListener. Its event mask is the OR of the bits for the
 * kinds that are enabled. Adding or removing goes through ListUtils with a Start or Stop task that
 * edits listenFlags and calls listen with the full mask; the service-state tasks also register and
 * unregister a SIM receiver. PhoneStateHandler and SimStateReceiver store state on this object and
 * call its notify methods.
 */
package iandroid.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import iandroid.util.ListUtils;

/**
 * 电话信号监听器，可以用来注册信号强度、Service状态改变监听器。
 */
public class TelephonyMonitor {
	private List signalListeners, serviceListeners, dataListeners;
	final Context context;
	final TelephonyManager telephonyManager;
	/**
	 * Bit mask shared by the Start and Stop tasks; each task changes only its own bit and then
	 * passes the whole mask to listen.
	 */
	int listenFlags;
	/**
	 * Starts as an empty ServiceState so SimStateReceiver has a non-null value to send before the
	 * first real update.
	 */
	ServiceState serviceState = new ServiceState();
	/**
	 * Created by PhoneStateHandler on the first signal callback and reused for every later one.
	 */
	CellSignal cellSignal;
	PhoneStateListener phoneStateListener;
	BroadcastReceiver simReceiver;

	TelephonyMonitor(Context context) {
		this.phoneStateListener = new PhoneStateHandler(this);
		this.simReceiver = new SimStateReceiver(this);

		// Only the application context is kept, but the system service is looked up from the
		// context as passed.
		this.context = context.getApplicationContext();
		this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 注册信号强度监听器。
	 * 
	 * @param listener
	 *            信号强度listener。
	 */
	public void addSignalListener(SignalStrengthListener listener) {
		// A StartSignalTask is built on every call; ListUtils decides whether it runs, and the
		// list it returns replaces the field.
		this.signalListeners = ListUtils.addIfAbsent(this.signalListeners, listener, new StartSignalTask(this));
	}

	/**
	 * 注销信号强度监听器
	 * 
	 * @param listener
	 *            信号强度listener。
	 */
	public void removeSignalListener(SignalStrengthListener listener) {
		this.signalListeners = ListUtils.removeItem(this.signalListeners, listener, new StopSignalTask(this));
	}

	/**
	 * 注册电话网络的服务状态变化监听器。
	 * 
	 * @param listener
	 *            状态变化监听器。
	 */
	public void addServiceListener(ServiceStateListener listener) {
		this.serviceListeners = ListUtils.addIfAbsent(this.serviceListeners, listener, new StartSimTask(this));
	}

	/**
	 * 注销电话网络的服务状态监听器。
	 * 
	 * @param listener
	 *            状态变化监听器。
	 */
	public void removeServiceListener(ServiceStateListener listener) {
		this.serviceListeners = ListUtils.removeItem(this.serviceListeners, listener, new StopSimTask(this));
	}

	/**
	 * 注册数据链接监听器。
	 * 
	 * @param listener
	 *            数据链接listener。
	 */
	public void addDataListener(DataConnectionListener listener) {
		this.dataListeners = ListUtils.addIfAbsent(this.dataListeners, listener, new StartDataTask(this));
	}

	/**
	 * 注销数据监听器
	 * 
	 * @param listener
	 *            数据链接listener。
	 */
	public void removeDataListener(DataConnectionListener listener) {
		this.dataListeners = ListUtils.removeItem(this.dataListeners, listener, new StopDataTask(this));
	}

	/**
	 * Every listener receives the same CellSignal instance, in list order.
	 */
	void notifySignalStrength(CellSignal cellSignal) {
		if (signalListeners != null) {
			Iterator it = signalListeners.iterator();
			while (it.hasNext()) {
				SignalStrengthListener l = (SignalStrengthListener) it.next();
				l.onSignalStrengthChanged(cellSignal);
			}
		}
	}

	void notifyServiceState(ServiceState serviceState) {
		if (this.serviceListeners != null) {
			Iterator it = this.serviceListeners.iterator();
			while (it.hasNext()) {
				ServiceStateListener l = (ServiceStateListener) it.next();
				l.onServiceStateChanged(serviceState);
			}
		}
	}

	final void notifyDataConnection(int state, int networkType) {
		if (this.dataListeners != null) {
			Iterator it = dataListeners.iterator();
			while (it.hasNext()) {
				DataConnectionListener l = (DataConnectionListener) it.next();
				l.onDataConnectionChanged(state, networkType);
			}
		}
	}

	/**
	 * 获取运营商名称。
	 * 
	 * @return 运营商。
	 */
	public String getOperatorName() {
		String operatorName = telephonyManager.getNetworkOperatorName();
		// Falls back to the SIM operator's name when the network reports an empty or null name.
		if (TextUtils.isEmpty(operatorName)) {
			return telephonyManager.getSimOperatorName();
		}
		return operatorName;
	}

	/**
	 * 获取网络世代。
	 * 
	 * @return 2G, 3G, 4G, LTE。
	 */
	public String getNetworkGeneration() {
		// Types not listed, including unknown, yield an empty string; HSPAP maps to "4G" while LTE
		// returns "LTE".
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";

		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "LTE";
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "4G";
		default:
			return "";
		}
	}
}
