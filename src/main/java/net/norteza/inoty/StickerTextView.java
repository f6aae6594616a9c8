/*
 * Text view with a colored vertical stripe along its left edge. It pads the text 4dp from the
 * left, tints the background faintly and draws a stripe 1.5dp wide over the full height after the
 * text.
 */
package net.norteza.inoty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

public class StickerTextView extends TextView {
	private Paint stickerPaint;
	private int stickerWidth;

	public StickerTextView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F,dm), 0, 0, 0);
		stickerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1.5f, dm);
		this.setBackgroundColor(0x19fefefe);
		setTextColor(0xffffffff);
	}

	/**
	 * setStickerColor must run before the first draw, since onDraw paints the stripe with
	 * stickerPaint.
	 */
	public void setStickerColor(int color) {
		stickerPaint = new Paint();
		stickerPaint.setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saving and restoring around the text drawing undoes any clip it sets, so the stripe is
		// drawn on top of the text and background.
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		super.onDraw(canvas);
		canvas.restore();
		canvas.drawRect(0, 0, stickerWidth, getHeight(), stickerPaint);
	}
}
