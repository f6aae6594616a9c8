/*
 * Tests the slide-down notification center's gestures end to end. Hand-made MotionEvents are
 * dispatched to the bar, knob or inside bar, and the main looper is advanced to run the
 * animations. The fields hold the status bar window, the center and its knob, found after the
 * service starts. drag takes a pause before release: a pause makes the release position decide the
 * outcome, and no pause makes a fling decide it. assertOpen and assertClosed check the bound, the
 * visibility, the knob image and the clock together.
 */
package net.norteza.inoty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import host.Host;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationCenterTest {
	private View bar;
	private NotificationCenterView center;
	private ImageView knob;

	@Test
	public void pullingTheBarOpensTheCenterWhoseTabsSwitchPagesAndBackKeyClosesIt() {
		start();
		long t = SystemClock.uptimeMillis();
		// A touch down on the bar shows the panel at once, puts its bound at half the bar's height
		// and hides the bar's clock.
		touch(bar, MotionEvent.ACTION_DOWN, 10, t, t);
		assertEquals(View.VISIBLE, center.getVisibility());
		assertEquals(bar.getHeight() / 2, center.getBoundFromTop());
		assertEquals(View.INVISIBLE, bar.findViewById(R.id.clock).getVisibility());
		touch(bar, MotionEvent.ACTION_MOVE, 200, t, t + 50);
		// The bound follows the finger, so moving to y=200 puts it at 200 plus half the bar's
		// height.
		assertEquals(200 + bar.getHeight() / 2, center.getBoundFromTop());
		// The release comes at the panel's full height after almost a second without moving, so
		// the position decides and the panel settles open.
		touch(bar, MotionEvent.ACTION_UP, center.getHeight(), t, t + 1000);
		settle();
		assertOpen();

		ViewPager pager = Host.find(center, ViewPager.class);
		// The All tab is page 1. Setting page 0 on the pager marks the Today tab selected, so tabs
		// and pager follow each other both ways.
		Host.findText(center, center.getContext().getString(R.string.tab_all)).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertTrue(Host.findText(center, center.getContext().getString(R.string.tab_today)).isSelected());

		// The panel ignores the back key's down and closes only on its up.
		center.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		assertOpen();
		center.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
		assertClosed();
	}

	@Test
	public void slowReleaseClosesOrSettlesTheCenter() {
		start();
		// the bar opens at the panel bottom
		drag(bar, 1000, 10, 300, center.getHeight() - 1);
		// Released after a one-second pause, one pixel short of full height, which is enough to
		// close.
		settle();
		assertClosed();
		drag(bar, 1000, 10, center.getHeight());
		settle();
		assertOpen();
		// the open panel's knob settles it open from the lower half, and closes it from the upper
		int middle = center.getHeight() / 2 - knob.getTop();
		drag(knob, 1000, 5, middle);
		settle();
		assertOpen();
		drag(knob, 1000, 5, middle - 1);
		settle();
		assertClosed();
	}

	@Test
	public void flingDownOpensAndFlingUpCloses() {
		start();
		// released where a slow release would close
		drag(bar, 0, 10, 60, 110, 160);
		// Steps of 50 px every 10 ms with no pause form a downward fling, which opens the panel
		// even though the release point would close it.
		settle();
		assertOpen();
		// released where a slow release would open
		int y = center.getHeight() - knob.getTop();
		// An upward fling that ends right at the panel bottom closes the panel even though the
		// release point would open it.
		drag(knob, 0, y + 150, y + 100, y + 50, y);
		settle();
		assertClosed();

		drag(bar, 0, 10, 60, 110, 160);
		settle();
		View insideBar = center.findViewById(R.id.inside_bar);
		// An upward fling on the inside bar closes the panel.
		drag(insideBar, 0, 100, 70, 40, 10);
		settle();
		assertClosed();
		drag(bar, 0, 10, 60, 110, 160);
		settle();
		// A downward fling on the inside bar closes the panel at once, with no settling, and
		// starts the native expander activity.
		drag(insideBar, 0, 5, 55, 105, 155);
		assertClosed();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NativeStatusBarExpanderActivity.class.getName(), started.getComponent().getClassName());

		drag(bar, 0, 10, 60, 110, 160);
		settle();
		// Turning the screen off closes an open panel.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		settle();
		assertClosed();
	}

	@Test
	public void openAnimationBouncesAndSettlesFullyOpen() {
		start();
		long t = SystemClock.uptimeMillis();
		touch(bar, MotionEvent.ACTION_DOWN, 10, t, t);
		// Released 50 ms after the down at the panel's full height, so the gesture is a fast
		// downward fling.
		touch(bar, MotionEvent.ACTION_UP, center.getHeight(), t, t + 50);
		int height = center.getHeight();
		int start = center.getBoundFromTop();
		int last = start;
		int lowestAfterTurn = height;
		boolean turned = false;
		// Samples the bound every 16 ms for 800 ms. turned becomes true at the first frame where
		// the bound moves back up, and the lowest bound after that measures the bounce.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			int bound = center.getBoundFromTop();
			turned |= bound < last;
			if (turned) {
				lowestAfterTurn = Math.min(lowestAfterTurn, bound);
			}
			last = bound;
		}
		// a small bounce back up from the bottom
		assertTrue("bounces", turned);
		// The bounce stays within a tenth of the distance travelled. From a start of 25 on an 800
		// px panel, (800-25)/10 is 77 by integer division, so the bound must stay above 723.
		assertTrue("bounce height", lowestAfterTurn > height - (height - start) / 10);
		assertOpen();
		// only a settled panel lets its knob start a drag
		long k = SystemClock.uptimeMillis();
		// dispatchTouchEvent returns true only when the down is taken.
		assertTrue(knob.dispatchTouchEvent(MotionEvent.obtain(k, k, MotionEvent.ACTION_DOWN, 5, 5, 0)));
	}

	@Test
	public void touchingTheTickerOpensThePanelOnTheAllPage() {
		// NotificationsTest.start installs the apps and turns accessibility on, and findWindows
		// then picks up this test's windows.
		NotificationsTest.start(true);
		findWindows();
		NotificationsTest.post(NotificationsTest.MAIL, NotificationsTest.notification("Alice", "Lunch today?", 5, 0));
		TickerBar ticker = NotificationsTest.ticker();
		assertEquals(View.VISIBLE, ticker.getVisibility());
		ViewPager pager = Host.find(center, ViewPager.class);
		assertEquals(0, pager.getCurrentItem());
		// Dragging the ticker opens the panel as the bar does, but on page 1 (All), and the ticker
		// window is removed.
		drag(ticker, 1000, 10, center.getHeight());
		settle();
		assertOpen();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(Host.findText(center, center.getContext().getString(R.string.tab_all)).isSelected());
		assertNull(NotificationsTest.ticker());
	}

	private void start() {
		Host.prepare();
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		Host.tapSwitch(activity, activity.getString(R.string.pref_service_enabled));
		Host.startRequestedService();
		findWindows();
	}

	private void findWindows() {
		// The center is found by its type and the bar by holding the clock view, and the knob is
		// looked up inside the center.
		for (View window : Host.windows()) {
			if (window instanceof NotificationCenterView) {
				center = (NotificationCenterView) window;
			} else if (window.findViewById(R.id.clock) != null && window != center) {
				bar = window;
			}
		}
		knob = center.findViewById(R.id.knob);
	}

	/**
	 * x is fixed at 50. down and time set the event's down time and timestamp, and gesture
	 * velocity is measured from them.
	 */
	private static void touch(View view, int action, float y, long down, long time) {
		view.dispatchTouchEvent(MotionEvent.obtain(down, time, action, 50, y, 0));
	}

	/** Down at the first y, moves 10 ms apart, then up at the last y, held still for pause ms. */
	private static void drag(View view, long pause, int... ys) {
		long t = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, ys[0], t, t);
		for (int i = 1; i < ys.length; i++) {
			touch(view, MotionEvent.ACTION_MOVE, ys[i], t, t + 10 * i);
		}
		long end = t + 10 * (ys.length - 1) + pause;
		// With a pause, an extra move at the final y, stamped at the release time, makes the
		// finger look still at release, so no fling is detected.
		if (pause > 0) {
			touch(view, MotionEvent.ACTION_MOVE, ys[ys.length - 1], t, end);
		}
		touch(view, MotionEvent.ACTION_UP, ys[ys.length - 1], t, end);
	}

	private static void settle() {
		// Three seconds cover any open or close animation in these tests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private void assertOpen() {
		assertEquals(View.VISIBLE, center.getVisibility());
		// Open means the bound equals the full height and the knob shows the up drawable.
		assertEquals(center.getHeight(), center.getBoundFromTop());
		assertEquals(R.drawable.up, shadowOf(knob.getDrawable()).getCreatedFromResId());
	}

	private void assertClosed() {
		assertEquals(View.GONE, center.getVisibility());
		// Closed means the panel is gone, its bound is 0 and the bar's clock shows again.
		assertEquals(0, center.getBoundFromTop());
		assertEquals(View.VISIBLE, bar.findViewById(R.id.clock).getVisibility());
	}
}
