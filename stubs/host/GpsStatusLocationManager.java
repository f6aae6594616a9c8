/*
 * Host stand-in, not part of the app: a Robolectric shadow of LocationManager that keeps GPS
 * status listeners, as Android does for apps that target an SDK of 30 or below, and hands them
 * the GPS status events that a test or the launcher sends.
 */
package host;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@Implements(LocationManager.class)
public class GpsStatusLocationManager extends ShadowLocationManager {

	private final List<GpsStatus.Listener> gpsStatusListeners = new ArrayList<>();

	@Implementation
	@Override
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		gpsStatusListeners.add(listener);
		return true;
	}

	@Implementation
	@Override
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		gpsStatusListeners.remove(listener);
	}

	/** Sends an event such as GpsStatus.GPS_EVENT_STARTED to each listener. */
	public void sendGpsStatus(int event) {
		for (GpsStatus.Listener listener : new ArrayList<>(gpsStatusListeners)) {
			listener.onGpsStatusChanged(event);
		}
	}
}
