/*
 * Robolectric tests for how the running bar takes its colour, icon style, visibility and height
 * from the component reported in front, with the service's binder called as another app would call
 * it. start installs a package with its own uid, reports the settings screen as top activity,
 * starts the service, finds the bar window and wraps the bound binder so StatusBarStub.asInterface
 * yields a proxy. other and self switch the calling uid ShadowBinder reports; self also idles the
 * main looper so posted work runs. The tests check that only the uid owning the named package can
 * register a look and use its tokens, and how hiding Android's own bar affects this one.
 */
package net.norteza.inoty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import host.Host;
import host.SystemBarDisplay;

import iandroid.statusbar.StatusBar;
import iandroid.statusbar.StatusBarStub;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusBarLookTest {
	private static final String OTHER = "com.example.other";
	/**
	 * Uid of the installed package; other() makes binder calls report it, so the service can match
	 * the caller to OTHER.
	 */
	private static final int OTHER_UID = 10123;
	private static final ComponentName MAIN = new ComponentName(OTHER, OTHER + ".MainActivity");
	private static final ComponentName SETTINGS = new ComponentName("net.norteza.inoty", PreferencesActivity.class.getName());
	/**
	 * As an int this colour is negative because its alpha byte sets the sign bit; masked with
	 * 0xFFFFFFFFL below it becomes the positive long 4281558732, so it is not read as unset.
	 */
	private static final int BLUE = 0xFF3366CC;
	/** As ActivityStatusBar sends a colour: unsigned; negative means unset. */
	private static final long BLUE_FLAGS = BLUE & 0xFFFFFFFFL;

	/**
	 * Controller kept so tests can pause and stop the settings screen, which takes its look out of
	 * the front.
	 */
	private ActivityController<PreferencesActivity> settings;
	private View bar;
	/** The service's binder as another process holds it, through StatusBarProxy. */
	private StatusBar remote;

	@After
	public void resetUid() {
		// The calling uid is set through ShadowBinder's static methods, so it is reset after each
		// test to keep other() from reaching the next one.
		ShadowBinder.reset();
	}

	@Test
	public void theFrontActivityGivesTheBarItsLookAndLeavingRestoresTheDefault() throws RemoteException {
		start();
		// While the settings screen is in front the bar takes its light look with black text and
		// the black gps icon.
		assertBar(0xFFF7F7F7, Color.BLACK, R.drawable.gps_black, View.VISIBLE);

		// Stopping the settings screen drops its look, and the bar falls back to black with white
		// text.
		settings.pause().stop();
		ShadowLooper.idleMainLooper();
		assertBar(Color.BLACK, Color.WHITE, R.drawable.gps, View.VISIBLE);

		other();
		// The returned session token is kept for setFlags, which later drops MAIN's registration.
		int session = remote.checkPermission(OTHER, MAIN.getClassName());
		// Registers BLUE with style 2 for MAIN; the next test shows style 2 gives white text and
		// icons.
		remote.requestSnapshot(OTHER, MAIN.getClassName(), BLUE_FLAGS, 2, null);
		self();
		// The look shows only once MAIN is reported top and the owning uid confirms it; the token
		// returned is the one setDisabledFlags takes.
		int front = comeToFront(MAIN);
		assertBar(BLUE, Color.WHITE, R.drawable.gps, View.VISIBLE);
		Map<String, Object> extras = new HashMap<>();
		extras.put("backgroundColor", BLUE);
		extras.put("visibility", View.GONE);
		other();
		// Extras change the look after registration; a visibility of GONE hides the whole bar.
		remote.putExtras(OTHER, MAIN.getClassName(), extras);
		self();
		assertEquals(View.GONE, bar.getVisibility());

		other();
		// The front token clears the front state, so the default look returns and the bar shows
		// again.
		remote.setDisabledFlags(front);
		self();
		assertBar(Color.BLACK, Color.WHITE, R.drawable.gps, View.VISIBLE);
		// the accessibility service reports the app's window in front again
		Intent windowChanged = new Intent("net.norteza.inoty.action.WINDOW_STATE_CHANGED").putExtra("package", OTHER);
		RuntimeEnvironment.getApplication().sendBroadcast(windowChanged);
		ShadowLooper.idleMainLooper();
		// The stored GONE comes back, so setDisabledFlags left MAIN's registration and extras in
		// place.
		assertEquals(View.GONE, bar.getVisibility());
		other();
		// The session token drops the registration itself, so the default look stays even with
		// MAIN still named.
		remote.setFlags(session);
		self();
		assertBar(Color.BLACK, Color.WHITE, R.drawable.gps, View.VISIBLE);
	}

	@Test
	public void styleOneIsBlackTextAndIconsAndAnyOtherIsWhite() throws RemoteException {
		start();
		other();
		remote.checkPermission(OTHER, MAIN.getClassName());
		remote.requestSnapshot(OTHER, MAIN.getClassName(), BLUE_FLAGS, 1, null);
		self();
		comeToFront(MAIN);
		// Style 1 gives black text, the black gps icon and the black charging icon on the
		// registered colour.
		assertBar(BLUE, Color.BLACK, R.drawable.gps_black, View.VISIBLE);
		assertEquals(R.drawable.charging_storm_black, resId(R.id.charging_storm));
		other();
		// Registering again with style 2 replaces the style while the colour stays.
		remote.requestSnapshot(OTHER, MAIN.getClassName(), BLUE_FLAGS, 2, null);
		self();
		assertBar(BLUE, Color.WHITE, R.drawable.gps, View.VISIBLE);
		assertEquals(R.drawable.charging_storm, resId(R.id.charging_storm));
		other();
		// With theme 1 in the extras the bar turns black on black: the blue is gone and text and
		// icons are black.
		remote.putExtras(OTHER, MAIN.getClassName(), Collections.singletonMap("theme", 1));
		self();
		assertBar(Color.BLACK, Color.BLACK, R.drawable.gps_black, View.VISIBLE);
		// unset colour and style: a black bar in white
		other();
		remote.requestSnapshot(OTHER, MAIN.getClassName(), -1, -1, null);
		self();
		assertBar(Color.BLACK, Color.WHITE, R.drawable.gps, View.VISIBLE);
	}

	@Test
	public void withoutAMatchingFrontConfigTheBarIsTheDefaultOneAtTheSystemBarsHeight() throws RemoteException {
		start();
		// Height of the bar while the settings look is in front, kept as the system bar's height
		// for the check below.
		int systemBar = bar.getHeight();
		other();
		remote.checkPermission(OTHER, MAIN.getClassName());
		remote.requestSnapshot(OTHER, MAIN.getClassName(), BLUE_FLAGS, 1, null);
		self();
		// an activity that registered nothing is in front
		reportTop(new ComponentName(OTHER, OTHER + ".Unregistered"));
		other();
		// Registering again while an unregistered component is top does not show MAIN's look,
		// since the look follows the top activity.
		remote.requestSnapshot(OTHER, MAIN.getClassName(), BLUE_FLAGS, 1, null);
		self();
		assertBar(Color.BLACK, Color.WHITE, R.drawable.gps, View.VISIBLE);
		// The default look keeps the system bar's height.
		assertEquals(systemBar, bar.getHeight());
		// a full-screen window while the system bar shows is not taken as the front one
		other();
		remote.checkPermissionStrict(OTHER, MAIN.getClassName(), true);
		self();
		assertBar(Color.BLACK, Color.WHITE, R.drawable.gps, View.VISIBLE);
	}

	@Test
	public void callsNamingAPackageNotTheCallersChangeNothing() throws RemoteException {
		start();
		// another app speaks for the settings screen
		other();
		remote.requestSnapshot(SETTINGS.getPackageName(), SETTINGS.getClassName(), BLUE_FLAGS, 2, null);
		remote.putExtras(SETTINGS.getPackageName(), SETTINGS.getClassName(), Collections.singletonMap("visibility", View.GONE));
		self();
		// Neither the blue colour nor the GONE visibility took effect for the settings screen.
		assertBar(0xFFF7F7F7, Color.BLACK, R.drawable.gps_black, View.VISIBLE);
		// this app's uid speaks for the other app
		remote.checkPermission(OTHER, MAIN.getClassName());
		remote.requestSnapshot(OTHER, MAIN.getClassName(), BLUE_FLAGS, 2, null);
		reportTop(MAIN);
		remote.checkPermissionStrict(OTHER, MAIN.getClassName(), false);
		ShadowLooper.idleMainLooper();
		// Still the settings look: none of this uid's calls for OTHER took effect.
		assertBar(0xFFF7F7F7, Color.BLACK, R.drawable.gps_black, View.VISIBLE);
		// the other app's own registration, then foreign tokens for it
		other();
		int session = remote.checkPermission(OTHER, MAIN.getClassName());
		remote.requestSnapshot(OTHER, MAIN.getClassName(), BLUE_FLAGS, 2, null);
		self();
		// MAIN's registration and front confirmation now come from the owning uid and take effect.
		int front = comeToFront(MAIN);
		// These two run under this app's uid with the other app's tokens, so they are refused and
		// the blue look stays.
		remote.setDisabledFlags(front);
		remote.setFlags(session);
		ShadowLooper.idleMainLooper();
		assertBar(BLUE, Color.WHITE, R.drawable.gps, View.VISIBLE);
	}

	@Test
	public void withAndroidsBarHiddenTheBarHidesUnlessTheFrontComponentHasAConfig() {
		start();
		int height = bar.getHeight();
		// a full-screen app hides Android's bar while the settings screen's config is in front
		setSystemBarHidden(true);
		assertBar(0xFFF7F7F7, Color.BLACK, R.drawable.gps_black, View.VISIBLE);
		// With a config in front, hiding Android's bar leaves this bar shown at its height.
		assertEquals(height, bar.getHeight());
		setSystemBarHidden(false);
		settings.pause().stop();
		ShadowLooper.idleMainLooper();
		assertBar(Color.BLACK, Color.WHITE, R.drawable.gps, View.VISIBLE);
		// nothing registered in front
		setSystemBarHidden(true);
		// With nothing registered in front, hiding Android's bar hides this one.
		assertEquals(View.GONE, bar.getVisibility());
		setSystemBarHidden(false);
		assertBar(Color.BLACK, Color.WHITE, R.drawable.gps, View.VISIBLE);
		// Showing Android's bar again restores the default look at the original height.
		assertEquals(height, bar.getHeight());
	}

	private void start() {
		Host.prepare();
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo other = new PackageInfo();
		other.packageName = OTHER;
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = OTHER;
		other.applicationInfo.uid = OTHER_UID;
		// Installing the package with OTHER_UID lets the package manager tie OTHER to the uid
		// other() reports.
		shadowOf(app.getPackageManager()).installPackage(other);
		// Reported before the screen opens so the settings screen is top when the service starts.
		reportTop(SETTINGS);
		settings = Robolectric.buildActivity(PreferencesActivity.class).setup();
		Host.tapSwitch(settings.get(), settings.get().getString(R.string.pref_service_enabled));
		Host.startRequestedService();
		// NotificationCenterView windows and the settings screen's decor view are skipped; if
		// several windows remain, the last one wins.
		for (View window : Host.windows()) {
			if (!(window instanceof NotificationCenterView) && window.findViewById(R.id.clock) != null
					&& window != settings.get().getWindow().getDecorView()) {
				bar = window;
			}
		}
		IBinder[] bound = new IBinder[1];
		// The binder is stored in a one-slot array because the anonymous connection can only write
		// through an effectively final local.
		app.bindService(new Intent(Host.STATUS_BAR_ACTION), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				bound[0] = service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, 0);
		// Idled so onServiceConnected has run and bound[0] is set before the wrapper uses it.
		ShadowLooper.idleMainLooper();
		// a binder from another process carries no local interface
		remote = StatusBarStub.asInterface(new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				// Forwards each transaction to the bound binder, so every call is carried in
				// parcels instead of reaching the service object directly.
				return bound[0].transact(code, data, reply, flags);
			}
		});
	}

	/** Android's own status bar hides or shows, and the app's windows are laid out again. */
	private static void setSystemBarHidden(boolean hidden) {
		SystemBarDisplay.setStatusBarHidden(hidden);
		for (View window : Host.windows()) {
			// Each window is laid out again and the looper idled, so new heights and visibility
			// apply before the caller asserts.
			window.requestLayout();
		}
		ShadowLooper.idleMainLooper();
	}

	/** What ActivityManager reports as the top activity. */
	private static void reportTop(ComponentName component) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = component;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// A single task is listed, so it alone is the top activity.
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/** The other app's activity comes to the front, as ActivityStatusBar tells it. */
	private int comeToFront(ComponentName component) throws RemoteException {
		reportTop(component);
		other();
		// Sent from the owning uid with false; the returned token is what setDisabledFlags later
		// takes.
		int token = remote.checkPermissionStrict(component.getPackageName(), component.getClassName(), false);
		self();
		return token;
	}

	/** Later binder calls come from the other app's uid. */
	private static void other() {
		ShadowBinder.setCallingUid(OTHER_UID);
	}

	/** Later binder calls come from this app's uid; the posted work runs. */
	private static void self() {
		ShadowBinder.setCallingUid(Process.myUid());
		ShadowLooper.idleMainLooper();
	}

	private int resId(int id) {
		// Reads which drawable resource the icon was built from, so icon swaps are checked by id.
		return shadowOf(((ImageView) bar.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void assertBar(int background, int text, int gps, int visibility) {
		// Colours are compared as hex strings so a failure shows them readably; the background
		// must be a ColorDrawable or the cast fails.
		assertEquals("background", Integer.toHexString(background), Integer.toHexString(((ColorDrawable) bar.getBackground()).getColor()));
		// The clock's text colour stands for the bar's text colour.
		assertEquals("text", Integer.toHexString(text), Integer.toHexString(((TextView) bar.findViewById(R.id.clock)).getCurrentTextColor()));
		assertEquals("gps icon", gps, resId(R.id.gps_image));
		assertEquals("visibility", visibility, bar.getVisibility());
	}
}
