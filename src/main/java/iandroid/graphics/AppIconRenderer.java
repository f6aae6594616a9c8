/*
 * Builds a masked launcher-style icon from any bitmap, 60 dp square unless the caller gives a
 * size. render reads the pixels and asks findContentBounds for an inclusive box whose edges are
 * mostly opaque. If one is found, that region is scaled straight into the mask by applyMask.
 * Otherwise averageColor picks an inverted, desaturated tone, makeGradientBackground paints it
 * with a lighter bottom band and places the icon inside, and that background is masked. The hsv
 * array and bounds rectangle are shared by every call, so one instance must not render on two
 * threads at once.
 */
package iandroid.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import net.norteza.resource.DrawableRes;

public class AppIconRenderer {
	/**
	 * Scratch buffer for the HSV conversions in averageColor and makeGradientBackground.
	 */
	private float[] hsv = new float[3];
	private Rect bounds = new Rect();
	private int iconWidth, iconHeight;
	private Drawable mask;
	private Paint paint;
	
	public AppIconRenderer(Context context) {
		final Resources resources = context.getResources();
		final DisplayMetrics dm = resources.getDisplayMetrics();
		// 60 dp in pixels, truncated by the cast; at density 2.0 this is 120.
		iconWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, dm);
		iconHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, dm);
		// Its alpha becomes the outline of every output, because applyMask draws the icon over it
		// with SRC_IN.
		mask = resources.getDrawable(DrawableRes.appicon_mask);
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	}
	
	public Bitmap render(Bitmap icon) {
		return render(icon, iconWidth, iconHeight);
	}
	/**
	 * Returns null for a null icon; otherwise the result is a new bitmap of the requested size.
	 */
	public Bitmap render(Bitmap icon, int iconWidth, int iconHeight) {
		if (icon == null) return null;
		final int w = icon.getWidth();
		final int h = icon.getHeight();
		final int[] pixels = new int[w * h];
		icon.getPixels(pixels, 0, w, 0, 0, w, h);
		final Rect opaqueRect = findContentBounds(pixels, w, h);
		if (opaqueRect == null) {
			final int averageColor = averageColor(pixels);
			final Bitmap bg = makeGradientBackground(averageColor, icon, null, iconWidth, iconHeight);
			final Bitmap ret = applyMask(bg, null, iconWidth, iconHeight);
			// Only the masked copy is returned, so the intermediate background can be recycled at
			// once.
			bg.recycle();
			return ret;
		}
		// opaqueRect is inclusive on every edge; a source rectangle leaves out its right and bottom.
		return applyMask(icon, new Rect(opaqueRect.left, opaqueRect.top, opaqueRect.right + 1, opaqueRect.bottom + 1), iconWidth, iconHeight);
	}
	
	/**
	 * Tries each alpha threshold in order and returns the first box found; with the single value
	 * 224 this is one call to findOpaqueRect.
	 */
	private Rect findContentBounds(int[] pixels, int w, int h) {
		final int[] alphaThresholds = {224};
		for (final int threshold : alphaThresholds) {
			final Rect rect = findOpaqueRect(threshold, pixels, w, h);
			if (rect != null) {
				return rect;
			}
		}
		return null;
	}
	
	/**
	 * Scans inward from each side for the first row or column holding a pixel whose alpha reaches
	 * the threshold, which gives an inclusive bounding box. The box is rejected unless the middle
	 * of each of its four edges passes the threshold too.
	 */
	private Rect findOpaqueRect(int alphaThreshold, int[] pixels, int w, int h) {
		Rect rect = new Rect(-1, -1, -1, -1);
		top:
		for (int y=0; y<h && rect.top < 0; y++) {
			for (int x=0; x<w; x++) {
				if (((pixels[y * w + x] >> 24) & 0xff) >= alphaThreshold) {
					rect.top = y;
					break top;
				}
			}
		}
		bottom:
		for (int y=h; y>0 && rect.bottom < 0; y--) {
			for (int x=0; x<w; x++) {
				if (((pixels[(y - 1) * w + x] >> 24) & 0xff) >= alphaThreshold) {
					rect.bottom = y - 1;
					break bottom;
				}
			}
		}
		left:
		for (int x=0; x<w && rect.left < 0; x++) {
			for (int y=0; y<h; y++) {
				if (((pixels[y * w + x] >> 24) & 0xff) >= alphaThreshold) {
					rect.left = x;
					break left;
				}
			}
		}
		right:
		for (int x=w; x>0 && rect.right < 0; x--) {
			for (int y=0; y<h; y++) {
				if (((pixels[y * w + x - 1] >> 24) & 0xff) >= alphaThreshold) {
					rect.right = x - 1;
					break right;
				}
			}
		}
		// The four sides are either all found or all left at -1, since any passing pixel ends
		// every scan.
		if (rect.top < 0 || rect.left < 0 || rect.right < 0 || rect.bottom < 0) {
			return null;
		}
		
		// With left 0 and right 99, width() is 99 and dx is 24, so columns 24 through 76 are
		// tested on the top and bottom rows.
		final int dx = rect.width() / 4;
		final int dy = rect.height() / 4;
		final int sx = rect.left + dx;
		final int sy = rect.top + dy;
		final int ex = rect.right - dx + 1;
		final int ey = rect.bottom - dy + 1;
		// the middle part of every edge must be opaque
		for (int x=sx; x<=ex; x++) {
			if (((pixels[rect.top * w + x] >> 24) & 0xff) < alphaThreshold) {
				return null;
			}
		}
		for (int x=sx; x<=ex; x++) {
			if (((pixels[rect.bottom * w + x] >> 24) & 0xff) < alphaThreshold) {
				return null;
			}
		}
		for (int y=sy; y<=ey; y++) {
			if (((pixels[y * w + rect.left] >> 24) & 0xff) < alphaThreshold) {
				return null;
			}
		}
		for (int y=sy; y<=ey; y++) {
			if (((pixels[y * w + rect.right] >> 24) & 0xff) < alphaThreshold) {
				return null;
			}
		}
		
		return rect;
	}
	
	/**
	 * Averages only fully opaque pixels and inverts each channel. Saturation is then capped at
	 * 0.6. Averages of 200, 100 and 50 become 55, 155 and 205, whose saturation of about 0.73 is
	 * lowered. With no opaque pixel the result is 0.
	 */
	private int averageColor(int[] pixels) {
		int r = 0;
		int g = 0;
		int b = 0;
		int count = 0;
		for (int pixel : pixels) {
			if ((pixel & 0xff000000) == 0xff000000) {
				r += Color.red(pixel);
				g += Color.green(pixel);
				b += Color.blue(pixel);
				count++;
			}
		}
		if (count == 0) {
			return 0;
		}
		r = 255 - (r / count);
		g = 255 - (g / count);
		b = 255 - (b / count);
		int color = Color.argb(0xff, r, g, b);
		Color.RGBToHSV(r, g, b, hsv);
		if (hsv[1] > 0.6f) {
			hsv[1] = 0.6f;
			color = Color.HSVToColor(0xff, hsv);
		}
		return color;
	}
	
	/**
	 * For a 120-pixel height the gradient covers rows 72 to 120. It runs from a colour 0.2
	 * brighter in value at the bottom to the flat base colour at row 72.
	 */
	private Bitmap makeGradientBackground(int averageColor, Bitmap icon, Rect src, int dstWidth, int dstHeight) {
		final Bitmap bg = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bg);
		canvas.drawColor(0xff000000 | averageColor);
		final int gradientTop = dstHeight - dstHeight * 2 / 5;
		// The clip is saved and restored so that the icon drawn afterwards is not confined to the
		// gradient band.
		canvas.save();
		canvas.clipRect(new Rect(0, gradientTop, dstWidth, dstHeight));
		Color.colorToHSV(averageColor, hsv);
		hsv[2] += 0.2f;
		int endColor = Color.HSVToColor(0xff, hsv);
		Paint gradientPaint = new Paint();
		gradientPaint.setAntiAlias(true);
		final Shader shader = new LinearGradient(dstWidth / 2, dstHeight, dstWidth / 2, gradientTop, endColor, 0xff000000 | averageColor, Shader.TileMode.MIRROR);
		gradientPaint.setShader(shader);
		canvas.drawPaint(gradientPaint);
		canvas.restore();
		final int w = icon.getWidth();
		final int h = icon.getHeight();
		// The icon may fill at most 4/5 of each side. If it fits, it is drawn unscaled and
		// centred. Otherwise it is stretched into the centred 4/5 box; for 120 pixels that box is
		// 96 wide and starts at 12.
		final int dw = dstWidth * 4 / 5;
		final int dh = dstHeight * 4 / 5;
		if (w <= dw && h <= dh) {
			canvas.drawBitmap(icon, (dstWidth - w) / 2, (dstHeight - h) / 2, null);
		} else {
			final int left = (dstWidth - dw) / 2;
			final int top = (dstHeight - dh) / 2;
			canvas.drawBitmap(icon, src, new Rect(left, top, left + dw, top + dh), paint);
		}
		return bg;
	}

	/**
	 * Draws the mask at the output size, then draws the src region of the icon, or the whole icon
	 * when src is null, stretched over it with SRC_IN. Only pixels where the mask has alpha are
	 * kept.
	 */
	private Bitmap applyMask(Bitmap icon, Rect src, int iconWidth, int iconHeight) {
		// draw the mask
		final Bitmap bmp = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bmp);
		mask.setBounds(0, 0, iconWidth, iconHeight);
		mask.draw(canvas);
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		bounds.set(0, 0, iconWidth, iconHeight);
		canvas.drawBitmap(icon, src, bounds, p);
		return bmp;
	}
}
