/*
 * Text helpers: one picks an English ordinal suffix resource for a number, and one compares
 * strings while treating any two runs of digits as equal.
 */
package iandroid.util;

import android.content.Context;

import net.norteza.resource.StringRes;

public class StringUtils {
	/**
	 * 0 and 11 to 13 take th. Otherwise the last digit 1, 2 or 3 picks st, nd or rd, and any other
	 * digit picks th; 22 gives nd, 12 gives th.
	 */
	public static String getOrdinalSuffix(Context context, int number) {
		String suffix = "";
		if (number == 0 || number > 10 && number < 14) {
			suffix = context.getString(StringRes.ord_th);
		} else {
			switch (number % 10) {
				case 1:
					suffix = context.getString(StringRes.ord_st);
					break;
				case 2:
					suffix = context.getString(StringRes.ord_nd);
					break;
				case 3:
					suffix = context.getString(StringRes.ord_rd);
					break;
				default:
					suffix = context.getString(StringRes.ord_th);
					break;
			}
		}
		return suffix;
	}
	
	/**
	 * Equal characters advance both sides. Where the characters differ but both are digits, the
	 * whole digit run is skipped on each side, so "v10a" equals "v2a". Any other difference
	 * returns false, and null equals only null.
	 */
	public static boolean equalsIgnoringDigitRuns(CharSequence a, CharSequence b) {
		if (a == null || b == null) return a == b;
		final int lenA = a.length();
		final int lenB = b.length();
		int i = 0;
		int j = 0;
		while (i < lenA && j < lenB) {
			final char charA = a.charAt(i);
			final char charB = b.charAt(j);
			if (charA == charB) {
				i++;
				j++;
			} else if (Character.isDigit(charA) && Character.isDigit(charB)) {
				while (i < lenA && Character.isDigit(a.charAt(i))) {
					i++;
				}
				while (j < lenB && Character.isDigit(b.charAt(j))) {
					j++;
				}
			} else {
				return false;
			}
		}
		// Both strings must be used up, so "ab" against "abc" is unequal.
		return i >= lenA && j >= lenB;
	}
}
