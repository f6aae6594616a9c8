package iandroid.widget;

import android.view.View;
import android.widget.AbsListView;

import java.lang.reflect.Field;

/**
 * Takes the platform's edge glow off lists and scroll views, which do their own rubber-band
 * overscroll instead. It runs from setOverScrollMode, which the platform constructor calls before
 * the subclass fields exist, so everything here is static and no failure escapes.
 */
public class OverScrollHelper {

	/**
	 * Hidden platform field names. Any that are missing stay null and are skipped.
	 */
	private static final String[] EDGE_FIELDS = { "mEdgeGlowTop", "mEdgeGlowBottom" };

	private static Field[] listEdgeFields;
	private static Field[] scrollEdgeFields;

	/**
	 * Looks the glow fields up once, so views made later only have to set them.
	 */
	public static void init() {
		// Lookups run once per class, and later calls reuse the arrays.
		if (listEdgeFields == null) {
			listEdgeFields = findFields(AbsListView.class);
		}
		if (scrollEdgeFields == null) {
			scrollEdgeFields = findFields(android.widget.ScrollView.class);
		}
	}

	/**
	 * Replaces the view's edge glows with ones that never pull, absorb or draw.
	 */
	public static void apply(View view) {
		init();

		final Field[] fields;
		// AbsListView and the platform ScrollView each declare their own glow fields, so each
		// needs its own lookup. Other views are left unchanged.
		if (view instanceof AbsListView) {
			fields = listEdgeFields;
		} else if (view instanceof android.widget.ScrollView) {
			fields = scrollEdgeFields;
		} else {
			return;
		}

		for (Field f : fields) {
			// findFields left this null because the field is missing on this platform.
			if (f == null) {
				continue;
			}
			try {
				f.set(view, new HiddenEdgeEffect(view.getContext()));
			} catch (Throwable t) {
				// the platform keeps its own glow
			}
		}
	}

	private static Field[] findFields(Class c) {
		final Field[] fields = new Field[EDGE_FIELDS.length];
		for (int i = 0; i < EDGE_FIELDS.length; i++) {
			try {
				// getDeclaredField searches only the class itself, not its superclasses, so c must
				// be the declaring class.
				final Field f = c.getDeclaredField(EDGE_FIELDS[i]);
				f.setAccessible(true);
				fields[i] = f;
			} catch (Throwable t) {
				// field not available on this platform
			}
		}
		return fields;
	}
}
