/*
 * Callback for service state, also invoked on SIM changes with the last stored state.
 */
package iandroid.monitor;

import android.telephony.ServiceState;

/**
 * 电话网络的服务状态监听器。
 */
public interface ServiceStateListener {
	void onServiceStateChanged(ServiceState serviceState);
}
