/*
 * Shows today's date, an hour list of today's calendar events, the next upcoming event and a
 * summary of tomorrow. onDayChanged either shows the day at once or stores it until createView.
 * showDay then decides whether to reload, and loadEvents runs an EventLoadTask whose result
 * ApplyResultRunnable writes into the package-visible views. Typefaces must be set before
 * createView, since they are applied only there. startListening and stopListening attach a
 * DayChangeListener to the calendar provider, so calendar edits also trigger a reload.
 */
package net.norteza.inoty.pages;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import iandroid.app.Page;
import iandroid.calendar.CalendarFactory;
import iandroid.calendar.CalendarProvider;
import iandroid.calendar.ChangeListener;
import iandroid.statusbar.TaskExecutor;
import iandroid.util.StringUtils;
import iandroid.util.TimeUtils;
import iandroid.util.ViewHelper;

import net.norteza.inoty.CalendarList;
import net.norteza.inoty.ItemSelectListener;
import net.norteza.inoty.R;
import net.norteza.inoty.StatusBarActions;

public class TodayPage extends Page {
	private TextView dateText;
	private TextView calendarLabel;
	CalendarList calendarList;
	private Typeface headerTypeface;
	TextView tomorrowText;
	private Typeface dateTypeface;
	private Typeface bodyTypeface;
	/**
	 * Start of the day currently on screen. It is null until a day is shown, and null again after
	 * destroyView.
	 */
	private Calendar shownDay;
	/**
	 * A day received while no view existed. The next createView applies it and then clears it.
	 */
	private Calendar pendingDay;
	private ItemSelectListener scheduleListener = new ScheduleClickListener(this);
	StatusBarActions host;
	TextView nextText;
	SimpleDateFormat eventTimeFormat;
	/**
	 * Begin time of the event shown in nextText, or null. showDay uses it to reload as that event
	 * draws near.
	 */
	Calendar nextEventTime;
	private TextView tomorrowLabel;
	/**
	 * Held weakly. EventLoadTask clears it on delivery, and loadEvents cancels any task it still
	 * points to.
	 */
	WeakReference loadTask;
	private ChangeListener changeListener = new DayChangeListener(this);

	public TodayPage(Context context, StatusBarActions host) {
		super(context);
		this.host = host;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		View root = inflater.inflate(R.layout.page_today, parent, false);
		bindViews(root);
		applyTypefaces();
		registerScheduleListener();
		// Runs last, after the views, typefaces and listener are set, because showDay writes the
		// date text and may start a load.
		applyPendingDay();
		return root;
	}

	private void applyPendingDay() {
		if (pendingDay != null) {
			showDay(pendingDay);
			pendingDay = null;
		}
	}

	@Override
	public void destroyView() {
		dateText = null;
		calendarLabel = null;
		calendarList = null;
		tomorrowText = null;
		nextText = null;
		tomorrowLabel = null;
		// The next view starts empty, so the day is shown again in full.
		shownDay = null;
		super.destroyView();
	}

	private void bindViews(View root) {
		dateText = (TextView) root.findViewById(R.id.date_text);
		calendarLabel = (TextView) root.findViewById(R.id.calendar_label);
		calendarList = (CalendarList) root.findViewById(R.id.calendar_list);
		tomorrowText = (TextView) root.findViewById(R.id.tomorrow_schedule_text);
		nextText = (TextView) root.findViewById(R.id.next_schedule_text);
		tomorrowLabel = (TextView) root.findViewById(R.id.tomorrow_label);
	}

	private void applyTypefaces() {
		ViewHelper.setTypefaceWithStyle(dateText, dateTypeface, Typeface.BOLD);
		ViewHelper.setTypeface(calendarLabel, headerTypeface);
		ViewHelper.setTypeface(tomorrowLabel, headerTypeface);
		ViewHelper.setTypeface(nextText, headerTypeface);
		ViewHelper.setTypeface(tomorrowText, headerTypeface);
		calendarList.setTypeface(bodyTypeface);
		ViewHelper.setShadowEnabled(dateText, true);
		ViewHelper.setShadowEnabled(calendarList, true);
		ViewHelper.setShadowEnabled(calendarLabel, true);
		ViewHelper.setShadowEnabled(tomorrowLabel, true);
		ViewHelper.setShadowEnabled(tomorrowText, true);
	}

	private void registerScheduleListener() {
		calendarList.setOnScheduleClickListener(scheduleListener);
	}

	public void setBoldTypeface(Typeface typeface) {
		headerTypeface = typeface;
	}

	public void setLightTypeface(Typeface typeface) {
		dateTypeface = typeface;
	}

	public void setRegularTypeface(Typeface typeface) {
		bodyTypeface = typeface;
	}

	public void onDayChanged(Calendar now) {
		// dateText serves as the test for whether a view exists, because destroyView nulls it.
		if (dateText == null) {
			pendingDay = now;
		} else {
			showDay(now);
		}
	}

	private void showDay(Calendar now) {
		Calendar day = TimeUtils.startOfDay(now);
		// A new day, or the first call after a view is built, resets the title and always reloads.
		if (shownDay == null || !shownDay.equals(day)) {
			shownDay = day;
			dateText.setText(buildDateTitle(day));
			loadEvents();
		} else {
			// Same day: reload only when the next event is under an hour away or the
			// list's first hour no longer equals the current hour minus one, clamped at 0.
			if ((nextEventTime != null && nextEventTime.getTimeInMillis() - now.getTimeInMillis() < DateUtils.HOUR_IN_MILLIS) ||
				calendarList.getBeginHour() != Math.max(0, now.get(Calendar.HOUR_OF_DAY) - 1)) {
				// Example: at 14:20 with the next event at 15:00, the gap of 40 minutes is under
				// an hour, so events reload. At 14:20 with no next event and a list starting at
				// 13, nothing reloads.
				loadEvents();
			}
		}
	}

	private CharSequence buildDateTitle(Calendar calendar) {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		// Languages other than these four fall back to US formatting for the month, date and
		// weekday parts.
		if (!language.equals("en") &&
			!language.equals("de") &&
			!language.equals("es") &&
			!language.equals("ko")) locale = Locale.US;
		Context context = getContext();
		SimpleDateFormat monthFormat = new SimpleDateFormat(context.getString(R.string.today_date_format_month), locale);
		SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.today_date_format_date), locale);
		SimpleDateFormat dayFormat = new SimpleDateFormat(context.getString(R.string.today_date_format_day), locale);
		Date date = calendar.getTime();
		String month = monthFormat.format(date);
		String dayOfMonth = dateFormat.format(date);
		String dayOfWeek = dayFormat.format(date);
		// The format resource receives the month, the day number, the weekday and the ordinal
		// suffix of the day of month. It is parsed as HTML, so it can carry markup.
		CharSequence dateTitle = Html.fromHtml(context.getString(R.string.today_date_format, month, dayOfMonth, dayOfWeek,
			StringUtils.getOrdinalSuffix(context, calendar.get(Calendar.DAY_OF_MONTH))));
		return dateTitle;
	}

	final void loadEvents() {
		CalendarProvider provider = CalendarFactory.getInstance(getContext());
		// Nothing loads without a provider or while no view is bound.
		if (provider != null && calendarList != null) {
			Calendar c = GregorianCalendar.getInstance();
			int beginHour = c.get(Calendar.HOUR_OF_DAY);
			// The window spans the list's hour count from the current hour, so hour 14 with 6
			// hours gives 14 through 19.
			int endHour = (beginHour + calendarList.getHours());
			endHour--;
			AsyncTask loadTask;
			if (this.loadTask == null) loadTask = null; else loadTask = (AsyncTask) this.loadTask.get();
			if (loadTask != null) {
				// cancel(false) does not interrupt a running query, but a cancelled task skips
				// onPostExecute, so its result never reaches the page.
				loadTask.cancel(false);
				this.loadTask = null;
			}
			EventLoadTask task = new EventLoadTask(this, c, beginHour, endHour, provider);
			this.loadTask = new WeakReference(task);
			TaskExecutor.executeCompat(task);
		}
	}
	public void setDateFormat(SimpleDateFormat format) {
		eventTimeFormat = format;
	}

	public void startListening() {
		CalendarProvider provider = CalendarFactory.getInstance(getContext());
		// Uses the same listener object as stopListening, so the listener added here is the one
		// that gets removed.
		if (provider != null) provider.addListener(changeListener);
	}

	public void stopListening() {
		CalendarProvider provider = CalendarFactory.getInstance(getContext());
		if (provider != null) provider.removeListener(changeListener);
	}
}
