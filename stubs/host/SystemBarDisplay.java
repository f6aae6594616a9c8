/*
 * Host stand-in, not part of the app: a Robolectric shadow of Display that leaves Android's own
 * status bar out of the frame that views report as visible (View.getWindowVisibleDisplayFrame),
 * as a phone does; Robolectric's screen has no status bar. A test can hide that bar, as a
 * full-screen app does; Host.prepare() shows it again.
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Display;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Display.class)
public class SystemBarDisplay extends ShadowDisplay {

	private static boolean statusBarHidden;

	@RealObject
	private Display display;

	/** Hides or shows Android's own status bar; views see it on their next layout. */
	public static void setStatusBarHidden(boolean hidden) {
		statusBarHidden = hidden;
	}

	@Implementation
	protected void getRectSize(Rect outSize) {
		reflector(DisplayReflector.class, display).getRectSize(outSize);
		Resources system = Resources.getSystem();
		// Android's getRectSize always gives a top of 0; here top drops to the status bar height
		// unless hidden, and bottom stays, so the rect loses that height.
		outSize.top = statusBarHidden ? 0 : system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android"));
	}

	@ForType(Display.class)
	interface DisplayReflector {

		@Direct
		void getRectSize(Rect outSize);
	}
}
