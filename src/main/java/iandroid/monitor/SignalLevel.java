package iandroid.monitor;

/**
 * A signal whose level can be computed for any number of levels.
 */
public abstract class SignalLevel {

	/**
	 * calculate signal strength.
	 * 
	 * @param numLevels
	 *            how many levels is divided from min to max.
	 * @return number between 0 ~ numLevels - 1, or -1 (unknown). the higher the
	 *         stronger.
	 */
	public abstract int calculateLevel(int numLevels);
}
