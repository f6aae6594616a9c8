/*
 * Custom FrameLayout that draws an hour grid for part of a day and lays one child view per event
 * over it. Events are kept in a list sorted by start minute, parallel to the child views at the
 * same index. Each event has a column that pushes it right when it overlaps earlier events.
 * beginHour and hours choose the visible window, and changing either one drops events that fall
 * outside it. With no events, a centered placeholder label is the only child, and the grid shrinks
 * to four unlabeled lines.
 */
package net.norteza.inoty;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import iandroid.calendar.Schedule;
import iandroid.util.TimeUtils;
import iandroid.util.ViewHelper;

public class CalendarList extends FrameLayout
{
    /**
     * IntTriple entries sorted by start minute; entry i belongs to child view i, except while
     * removeOutOfRangeEvents has marked entries null.
     */
    private List events;
    private Paint gridPaint;
    private Paint firstLinePaint;
    private Paint textPaint;
    /**
     * Pixel sizes, converted from dp once here.
     */
    private int topPadding, hourHeight, firstLineX, lineX, eventStartX, columnWidth, labelInset;
    private SimpleDateFormat hourFormat;
    private String noonText;
    private Rect textBounds;
    private Calendar calendar;
    private boolean noEvents;
    private Typeface typeface;
    /**
     * beginHour is the first hour shown; hours counts the hour lines, first one included, so the
     * last hour is beginHour + hours - 1.
     */
    private int beginHour, hours;

    public CalendarList( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        initialize();
    }

    public CalendarList( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        initialize();
    }

    public CalendarList( Context context )
    {
        super( context );
        initialize();
    }

    private void initialize()
    {
        beginHour = 0;
        // Default window: hours 0 through 6, drawn as seven lines.
        hours = 7;
        textBounds = new Rect();

        Resources res = getResources();

        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        topPadding = ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 11, displayMetrics );
        hourHeight = ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 49.5f, displayMetrics );
        firstLineX = ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 47, displayMetrics );
        lineX = ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 54, displayMetrics );
        eventStartX = ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 56, displayMetrics );
        columnWidth = ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics );
        labelInset = ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics );

        hourFormat = new SimpleDateFormat( res.getString( R.string.calendar_list_hour_format ), Locale.getDefault() );

        gridPaint = new Paint();
        gridPaint.setColor( 0x32fcfcfc );

        firstLinePaint = new Paint();
        firstLinePaint.setColor( res.getColor( R.color.calendar_list_main_divider_color ) );

        textPaint = new Paint();
        textPaint.setColor( 0xffffffff );
        textPaint.setTextSize( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 12, displayMetrics ) );

        events = new Vector();

        ViewHelper.setSoftwareLayer(this, true);
        calendar = GregorianCalendar.getInstance();

        // noEvents starts false so that setNoEvents(true) sees a change and adds the placeholder
        // label.
        noEvents = false;
        setNoEvents( true );
    }

    /**
     * Keeps the typeface for placeholders made later, and applies it to the current placeholder
     * only when that label is the single child.
     */
    public void setTypeface( Typeface typeface )
    {
        this.typeface = typeface;
        if ( noEvents )
        {
            if ( getChildCount() != 1 )
            {
                return;
            }
            View child = getChildAt( 0 );
            if ( child != null )
            {
                ViewHelper.setTypeface((TextView) child, typeface);
            }
        }
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );

        // Must match the row count in dispatchDraw.
        int hourRows;
        if ( noEvents )
        {
            hourRows = 4;
        }
        else
        {
            // endHour is capped at 24: beginHour 20 with 7 hours gives min(24, 26) = 24, so 5
            // rows.
            int endHour = Math.min( 24, beginHour + hours - 1 );
            hourRows = endHour - beginHour + 1;
        }

        // Lines are hourHeight apart, so 7 rows give topPadding + 6 * hourHeight.
        setMeasuredDimension( getMeasuredWidth(), topPadding + ( hourRows - 1 ) * hourHeight );
    }

    @Override
    protected void dispatchDraw( Canvas canvas )
    {
        int hourRows;
        if ( noEvents )
        {
            hourRows = 4;
        }
        else
        {
            int endHour = Math.min( 24, beginHour + hours - 1 );
            hourRows = endHour - beginHour + 1;
        }

        // y is the top of each row band, and each row's line sits halfTopPadding below it.
        int y = 0;
        int clipTop = -1;
        int clipBottom = -1;
        int halfTopPadding = topPadding / 2;
        for ( int i = 0; i < hourRows; i++ )
        {
            // Row 0 has no label, and placeholder mode draws lines only.
            if ( i > 0 && !noEvents )
            {
                int hour = beginHour + i;
                String text;
                if ( hour == 12 )
                {
                    text = getNoonString();
                }
                else
                {
                    // clear() resets every field, so only the hour is set when the time is
                    // formatted.
                    calendar.clear();
                    calendar.set( Calendar.HOUR_OF_DAY, hour );
                    text = hourFormat.format( calendar.getTime() );
                }

                textPaint.getTextBounds( text, 0, text.length(), textBounds );

                // The label is right-aligned so that it ends labelInset left of the grid lines.
                float leftOfText = lineX - labelInset - textBounds.width();
                // Subtracting textBounds.left makes the visible ink, not the pen origin, start at
                // leftOfText.
                int tx = ( int ) ( -textBounds.left + leftOfText );

                // Centers the text inside the topPadding band that starts at y, whose middle is
                // the row's line; subtracting textBounds.top turns the ink top into a baseline.
                float topOfText = ( topPadding - textBounds.height() ) / 2;
                int ty = ( int ) ( y - textBounds.top + topOfText );
                canvas.drawText( text, tx, ty, textPaint );
            }

            int lineY = y + halfTopPadding;
            // The first line starts further left than the others and uses its own paint.
            int offsetX = ( i == 0 ) ? firstLineX : lineX;
            Paint paint = ( i == 0 ) ? firstLinePaint : gridPaint;
            canvas.drawLine( offsetX, lineY, getWidth(), lineY, paint );
            // The clip runs from one pixel below the first line to one pixel above the last, so
            // event children drawn afterwards never cover those two dividers.
            if ( i == 0 )
            {
                clipTop = lineY + 1;
            }
            else if ( i == hourRows - 1 )
            {
                clipBottom = lineY - 1;
            }

            y += hourHeight;
        }

        // With a single row, clipBottom stays -1 and falls back to the full height.
        if ( clipTop >= 0 || clipBottom >= 0 )
        {
            if ( clipTop < 0 )
            {
                clipTop = 0;
            }
            if ( clipBottom < 0 )
            {
                clipBottom = getHeight();
            }
            canvas.clipRect( 0, clipTop, getWidth(), clipBottom );
        }

        super.dispatchDraw( canvas );
    }

    public void setBeginHour( int newBeginHour )
    {
        // Clamped to 0..23. A change drops events that no longer overlap the window, then redraws
        // and re-measures, because the row count can change.
        newBeginHour = Math.max( 0, Math.min( newBeginHour, 23 ) );
        if ( beginHour != newBeginHour )
        {
            beginHour = newBeginHour;
            removeOutOfRangeEvents();
            invalidate();
            requestLayout();
        }
    }

    /**
     * Unlike setBeginHour, the value is used without clamping.
     */
    public void setHours( int h )
    {
        if ( hours != h )
        {
            hours = h;
            removeOutOfRangeEvents();
            invalidate();
            requestLayout();
        }
    }

    /**
     * Not capped at 24, unlike the row count used for drawing.
     */
    public int getEndHour()
    {
        return beginHour + hours - 1;
    }

    public int getHours()
    {
        return hours;
    }

    public int getBeginHour()
    {
        return beginHour;
    }

    /**
     * Half-open ranges: 60..120 and 120..180 only touch, so this returns false.
     */
    private static boolean overlaps( int first1, int last1, int first2, int last2 )
    {
        return last1 > first2 && first1 < last2;
    }

    /**
     * Maps a minute counted from the selected day's midnight to a y inside this view. The leading
     * edge starts 1 px plus 1 dp below its hour line. Example with beginHour 0 and minute 90: hour
     * 1, 30 minutes, padding hourHeight / 2, so y = topPadding / 2 + hourHeight + 1 + oneDp +
     * hourHeight / 2.
     */
    private int minuteToY( int minute, boolean trailingEdge )
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int oneDp = ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics );

        int hour = minute / 60;
        minute = minute % 60;

        int y;
        if ( trailingEdge && minute == 0 )
        {
            // An end exactly on the hour stops just above that hour's divider.
            y = topPadding / 2 + ( hour - beginHour ) * hourHeight - 1 - oneDp;
        }
        else
        {
            int padding = ( int ) ( minute / 60.0f * hourHeight );
            // Keep the position inside the hour row, below its divider.
            padding = Math.min( padding, hourHeight - 1 - oneDp );
            y = topPadding / 2 + ( hour - beginHour ) * hourHeight + 1 + oneDp + padding;
        }
        return y;
    }

    /**
     * Two passes. The first only marks entries null, so list indexes keep matching child indexes
     * while it walks. The second removes each null entry together with the child at the same
     * index.
     */
    private void removeOutOfRangeEvents()
    {
        int beginMinute = beginHour * 60;
        int endMinute = getEndHour() * 60;
        for ( int i = 0; i < events.size(); i++ )
        {
            IntTriple triple = ( IntTriple ) events.get( i );
            if ( !overlaps( triple.startMinute, triple.endMinute, beginMinute, endMinute ) )
            {
                removeEventAt( i );
            }
        }

        int i;
        while ( ( i = events.indexOf( null ) ) >= 0 )
        {
            events.remove( i );
            removeViewAt( i );
        }
    }

    /**
     * Indexes outside the list are ignored. Later overlapping events move one column left before
     * the entry is marked null.
     */
    private void removeEventAt( int index )
    {
        if ( index < 0 || index >= events.size() )
        {
            return;
        }

        IntTriple triple = ( IntTriple ) events.get( index );
        shiftEventColumns( index + 1, triple.startMinute, triple.endMinute, -1 );
        events.set( index, null );
    }

    /**
     * From startIndex on, moves each event that overlaps firstMinute..lastMinute by offset columns
     * and updates its left margin. Example: column 2 with offset -1 becomes column 1, at
     * eventStartX + columnWidth.
     */
    private void shiftEventColumns( int startIndex, int firstMinute, int lastMinute, int offset )
    {
        for ( int i = startIndex; i < events.size(); i++ )
        {
            IntTriple triple = ( IntTriple ) events.get( i );
            if ( overlaps( triple.startMinute, triple.endMinute, firstMinute, lastMinute ) )
            {
                View child = getChildAt( i );
                LayoutParams layoutParams = ( LayoutParams ) child.getLayoutParams();
                layoutParams.leftMargin = eventStartX + ( triple.column += offset ) * columnWidth;
                child.requestLayout();
            }
        }
    }

    /**
     * Package-private so EventClickListener can read it when a click happens.
     */
    ItemSelectListener scheduleClickListener;

    public void addEvent( Calendar selectedDay, Schedule schedule )
    {
        // Leaves placeholder mode even when the event turns out to be outside the window and is
        // skipped.
        setNoEvents( false );
        
        Calendar beginTime = schedule.getStart();
        Calendar endTime = schedule.getEnd();
        selectedDay = TimeUtils.startOfDay( selectedDay, false );
        Calendar beginDate = TimeUtils.startOfDay( beginTime, false );
        Calendar endDate = TimeUtils.startOfDay( endTime, false );

        // Whole days between the selected day and the event's day, rounded to 86400000 ms per day so
        // a 23 or 25 hour day at a daylight-saving change still counts as one. An event that starts
        // the day before gives a negative startDay, so startHour is negative.
        int startDay = ( int ) Math.round( ( beginDate.getTimeInMillis() - selectedDay.getTimeInMillis() ) / 86400000.0 );
        int startHour = startDay * 24 + beginTime.get( Calendar.HOUR_OF_DAY );
        int startMinute = beginTime.get( Calendar.MINUTE );

        int endDay = ( int ) Math.round( ( endDate.getTimeInMillis() - selectedDay.getTimeInMillis() ) / 86400000.0 );
        int endHour = endDay * 24 + endTime.get( Calendar.HOUR_OF_DAY );
        int endMinute = endTime.get( Calendar.MINUTE );
        
        int dotColor = schedule.getSource().getColor();
        String title = schedule.getTitle();

        // Minutes from the selected day's midnight: 9:15 on that day gives 555, and 23:30 the day
        // before gives -60 + 30 = -30.
        startMinute += startHour * 60;
        endMinute += endHour * 60;

        IntTriple triple = new IntTriple();
        triple.startMinute = startMinute;
        triple.endMinute = endMinute;
        
        if ( !overlaps( startMinute, endMinute, beginHour * 60, ( beginHour + hours - 1 ) * 60 ) )
        {
            return;
        }

        // index defaults to the end of the list. The loop stops at the first event that starts
        // later. Events before that point that overlap are counted, and that count becomes this
        // event's column.
        int index = events.size();
        int concurrents = 0;
        for ( int i = 0; i < events.size(); i++ )
        {
            IntTriple t = ( IntTriple ) events.get( i );

            if ( triple.startMinute < t.startMinute )
            {
                index = i;
                break;
            }
            else if ( overlaps( startMinute, endMinute, t.startMinute, t.endMinute ) )
            {
                concurrents++;
            }
        }
        // Example: A (540..600, column 0) and B (560..620, column 1), new C at 550..580. A
        // overlaps, so the count is 1; B starts later, so index is 1. C gets column 1 and B is
        // shifted to column 2.
        triple.column = concurrents;

        shiftEventColumns( index, startMinute, endMinute, 1 );
        events.add( index, triple );
        
        StickerTextView view = new StickerTextView(getContext());
        view.setStickerColor( dotColor );
        view.setText( title );
        view.setOnClickListener(new EventClickListener(this, schedule));
        
        int y1 = minuteToY( startMinute, false );
        // The trailing edge is mapped so that an end exactly on the hour stays above that hour's
        // line.
        int y2 = minuteToY( endMinute, true );
        
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                y2 - y1 + 1 );
        layoutParams.leftMargin = eventStartX + concurrents * columnWidth;
        layoutParams.topMargin = y1;
        layoutParams.rightMargin = ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics );
        
        // Inserting at the same index keeps children parallel to the events list.
        addView( view, index, layoutParams );
    }

    /**
     * Also removes the placeholder label, without changing noEvents.
     */
    public void clearEvents()
    {
        events.clear();
        removeAllViews();
    }

    private String getNoonString()
    {
        // The noon label is loaded once and then reused.
        if ( noonText == null )
        {
            noonText = getResources().getString( R.string.noon );
        }
        return noonText;
    }

    /**
     * Acts only on a change, and either way clears all events and children first.
     */
    public void setNoEvents( boolean newValue )
    {
        if ( newValue != noEvents )
        {
            noEvents = newValue;
            clearEvents();

            if ( noEvents )
            {
                TextView text = new TextView( getContext() );
                text.setText( R.string.no_events );
                text.setTextColor( 0x5dfefefe );
                text.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 15 );
                if ( typeface != null )
                {
                    ViewHelper.setTypeface(text, typeface);
                }

                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER );
                // With center gravity, a left margin moves the label lineX / 2 to the right.
                layoutParams.leftMargin = lineX / 2;
                addView( text, layoutParams );
            }

            requestLayout();
            invalidate();
        }
    }
    
    public void setOnScheduleClickListener( ItemSelectListener scheduleClickListener )
    {
        this.scheduleClickListener = scheduleClickListener;
    }
}
