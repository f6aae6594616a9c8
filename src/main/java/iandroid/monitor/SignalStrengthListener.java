/*
 * Receives the shared CellSignal each time signal strengths change.
 */
package iandroid.monitor;

/**
 * 电话网络的信号强度监听器。
 */
public interface SignalStrengthListener {
	void onSignalStrengthChanged(CellSignal cellSignal);
}
