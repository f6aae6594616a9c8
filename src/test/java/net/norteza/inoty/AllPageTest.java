/*
 * Drives the notification flow end to end through Robolectric. Notifications arrive as
 * NotificationService accessibility events, and the status bar window is dragged open and its All
 * tab tapped. Rows and the ClearButton are then tapped as a user would tap them. The
 * NotificationsTest helpers install the apps and read the list back as text, while the helpers
 * here dispatch touches and collect the unread-count broadcasts. Each test checks what the panel
 * shows, which activity starts and which broadcasts were sent.
 */
package net.norteza.inoty;

import static net.norteza.inoty.NotificationsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import host.Host;

import iandroid.widget.ClearButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllPageTest {

	/**
	 * The down time and the event time are both now. The event comes from MotionEvent's pool, so
	 * it is recycled after dispatch.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the middle of a view, with the touch given to its window's root as Android does. */
	static void tap(View view) {
		// Window coordinates are used because the event goes to the root view, which routes it to
		// the view under the point, so every parent on the way sees the touch too.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View root = view.getRootView();
		touch(root, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
		touch(root, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
		// Runs what the tap posted to the main looper, such as the click itself, before the test
		// reads any state.
		ShadowLooper.idleMainLooper();
	}

	/** Drags the status bar down to the bottom, and the panel opens to the All page. */
	static void openAllPage() {
		NotificationCenterView center = center();
		View bar = null;
		// The bar is the window, other than the panel, that holds the clock view.
		for (View w : Host.windows()) {
			if (w != center && w.findViewById(R.id.clock) != null) {
				bar = w;
			}
		}
		// Down near the top and up at y=790, near the bottom of the 480x800 frame that center()
		// lays out, so the release falls low enough for the panel to open.
		touch(bar, MotionEvent.ACTION_DOWN, 100, 10);
		touch(bar, MotionEvent.ACTION_MOVE, 100, 400);
		touch(bar, MotionEvent.ACTION_UP, 100, 790);
		// Two seconds let the opening animation finish before the All tab is tapped.
		advance(2000);
		tap(Host.findText(center(), "All"));
		// Calling center() again lays out the panel, so the All page's rows get sizes for the
		// later taps.
		center();
	}

	/** The unread counts broadcast for an app, oldest first. */
	static List<Integer> counts(String pkg) {
		List<Integer> counts = new java.util.ArrayList<>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Only count broadcasts for the given package are kept, and a missing count extra
			// shows as -1.
			if ("iandroid.intent.action.NOTIFICATION_COUNT".equals(intent.getAction()) && pkg.equals(intent.getStringExtra("package"))) {
				counts.add(intent.getIntExtra("notificationCount", -1));
			}
		}
		return counts;
	}

	@Test
	public void tapOpensNotificationAndClearButtonClearsApp() {
		Application app = RuntimeEnvironment.getApplication();
		start(true);
		Notification alice = notification("Alice", "Lunch today?", 5, 0);
		alice.contentIntent = PendingIntent.getActivity(app, 0, new Intent("com.example.mail.READ"), PendingIntent.FLAG_IMMUTABLE);
		post(MAIL, alice);
		post(CHAT, notification("Bob", "Hello there", 2, 0));
		// Two notifications at four ticker seconds each are done within ten seconds, so the ticker
		// is gone before the bar is dragged.
		advance(10000);
		openAllPage();
		assertEquals(View.VISIBLE, center().getVisibility());

		// A row's text is its title and its content on two lines, as texts() reads them.
		tap(Host.findText(list(), "Alice\nLunch today?"));
		advance(2000);
		assertEquals(View.GONE, center().getVisibility());
		assertEquals("com.example.mail.READ", shadowOf(app).getNextStartedActivity().getAction());
		// Mail's entries are gone after its notification was opened, and only Chat's texts remain.
		assertEquals(List.of("Chat", "Clear", "Chat", "2m ago", "Bob\nHello there"), texts(list()));

		openAllPage();
		ClearButton clear = Host.find(list(), ClearButton.class);
		// The first tap only expands the button. After its 200 ms and a fresh layout, a second tap
		// clears the app.
		tap(clear);
		advance(200);
		center();
		tap(clear);
		assertEquals(List.of(), texts(list()));
		// Chat's unread count went out as 1 when posted and as 0 once cleared.
		assertEquals(List.of(1, 0), counts(CHAT));
	}

	@Test
	public void onlyRowsWithContentIntentOpenAndClearNeedsTwoTaps() {
		start(true);
		post(MAIL, notification("Alice", "Lunch today?", 5, 0));
		advance(10000);
		openAllPage();
		tap(Host.findText(list(), "Alice\nLunch today?"));
		// Neither a row without a contentIntent nor the group's title starts an activity or closes
		// the panel.
		tap(Host.findText(list(), "Mail"));
		advance(2000);
		assertEquals(View.VISIBLE, center().getVisibility());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// a touch elsewhere on the list collapses the expanded button, so the next tap only expands it
		ClearButton clear = Host.find(list(), ClearButton.class);
		tap(clear);
		advance(200);
		center();
		tap(Host.findText(list(), "Alice\nLunch today?"));
		advance(200);
		center();
		tap(clear);
		advance(200);
		center();
		// The Mail group is still there after the tap that only expanded the button.
		assertEquals("Mail", texts(list()).get(0));
		tap(clear);
		assertEquals(List.of(), texts(list()));
	}

	@Test
	public void bannerAsksForAccessibilityUntilServiceConnects() {
		Application app = RuntimeEnvironment.getApplication();
		// Without the accessibility service, the panel shows a banner instead of the list.
		start(false);
		openAllPage();
		View banner = center().findViewById(R.id.accessibility_required);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertNotEquals(View.VISIBLE, list().getVisibility());
		assertTrue(texts(banner).contains(app.getString(R.string.accessibility_required_text)));
		// The banner's button closes the panel and opens the system accessibility settings.
		tap(center().findViewById(R.id.accessibility_required_button));
		advance(2000);
		assertEquals(View.GONE, center().getVisibility());
		assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

		enableAccessibility();
		// Once the service exists, the banner is removed from the panel rather than hidden, and
		// the list shows.
		assertNull(center().findViewById(R.id.accessibility_required));
		assertEquals(View.VISIBLE, list().getVisibility());
	}

	@Test
	public void appComingToFrontClearsItsNotifications() {
		start(true);
		post(MAIL, notification("Alice", "Lunch today?", 5, 0));
		post(CHAT, notification("Bob", "Hello there", 2, 0));
		// A window from "android" is ignored. Mail coming to the front clears Mail's
		// notifications, sends Mail a zero count and is rebroadcast as a window-state change, so
		// fronts holds only MAIL.
		for (String pkg : new String[] { "android", MAIL }) {
			AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
			event.setPackageName(pkg);
			notificationService.onAccessibilityEvent(event);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(List.of("Chat", "Clear", "Chat", "2m ago", "Bob\nHello there"), texts(list()));
		List<Integer> counts = counts(MAIL);
		assertEquals(Integer.valueOf(0), counts.get(counts.size() - 1));
		List<String> fronts = new java.util.ArrayList<>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("net.norteza.inoty.action.WINDOW_STATE_CHANGED".equals(intent.getAction())) {
				fronts.add(intent.getStringExtra("package"));
			}
		}
		assertEquals(List.of(MAIL), fronts);
	}
}
