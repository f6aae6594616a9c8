package iandroid.app;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public final class AccessibilityHelper {

	private AccessibilityHelper() {
	}

	/**
	 * Whether the user has turned the accessibility service on in the system settings; the enabled
	 * services are stored there as a ':' separated list of component names.
	 */
	public static boolean isServiceEnabled(Context context, Class<?> serviceClass) {
		String enabledServices = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		// Nothing enabled and an unset setting both mean off.
		if (TextUtils.isEmpty(enabledServices))
			return false;
		// Built from this context's package, so only this app's own service class matches.
		ComponentName service = new ComponentName(context, serviceClass);
		TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
		splitter.setString(enabledServices);
		while (splitter.hasNext()) {
			// An entry that does not parse gives null, which never equals the service.
			ComponentName enabled = ComponentName.unflattenFromString(splitter.next());
			if (service.equals(enabled))
				return true;
		}
		return false;
	}

}
