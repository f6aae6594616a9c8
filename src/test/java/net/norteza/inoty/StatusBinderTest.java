package net.norteza.inoty;

import static net.norteza.inoty.NotificationsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import host.Host;

import iandroid.statusbar.ActivityStatusBar;
import iandroid.statusbar.BinderReceiver;
import iandroid.statusbar.BinderReceiverStub;
import iandroid.statusbar.BinderStreamStub;
import iandroid.statusbar.BitmapStream;
import iandroid.statusbar.SnapshotProvider;
import iandroid.statusbar.SnapshotProviderStub;
import iandroid.statusbar.StatusBar;
import iandroid.statusbar.StatusBarStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * The StatusBar binder: unread counts per app, removing an app's notifications, snapshots from
 * registered activities and the panel background drawn from them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusBinderTest {

	/** An app's activity that registers with the bar and gives it snapshots: green all over. */
	public static class PictureActivity extends Activity {
		ActivityStatusBar bar;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			View content = new View(this);
			content.setBackgroundColor(Color.GREEN);
			setContentView(content);
			bar = new ActivityStatusBar(this);
			bar.setDisabledFlags(Color.BLACK);
		}
	}

	/** The status bar as another process sees it: its binder reached only through transact. */
	static StatusBar remote(StatusBarService service) {
		IBinder local = service.onBind(null);
		IBinder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return local.transact(code, data, reply, flags);
			}
		};
		return StatusBarStub.asInterface(remote);
	}

	@Test
	public void countsClearingAndBlurredPanelBackground() throws Exception {
		StatusBarService service = start(true);
		post(MAIL, notification("Alice", "Lunch today?", 5, 0));
		post(CHAT, notification("Bob", "Hello there", 2, 0));
		post(CHAT, notification("Carol", "Are you there?", 1, 0));
		StatusBar bar = remote(service);
		// Each app counts its notifications, not their number field: one mail whose number is 5
		// counts as 1, two chats as 2.
		assertEquals(Map.of(new ComponentName(MAIL, MAIL + ".Main"), 1, new ComponentName(CHAT, CHAT + ".Main"), 2),
				bar.getStatus());

		// apps whose notifications carry no unread number are left out
		Notification quiet = notification("News", "Headlines", 0, 0);
		// A notification with number 0 keeps its app out of getStatus, though it is still listed.
		quiet.number = 0;
		installApp("com.example.news", "News", Color.YELLOW);
		post("com.example.news", quiet);
		assertEquals(2, bar.getStatus().size());

		// Removing an app drops it from both the counts and the panel's list.
		bar.removeNotification(CHAT);
		ShadowLooper.idleMainLooper();
		assertEquals(Map.of(new ComponentName(MAIL, MAIL + ".Main"), 1), bar.getStatus());
		assertEquals(List.of("News", "Clear", "News", "now", "News\nHeadlines",
				"Mail", "Clear", "Mail", "5m ago", "Alice\nLunch today?"), texts(list()));

		// the app's activity comes to the front and registers with the bar
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(service, PictureActivity.class);
		shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		Robolectric.buildActivity(PictureActivity.class).setup();
		ShadowLooper.idleMainLooper();
		// The panel drawn over the green activity takes its blurred snapshot, so green only has to
		// outweigh red, not match exactly.
		AllPageTest.openAllPage();
		Bitmap panel = Host.draw(center(), 480, 800);
		int pixel = panel.getPixel(panel.getWidth() / 2, panel.getHeight() * 3 / 4);
		assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 2 * Color.red(pixel) && Color.green(pixel) > 40);
	}

	@Test
	public void snapshotTakesTheAskedRegionAndStaysStillWhileThePanelIsPulled() throws Exception {
		StatusBarService service = start(false);
		ComponentName app = new ComponentName(service, PictureActivity.class);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = app;
		shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		View decor = Robolectric.buildActivity(PictureActivity.class).setup().get().getWindow().getDecorView();
		ShadowLooper.idleMainLooper();

		// the lower half of the app's window at half scale: green, not the space below the window
		Bitmap[] captured = new Bitmap[1];
		// The region asked for is the lower half of the window at scale 0.5; the result comes back
		// on the main looper.
		service.barConfigs.get(app).snapshotProvider.capture(0, decor.getHeight() / 2, -1, decor.getHeight() / 2, 0.5f,
				new BinderReceiverStub() {
					@Override
					public void receive(IBinder binder) {
						captured[0] = BitmapStream.decodeBitmap(BinderStreamStub.asInterface(binder));
					}
				});
		ShadowLooper.idleMainLooper();
		int pixel = captured[0].getPixel(captured[0].getWidth() / 2, captured[0].getHeight() / 2);
		// The snapshot is not blurred here, so the pixel must be exact green.
		assertEquals(Integer.toHexString(pixel), 0xff00ff00, pixel);

		// pulled part way, the panel's snapshot keeps the full height where the screen is
		NotificationCenterView center = center();
		View statusBar = SettingsToBarTest.bar();
		long t = SystemClock.uptimeMillis();
		// A touch down in the bar and a move to y 200 pull the panel part way.
		statusBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		ShadowLooper.idleMainLooper();
		statusBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
		Drawable snapshot = ReflectionHelpers.getField(center, "snapshot");
		int bound = center.getBoundFromTop();
		// The snapshot is shifted down by the part of the panel still above the screen: with a
		// height of 800 and a bound of 200 its bounds are 0, 600 to the width, 1400.
		assertEquals(new Rect(0, center.getHeight() - bound, center.getWidth(), 2 * center.getHeight() - bound),
				snapshot.getBounds());
	}

	@Test
	public void panelOverARegisteredAppWithoutASnapshotKeepsItsPlainBackground() throws Exception {
		StatusBarService service = start(false);
		StatusBar bar = remote(service);
		ComponentName app = new ComponentName(service, PictureActivity.class);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = app;
		shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		// an activity in front, registered through the binder
		bar.checkPermission(app.getPackageName(), app.getClassName());
		// no provider; one whose process is gone; one that answers with no picture, as CaptureTask
		// does for a finished activity
		SnapshotProvider[] providers = { null, new SnapshotProviderStub() {
			@Override
			public void capture(int x, int y, int w, int h, float scale, BinderReceiver receiver) throws RemoteException {
				throw new DeadObjectException();
			}
		}, new SnapshotProviderStub() {
			@Override
			public void capture(int x, int y, int w, int h, float scale, BinderReceiver receiver) {
				new Handler(Looper.getMainLooper()).post(() -> {
					try {
						receiver.receive(null);
					} catch (RemoteException e) {
						throw new AssertionError(e);
					}
				});
			}
		} };
		View statusBar = null;
		for (View w : Host.windows()) {
			// The last window with a clock that is not the notification centre is the status bar.
			statusBar = w instanceof NotificationCenterView || w.findViewById(R.id.clock) == null ? statusBar : w;
		}
		for (SnapshotProvider provider : providers) {
			// Each provider is registered in turn with a blue colour and style 0 before the panel
			// is pulled.
			bar.requestSnapshot(app.getPackageName(), app.getClassName(), Color.BLUE, 0, provider);
			ShadowLooper.idleMainLooper();
			long t = SystemClock.uptimeMillis();
			statusBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
			ShadowLooper.idleMainLooper();
			// the panel being pulled shows, plain
			assertEquals(View.VISIBLE, center().getVisibility());
			Bitmap panel = Host.draw(center(), 480, 800);
			// No picture arrives in any of the three cases, so the panel keeps its own plain
			// colour.
			assertEquals(0xf43c3c3c, panel.getPixel(panel.getWidth() / 2, panel.getHeight() * 3 / 4));
			// The release and the wait end this pull before the next provider is tried.
			statusBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 10, 0));
			advance(3000);
		}
	}
}
