/*
 * LinearLayout that, before Honeycomb, emulates vertical translation and drawable backgrounds
 * itself in dispatchDraw. On Honeycomb and later, both go to the platform View methods. Background
 * colors are replaced with transparent on every release.
 */
package net.norteza.inoty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TickerBar extends LinearLayout
{
    private Drawable backgroundDrawable;
    /**
     * Only used before Honeycomb, where View has no translationY.
     */
    private float translationYCompat;
    
    public TickerBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        translationYCompat = 0;
    }
    
    public TickerBar(Context context)
    {
        // translationYCompat is not set here, but a float field already starts at 0.
        super(context);
    }
    
    @SuppressLint("NewApi")
    @Override
    public void setTranslationY(float translationY)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            super.setTranslationY(translationY);
        }
        else
        {
            // An unchanged value skips the redraw.
            if (this.translationYCompat != translationY)
            {
                this.translationYCompat = translationY;
                invalidate();
            }
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            if (translationYCompat != 0)
            {
                // The clip is set after the translate, so the clip rectangle moves together with
                // the content.
                canvas.translate(0, translationYCompat);
                canvas.clipRect(0, 0, getWidth(), getHeight());
            }
            if (backgroundDrawable != null)
            {
                // Drawn here, after the translate, so the background moves with the content;
                // before Honeycomb the drawable never reaches View.
                backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
                backgroundDrawable.draw(canvas);
            }
        }
        super.dispatchDraw(canvas);
    }
    
    /**
     * Ignores the requested color and keeps the view background transparent.
     */
    @Override
    public void setBackgroundColor(int color)
    {
        super.setBackgroundColor(Color.TRANSPARENT);
    }
    
    @Deprecated
    @SuppressLint("NewApi")
    @Override
    public void setBackgroundDrawable(Drawable d)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            super.setBackgroundDrawable(d);
        }
        else
        {
            // Kept for dispatchDraw to draw, instead of being handed to View.
            backgroundDrawable = d;
            invalidate();
        }
    }
}
