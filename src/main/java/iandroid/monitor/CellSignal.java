package iandroid.monitor;

import android.telephony.SignalStrength;

/**
 * A CellSignal represents an telephony signal strength. it is holding an instance of {@link SignalStrength}.
 * @see SignalStrength
 *
 */
public class CellSignal extends SignalLevel {
	SignalStrength signalStrength;
	int networkType;

	CellSignal() {
	}

	// maps asu (0..31, 99 = unknown) onto numLevels levels; asu 14 or more is the top level
	private static int gsmToLevel(int asu, int numLevels) {
		if (asu == 99) {
			asu = -1;
		} else if (asu >= 14) {
			asu = numLevels - 1;
		} else {
			// Example: with asu 7 and 4 levels, 7*4/14 gives level 2.
			asu = asu * numLevels / 14;
		}
		return asu;
	}

	private static int dbmToAsu(int dbm) {
		// Example: -85 dBm gives (-85+113)/2 = 14 asu.
		int asu = (dbm + 113) / 2;
		asu = Math.max(0, Math.min(asu, 31)); // clamp to 0..31
		return asu;
	}

	@Override
	public int calculateLevel(int numLevels) {
		int level;
		// A GSM reading of 99 means unknown, so it falls through to the CDMA and EVDO values.
		if (signalStrength.isGsm()) {
			int gsmSignalStrength = signalStrength.getGsmSignalStrength();
			if (gsmSignalStrength != 99) {
				return gsmToLevel(gsmSignalStrength, numLevels);
			}
		}
		int cdmaDbm = signalStrength.getCdmaDbm();
		int evdoDbm = signalStrength.getEvdoDbm();

		// convert dBm to asu; -1 is the value a phone holds for a radio it has no reading from
		if (cdmaDbm < -1) {
			level = gsmToLevel(dbmToAsu(cdmaDbm), numLevels);
		} else if (evdoDbm < -1) {
			level = gsmToLevel(dbmToAsu(evdoDbm), numLevels);
		} else {
			level = -1;
		}
		return level;
	}
}
