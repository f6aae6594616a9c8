/*
 * Mutable holder of a start minute, an end minute and a column index.
 */
package net.norteza.inoty;

class IntTriple {
	public int startMinute;
	public int endMinute;
	public int column;
}
