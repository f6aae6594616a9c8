package iandroid.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds and shows an alert dialog. The dismiss listener is set on the created dialog rather than
 * on the builder, since AlertDialog.Builder only takes one from API 17 on.
 */
public class DialogBuilder {

	private AlertDialog.Builder builder;
	/**
	 * Held until show, since it goes on the dialog, not on the builder.
	 */
	private DialogInterface.OnDismissListener onDismissListener;

	public DialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public DialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public DialogBuilder setView(View view) {
		builder.setView(view);
		return this;
	}

	/**
	 * textId is a string resource id.
	 */
	public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener l) {
		builder.setPositiveButton(textId, l);
		return this;
	}

	public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener l) {
		builder.setNegativeButton(textId, l);
		return this;
	}

	public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener l) {
		// Only the last listener set is kept.
		this.onDismissListener = l;
		return this;
	}

	public AlertDialog show() {
		AlertDialog dialog = builder.create();
		// Set before show, so no dismiss is missed. A null listener leaves the dialog without one.
		dialog.setOnDismissListener(onDismissListener);
		dialog.show();
		return dialog;
	}

}
