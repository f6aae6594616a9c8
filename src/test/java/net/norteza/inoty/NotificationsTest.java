/*
 * Shared fixture and tests for how notifications reach the panel. Two apps with single-colour
 * icons are installed in Robolectric's package manager, notifications are built with
 * Notification.Builder, and each one is delivered as the accessibility event NotificationService
 * receives. AllPageTest and NotificationCenterTest use the static helpers too. notificationService
 * is static state set by enableAccessibility, and it must be set before post is called. The tests
 * check the All page's texts, the order and timing of the ticker queue, and the unread-count
 * broadcasts.
 */
package net.norteza.inoty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.TextView;

import host.Host;

import iandroid.statusbar.StatusBar;
import iandroid.statusbar.StatusBarStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsTest {

	static final String MAIL = "com.example.mail", CHAT = "com.example.chat";
	static NotificationService notificationService;

	/** Starts the bar as the launcher does, with two apps installed and the accessibility service on. */
	static StatusBarService start(boolean accessibilityOn) {
		Application app = RuntimeEnvironment.getApplication();
		Host.prepare();
		installApp(MAIL, "Mail", Color.RED);
		installApp(CHAT, "Chat", Color.BLUE);
		// Turning the enabled switch on in the preferences screen requests StatusBarService, which
		// Host then starts.
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		Host.tapSwitch(activity, activity.getString(R.string.pref_service_enabled));
		StatusBarService service = Host.startRequestedService().get();
		if (accessibilityOn) {
			enableAccessibility();
		}
		return service;
	}

	/** The user turns the accessibility service on in the system settings, and Android creates it. */
	static void enableAccessibility() {
		Application app = RuntimeEnvironment.getApplication();
		// NotificationService is marked enabled in the secure setting before it is created, as the
		// system would do.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				new ComponentName(app, NotificationService.class).flattenToString());
		// create() runs onCreate, and the instance is kept in the static field that post() sends
		// events to.
		notificationService = Robolectric.buildService(NotificationService.class).create().get();
		ShadowLooper.idleMainLooper();
	}

	static void installApp(String pkg, String label, int color) {
		// The label is given as the non-localized label, so the app name comes out exactly as
		// passed.
		ApplicationInfo info = new ApplicationInfo();
		info.packageName = pkg;
		info.nonLocalizedLabel = label;
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = pkg;
		packageInfo.applicationInfo = info;
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(packageInfo);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = pkg;
		activity.name = main.getClassName();
		activity.applicationInfo = info;
		// Icon id 1 ties the activity to the drawable registered for that id below.
		activity.icon = 1;
		pm.addOrUpdateActivity(activity);
		// A MAIN/LAUNCHER filter makes the activity resolvable as the app's launcher entry.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		// The icon is filled with one colour, so tests can tell each app's icon by its centre
		// pixel.
		Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		icon.eraseColor(color);
		pm.addDrawableResolution(pkg, 1, new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), icon));
	}

	static Notification notification(String title, String text, long minutesAgo, int flags) {
		// The ticker text is the title, a colon and the text. The time is set minutesAgo minutes
		// before now, which gives age labels such as "5m ago".
		Notification.Builder builder = new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
				.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(text)
				.setTicker(title + ": " + text).setNumber(1)
				.setWhen(System.currentTimeMillis() - minutesAgo * 60000);
		Notification n = builder.build();
		// the platform's own layout, as Notification.build() filled it in before Android 7
		n.contentView = builder.createContentView();
		// Extra flags are ORed in, so a caller can make a notification ongoing, no-clear,
		// foreground-service or alert-once.
		n.flags |= flags;
		return n;
	}

	/** The accessibility event Android sends NotificationService for a posted notification. */
	static void post(String pkg, Notification n) {
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		event.setPackageName(pkg);
		// The Notification travels as the event's parcelable data. Idling the looper afterwards
		// runs anything the handling posted to the main looper.
		event.setParcelableData(n);
		notificationService.onAccessibilityEvent(event);
		ShadowLooper.idleMainLooper();
	}

	static NotificationCenterView center() {
		for (View w : Host.windows()) {
			if (w instanceof NotificationCenterView) {
				// Each lookup lays out and draws the center at 480x800, so callers get views with
				// real sizes and positions.
				Host.draw(w, 480, 800);
				return (NotificationCenterView) w;
			}
		}
		return null;
	}

	static TickerBar ticker() {
		for (View w : Host.windows()) {
			if (w instanceof TickerBar) {
				return (TickerBar) w;
			}
		}
		return null;
	}

	static iandroid.widget.ListView list() {
		return Host.find(center(), iandroid.widget.ListView.class);
	}

	/** The texts the All page's rows show, top to bottom. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// Visible TextViews give their text, and invisible ones give nothing. Groups are searched
		// depth-first in child order.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/**
	 * Idles the main looper for the given time, running delayed tasks that fall due within it,
	 * such as ticker steps and animations.
	 */
	static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static int centerPixel(Drawable drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// The centre pixel tells which app's single-colour icon a drawable shows.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void notificationsFromTwoAppsReachAllPageAndTicker() {
		start(true);
		post(MAIL, notification("Alice", "Lunch today?", 5, 0));
		post(CHAT, notification("Bob", "Hello there", 2, 0));
		// The ongoing notification is dropped, so only Alice and Bob appear in the list and the
		// ticker.
		post(CHAT, notification("Sync", "Syncing", 0, Notification.FLAG_ONGOING_EVENT));

		// Groups are ordered by their newest notification: Chat at 2m is above Mail at 5m.
		assertEquals(List.of("Chat", "Clear", "Chat", "2m ago", "Bob\nHello there",
				"Mail", "Clear", "Mail", "5m ago", "Alice\nLunch today?"), texts(list()));
		Drawable mailIcon = Host.findText(list(), "Mail").getCompoundDrawables()[0];
		// ORing in full alpha compares the colour alone, whatever alpha the drawn pixel has.
		assertEquals(Color.RED, centerPixel(mailIcon) | 0xff000000);

		TickerBar ticker = ticker();
		assertEquals(View.VISIBLE, ticker.getVisibility());
		// The ticker shows each notification for four seconds in the order posted, and then its
		// window is removed.
		assertEquals(List.of("Mail", "5m ago", "Alice: Lunch today?"), texts(ticker));
		assertEquals(Color.RED, centerPixel(((ImageView) ticker.findViewById(R.id.icon)).getDrawable()) | 0xff000000);
		advance(4000);
		assertEquals(List.of("Chat", "2m ago", "Bob: Hello there"), texts(ticker()));
		advance(4000);
		assertNull(ticker());

		List<Integer> counts = new ArrayList<>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("iandroid.intent.action.NOTIFICATION_COUNT".equals(intent.getAction())) {
				counts.add(intent.getIntExtra("notificationCount", -1));
			}
		}
		// One count broadcast per app, each with count 1. The ongoing notification sent none.
		assertEquals(List.of(1, 1), counts);
	}

	@Test
	public void droppedFlagsAndGroupingOrder() {
		start(true);
		// Ongoing, no-clear and foreground-service notifications are each dropped, with no row and
		// no ticker.
		for (int flag : new int[] { Notification.FLAG_ONGOING_EVENT, Notification.FLAG_NO_CLEAR,
				Notification.FLAG_FOREGROUND_SERVICE }) {
			post(MAIL, notification("Kept", "back", 1, flag));
		}
		assertEquals(List.of(), texts(list()));
		assertNull(ticker());

		post(MAIL, notification("Alice", "Lunch today?", 5, 0));
		post(CHAT, notification("Bob", "Hello there", 4, 0));
		post(MAIL, notification("Dan", "3 new mails", 3, 0));
		// an equal notification, only its numbers differ, replaces the earlier one
		post(MAIL, notification("Dan", "4 new mails", 1, 0));
		// Within Mail the newest row comes first. Mail's group is above Chat's because Dan at 1m
		// is newer than Bob at 4m.
		assertEquals(List.of("Mail", "Clear", "Mail", "1m ago", "Dan\n4 new mails", "Mail", "5m ago", "Alice\nLunch today?",
				"Chat", "Clear", "Chat", "4m ago", "Bob\nHello there"), texts(list()));
	}

	@Test
	public void tickerQueueSkipsScreenOffAndRepeatedAlertOnce() {
		start(true);
		// While the screen is off, a posted notification gets no ticker.
		shadowOf((android.os.PowerManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.POWER_SERVICE)).setIsScreenOn(false);
		post(MAIL, notification("Alice", "Lunch today?", 5, 0));
		assertNull(ticker());
		shadowOf((android.os.PowerManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.POWER_SERVICE)).setIsScreenOn(true);
		// alert-once replacing an equal notification brings no ticker
		post(MAIL, notification("Alice", "Lunch today?", 1, Notification.FLAG_ONLY_ALERT_ONCE));
		assertNull(ticker());
		// Bob's alert-once notification has no earlier equal, so it still ticks. A 0-minute age
		// shows as "now", and Fay's notification queues after Bob's.
		post(CHAT, notification("Bob", "Hello there", 0, Notification.FLAG_ONLY_ALERT_ONCE));
		post(MAIL, notification("Fay", "Call me", 0, 0));
		assertEquals(List.of("Chat", "now", "Bob: Hello there"), texts(ticker()));
		advance(4000);
		assertEquals(List.of("Mail", "now", "Fay: Call me"), texts(ticker()));
		advance(4000);
		assertNull(ticker());
	}
}
