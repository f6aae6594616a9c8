/*
 * Builds a tree of preferences from an XML resource and supplies the SharedPreferences they store
 * into. Each tag names a class in iandroid.preference, which is created reflectively through its
 * public (Context, AttributeSet) constructor. Group tags take their nested tags as children, and
 * every node gets this manager so it can persist values. The root must be a PreferenceScreen, and
 * parse or construction failures surface as RuntimeException.
 */
package iandroid.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.AttributeSet;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PreferenceManager {

	private Context context;
	private PreferenceScreen preferenceScreen;
	private SharedPreferences sharedPreferences;

	public PreferenceManager(Context context) {
		this.context = context;
	}

	public void setPreferencesFromResource(int xmlResId) {
		preferenceScreen = inflatePreferenceScreen(xmlResId);
	}

	private PreferenceScreen inflatePreferenceScreen(int xml) {
		XmlResourceParser parser = context.getResources().getXml(xml);
		try {
			// Advances to the root start tag so that inflatePreference begins on an element whose
			// name it can read.
			while (parser.getEventType() == XmlPullParser.START_DOCUMENT) {
				parser.next();
			}
			// The cast throws ClassCastException when the root tag is not a PreferenceScreen.
			return (PreferenceScreen) inflatePreference(this, parser);
		} catch (XmlPullParserException pullParserErr) {
			throw new RuntimeException(pullParserErr);
		} catch (IOException ioErr) {
			throw new RuntimeException(ioErr);
		} finally {
			// Runs on every path, failures included.
			parser.close();
		}
	}

	private Preference inflatePreference(PreferenceManager manager, XmlResourceParser parser) {
		Preference preference = null;
		String name = parser.getName();
		Class<?> prefClass = null;
		try {
			// For example, the tag SwitchPreference loads iandroid.preference.SwitchPreference; a
			// missing class leaves prefClass null, and the check below rejects it.
			prefClass = Class.forName("iandroid.preference." + name);
		} catch (ClassNotFoundException ignore) {
		}
		// Also rejects a name that resolves to a class outside the Preference hierarchy.
		if (prefClass == null || !Preference.class.isAssignableFrom(prefClass)) {
			throw new RuntimeException(new XmlPullParserException("Invalid tag " + name));
		}
		Constructor<?> constructor = null;
		try {
			// getConstructor finds only public constructors, so a class without a public (Context,
			// AttributeSet) constructor is rejected.
			constructor = prefClass.getConstructor(Context.class, AttributeSet.class);
		} catch (SecurityException ignore) {
		} catch (NoSuchMethodException ignore) {
		}
		if (constructor == null) {
			throw new RuntimeException(new XmlPullParserException("Invalid tag " + name));
		}
		try {
			// The parser also serves as the AttributeSet, positioned on this tag, so the
			// constructor reads this element's attributes.
			preference = (Preference) constructor.newInstance(context, parser);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Reflective failures above were only printed, so a null result becomes the same
		// invalid-tag error.
		if (preference == null) {
			throw new RuntimeException(new XmlPullParserException("Invalid tag " + name));
		}
		if (preference instanceof PreferenceGroup) {
			try {
				PreferenceGroup group = (PreferenceGroup) preference;
				// Each nextTag stops at a child's start tag, whose recursive inflation moves the
				// parser to that child's end tag; this group's own end tag ends the loop.
				while (parser.nextTag() != XmlPullParser.END_TAG) {
					Preference child = inflatePreference(manager, parser);
					group.addPreference(child);
				}
			} catch (XmlPullParserException e) {
				throw new RuntimeException(e);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		} else {
			try {
				// For a leaf with no nested tags, the first nextTag lands on its own end tag,
				// leaving the parser where the parent's loop expects it.
				while (parser.nextTag() != XmlPullParser.END_TAG) {
					// Eating up unknown tags
				}
			} catch (XmlPullParserException e) {
				throw new RuntimeException(e);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		preference.manager = manager;
		return preference;
	}

	public PreferenceScreen getPreferenceScreen() {
		return preferenceScreen;
	}

	public SharedPreferences getSharedPreferences() {
		if (sharedPreferences == null) {
			// Opened once and cached; a package named a.b uses the file a.b_preferences.
			sharedPreferences = context.getSharedPreferences(getSharedPreferencesName(context), getSharedPreferencesMode());
		}

		return sharedPreferences;
	}

	private static String getSharedPreferencesName(Context context) {
		return context.getPackageName() + "_preferences";
	}

	@SuppressLint("InlinedApi")
	private static int getSharedPreferencesMode() {
		// MODE_MULTI_PROCESS exists from Honeycomb on and lets writes made by other processes be
		// picked up; older releases use MODE_PRIVATE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			return Context.MODE_MULTI_PROCESS;
		else
			return Context.MODE_PRIVATE;
	}

	public Preference findPreference(CharSequence key) {
		// Returns null until a resource has been loaded.
		if (preferenceScreen == null) {
			return null;
		}
		return preferenceScreen.findPreference(key);
	}

}
