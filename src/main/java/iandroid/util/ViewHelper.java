package iandroid.util;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * View helpers that work across platform versions. The reflective ones reach members the SDK
 * hides, so every failure is swallowed and the view stays as it was.
 */
public class ViewHelper {

	/**
	 * A null typeface leaves the view's own typeface, so unset typefaces may be passed.
	 */
	public static void setTypeface(TextView view, Typeface typeface) {
		if (view == null || typeface == null) {
			return;
		}
		view.setTypeface(typeface);
	}

	/**
	 * Like setTypeface, but the view keeps its current style, such as bold.
	 */
	public static void applyTypeface(TextView view, Typeface typeface) {
		if (view == null || typeface == null) {
			return;
		}
		final Typeface current = view.getTypeface();
		// A view with no typeface yet gets the normal style.
		view.setTypeface(typeface, current != null ? current.getStyle() : Typeface.NORMAL);
	}

	/**
	 * The style is faked, for example bold, when the typeface lacks it.
	 */
	public static void setTypefaceWithStyle(TextView view, Typeface typeface, int style) {
		if (view == null || typeface == null) {
			return;
		}
		view.setTypeface(typeface, style);
	}

	/**
	 * Gives text a dark shadow so it reads over light backgrounds; a view group passes it on to
	 * the text views it holds now.
	 */
	public static void setShadowEnabled(View view, boolean enabled) {
		if (view instanceof TextView) {
			final TextView textView = (TextView) view;
			if (enabled) {
				// One dip in pixels. On a 240 dpi screen this is 1.5, giving a 2.25 px blur and a
				// 1.5 px downward offset.
				final float unit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, view.getResources().getDisplayMetrics());
				// 0x99000000 is ARGB black at about 60% opacity.
				textView.setShadowLayer(1.5f * unit, 0, unit, 0x99000000);
			} else {
				// A zero radius removes the shadow layer.
				textView.setShadowLayer(0, 0, 0, 0);
			}
		} else if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			// Recurses through nested groups. A view that is neither a TextView nor a group is
			// left alone.
			for (int i = 0, C = group.getChildCount(); i < C; i++) {
				setShadowEnabled(group.getChildAt(i), enabled);
			}
		}
	}

	/**
	 * Renders a view that moves during slides into a hardware layer; nothing before Honeycomb.
	 */
	@SuppressLint("NewApi")
	public static void setLayerEnabled(View view, boolean enabled) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// LAYER_TYPE_NONE returns the view to normal drawing when the layer is turned off.
			view.setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
		}
	}

	/**
	 * Renders the view into a software layer; nothing before Honeycomb.
	 */
	@SuppressLint("NewApi")
	public static void setSoftwareLayer(View view, boolean enabled) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setLayerType(enabled ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_NONE, null);
		}
	}

	/**
	 * An interactive row is one touch target: its children cannot take focus, so a list still
	 * reports clicks on it even when it holds focusable views.
	 */
	public static void setInteractive(View view, boolean interactive) {
		if (view instanceof ViewGroup) {
			((ViewGroup) view).setDescendantFocusability(interactive ? ViewGroup.FOCUS_BLOCK_DESCENDANTS
					: ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}
	}

	/**
	 * Prepares a view that is measured and laid out by hand without being a child of its list;
	 * it gets list layout params when it has none.
	 */
	public static void setStandalone(View view, boolean standalone) {
		// Existing params are kept, and standalone false changes nothing.
		if (standalone && view.getLayoutParams() == null) {
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Sets the hidden parent field by reflection, so the view reports parent without being added
	 * to it. Does nothing where the field is missing.
	 */
	public static void setParent(View view, ViewParent parent) {
		try {
			ReflectUtils.setField(view, "mParent", parent);
		} catch (Throwable t) {
			// field not available on this platform
		}
	}

	/**
	 * Returns the view's hidden attach info, or null while it is not attached to a window.
	 */
	public static Object getAttachInfo(View view) {
		try {
			// mAttachInfo is a hidden View field. Any reflection failure reads as not attached.
			return ReflectUtils.getField(view, "mAttachInfo");
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Attaches a view that has no window of its own to the window of attachInfo; a null
	 * attachInfo does nothing.
	 */
	public static void dispatchAttachedToWindow(View view, Object attachInfo, int visibility) {
		if (attachInfo == null) {
			return;
		}
		try {
			// Looked up with the runtime class of attachInfo, so it only matches when that is
			// exactly the declared parameter type.
			final Method m = View.class.getDeclaredMethod("dispatchAttachedToWindow", attachInfo.getClass(), Integer.TYPE);
			// The method is hidden, so access checks must be turned off before invoke.
			m.setAccessible(true);
			m.invoke(view, attachInfo, visibility);
		} catch (Throwable t) {
			// method not available on this platform
		}
	}

	/**
	 * Reverses dispatchAttachedToWindow for a view attached that way. Does nothing where the
	 * method is missing.
	 */
	public static void dispatchDetachedFromWindow(View view) {
		try {
			final Method m = View.class.getDeclaredMethod("dispatchDetachedFromWindow");
			m.setAccessible(true);
			m.invoke(view);
		} catch (Throwable t) {
			// method not available on this platform
		}
	}
}
