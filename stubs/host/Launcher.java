/*
 * Host stand-in, not part of the app: starts the app under Robolectric, its host here, as a user
 * would on a phone. It launches the launcher activity, turns the status bar on in the settings,
 * lets Android's part run through Host, and saves what each window shows as a PNG under target/.
 */
package host;

import android.util.DisplayMetrics;
import android.view.View;

import net.norteza.inoty.NotificationCenterView;
import net.norteza.inoty.PreferencesActivity;
import net.norteza.inoty.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Host.prepare();
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		Host.tapSwitch(activity, activity.getString(R.string.pref_service_enabled));
		Host.startRequestedService();

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		File dir = new File("target/screens");
		print(Host.savePng(Host.draw(activity.getWindow().getDecorView(), metrics.widthPixels,
				metrics.heightPixels), new File(dir, "settings.png")));
		for (View window : Host.windows()) {
			String name = window instanceof NotificationCenterView ? "notification_center"
					: window.findViewById(R.id.clock) != null ? "statusbar" : null;
			if (name != null && window.getVisibility() == View.VISIBLE) {
				print(Host.savePng(Host.draw(window, metrics.widthPixels, metrics.heightPixels), new File(dir, name + ".png")));
			}
		}
	}

	private static void print(File file) {
		System.out.println(file.getAbsolutePath());
	}
}
