/*
 * Tests the today page against the in-memory calendar provider under Robolectric. setUp shifts the
 * JVM default time zone so the local wall clock reads about 10:05, and tearDown restores it. Each
 * test inserts calendars and events through the content resolver, with times built by at()
 * relative to today in that zone. The first test drives the real UI: it enables the service, drags
 * down on the bar window and reads the notification center. The other tests call
 * EventLoadTask.queryEvents directly through load().
 */
package net.norteza.inoty.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.norteza.inoty.CalendarList;
import net.norteza.inoty.NotificationCenterView;
import net.norteza.inoty.PreferencesActivity;
import net.norteza.inoty.R;
import net.norteza.inoty.StickerTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import host.Host;
import iandroid.calendar.CalendarFactory;
import iandroid.calendar.Schedule;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TodayPageTest {

	/**
	 * The default zone is JVM-wide, so it is kept here and restored after each test to stop the
	 * shift leaking into later tests.
	 */
	private TimeZone savedZone;

	/** The app reads the wall clock; a zone chosen now makes it 10:05 (and some seconds) here. */
	@Before
	public void setUp() {
		savedZone = TimeZone.getDefault();
		// The current minute of the UTC day, from 0 to 1439.
		long utcMinute = System.currentTimeMillis() / 60000 % 1440;
		// Minutes to add to UTC so local time is 10:05, kept in the range -720 to 719 by the +720
		// and -720 around floorMod. Example: at UTC 22:00, utcMinute is 1320, 605 - 1320 + 720 =
		// 5, and 5 - 720 = -715, so the zone is GMT-11:55 and the local time is 10:05.
		long offset = Math.floorMod(10 * 60 + 5 - utcMinute + 720, 1440) - 720;
		// Locale.US keeps the digits ASCII so the zone ID parses, for example "GMT-11:55".
		TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
				offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
		// Clears the app singletons and installs a fresh calendar provider, so events from an
		// earlier test are not seen.
		Host.prepare();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(savedZone);
	}

	@Test
	public void todayPageShowsEventsReloadsAndOpensTappedEvent() {
		long work = calendar(0xff3366cc);
		long home = calendar(0xffcc3333);
		event(work, "Standup", at(0, 12, 0), at(0, 13, 0), false);
		event(home, "Lunch", at(0, 12, 30), at(0, 13, 30), false);
		long review = event(work, "Review", at(0, 14, 0), at(0, 14, 30), false);
		// Dentist is tomorrow, so it appears in the tomorrow line and not as a sticker.
		event(home, "Dentist", at(1, 14, 0), at(1, 15, 0), false);

		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		Host.tapSwitch(activity, activity.getString(R.string.pref_service_enabled));
		Host.startRequestedService();
		View bar = null;
		NotificationCenterView center = null;
		// The center is the NotificationCenterView window, and the bar is the window that holds
		// the clock view.
		for (View window : Host.windows()) {
			if (window instanceof NotificationCenterView) {
				center = (NotificationCenterView) window;
			} else if (window.findViewById(R.id.clock) != null) {
				bar = window;
			}
		}
		// A press near the top of the bar, then a release far below it, makes a downward drag,
		// with two seconds of main-looper time after each event.
		touch(bar, MotionEvent.ACTION_DOWN, 5);
		touch(bar, MotionEvent.ACTION_UP, 5000);
		CalendarList list = Host.find(center, CalendarList.class);
		// The three stickers are today's events; Standup and Lunch overlap between 12:30 and
		// 13:00.
		waitFor(() -> stickers(list).size() == 3);

		List<StickerTextView> stickers = stickers(list);
		assertEquals(Arrays.asList("Standup", "Lunch", "Review"), titles(stickers));
		// the overlapping event is laid out beside the first, the later one in the first column
		int left0 = margin(stickers.get(0));
		assertTrue(margin(stickers.get(1)) > left0);
		assertEquals(left0, margin(stickers.get(2)));
		assertEquals("Standup starts at 12 PM.", text(center, R.id.next_schedule_text));
		assertEquals(View.VISIBLE, center.findViewById(R.id.next_schedule_text).getVisibility());
		assertEquals("Your morning is free. You have one event tomorrow, at 2 PM.",
				text(center, R.id.tomorrow_schedule_text));

		// The insert makes the provider notify the events URI, and the page is expected to reload
		// and place Call first, since it starts first.
		event(home, "Call", at(0, 11, 15), at(0, 11, 45), false);
		waitFor(() -> stickers(list).size() == 4);
		assertEquals(Arrays.asList("Call", "Standup", "Lunch", "Review"), titles(stickers(list)));
		assertEquals("Call starts at 11:15 AM.", text(center, R.id.next_schedule_text));

		// Index 3 is Review in the order Call, Standup, Lunch, Review.
		stickers(list).get(3).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, center.getVisibility());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, review), started.getData());
		assertEquals(at(0, 14, 0), started.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
	}

	@Test
	public void windowTakesTheEventsOverlappingTheHoursFromNow() {
		long work = calendar(0xff3366cc);
		event(work, "Yesterday", at(-1, 22, 0), at(0, 0, 0), false);
		event(work, "Early", at(0, 8, 0), at(0, 9, 0), false);
		event(work, "Edge", at(0, 9, 0), at(0, 10, 0), false);
		event(work, "Running", at(0, 9, 30), at(0, 10, 30), false);
		event(work, "Holiday", at(0, 0, 0), at(1, 0, 0), true);
		event(work, "Soon", at(0, 10, 45), at(0, 11, 0), false);
		event(work, "Meeting", at(0, 15, 0), at(0, 16, 0), false);
		event(work, "Late", at(0, 16, 0), at(0, 17, 0), false);
		event(work, "Overnight", at(0, 23, 0), at(1, 1, 0), false);
		event(work, "Trip", at(1, 0, 0), at(2, 0, 0), true);

		// result holds the next-event text, its start, a flag, the event list and the tomorrow
		// line, at indices 0 to 4.
		Object[] result = load();
		// With hours 10 to 16: Edge ends at 10:00 and Late starts at 16:00, so they only touch the
		// window and are dropped. Holiday is all-day and is not listed either.
		assertEquals(Arrays.asList("Running", "Soon", "Meeting"), titlesOf((List<?>) result[3]));
		// 39.5 minutes ahead, rounded up
		assertEquals("Next is Soon in 40 minutes.", result[0]);
		assertEquals(at(0, 10, 45), ((Calendar) result[1]).getTimeInMillis());
		assertEquals(false, result[2]);
		assertEquals("You have no events scheduled for tomorrow.", result[4]);
	}

	@Test
	public void tomorrowLineSumsUpTomorrowsEvents() {
		long work = calendar(0xff3366cc);
		long home = calendar(0xffcc3333);
		// A single event after noon gives "morning is free" and "one event".
		long lunch = event(work, "Lunch", at(1, 13, 0), at(1, 14, 0), false);
		assertEquals("Your morning is free. You have one event tomorrow, at 1 PM.", load()[4]);
		// the first is the earliest of all calendars, not the first calendar's first
		event(home, "Gym", at(1, 10, 0), at(1, 11, 0), false);
		assertEquals("You have 2 events tomorrow, the first at 10 AM.", load()[4]);
		event(home, "Run", at(1, 7, 30), at(1, 8, 0), false);
		assertEquals("You have an early start. You have 3 events tomorrow, the first at 7:30 AM.", load()[4]);
		// Removing Lunch leaves Run and Gym, both before noon, so the afternoon is reported free.
		context().getContentResolver().delete(CalendarContract.Events.CONTENT_URI, "_id=?",
				new String[]{Long.toString(lunch)});
		assertEquals("You have an early start. You have 2 events tomorrow, the first at 7:30 AM. Your afternoon is free.",
				load()[4]);
	}

	// ---- helpers ----

	/** What the page's load finds at 10:05:30 for the hours from 10 on. */
	private static Object[] load() {
		// The date format uses the app's clock pattern, which gives times such as "1 PM" in the
		// strings.
		TodayPage page = new TodayPage(context(), null);
		page.setDateFormat(new SimpleDateFormat(context().getString(R.string.clock_format), Locale.getDefault()));
		Calendar now = Calendar.getInstance();
		// 10:05:30; the 30 seconds make the 39.5-minute gap to Soon.
		now.setTimeInMillis(at(0, 10, 5) + 30000);
		// Runs the query directly on this thread, for the hours 10 to 16, with no views involved.
		return new EventLoadTask(page, now, 10, 16, CalendarFactory.getInstance(context())).queryEvents(null);
	}

	private static List<String> titlesOf(List<?> schedules) {
		List<String> titles = new ArrayList<>();
		for (Object schedule : schedules) {
			titles.add(((Schedule) schedule).getTitle());
		}
		return titles;
	}

	/**
	 * The time of day hour:minute, offset by day days from today in the default zone. For example,
	 * at(-1, 22, 0) is yesterday at 22:00.
	 */
	private static long at(int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static long calendar(int color) {
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Calendars.CALENDAR_COLOR, color);
		// The new row's ID is parsed from the URI that insert returns.
		return ContentUris.parseId(context().getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, values));
	}

	private static long event(long calendar, String title, long start, long end, boolean allDay) {
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Events.CALENDAR_ID, calendar);
		values.put(CalendarContract.Events.TITLE, title);
		values.put(CalendarContract.Events.DTSTART, start);
		values.put(CalendarContract.Events.DTEND, end);
		// The provider stores allDay as an integer column.
		values.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
		return ContentUris.parseId(context().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values));
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// The touch is at x 10 with no meta state.
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// Lets delayed work started by the gesture run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Lets the page's background loads reach the views. */
	private static void waitFor(BooleanSupplier done) {
		// Runs queued main-looper work once and checks once, with no polling; background loads run
		// on the main thread after Host.prepare.
		ShadowLooper.idleMainLooper();
		assertTrue("not loaded", done.getAsBoolean());
	}

	private static List<StickerTextView> stickers(CalendarList list) {
		List<StickerTextView> stickers = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only sticker children count, so other views in the list are skipped.
			if (list.getChildAt(i) instanceof StickerTextView) {
				stickers.add((StickerTextView) list.getChildAt(i));
			}
		}
		return stickers;
	}

	private static List<String> titles(List<StickerTextView> stickers) {
		List<String> titles = new ArrayList<>();
		for (StickerTextView sticker : stickers) {
			titles.add(sticker.getText().toString());
		}
		return titles;
	}

	private static int margin(View view) {
		// Assumes the stickers are laid out with FrameLayout parameters; a different type would
		// throw ClassCastException.
		return ((android.widget.FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
