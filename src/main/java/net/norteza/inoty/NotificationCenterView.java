/*
 * RelativeLayout that slides in from the top, showing only its bottom boundFromTop pixels, with a
 * snapshot drawable or a flat dark fill painted behind its children. On Honeycomb and later it
 * moves the whole view with setY, and moves the snapshot's bounds the opposite way so the snapshot
 * stays still on screen. On older releases it clips and translates the canvas in dispatchDraw
 * instead.
 */
package net.norteza.inoty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NotificationCenterView extends RelativeLayout
{
    private Drawable snapshot;
    /**
     * Revealed height in pixels, never more than the view's height.
     */
    private int boundFromTop = 0;
    
    public NotificationCenterView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public NotificationCenterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public NotificationCenterView(Context context)
    {
        super(context);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if (App.isHoneycombOrLater())
        {
            drawSnapshot(canvas);
            super.dispatchDraw(canvas);
        }
        else
        {
            // Fully open, so drawing needs no clip or shift.
            if (boundFromTop == getHeight())
            {
                drawSnapshot(canvas);
                super.dispatchDraw(canvas);
            }
            else
            {
                // Example: height 800 and boundFromTop 300. The clip keeps the top 300 px, the
                // snapshot draws in place, and the children move up 500 px so their bottom 300 px
                // show.
                canvas.clipRect(0, 0, getWidth(), boundFromTop);
                drawSnapshot(canvas);
                canvas.translate(0, boundFromTop - getHeight());
                super.dispatchDraw(canvas);
            }
        }
    }

    private void drawSnapshot(Canvas canvas)
    {
        if (snapshot == null)
        {
            canvas.drawColor(0xf43c3c3c);
        }
        else
        {
            snapshot.draw(canvas);
        }
    }
    
    @SuppressLint("NewApi")
    public void setBoundFromTop(int boundFromTop)
    {
        int height = getHeight();
        // Before layout, the height is 0, so any value is stored as 0.
        boundFromTop = Math.min(boundFromTop, height);
        if (this.boundFromTop != boundFromTop)
        {
            this.boundFromTop = boundFromTop;
            setDeltaY(height);
        }
    }
    
    @SuppressLint("NewApi")
    private void setDeltaY(int height)
    {
        // Example: boundFromTop 300 and height 800 give deltaY -500. The view moves up 500, and
        // the snapshot's bounds 500..1300 bring it back to screen position 0.
        int deltaY = boundFromTop - height;
        if (App.isHoneycombOrLater())
        {
            if (snapshot != null)
                snapshot.setBounds(0, -deltaY, getWidth(), height - deltaY);
            setY(deltaY);
        }
        else
        {
            if (snapshot != null)
                snapshot.setBounds(0, 0, getWidth(), height);
        }
        invalidate();
    }
    
    @SuppressLint("NewApi")
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // deltaY depends on the height, so each resize recomputes the offsets.
        setDeltaY(h);
    }
    
    public int getBoundFromTop()
    {
        return boundFromTop;
    }
    
    public void setSnapshot(Drawable snapshot)
    {
        if (this.snapshot != snapshot)
        {
            this.snapshot = snapshot;
            // A new snapshot needs its bounds set before it is drawn.
            setDeltaY(getHeight());
        }
    }
}
