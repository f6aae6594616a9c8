/*
 * Runs a long-lived service that draws its own status bar, a pull-down notification center and a
 * sliding notification ticker as system windows above other apps. onCreate builds every handler
 * object, adds the windows, loads fonts, connects the shared monitors, wires the panel and its
 * Today and All pages, then subscribes to battery, Wi-Fi, Bluetooth, telephony, GPS and
 * connectivity events, which update matching icon pairs in the bar and in the panel. Per-component
 * entries in barConfigs set the bar's height, colour, light or dark scheme and visibility; without
 * one, the bar turns black and takes the height of the system's top inset. Notifications are
 * grouped per package in appsByPackage under that map's lock, listed on the All page, and queued
 * as tickers while the screen is on and the center is closed, with panelState tracking the
 * center's slide animations. onDestroy removes the windows before it unregisters listeners and
 * drops the monitors.
 */
package net.norteza.inoty;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import iandroid.animation.SlideAnimation;
import iandroid.animation.SlideStep;
import iandroid.graphics.AppIconRenderer;
import iandroid.locale.LocaleUtils;
import iandroid.pager.ItemPagerAdapter;
import iandroid.statusbar.SnapshotProvider;
import iandroid.statusbar.StatusBarConnector;
import iandroid.statusbar.StatusBarStub;
import iandroid.monitor.BatteryMonitor;
import iandroid.monitor.BluetoothListener;
import iandroid.monitor.DataConnectionListener;
import iandroid.monitor.LevelListener;
import iandroid.monitor.MonitorProvider;
import iandroid.monitor.PowerListener;
import iandroid.monitor.ScreenListener;
import iandroid.monitor.SignalLevel;
import iandroid.monitor.SignalStrengthListener;
import iandroid.monitor.WifiSignalListener;
import iandroid.monitor.WifiStateListener;
import iandroid.util.TaskUtils;
import iandroid.util.TimeUtils;
import iandroid.util.ViewHelper;
import iandroid.widget.OnTabSelectListener;
import iandroid.widget.OverScrollHelper;
import iandroid.widget.RoundedTabView;

import net.norteza.inoty.a.AppEntry;
import net.norteza.inoty.a.AppEntryListener;
import net.norteza.inoty.a.NotificationEntry;
import net.norteza.inoty.pages.AllPage;
import net.norteza.inoty.pages.TodayPage;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class StatusBarService extends Service implements StatusBarActions {

	// Views references.

	private ViewGroup leftPanel;
	private ViewGroup rightPanel;
	private ImageView signalIcon;
	private TextView deviceNameView;
	private TextView networkTypeView;
	TextView clockView;
	TextView batteryPercentView;
	private ImageView wifiIcon;
	ImageView bluetoothIcon;
	private ImageView batteryIcon;
	ImageView chargingIcon;
	private ImageView gpsIcon;

	/**
	 * Tabs are added as Today then All, the same order in which setupPages adds the pages to the
	 * pager.
	 */
	RoundedTabView panelTabView;
	ViewPager pager;

	private TextView panelDeviceName;
	private TextView panelNetworkType;
	private ImageView panelSignalIcon;
	private ImageView panelWifiIcon;
	ImageView panelBluetoothIcon;
	private ImageView panelBatteryIcon;
	ImageView panelChargingIcon;
	private ImageView panelGpsIcon;
	TextView panelClockView;
	TextView panelBatteryPercentView;
	ImageView panelKnob;
	private View panelInsideBar;

	private ItemPagerAdapter pagerAdapter;

	TodayPage todayPage;
	AllPage allPage;

	// Libraries and helpers.

	private StatusBarStub binder;
	private StatusBarConnector iconFetcher;
	private AppIconRenderer iconRenderer;
	PowerManager.WakeLock wakeLock;
	private LocationManager locationManager;
	MonitorProvider dataHub;

	// Fonts.

	private Typeface regularFont;
	private Typeface boldFont;
	private Typeface lightFont;
	private Typeface ultraLightFont;
	SimpleDateFormat clockFormat;
	Calendar lastClockMinute;

	// Drawables.

	SignalStrengthDrawable signalDrawable;
	SignalStrengthDrawable panelSignalDrawable;

	// Misc.

	private float maxCloseVelocity;
	/**
	 * False from onCreate; set to true by destroyWindows once the windows are removed.
	 */
	boolean destroyed;
	Handler mainHandler;
	String carrierName;
	/**
	 * True when neither the custom carrier name nor the operator name is set; refreshDeviceName
	 * then shows a fixed label and hides the signal icons.
	 */
	boolean noDevice;
	/**
	 * The component whose barConfigs entry is styling the bar, or null while the default black bar
	 * is used; captureSnapshot reads its snapshot provider.
	 */
	ComponentName foregroundComponent;
	/**
	 * Per-component bar style: colour, theme, visibility and snapshot provider. A component with
	 * no entry gets the default bar.
	 */
	Map<ComponentName, NotificationInfo> barConfigs;
	/**
	 * Notifications grouped by package; deliverNotification, getUnreadCounts, dismissApp and
	 * dismissNotification access it while holding its own lock.
	 */
	Map<String, AppEntry> appsByPackage;
	/**
	 * Package names with the newest first; kept in step with appsByPackage by deliverNotification
	 * (insert at index 0) and dismissApp (remove).
	 */
	List<String> packageOrder;
	/**
	 * Most recent first; a null element stands for the default bar, and applyDefaultBar removes
	 * any null before adding one, so at most one is kept.
	 */
	LinkedList<ComponentName> recentComponents;
	/**
	 * Ticker queue whose head stays in place while it is shown, so a size of one right after
	 * adding means the new entry must be shown now.
	 */
	Deque<NotificationEntry> pendingNotifications;
	/**
	 * Both id maps serve only as reserved-id sets: the allocate methods store null values and lock
	 * on the map instance.
	 */
	SparseArray<NotificationInfo> sessionIds;
	SparseArray<NotificationInfo> frontTokens;
	/**
	 * Reused buffer for getWindowVisibleDisplayFrame; its top is the height the system reserves
	 * above the window, and 0 when nothing covers the top.
	 */
	Rect visibleFrame;
	/**
	 * 0 closed, 1 opening, 2 fully open, 3 closing, 4 set by showNotificationCenter; tickers are
	 * queued only at 0.
	 */
	int panelState;
	/**
	 * Last drawn battery fill width in pixels; together with charging it lets updateBattery skip a
	 * redraw when nothing changed.
	 */
	private float batteryFillWidth;
	private boolean charging;
	/**
	 * Current bar style: 1 means dark text and icons, any other value white; at 0 the bar also
	 * shares the panel's battery bitmap and Wi-Fi resource.
	 */
	int barTheme;
	/**
	 * Last max width given to both device-name views; starts at -1 so updateClockMargin applies
	 * its first result unless that result is also -1.
	 */
	private int lastDeviceNameMaxWidth;
	/**
	 * Set by captureSnapshot once a capture has been requested; while true, showNotificationCenter
	 * keeps the center INVISIBLE.
	 */
	boolean snapshotPending;

	// UI components.

	View statusBarView;
	NotificationCenterView notificationCenter;
	TickerBar tickerBar;
	View touchProbe;

	// Gestures and animations.

	SlideAnimation centerAnimator;
	GestureDetector barGestures;
	GestureDetector panelGestures;
	/**
	 * The ticker slide started last by slideTicker; cancelTickerAnimation cancels and clears it.
	 */
	SlideAnimation tickerAnimator;

	// Event handlers: Monitors.

	private GpsStatus.Listener gpsListener;

	private BroadcastReceiver connectivityReceiver;
	private BroadcastReceiver windowStateReceiver;

	private DataConnectionListener dataConnectionListener;

	private SignalStrengthListener signalStrengthListener;

	private iandroid.monitor.ServiceStateListener serviceStateListener;

	private WifiSignalListener wifiSignalListener;

	private BluetoothListener bluetoothStateListener;
	private BluetoothListener bluetoothConnectionListener;
	private PowerListener powerListener;
	private WifiStateListener wifiStateListener;

	private LevelListener batteryListener;

	// Event handlers: Views.

	private Runnable clockTicker;

	View.OnTouchListener barTouchListener;

	private View.OnTouchListener panelTouchListener;
	private View.OnTouchListener knobTouchListener;
	private View.OnKeyListener centerKeyListener;
	private ViewTreeObserver.OnGlobalLayoutListener barLayoutListener;

	private GestureDetector.OnGestureListener barGestureListener;
	private GestureDetector.OnGestureListener panelGestureListener;
	Runnable tickerShowTask;
	Runnable tickerHideTask;
	private View.OnTouchListener tickerTouchListener;
	private OnTabSelectListener tabSelectListener;
	AppEntryListener appNotificationListener;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private ScreenListener screenListener;
	private ViewTreeObserver.OnGlobalLayoutListener probeLayoutListener;

	@Override
	public void onCreate() {
		super.onCreate();
		// Each handler object below receives this service and must exist before createWindows and
		// registerListeners attach it.
		destroyed = false;
		// Cap on closing speed in dp per second, negative because closing moves the edge upward;
		// buildCloseAnimation converts it to pixels.
		maxCloseVelocity = -3000f;
		binder = new StatusBarBinder(this);
		pendingNotifications = new ArrayDeque<NotificationEntry>();
		visibleFrame = new Rect();
		panelState = 0;
		batteryFillWidth = 0.0f;
		charging = false;
		barTheme = 0;
		lastDeviceNameMaxWidth = -1;
		snapshotPending = false;
		barTouchListener = new StatusBarTouchHandler(this);
		panelTouchListener = new ContentTouchListener(this);
		knobTouchListener = new StatusBarDragListener(this);
		barLayoutListener = new PostLayoutListener(this);
		gpsListener = new GpsStatusListener(this);
		bluetoothStateListener = new BluetoothStateListener(this);
		bluetoothConnectionListener = new BluetoothIconListener(this);
		clockTicker = new ClockTickRunnable(this);
		barGestureListener = new BarGestureHandler(this);
		panelGestureListener = new PanelGestureHandler(this);
		wifiSignalListener = new WifiSignalIconListener(this);
		batteryListener = new BatteryListener(this);
		powerListener = new ChargingListener(this);
		screenListener = new ScreenOnListener(this);
		wifiStateListener = new WifiStateIconListener(this);
		serviceStateListener = new ServiceStateListener(this);
		signalStrengthListener = new CellSignalListener(this);
		dataConnectionListener = new DataConnectionChangeListener(this);
		tickerShowTask = new TickerShowRunnable(this);
		tickerTouchListener = new TickerTouchListener(this);
		tickerHideTask = new TickerHideRunnable(this);
		connectivityReceiver = new ConnectivityChangeReceiver(this);
		windowStateReceiver = new WindowStateReceiver(this);
		centerKeyListener = new BackKeyListener(this);
		tabSelectListener = new TabSelectListener(this);
		appNotificationListener = new NotificationCountBroadcaster(this);
		pageChangeListener = new PagerPageChangeListener(this);
		probeLayoutListener = new StatusBarLayoutListener(this);
		sendBroadcast(new Intent("iandroid.intent.action.STATUS_BAR_LAUNCHED"));
		Log.e("iNoty", "StatusBarService.onCreate()");
		// Order matters: windows and views first, because setupPanel, setupPages and
		// initCollections use the found views; fonts before views get typefaces; monitors before
		// initCollections reads Bluetooth and operator state; pages before registerListeners
		// starts todayPage listening.
		createWindows();
		initFonts();
		initServices();
		setupPanel();
		setupPages();
		initCollections();
		registerListeners();
		onReady();
	}

	private void setupPages() {
		(todayPage = new TodayPage(this, this)).setBoldTypeface(boldFont);
		todayPage.setRegularTypeface(regularFont);
		// The Today page's light face is the ultra-light font, while the All page below gets the
		// ordinary light font.
		todayPage.setLightTypeface(ultraLightFont);
		todayPage.setDateFormat(clockFormat);
		(allPage = new AllPage(this, this)).setBoldTypeface(boldFont);
		allPage.setRegularTypeface(regularFont);
		allPage.setLightTypeface(lightFont);
		pagerAdapter = new ItemPagerAdapter();
		// Pages go in as Today then All, the same order as the tabs from setupPanel.
		pagerAdapter.addPage(todayPage);
		pagerAdapter.addPage(allPage);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);
		OverScrollHelper.init();
	}

	private void initCollections() {
		// The id maps exist before any allocate call can run.
		barConfigs = new HashMap<ComponentName, NotificationInfo>();
		frontTokens = new SparseArray<NotificationInfo>();
		sessionIds = new SparseArray<NotificationInfo>();
		// The carrier name the user set; refreshDeviceName prefers it over the operator name.
		carrierName = ((App) this.getApplication()).getCustomizedCarriersName();
		refreshDeviceName();
		// The adapter state broadcast is not sticky, so the Bluetooth icon starts from the
		// adapter's current state.
		setBluetoothVisible(dataHub.getBluetoothMonitor().isEnabled());
		// Both start in barTheme, which is still 0 here; applyColorScheme later replaces only the
		// bar's drawable, so the panel keeps this one.
		signalDrawable = new SignalStrengthDrawable(this, barTheme);
		panelSignalDrawable = new SignalStrengthDrawable(this, barTheme);
		signalIcon.setImageDrawable(signalDrawable);
		panelSignalIcon.setImageDrawable(panelSignalDrawable);
		// recentComponents starts empty, so the first pickForegroundApp call for a foreign
		// component always moves it to the front.
		recentComponents = new LinkedList<ComponentName>();
		appsByPackage = new HashMap<String, AppEntry>();
		packageOrder = new Vector<String>();
	}

	final void refreshDeviceName() {

		// A user-set carrier name wins; the telephony operator name is only the fallback.
		String deviceName = carrierName;

		if (TextUtils.isEmpty(deviceName)) {
			deviceName = dataHub.getTelephonyMonitor().getOperatorName();
		}
		// With neither name set, the label becomes the fixed text below and the signal icons are
		// hidden.
		noDevice = TextUtils.isEmpty(deviceName);
		if (noDevice) {
			setSignalVisible(false);
			deviceName = "iPod";
		} else if (((App) this.getApplication()).isShowSignalStrength()) {
			setSignalVisible(true);
		}
		deviceNameView.setText(deviceName);
		panelDeviceName.setText(deviceName);
	}

	private void initServices() {
		// Bound to the main looper; runOnMainThread and every slide animation go through this
		// handler.
		mainHandler = new Handler(Looper.getMainLooper());
		barGestures = new GestureDetector(this, barGestureListener);
		panelGestures = new GestureDetector(this, panelGestureListener);
		dataHub = MonitorProvider.getInstance(this);
		// The screen listener is attached here rather than in registerListeners, so it stays until
		// releaseServices removes it.
		dataHub.getScreenMonitor().addListener(screenListener);
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// Partial wake lock kept in a field for other handlers; it is created but not acquired
		// here.
		wakeLock = ((PowerManager) this.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"iNoty" + " StatusBar Service");
		iconRenderer = new AppIconRenderer(this);
		iconFetcher = new StatusBarConnector(this);
	}

	private void initFonts() {
		// The clock pattern comes from resources and is formatted in the default locale.
		clockFormat = new SimpleDateFormat(getString(R.string.clock_format), Locale.getDefault());
		// For these locales the bundled fonts are skipped and system faces fill all four slots,
		// with light and ultra-light falling back to regular.
		if (LocaleUtils.isVietnameseOrBurmese(Locale.getDefault())) {
			regularFont = Typeface.defaultFromStyle(Typeface.NORMAL);
			lightFont = regularFont;
			ultraLightFont = regularFont;
			boldFont = Typeface.defaultFromStyle(Typeface.BOLD);
		} else {
			regularFont = Typeface.createFromAsset(getAssets(), "hn.ttf");
			boldFont = Typeface.createFromAsset(getAssets(), "hnb.ttf");
			lightFont = Typeface.createFromAsset(getAssets(), "hnl.ttf");
			ultraLightFont = Typeface.createFromAsset(getAssets(), "hnul.ttf");
		}
	}

	final void registerListeners() {
		dataHub.getWifiMonitor().addSignalListener(wifiSignalListener);
		dataHub.getWifiMonitor().addStateListener(wifiStateListener);
		dataHub.getBatteryMonitor().addLevelListener(batteryListener);
		dataHub.getBatteryMonitor().addPowerListener(powerListener);
		dataHub.getBluetoothMonitor().addStateListener(bluetoothStateListener);
		dataHub.getBluetoothMonitor().addConnectionListener(bluetoothConnectionListener);
		// Runs one clock tick immediately; unregisterListeners later removes any pending run of it
		// from clockView's queue.
		clockTicker.run();
		locationManager.addGpsStatusListener(gpsListener);
		dataHub.getTelephonyMonitor().addServiceListener(serviceStateListener);
		dataHub.getTelephonyMonitor().addSignalListener(signalStrengthListener);
		dataHub.getTelephonyMonitor().addDataListener(dataConnectionListener);
		IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Each registerReceiver here is matched by unregisterSafely in unregisterListeners.
		registerReceiver(connectivityReceiver, connectivityFilter);
		IntentFilter packageFilter = new IntentFilter("net.norteza.inoty.action.WINDOW_STATE_CHANGED");
		registerReceiver(windowStateReceiver, packageFilter);
		// Started last, after the pages exist; unregisterListeners stops it first.
		todayPage.startListening();
	}

	final void unregisterListeners() {
		todayPage.stopListening();
		// Receivers go through unregisterSafely, so one that is not registered does not abort the
		// rest of the cleanup.
		unregisterSafely(windowStateReceiver);
		unregisterSafely(connectivityReceiver);
		locationManager.removeGpsStatusListener(gpsListener);
		if (clockView != null) {
			clockView.removeCallbacks(clockTicker);
		}
		dataHub.getBluetoothMonitor().removeStateListener(bluetoothStateListener);
		dataHub.getBluetoothMonitor().removeConnectionListener(bluetoothConnectionListener);
		dataHub.getTelephonyMonitor().removeDataListener(dataConnectionListener);
		dataHub.getTelephonyMonitor().removeServiceListener(serviceStateListener);
		dataHub.getTelephonyMonitor().removeSignalListener(signalStrengthListener);
		dataHub.getBatteryMonitor().removePowerListener(powerListener);
		dataHub.getBatteryMonitor().removeLevelListener(batteryListener);
		dataHub.getWifiMonitor().removeSignalListener(wifiSignalListener);
		dataHub.getWifiMonitor().removeStateListener(wifiStateListener);
	}

	private void unregisterSafely(BroadcastReceiver receiver) {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; every exception is swallowed so teardown continues.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		Log.e("iNoty", "StatusBarService.onDestroy()");
		// Windows go first, then listeners, then monitors: releaseServices nulls dataHub, which
		// unregisterListeners still needs.
		destroyWindows();
		unregisterListeners();
		releaseServices();
		super.onDestroy();
	}

	private void releaseServices() {
		iconRenderer = null;
		// After this, iconFetcher and dataHub are null, so nothing that uses them may run after
		// onDestroy.
		iconFetcher.disconnect();
		iconFetcher = null;
		dataHub.getScreenMonitor().removeListener(screenListener);
		dataHub = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the intent is
		// ignored.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind gets the same StatusBarBinder created in onCreate.
		return binder;
	}

	void clearApp(final String packageName) {
		// May be called from any thread; the removal runs on the main thread, inline if already
		// there.
		runOnMainThread(new NotificationRemoveRunnable(this, packageName));
	}

	private int randomId() {
		// Math.random() is below 1, so the product is below Integer.MAX_VALUE; with the +1 and the
		// truncating cast, ids range from 1 to Integer.MAX_VALUE, never 0 or negative.
		return (int) ((Math.random() * Integer.MAX_VALUE) + 1);
	}

	/**
	 * Draws random ids until one is not yet a key, then reserves it with a null value. The id
	 * stays taken until releaseFrontToken is called. The loop relies on the key space being
	 * far from full.
	 */
	final int allocateFrontToken() {
		synchronized (frontTokens) {
			int id;
			do {
				id = randomId();
			} while (frontTokens.indexOfKey(id) >= 0);
			frontTokens.put(id, null);
			return id;
		}
	}

	void releaseFrontToken(int id) {
		synchronized (frontTokens) {
			// Removing an id that is not reserved leaves the SparseArray unchanged.
			frontTokens.remove(id);
		}
	}

	/**
	 * Same reservation scheme as allocateFrontToken, but with its own id set. A session id may
	 * equal a front token.
	 */
	final int allocateSessionId() {
		synchronized (sessionIds) {
			int id;
			do {
				id = randomId();
			} while (sessionIds.indexOfKey(id) >= 0);
			sessionIds.put(id, null);
			return id;
		}
	}

	void releaseSessionId(int id) {
		synchronized (sessionIds) {
			sessionIds.remove(id);
		}
	}

	// Falls back to a plain black status bar of the given height.
	private void applyDefaultBar(int height) {
		if (statusBarView != null) {
			// Null at the head of the recent list marks the default bar; removing an earlier null
			// first keeps at most one.
			recentComponents.remove(null);
			recentComponents.addFirst(null);
			statusBarView.setBackgroundColor(Color.BLACK);
			statusBarView.setVisibility(View.VISIBLE);
			// Theme 0 selects white text and icons on the black background.
			applyColorScheme(0);
			// Runs after VISIBLE is set, so a height of 0 still ends with the bar hidden.
			setBarHeight(height);
		}
	}

	final void updateTopOffset() {
		// Example: with a 50 px system bar showing, top is 50 and the bar is resized to 50 px;
		// with nothing at the top, top is 0 and the bar is hidden.
		touchProbe.getWindowVisibleDisplayFrame(visibleFrame);
		applyDefaultBar(visibleFrame.top);
	}

	private boolean isTopUncovered() {
		touchProbe.getWindowVisibleDisplayFrame(visibleFrame);
		// True when the system reserves nothing above the window, as when the foreground app is
		// full screen.
		return visibleFrame.top == 0;
	}

	final boolean refreshForegroundApp() {
		// A null or unconfigured top component falls back to the default bar; the result tells
		// whether a config was applied.
		return applyAppConfig(TaskUtils.getTopActivity(this));
	}

	boolean applyAppConfig(ComponentName component) {
		boolean foundConfig = false;
		NotificationInfo match = null;
		if (component != null) {
			match = barConfigs.get(component);
		}
		// No config: forget the foreground component and size the default bar from the system
		// inset.
		if (match == null) {
			foregroundComponent = null;
			updateTopOffset();
		} else {
			foundConfig = true;
			foregroundComponent = component;
			// Configured apps use the height from the app settings rather than the system inset.
			setBarHeight(((App) this.getApplication()).getStatusBarHeight());
			statusBarView.setBackgroundColor(match.color);
			applyColorScheme(match.theme);
			// Visibility comes last and may hide the bar that was just styled.
			statusBarView.setVisibility(match.visibility);
		}
		return foundConfig;
	}

	/**
	 * Nothing is done when the style is unchanged. Style 1 means dark text and icons; every other
	 * value means white. The signal drawable is rebuilt with the old level kept. batteryFillWidth is
	 * reset to 0 so that updateBattery always redraws in the new colours.
	 */
	private void applyColorScheme(int targetStyle) {
		if (barTheme != targetStyle) {
			barTheme = targetStyle;
			int textColor = 0;
			int gpsIconRes = 0;
			int chargingIconRes = 0;
			switch (targetStyle) {
			default:
				textColor = Color.WHITE;
				gpsIconRes = R.drawable.gps;
				chargingIconRes = R.drawable.charging_storm;
				break;
			case 1:
				textColor = Color.BLACK;
				gpsIconRes = R.drawable.gps_black;
				chargingIconRes = R.drawable.charging_storm_black;
				break;
			}
			// Only the bar's views are restyled here; the panel's views keep their white style.
			clockView.setTextColor(textColor);
			deviceNameView.setTextColor(textColor);
			networkTypeView.setTextColor(textColor);
			batteryPercentView.setTextColor(textColor);
			gpsIcon.setImageResource(gpsIconRes);
			chargingIcon.setImageResource(chargingIconRes);
			SignalStrengthDrawable drawable = new SignalStrengthDrawable(this, targetStyle);
			drawable.setSignalLevel(signalDrawable.getSignalLevel());
			signalDrawable = drawable;
			signalIcon.setImageDrawable(signalDrawable);
			BatteryMonitor monitor = dataHub.getBatteryMonitor();
			batteryFillWidth = 0.0f;
			updateBattery(monitor.isCharging(), monitor.getLevel());
			// A shown Wi-Fi icon is reloaded in the new style.
			if (wifiIcon.getVisibility() == View.VISIBLE) {
				updateWifiSignal(dataHub.getWifiMonitor().getSignal());
			}
		}
	}

	void setBarHeight(int newHeight) {
		// Zero hides the bar without touching its window, and a later nonzero height does not by
		// itself show it again, so callers set visibility too.
		if (newHeight == 0) {
			if (statusBarView.getVisibility() == View.VISIBLE) {
				statusBarView.setVisibility(View.GONE);
			}
		} else if (statusBarView.getHeight() != newHeight) {
			// Reached only when the height differs; the window's own layout params are edited in
			// place and pushed back with updateViewLayout.
			WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams viewParams = (WindowManager.LayoutParams) statusBarView.getLayoutParams();
			viewParams.height = newHeight;
			windowManager.updateViewLayout(statusBarView, viewParams);
		}
	}

	boolean isPackageOfUid(int uid, String packageName) {
		boolean belongs = false;
		String[] names = getPackageManager().getPackagesForUid(uid);
		// Linear scan over all packages that share the uid, with exact string match.
		for (String name : names) {
			if (name.equals(packageName)) {
				belongs = true;
				break;
			}
		}
		return belongs;
	}

	@SuppressLint("InlinedApi")
	private void createWindows() {
		// A negative setting is clamped to 0, which still adds the window but hides it below.
		int height = Math.max(0, ((App) this.getApplication()).getStatusBarHeight());
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because each view becomes the root of its own window.
		statusBarView = inflater.inflate(R.layout.statusbar, null);
		statusBarView.setBackgroundColor(Color.BLACK);
		statusBarView.setOnTouchListener(barTouchListener);
		statusBarView.getViewTreeObserver().addOnGlobalLayoutListener(barLayoutListener);
		// The window is MATCH_PARENT wide and of TYPE_SYSTEM_ERROR, so it sits above apps.
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.RGBA_8888);
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowManager.addView(statusBarView, windowParams);
		if (height == 0) {
			statusBarView.setVisibility(View.GONE);
		}
		Display display = windowManager.getDefaultDisplay();
		// The center is sized to the screen at creation time, so its size follows the orientation
		// current during onCreate.
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		notificationCenter = (NotificationCenterView) inflater.inflate(R.layout.notification_center, null);
		notificationCenter.setVisibility(View.GONE);
		notificationCenter.setOnKeyListener(centerKeyListener);
		// Unlike the bar, this window lacks FLAG_NOT_FOCUSABLE, so it can take focus and get the
		// back key through centerKeyListener; FLAG_ALT_FOCUSABLE_IM keeps it from needing the
		// input method.
		windowParams = new WindowManager.LayoutParams(screenWidth, screenHeight, 0, 0,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.RGBA_8888);
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowManager.addView(notificationCenter, windowParams);
		touchProbe = new View(this);
		// The probe is a 1-pixel-wide, full-height, transparent system overlay. It exists only to
		// read the visible display frame and to get layout callbacks when the system bar shows or
		// hides.
		windowParams = new WindowManager.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0,
				WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		windowParams.gravity = Gravity.RIGHT | Gravity.TOP;
		windowManager.addView(touchProbe, windowParams);
		touchProbe.getViewTreeObserver().addOnGlobalLayoutListener(probeLayoutListener);
		// Must follow the addView calls: findViews looks inside both inflated roots and skips the
		// panel views when the center is null.
		findViews();
	}

	private void findViews() {
		signalIcon = (ImageView) statusBarView.findViewById(R.id.signal_strength_image);
		clockView = (TextView) statusBarView.findViewById(R.id.clock);
		deviceNameView = (TextView) statusBarView.findViewById(R.id.device_name);
		bluetoothIcon = (ImageView) statusBarView.findViewById(R.id.bluetooth_image);
		batteryIcon = (ImageView) statusBarView.findViewById(R.id.battery_image);
		chargingIcon = (ImageView) statusBarView.findViewById(R.id.charging_storm);
		gpsIcon = (ImageView) statusBarView.findViewById(R.id.gps_image);
		leftPanel = (ViewGroup) statusBarView.findViewById(R.id.left_side_panel);
		rightPanel = (ViewGroup) statusBarView.findViewById(R.id.right_side_panel);
		networkTypeView = (TextView) statusBarView.findViewById(R.id.network_type_text);
		batteryPercentView = (TextView) statusBarView.findViewById(R.id.battery_percentage_text);
		wifiIcon = (ImageView) statusBarView.findViewById(R.id.wifi);
		// Bar and panel layouts reuse the same view ids, so each lookup is scoped to its own root.
		if (notificationCenter != null) {
			pager = (ViewPager) notificationCenter.findViewById(R.id.pager);
			panelSignalIcon = (ImageView) notificationCenter.findViewById(R.id.signal_strength_image);
			panelDeviceName = (TextView) notificationCenter.findViewById(R.id.device_name);
			panelKnob = (ImageView) notificationCenter.findViewById(R.id.knob);
			panelInsideBar = notificationCenter.findViewById(R.id.inside_bar);
			panelBluetoothIcon = (ImageView) notificationCenter.findViewById(R.id.bluetooth_image);
			panelBatteryIcon = (ImageView) notificationCenter.findViewById(R.id.battery_image);
			panelChargingIcon = (ImageView) notificationCenter.findViewById(R.id.charging_storm);
			panelClockView = (TextView) notificationCenter.findViewById(R.id.clock);
			panelGpsIcon = (ImageView) notificationCenter.findViewById(R.id.gps_image);
			panelTabView = (RoundedTabView) notificationCenter.findViewById(R.id.tab);
			panelNetworkType = (TextView) notificationCenter.findViewById(R.id.network_type_text);
			panelBatteryPercentView = (TextView) notificationCenter.findViewById(R.id.battery_percentage_text);
			panelWifiIcon = (ImageView) notificationCenter.findViewById(R.id.wifi);
		}
	}

	private void setupPanel() {
		App app = (App) this.getApplication();
		int statusBarHeight = app.getStatusBarHeight();
		panelTabView.addTab(getString(R.string.tab_today));
		panelTabView.addTab(getString(R.string.tab_all));
		panelTabView.setOnTabSelectListener(tabSelectListener);
		panelKnob.setOnTouchListener(knobTouchListener);
		ViewGroup.LayoutParams params = panelInsideBar.getLayoutParams();
		// The panel's inner bar takes the configured status bar height.
		params.height = statusBarHeight;
		panelInsideBar.setLayoutParams(params);
		panelInsideBar.setOnTouchListener(panelTouchListener);
		ViewHelper.setTypeface(deviceNameView, regularFont);
		ViewHelper.setTypeface(panelDeviceName, regularFont);
		ViewHelper.setTypeface(networkTypeView, regularFont);
		ViewHelper.setTypeface(panelNetworkType, regularFont);
		ViewHelper.setTypeface(clockView, boldFont);
		ViewHelper.setTypeface(panelClockView, boldFont);
		ViewHelper.setTypeface(batteryPercentView, regularFont);
		ViewHelper.setTypeface(panelBatteryPercentView, regularFont);
		ViewHelper.setLayerEnabled(panelInsideBar, true);
		ViewHelper.setLayerEnabled(panelTabView, true);
		// Five dp of padding on each side of the tab strip.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics());
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// The shorter screen side keeps the strip within either orientation; example: 720 x 1280
		// at density 2 gives pad 10 and width 700.
		int width = Math.min(display.getWidth(), display.getHeight());
		params = panelTabView.getLayoutParams();
		params.width = width - pad - pad;
		panelTabView.requestLayout();
		// Initial visibility comes from settings; initCollections may then turn the signal icons
		// off through refreshDeviceName.
		setBatteryPercentVisible(app.isShowBatteryPercentage());
		setSignalVisible(app.isShowSignalStrength());
		setDeviceNameVisible(app.isShowCarriersName());
	}

	public void destroyWindows() {
		touchProbe.getViewTreeObserver().removeGlobalOnLayoutListener(probeLayoutListener);
		pagerAdapter.clear();
		// The ticker window is removed through resetTicker before the three fixed windows go.
		resetTicker();
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// removeViewImmediate detaches synchronously, so the views are gone before the service
		// continues tearing down.
		windowManager.removeViewImmediate(statusBarView);
		windowManager.removeViewImmediate(notificationCenter);
		windowManager.removeViewImmediate(touchProbe);
		statusBarView.getViewTreeObserver().removeGlobalOnLayoutListener(barLayoutListener);
		statusBarView = null;
		notificationCenter = null;
		destroyed = true;
	}

	private int wifiIconRes(SignalLevel level, int style) {
		if (style == 1) {
			if (level == null) {
				return R.drawable.wifi_black_0;
			}
			// calculateLevel(4) buckets the signal into 0 to 3; a null level shows the empty icon,
			// and any other result returns 0, meaning no resource.
			switch (level.calculateLevel(4)) {
			case 0:
				return R.drawable.wifi_black_0;
			case 1:
				return R.drawable.wifi_black_1;
			case 2:
				return R.drawable.wifi_black_2;
			case 3:
				return R.drawable.wifi_black_3;
			}
		} else {
			if (level == null) {
				return R.drawable.wifi_0;
			}
			switch (level.calculateLevel(4)) {
			case 0:
				return R.drawable.wifi_0;
			case 1:
				return R.drawable.wifi_1;
			case 2:
				return R.drawable.wifi_2;
			case 3:
				return R.drawable.wifi_3;
			}
		}
		return 0;
	}

	final void showNotificationCenter() {
		// State 4 is neither closed nor fully open, so tickers stop queuing while animateCenterIn
		// may still run.
		panelState = 4;
		// Clears any earlier snapshot before a new capture starts.
		notificationCenter.setSnapshot(null);
		captureSnapshot();
		// While a capture is pending the center is kept INVISIBLE rather than shown.
		notificationCenter.setVisibility(snapshotPending ? View.INVISIBLE : View.VISIBLE);
		// The center's visible edge starts at half the bar height, e.g. 25 px for a 50 px bar.
		notificationCenter.setBoundFromTop(statusBarView.getHeight() / 2);
		notificationCenter.requestFocus();
		// The bar's own contents are hidden while the center is open; finishCloseCenter shows them
		// again.
		setBarContentsVisibility(View.INVISIBLE);
	}

	private void captureSnapshot() {
		SnapshotProvider capture = null;
		// Only a configured foreground app can supply a snapshot; otherwise the drawable is set to
		// null right away.
		if (foregroundComponent != null) {
			NotificationInfo match = barConfigs.get(foregroundComponent);
			if (match != null) {
				capture = match.snapshotProvider;
			}
		}
		if (capture == null) {
			setSnapshotDrawable(null);
		} else {
			try {
				capture.capture(0, 0, -1, -1, 0.1f, new ScreenshotBlurCallback(this));
				snapshotPending = true;
			} catch (Exception ex) {
				// A failed capture falls back to no snapshot and leaves snapshotPending unchanged.
				ex.printStackTrace();
				setSnapshotDrawable(null);
			}
		}
	}

	void setSnapshotDrawable(Drawable drawable) {
		runOnMainThread(new SnapshotRunnable(this, drawable));
	}

	private void runOnMainThread(Runnable runnable) {
		// Off the main thread the work is posted at the front of the queue, so it runs before
		// messages already waiting.
		if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
			runnable.run();
		} else {
			mainHandler.postAtFrontOfQueue(runnable);
		}
	}

	/**
	 * Called when Wi-Fi is the active network. The panel always uses the light icon set. The bar
	 * uses the style icons only when barTheme is not 0. The network-type text is hidden while
	 * Wi-Fi shows. The clock margin is only recomputed when the device name has no right compound
	 * drawable.
	 */
	void updateWifiSignal(SignalLevel signalLevel) {
		// Index 2 of getCompoundDrawables is the right-side drawable.
		boolean noRightDrawable = deviceNameView.getCompoundDrawables()[2] == null;
		int panelIconRes = wifiIconRes(signalLevel, 0);
		panelWifiIcon.setImageResource(panelIconRes);
		panelWifiIcon.setVisibility(View.VISIBLE);
		int iconRes = panelIconRes;
		// For theme 0 the panel's resource is reused as is.
		if (barTheme != 0) {
			iconRes = wifiIconRes(signalLevel, barTheme);
		}
		wifiIcon.setImageResource(iconRes);
		wifiIcon.setVisibility(View.VISIBLE);
		networkTypeView.setVisibility(View.GONE);
		panelNetworkType.setVisibility(View.GONE);
		if (noRightDrawable) {
			updateClockMargin();
		}
	}

	void setChargingAnimation(View chargeFlash, boolean animate) {
		if (animate) {
			// A flash already attached is left running, so repeated calls do not restart it.
			if (chargeFlash.getAnimation() == null) {
				Animation flash = AnimationUtils.loadAnimation(this, R.anim.charging_storm_fadeout);
				chargeFlash.startAnimation(flash);
			}
		} else {
			chargeFlash.clearAnimation();
		}
	}

	void setBatteryPercentVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		batteryPercentView.setVisibility(visibility);
		panelBatteryPercentView.setVisibility(visibility);
	}

	void setDeviceNameVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		deviceNameView.setVisibility(visibility);
		panelDeviceName.setVisibility(visibility);
	}

	void setSignalVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		signalIcon.setVisibility(visibility);
		panelSignalIcon.setVisibility(visibility);
	}

	private void setBarContentsVisibility(int visibility) {
		clockView.setVisibility(visibility);
		leftPanel.setVisibility(visibility);
		rightPanel.setVisibility(visibility);
	}

	private Bitmap drawBatteryBitmap(boolean isCharging, float drawWidth, int targetStyle) {
		Resources res = getResources();
		DisplayMetrics displayMetrics = res.getDisplayMetrics();
		int backdropId = 0;
		if (targetStyle != 1) {
			backdropId = R.drawable.battery_outline;
		} else {
			backdropId = R.drawable.battery_outline_black;
		}
		Drawable backdrop = res.getDrawable(backdropId);
		// The bitmap takes the outline's intrinsic size; the fill is then drawn over it with the
		// same bounds but clipped from the left.
		Bitmap rendered = Bitmap.createBitmap(backdrop.getIntrinsicWidth(), backdrop.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rendered);
		backdrop.setBounds(0, 0, rendered.getWidth(), rendered.getHeight());
		backdrop.draw(canvas);
		float clipWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, displayMetrics);
		int clipLeft = 0;
		// The clip's right edge is the fill width plus 1 dp, rounded up; example at density 2 and
		// 50% (20.5 px): ceil(20.5 + 2) = 23 px visible.
		int clipRight = (int) Math.ceil(drawWidth + clipWidth);
		int clipTop = 0;
		int clipBottom = rendered.getHeight();
		int fillId = 0;
		switch (targetStyle) {
		default:
			if (isCharging) {
				fillId = R.drawable.battery_fill_charging;
			} else {
				fillId = R.drawable.battery_fill;
			}
			break;
		case 1:
			if (isCharging) {
				// Charging uses the same fill in both styles; only the non-charging fill has a
				// dark variant.
				fillId = R.drawable.battery_fill_charging;
			} else {
				fillId = R.drawable.battery_fill_black;
			}
			break;
		}
		Drawable fill = res.getDrawable(fillId);
		canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);
		fill.setBounds(0, 0, rendered.getWidth(), rendered.getHeight());
		fill.draw(canvas);
		return rendered;
	}

	void updateBattery(boolean isCharging, float percent) {
		// Full width is 20.5 dp; example at density 2: 41 px full, so 50% gives 20.5 px.
		float fillWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.5f, getResources().getDisplayMetrics()) * (percent / 100f);
		// Redraws only when the width or the charging state changed.
		if (fillWidth == batteryFillWidth) {
			if (charging == isCharging) {
				return;
			}
		}
		charging = isCharging;
		batteryFillWidth = fillWidth;
		// The panel bitmap is always drawn in style 0; the bar reuses it at theme 0 and otherwise
		// gets a second bitmap in its own style.
		Bitmap panelBitmap = drawBatteryBitmap(isCharging, fillWidth, 0);
		if (panelBatteryIcon != null) {
			panelBatteryIcon.setImageBitmap(panelBitmap);
		}
		if (barTheme == 0) {
			batteryIcon.setImageBitmap(panelBitmap);
		} else {
			Bitmap contextBitmap = drawBatteryBitmap(isCharging, fillWidth, barTheme);
			batteryIcon.setImageBitmap(contextBitmap);
		}
	}

	void animateCenterIn(float velocityY) {
		// Ignored when already fully open; from any other state the running slide is cancelled and
		// a new open slide starts from the current edge.
		if (panelState != 2) {
			panelState = 1;
			if (centerAnimator != null) {
				centerAnimator.cancel();
			}
			notificationCenter.setVisibility(View.VISIBLE);
			notificationCenter.requestFocus();
			centerAnimator = buildOpenAnimation(velocityY);
			centerAnimator.start(mainHandler, notificationCenter, new ViewAnimatorAdapter(this));
		}
	}

	final void settleCenter() {
		if (centerAnimator != null) {
			// Only a slide that has not stopped is stopped and dropped.
			if (!centerAnimator.isStopped()) {
				centerAnimator.stop();
				centerAnimator = null;
			}
		}
		if (notificationCenter != null) {
			// A bound equal to the full height means the center is fully shown.
			notificationCenter.setBoundFromTop(notificationCenter.getHeight());
		}
		panelState = 2;
	}

	// Opening slide followed by up to three damped bounces at the bottom edge.
	private SlideAnimation buildOpenAnimation(float velocityY) {
		SlideAnimation mainSlide = new SlideAnimation();
		// Acceleration is five screen heights per second squared; example: 1280 px gives 6400
		// px/s².
		float acceleration = 5 * (float) this.getResources().getDisplayMetrics().heightPixels;
		int distance = notificationCenter.getHeight() - notificationCenter.getBoundFromTop();
		// Solves distance = v t + a t² / 2 for t; example: v 0, distance 1255 px, a 6400 gives
		// sqrt(2 x 6400 x 1255) / 6400, about 0.626 s, so 626 ms.
		float duration = (float) ((-velocityY + Math.sqrt(velocityY * velocityY + 2 * acceleration * distance)) / acceleration);
		mainSlide.setFrom((float) notificationCenter.getBoundFromTop());
		mainSlide.setTo((float) notificationCenter.getHeight());
		mainSlide.setDuration((int) (duration * 1000));
		// The end action belongs to the main slide, not to the last bounce.
		mainSlide.setEndAction(new ArrowIconRunnable(this));
		// A zero distance leaves the slide with no step and no bounces.
		if (distance != 0) {
			mainSlide.setStep(new SlideStep(velocityY, velocityY + acceleration * duration, distance, duration));
			// Rebound velocity is the negated arrival speed; in the example about -4008 px/s.
			float velocity = -velocityY - acceleration * duration;
			SlideAnimation target = mainSlide;
			int damping = 3;
			for (int i = 0; i < damping; i++) {
				// Each bounce keeps a fifth of the speed, and its rise is v² / 2a, negative
				// meaning upward, truncated. Example: -801.6 gives -50 px in 133 ms, -160.3 gives
				// -2 px, then -32.1 gives 0 and the loop stops after two bounces.
				velocity /= 5.0f;
				int nextDistance = (int) (-(velocity * velocity) / (2 * acceleration));
				duration = (float) ((-velocity + Math.sqrt(velocity * velocity + 2 * acceleration * nextDistance)) / acceleration);
				int nextDuration = (int) (duration * 1000);
				// The loop stops once a bounce truncates to zero pixels, so fewer than three
				// bounces may be built.
				if (nextDistance == 0) {
					break;
				}
				// Each bounce is an up slide from the bottom edge to its peak and a down slide
				// back, chained after the previous segment.
				SlideAnimation upSlide = new SlideAnimation();
				upSlide.setFrom((float) notificationCenter.getHeight());
				upSlide.setTo((float) (notificationCenter.getHeight() + nextDistance));
				upSlide.setDuration(nextDuration);
				upSlide.setStep(new SlideStep(velocity, 0.0f, nextDistance, duration));
				target.setNext(upSlide);
				SlideAnimation downSlide = new SlideAnimation();
				downSlide.setFrom((float) (notificationCenter.getHeight() + nextDistance));
				downSlide.setTo((float) notificationCenter.getHeight());
				downSlide.setDuration(nextDuration);
				downSlide.setStep(new SlideStep(0.0f, -velocity, -nextDistance, duration));
				upSlide.setNext(downSlide);
				target = downSlide;
			}
		}
		return mainSlide;
	}

	@Override
	public void slideTo(float velocityY, Runnable onFinished) {
		// Nothing to close after destroyWindows has nulled the center.
		if (notificationCenter == null) {
			return;
		}
		// Ignored when already closed; otherwise any running slide is cancelled and the state
		// becomes closing.
		if (panelState != 0) {
			panelState = 3;
			if (centerAnimator != null) {
				centerAnimator.cancel();
			}
			centerAnimator = buildCloseAnimation(velocityY);
			if (centerAnimator != null) {
				centerAnimator.start(mainHandler, notificationCenter, new ViewAnimatorCallback(this, onFinished));
			} else {
				// With no usable slide the center closes at once, and onFinished still runs.
				finishCloseCenter(onFinished);
			}
		}
	}

	void finishCloseCenter(Runnable onFinished) {
		if (centerAnimator != null) {
			// Only a slide that is still running is stopped and dropped.
			if (centerAnimator.isRunning()) {
				centerAnimator.stop();
				centerAnimator = null;
			}
		}
		// Bound 0 means nothing of the center is shown; the snapshot is released and the bar
		// contents come back.
		notificationCenter.setBoundFromTop(0);
		notificationCenter.setSnapshot(null);
		notificationCenter.setVisibility(View.GONE);
		setBarContentsVisibility(View.VISIBLE);
		panelState = 0;
		// onFinished runs last, after the state is back to 0.
		if (onFinished != null) {
			onFinished.run();
		}
	}

	private SlideAnimation buildCloseAnimation(float velocityY) {
		SlideAnimation slide = null;
		float acceleration = 0.0f;
		DisplayMetrics display = getResources().getDisplayMetrics();
		// Negative because closing moves the edge up to 0.
		int distance = -notificationCenter.getBoundFromTop();
		if (distance != 0) {
			// The -3000 dp/s cap in pixels; min picks the faster upward speed of the fling and the
			// cap.
			float maxVelocity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxCloseVelocity, display);
			maxVelocity = Math.min(velocityY, maxVelocity);
			// From v_end² = v² + 2 a d; example at density 2 with no fling and the edge at 1200
			// px: cap -6000 px/s, a = 36,000,000 / -2400 = -15000 px/s².
			acceleration = (maxVelocity * maxVelocity - velocityY * velocityY) / (2f * distance);
			// Root of d = v t + a t² / 2; example: (0 - 6000) / -15000 = 0.4 s, so 400 ms.
			float duration = (float) (-velocityY - Math.sqrt(velocityY * velocityY + 2 * acceleration * distance)) / acceleration;
			// When the fling already reaches the cap, a is 0 and this is 0 / 0, NaN, so no slide
			// is built and slideTo closes at once; a zero distance also builds no slide.
			if (!Float.isNaN(duration)) {
				if (!Float.isInfinite(duration)) {
					slide = new SlideAnimation();
					slide.setFrom((float) notificationCenter.getBoundFromTop());
					slide.setTo(0.0f);
					slide.setDuration((int) (duration * 1000));
					slide.setStep(new SlideStep(velocityY, maxVelocity, distance, duration));
				}
			}
		}
		return slide;
	}

	final void resetPanelKnob() {
		// Skipped after destroyWindows; restores the knob's default image.
		if (notificationCenter != null) {
			panelKnob.setImageResource(R.drawable.bar);
		}
	}

	void setChargingIconVisibility(View view, int visibility) {
		BatteryMonitor batteryMonitor = dataHub.getBatteryMonitor();
		// Flashes only while charging below 100%; a full battery on the charger shows the icon
		// without the flash.
		boolean animate = batteryMonitor.isCharging() && batteryMonitor.getLevel() < 100.0f;
		// No-op when the visibility is unchanged, so an icon already shown keeps its animation
		// state.
		if (view.getVisibility() != visibility) {
			view.setVisibility(visibility);
			if (visibility == View.VISIBLE) {
				setChargingAnimation(view, animate);
			} else {
				setChargingAnimation(view, false);
			}
		}
	}

	void setGpsVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		gpsIcon.setVisibility(visibility);
		panelGpsIcon.setVisibility(visibility);
	}

	void setBluetoothVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		bluetoothIcon.setVisibility(visibility);
		panelBluetoothIcon.setVisibility(visibility);
	}

	/**
	 * Queues a ticker for the given notification entry.
	 * 
	 * @param entry
	 *            The notification entry including the ticker text and the package name.
	 */
	public void enqueueNotification(NotificationEntry entry) {
		// Tickers appear only with the screen on and the center closed; entries without ticker
		// text are dropped.
		if (dataHub.getScreenMonitor().isScreenOn() && panelState == 0) {
			if (!TextUtils.isEmpty(entry.getTickerText())) {
				// When the top is uncovered, as in full screen, only apps with a bar config get a
				// ticker.
				if (isTopUncovered()) {
					if (foregroundComponent == null) {
						return;
					}
				}
				pendingNotifications.addLast(entry);
				// Only the first entry starts the display; later ones wait behind the shown head.
				if (pendingNotifications.size() == 1) {
					showNextTicker();
				}
			}
		}
	}

	final void clearTicker() {
		// Empties the queue before removing the window; showNextTicker creates a new window when
		// needed.
		pendingNotifications.clear();
		if (tickerBar != null) {
			WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			tickerBar.setVisibility(View.GONE);
			windowManager.removeViewImmediate(tickerBar);
			tickerBar = null;
		}
	}

	/**
	 * Shows the head of the queue. An empty queue removes the ticker window. Entries whose package
	 * has no AppEntry are dropped and the next one is shown. The window is created once and its
	 * child views are cached in tags. When the icon is not yet loaded, IconLoadCallback fills it in
	 * later instead of tickerShowTask running now.
	 */
	@SuppressLint("InlinedApi")
	final void showNextTicker() {
		if (pendingNotifications.isEmpty()) {
			clearTicker();
		} else {
			NotificationEntry notification = pendingNotifications.peekFirst();
			if (notification == null) {
				return;
			}
			AppEntry app = appsByPackage.get(notification.getPackageName());
			if (app == null) {
				// The recursion drops one entry per call until it reaches an entry with an
				// AppEntry or an empty queue.
				pendingNotifications.pollFirst();
				showNextTicker();
				return;
			}
			if (tickerBar == null) {
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				tickerBar = (TickerBar) inflater.inflate(R.layout.tickerbar, null);
				tickerBar.setOnTouchListener(tickerTouchListener);
				TextView appNameText = (TextView) tickerBar.findViewById(R.id.app_title_text);
				TextView timeText = (TextView) tickerBar.findViewById(R.id.noti_time_text);
				TextView contentText = (TextView) tickerBar.findViewById(R.id.desc_text);
				ViewHelper.setTypeface(appNameText, boldFont);
				ViewHelper.setTypeface(timeText, lightFont);
				ViewHelper.setTypeface(contentText, lightFont);
				// Child views are stored as tags keyed by their own ids, so later calls skip
				// findViewById.
				tickerBar.setTag(R.id.icon, tickerBar.findViewById(R.id.icon));
				tickerBar.setTag(R.id.app_title_text, appNameText);
				tickerBar.setTag(R.id.noti_time_text, timeText);
				tickerBar.setTag(R.id.desc_text, contentText);
				WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
								| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
								| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.RGBA_8888);
				windowParams.gravity = Gravity.TOP;
				WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
				windowManager.addView(tickerBar, windowParams);
				ViewHelper.setLayerEnabled(tickerBar, true);
			}
			// Hidden while its texts and icon are replaced, so old content does not show.
			tickerBar.setVisibility(View.GONE);
			TextView appNameText = (TextView) tickerBar.getTag(R.id.app_title_text);
			TextView timeText = (TextView) tickerBar.getTag(R.id.noti_time_text);
			TextView contentText = (TextView) tickerBar.getTag(R.id.desc_text);
			ImageView iconView = (ImageView) tickerBar.getTag(R.id.icon);
			appNameText.setText(notification.getAppLabel());
			timeText.setText(TimeUtils.timeAgo(this, notification.getWhen(), 0L));
			CharSequence contentClause = notification.getTickerText();
			if (contentClause == null) {
				contentClause = "";
			}
			contentText.setText(contentClause);
			Bitmap appIcon = app.getIcon();
			// fetchAppIcon marks the icon loaded before requesting it, so a second waiting ticker
			// only adds a listener and triggers no second fetch.
			if (appIcon == null) {
				app.addIconListener(new IconLoadCallback(this, app, iconView));
				if (!app.isIconLoaded()) {
					fetchAppIcon(app);
				}
			} else {
				iconView.setImageDrawable(new BitmapDrawable(getResources(), appIcon));
				tickerShowTask.run();
			}
		}
	}

	void slideTicker(TickerBar tickerBar, boolean slideDown, Runnable onFinished) {
		tickerBar.setVisibility(View.VISIBLE);
		SlideAnimation slide = new SlideAnimation();
		if (slideDown) {
			// A ticker that was GONE has no height yet, so it is measured first to start just
			// above the top edge; hiding instead slides up by its laid-out height.
			tickerBar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(Integer.MAX_VALUE, View.MeasureSpec.AT_MOST));
			slide.setFrom((float) -tickerBar.getMeasuredHeight());
			slide.setTo(0.0f);
		} else {
			slide.setFrom(0.0f);
			slide.setTo((float) -tickerBar.getHeight());
		}
		slide.setDuration(getResources().getInteger(R.integer.tickerbar_slide_duration));
		slide.start(mainHandler, tickerBar, new ViewSlideAnimator(this, onFinished));
		tickerAnimator = slide;
	}

	final void resetTicker() {
		clearTicker();
		cancelTickerAnimation();
	}

	final void cancelTickerAnimation() {
		// Pending show and hide runs are removed from mainHandler before the slide itself is
		// cancelled.
		mainHandler.removeCallbacks(tickerShowTask);
		mainHandler.removeCallbacks(tickerHideTask);
		if (tickerAnimator != null) {
			tickerAnimator.cancel();
			tickerAnimator = null;
		}
	}

	final void updateNetworkType() {
		ConnectivityManager networkProvider = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = networkProvider.getActiveNetworkInfo();
		// -1 stands for no active network.
		int networkType = -1;
		if (activeNetwork != null) {
			networkType = activeNetwork.getType();
		}
		if (networkType == ConnectivityManager.TYPE_WIFI) {
			updateWifiSignal(dataHub.getWifiMonitor().getSignal());
		} else {
			hideWifiIcons();
			String networkTitle = "";
			// No network hides the type text; any non-Wi-Fi network shows the generation reported
			// by telephony.
			if (networkType < 0) {
				networkTypeView.setVisibility(View.GONE);
				panelNetworkType.setVisibility(View.GONE);
			} else {
				networkTitle = dataHub.getTelephonyMonitor().getNetworkGeneration();
				networkTypeView.setVisibility(View.VISIBLE);
				panelNetworkType.setVisibility(View.VISIBLE);
			}
			networkTypeView.setText(networkTitle);
			panelNetworkType.setText(networkTitle);
		}
	}

	final void hideWifiIcons() {
		wifiIcon.setVisibility(View.GONE);
		panelWifiIcon.setVisibility(View.GONE);
		// Always recomputes the device-name width, because the removed Wi-Fi icon frees room.
		updateClockMargin();
	}

	private void onReady() {
	}

	final void openNativeExpander() {
		Intent intent = new Intent(this, NativeStatusBarExpanderActivity.class);
		// A service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to start an
		// activity from it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	void pickForegroundApp(NotificationInfo info) {
		if (info != null) {
			ComponentName component = info.component;
			// Components of this service's own package are ignored.
			if (!component.getPackageName().equals(getPackageName())) {
				// A component already at the head changes nothing, so its config is not applied
				// again.
				if (recentComponents.isEmpty() || !component.equals(recentComponents.getFirst())) {
					recentComponents.remove(component);
					recentComponents.addFirst(component);
					foregroundComponent = component;
					// Before Honeycomb the config always applies; later it applies only when the
					// app's visible flag equals whether the top is uncovered.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || info.visible == isTopUncovered()) {
						// applyAppConfig resets foregroundComponent to null if the component has
						// no config.
						applyAppConfig(foregroundComponent);
					}
				}
			}
		}
	}

	final void updateClockMargin() {
		int minMarginLeft = (int) getResources().getDimension(R.dimen.clock_minimum_margin_left);
		// Room between the device name's left edge and the clock, less the minimum margin;
		// example: clock at 300, margin 10, name at 8 gives 282.
		int deviceNameMaxWidth = clockView.getLeft() - minMarginLeft - deviceNameView.getLeft();
		if (lastDeviceNameMaxWidth != deviceNameMaxWidth) {
			lastDeviceNameMaxWidth = deviceNameMaxWidth;
			deviceNameView.setMaxWidth(deviceNameMaxWidth);
			panelDeviceName.setMaxWidth(deviceNameMaxWidth);
		}
	}

	void deliverNotification(NotificationEntry notification) {
		String packageName = notification.getPackageName();
		AppEntry appEntry;
		synchronized (appsByPackage) {
			appEntry = appsByPackage.get(packageName);
			if (appEntry == null) {
				// First notification from a package creates its entry; a package that yields no
				// entry drops the notification.
				appEntry = AppEntry.fromPackage(this, packageName);
				if (appEntry == null) {
					return;
				}
				appEntry.setChangeListener(appNotificationListener);
				appsByPackage.put(packageName, appEntry);
				// New packages go to the front, and their icon is fetched once at creation.
				packageOrder.add(0, packageName);
				fetchAppIcon(appEntry);
			}
			appEntry.addNotification(notification);
		}
		// The page refresh runs outside the lock and gets the live map and order list.
		allPage.refreshItems(appsByPackage, packageOrder);
	}

	public Map getUnreadCounts() {
		Map unreadMap = new HashMap();
		synchronized (appsByPackage) {
			// Only apps with unread notifications appear, keyed by their component, with the count
			// as an Integer.
			for (AppEntry entry : appsByPackage.values()) {
				int unreadCount = entry.getUnreadCount();
				if (unreadCount != 0) {
					ComponentName component = new ComponentName(entry.getPackageName(), entry.getActivityName());
					unreadMap.put(component, unreadCount);
				}
			}
		}
		return unreadMap;
	}

	@Override
	public void dismissApp(String packageName) {
		AppEntry entry;
		synchronized (appsByPackage) {
			entry = appsByPackage.get(packageName);
			if (entry == null) {
				return;
			}
			// The entry's notifications are cleared before it leaves both collections.
			entry.clearNotifications();
			packageOrder.remove(packageName);
			appsByPackage.remove(packageName);
		}
		// Refreshed after the lock is released, as in deliverNotification.
		allPage.refreshItems(appsByPackage, packageOrder);
	}

	@Override
	public void dismissNotification(NotificationEntry notification) {
		AppEntry entry;
		synchronized (appsByPackage) {
			entry = appsByPackage.get(notification.getPackageName());
			entry.removeNotification(notification);
		}
		// The page is refreshed even when the entry is not emptied by the removal.
		allPage.refreshItems(appsByPackage, packageOrder);
	}

	private void fetchAppIcon(AppEntry item) {
		// Marked loaded before the request, so showNextTicker does not start a second fetch while
		// this one runs.
		item.setIconLoaded(true);
		iconFetcher.requestBitmap(item.getPackageName(), item.getActivityName(), new BitmapLoadCallback(this, item));
	}

	void loadIconAsync(AppEntry item) {
		String packageName = item.getPackageName();
		String activityName = item.getActivityName();
		// A null package gets a null icon and no task is started.
		if (packageName == null) {
			item.setIcon(null);
			return;
		}
		item.setIconLoaded(true);
		// The icon is rendered off the main thread by AppIconTask with the shared iconRenderer,
		// and BitmapCallback receives the result.
		new AppIconTask(new BitmapCallback(this, item)).execute(this, packageName, activityName, iconRenderer);
	}
}
