/*
 * Host stand-in, not part of the app: a small working replacement for Android's calendar
 * provider (authority com.android.calendar), which is another program. It keeps the calendars
 * and events put into it in an in-memory database and answers the queries that
 * iandroid.calendar makes: calendars with their colours, events by id, and the instances of the
 * events that overlap an asked range. Each change notifies the events URI.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

public class CalendarStubProvider extends ContentProvider {

	private static final int CALENDARS = 1;
	private static final int EVENTS = 2;
	private static final int INSTANCES = 3;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS);
		MATCHER.addURI(CalendarContract.AUTHORITY, "events", EVENTS);
		MATCHER.addURI(CalendarContract.AUTHORITY, "instances/when/#/#", INSTANCES);
	}

	/** Each event's one instance: the calendar provider's Instances columns the app reads. */
	private static final String INSTANCES_TABLE = "(SELECT _id AS event_id, dtstart AS begin, dtend AS end,"
			+ " calendar_id, deleted FROM events)";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_color INTEGER)");
				db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT,"
						+ " dtstart INTEGER, dtend INTEGER, eventLocation TEXT, rrule TEXT,"
						+ " allDay INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (MATCHER.match(uri)) {
			case CALENDARS:
				return db.query("calendars", projection, selection, selectionArgs, null, null, sortOrder);
			case EVENTS:
				return db.query("events", projection, selection, selectionArgs, null, null, sortOrder);
			case INSTANCES:
				String begin = uri.getPathSegments().get(2);
				String end = uri.getPathSegments().get(3);
				// Android's provider counts instances that only touch the range, too.
				String where = "deleted=0 AND begin<=? AND end>=?" + (selection != null ? " AND (" + selection + ")" : "");
				String[] args = concat(new String[]{end, begin}, selectionArgs);
				return db.query(INSTANCES_TABLE, projection, where, args, null, null, sortOrder);
			default:
				throw new IllegalArgumentException("unknown uri " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Android's provider rejects an event insert that lacks a time zone, but this stub inserts
		// any columns given.
		long id = db.insertOrThrow(table(uri), null, values);
		changed();
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = db.update(table(uri), values, selection, selectionArgs);
		changed();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// This stub removes the rows, whereas Android's provider, for an app, only marks an event
		// deleted.
		int count = db.delete(table(uri), selection, selectionArgs);
		changed();
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static String table(Uri uri) {
		switch (MATCHER.match(uri)) {
			case CALENDARS:
				return "calendars";
			case EVENTS:
				return "events";
			default:
				throw new IllegalArgumentException("read-only uri " + uri);
		}
	}

	private void changed() {
		getContext().getContentResolver().notifyChange(CalendarContract.Events.CONTENT_URI, null);
	}

	private static String[] concat(String[] first, String[] second) {
		if (second == null) {
			return first;
		}
		String[] all = new String[first.length + second.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}
}
