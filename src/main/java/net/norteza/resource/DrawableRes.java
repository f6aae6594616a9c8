/*
 * Holds drawable-named int constants, all compile-time constants that are copied into callers, so
 * a changed value needs those callers rebuilt. No two constants here share a value, but
 * declaration order does not follow value order, even within a group, so nothing should rely on
 * neighbouring values.
 */
package net.norteza.resource;

public final class DrawableRes {
	public static final int appicon_mask = 0x7f020000;
	/*
	 * "Smallappicon": Resources for small app icons.
	 */
	public static final int smallappicon_overlay = 0x7f020044;
	/**
	 * The three smallappicon values are 0x7f020042 to 0x7f020044, yet the overlay, declared first,
	 * holds the highest of them.
	 */
	public static final int smallappicon_mask = 0x7f020042;
	public static final int smallappicon_outline = 0x7f020043;
	/*
	 * Redondo pequeno "X" limpar botão em fundo
	 */
	public static final int clear_button_background = 0x7f02000e;
	public static final int clear_button_x = 0x7f02000f;

	/*
	 * Direito Clamps
	 */
	public static final int right_clamp = 0x7f020028;

	/*
	 * "Rounded_tab": Resources for rounded tab control buttons 
	 */
	public static final int rounded_tab_background_left = 0x7f02002d;
	/**
	 * rounded_tab_background_right jumps to 0x7f020032 because the pressed variants declared
	 * further down take 0x7f02002f to 0x7f020031.
	 */
	public static final int rounded_tab_background_mid = 0x7f02002e;
	public static final int rounded_tab_background_right = 0x7f020032;
	/////// S Navigation State --------------
	public static final int navigation_button_pressed = 0x7f02001d;
	/**
	 * The six navigation values fill 0x7f020019 to 0x7f02001e without a gap, in an order unrelated
	 * to their declarations.
	 */
	public static final int navigation_button = 0x7f02001c;
	public static final int navigation_button_selector = 0x7f02001e;
	public static final int navigation_back_button_pressed = 0x7f02001b;
	public static final int navigation_back_button_default = 0x7f02001a;
	/**
	 * This shares its name with ViewRes.navigation_back_button but has a different value, so the
	 * two constants are not interchangeable.
	 */
	public static final int navigation_back_button = 0x7f020019;
	/////// E Navigation State --------------
	/////// S List State --------------
	public static final int list_divider = 0x7f020013;
	public static final int list_divider_3d = 0x7f020014;
	public static final int list_preference_check = 0x7f020015;
	
	public static final int list_selector_bar = 0x7f020017;
	public static final int list_selector = 0x7f020016;
	public static final int pref_divider = 0x7f020024;
	public static final int pref_default_background = 0x7f020023;
	/////// E List State --------------
	/////// S Button State --------------
	// Normal
	public static final int table_next_selector = 0x7f02004e;
	/**
	 * The table_next group counts down in declaration order, from the selector at 0x7f02004e to
	 * table_next at 0x7f02004c.
	 */
	public static final int table_next_pressed = 0x7f02004d;
	public static final int table_next = 0x7f02004c;

	// UI style
	public static final int ui_popup_alert_sheet_button_default_img = 0x7f020055;
	/**
	 * ui_popup_alert_sheet_button_normal, declared at the end of this group, takes 0x7f020056, the
	 * value between the default image and the pressed constant.
	 */
	public static final int ui_popup_alert_sheet_button_press = 0x7f020057;
	public static final int ui_popup_alert_sheet_button_default = 0x7f020054;
	public static final int ui_popup_alert_sheet_button = 0x7f020053;
	public static final int ui_popup_alert_sheet_background = 0x7f020052;
	public static final int ui_alert_sheet_text_field_background = 0x7f020051;
	public static final int ui_slider_white = 0x7f02005a;
	public static final int ui_slider_blue = 0x7f020059;
	public static final int ui_scroller_indicator_black = 0x7f020058;
	/**
	 * titlebar_background is listed inside this group, but its value, 0x7f02004f, lies just past
	 * table_next_selector.
	 */
	public static final int titlebar_background = 0x7f02004f;
	public static final int ui_popup_alert_sheet_button_normal = 0x7f020056;
	/////// E Button State --------------
	/////// S Now Playing Volume Track bar State --------------
	public static final int now_playing_volume_fill = 0x7f02001f;
	public static final int now_playing_volume_thumb = 0x7f020020;
	public static final int now_playing_volume_track = 0x7f020021;
	/////// E Now Playing Volume Track bar State --------------
	// Item background
	public static final int pref_list_background = 0x7f020025;
	public static final int pref_list_background_default = 0x7f020026;
	public static final int pref_list_background_pressed = 0x7f020027;
	
	
	/**
	 * The slider group spans 0x7f02003b to 0x7f02003f, and slider_thumb_temp takes the next value.
	 * This slider constant is a different value from ViewRes.slider.
	 */
	public static final int slider = 0x7f02003b;
	public static final int slider_progress = 0x7f02003f;
	public static final int slider_handle = 0x7f02003d;
	public static final int slider_handle_down = 0x7f02003e;
	public static final int slider_background = 0x7f02003c;
	
	public static final int slider_thumb_temp = 0x7f020040;

	// Switch resources
	public static final int transparent = 0x7f020050;
	/**
	 * The switch constants cover 0x7f020045 to 0x7f02004b, while transparent, listed with them, is
	 * 0x7f020050.
	 */
	public static final int switch_on = 0x7f020048;
	public static final int switch_off = 0x7f020047;
	public static final int switch_thumb = 0x7f02004a;
	public static final int switch_thumb_pressed = 0x7f02004b;
	public static final int switch_background = 0x7f020045;
	public static final int switch_shadow = 0x7f020049;
	public static final int switch_mask = 0x7f020046;

	public static final int rounded_corner_background = 0x7f020029;

	/**
	 * The default, pressed and selected sets each give left, mid and right in consecutive values.
	 * The selected set starts at 0x7f020033, right after rounded_tab_background_right.
	 */
	public static final int rounded_tab_background_default_left = 0x7f02002a;
	public static final int rounded_tab_background_default_mid = 0x7f02002b;
	public static final int rounded_tab_background_default_right = 0x7f02002c;
	public static final int rounded_tab_background_pressed_left = 0x7f02002f;
	public static final int rounded_tab_background_pressed_mid = 0x7f020030;
	public static final int rounded_tab_background_pressed_right = 0x7f020031;
	public static final int rounded_tab_background_selected_left = 0x7f020033;
	public static final int rounded_tab_background_selected_mid = 0x7f020034;
	public static final int rounded_tab_background_selected_right = 0x7f020035;
	/**
	 * caret is declared last but has the second lowest value in the class, after appicon_mask.
	 */
	public static final int caret = 0x7f02000b;
}
