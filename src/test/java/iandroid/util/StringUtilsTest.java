/*
 * Checks that StringUtils.getOrdinalSuffix gives English ordinal suffixes for day numbers. The
 * teens take "th" even when they end in 1, 2 or 3.
 */
package iandroid.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StringUtilsTest {

	@Test
	public void ordinalSuffixesOfTheDaysOfAMonth() {
		Context context = RuntimeEnvironment.getApplication();
		StringBuilder days = new StringBuilder();
		// The days cover each case: 1-3 and 21-23 for st, nd and rd, 11-13 for the teen exception,
		// 4, 14, 24 and 30 for th, and 31 going back to st.
		for (int day : new int[]{1, 2, 3, 4, 10, 11, 12, 13, 14, 21, 22, 23, 24, 30, 31}) {
			days.append(day).append(StringUtils.getOrdinalSuffix(context, day)).append(' ');
		}
		assertEquals("1st 2nd 3rd 4th 10th 11th 12th 13th 14th 21st 22nd 23rd 24th 30th 31st ", days.toString());
	}
}
