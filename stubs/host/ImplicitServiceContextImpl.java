/*
 * Host stand-in, not part of the app: a Robolectric shadow of ContextImpl that lets implicit
 * service intents through, as Android does for apps that target an SDK below 21.
 */
package host;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ImplicitServiceContextImpl extends ShadowContextImpl {

	/**
	 * Empty body: for an implicit intent from an app targeting SDK 21 or higher, Android throws
	 * IllegalArgumentException here instead.
	 */
	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
	}
}
