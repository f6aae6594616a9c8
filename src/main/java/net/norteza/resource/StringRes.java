package net.norteza.resource;

/**
 * String resource ids; values must stay in step with the generated resource table.
 */
public final class StringRes {
	/*
	 * Common button text: On
	 */
	public static final int on = 0x7f0a0000;

	/*
	 * Common button text: Off
	 */
	public static final int off = 0x7f0a0001;

	/*
	 * 0:00 status bar clock format.
	 */
	public static final int status_bar_clock_format = 0x7f0a0002;

	/*
	 * Ordinal suffix strings
	 */
	public static final int ord_st = 0x7f0a0003;

	/**
	 * Ordinal suffixes for the second, third and other numbers.
	 */
	public static final int ord_nd = 0x7f0a0004;

	public static final int ord_rd = 0x7f0a0005;

	public static final int ord_th = 0x7f0a0006;

	/**
	 * Noon, calendar and tomorrow labels sit with the time strings.
	 */
	public static final int noon = 0x7f0a0009;

	public static final int calendar = 0x7f0a0007;

	public static final int tomorrow = 0x7f0a0008;

	/*
	 * "minute(s) ago" text
	 */
	public static final int time_minute_ago = 0x7f0a000b;

	/*
	 * "hour(s) ago" text
	 */
	public static final int time_hour_ago = 0x7f0a000c;

	/*
	 * "day(s) ago" text
	 */
	public static final int time_day_ago = 0x7f0a000d;

	/*
	 * Clear button text
	 */
	public static final int clear_button_text = 0x7f0a000e;

	/*
	 * Personalization
	 */
	public static final int personalization = 0x7f0a000f;

	/*
	 * Now
	 */
	public static final int time_now = 0x7f0a000a;

}
