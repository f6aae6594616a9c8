/*
 * Holds view-named int constants. As compile-time constants, they are copied into callers, so
 * changing one means rebuilding those callers.
 */
package net.norteza.resource;

public final class ViewRes {
	public static final int titlebar_text = 0x7f0d0041;
	public static final int navigation_back_button = 0x7f0d0040;
	public static final int navigation_right_button = 0x7f0d0042;

	/*
	 * S Common type user's complex list type item's view.
	 */
	public static final int complex_list_item_text = 0x7f0d0000;
	/**
	 * The complex_list_item constants run from 0x7f0d0000 to 0x7f0d000a with no gap, one value per
	 * name.
	 */
	public static final int complex_list_item_edittext = 0x7f0d0001;
	public static final int complex_list_item_footer_image = 0x7f0d0002;
	public static final int complex_list_item_footer_text = 0x7f0d0003;
	public static final int complex_list_item_image = 0x7f0d0004;
	public static final int complex_list_item_hint = 0x7f0d0005;
	public static final int complex_list_item_slider_container = 0x7f0d0006;
	public static final int complex_list_item_slider_image_left = 0x7f0d0007;
	public static final int complex_list_item_slider_image_right = 0x7f0d0008;
	/**
	 * Names such as complex_list_item_slider and complex_list_item_edittext also appear in
	 * LayoutRes with other values, so the class prefix decides which one is meant.
	 */
	public static final int complex_list_item_slider = 0x7f0d0009;
	public static final int complex_list_item_switcher = 0x7f0d000a;
	/*
	 * E Common type user's complex list type item's view.
	 */

	public static final int title = 0x7f0d0027;
	public static final int upper_divider = 0x7f0d0028;
	public static final int header_image = 0x7f0d0029;
	public static final int footer_image = 0x7f0d002a;
	/**
	 * text and footer_text are declared in the reverse of their value order, 0x7f0d002c then
	 * 0x7f0d002b, so code should go by the names, not the sequence.
	 */
	public static final int text = 0x7f0d002c;
	public static final int footer_text = 0x7f0d002b;
	public static final int lower_divider = 0x7f0d002d;
	public static final int switch_button = 0x7f0d002e;
	public static final int slider = 0x7f0d002f;
	public static final int preference_container = 0x7f0d0030;

	/**
	 * The dialog and button constants continue at 0x7f0d000b, directly after the last
	 * complex_list_item value.
	 */
	public static final int dialog_title = 0x7f0d000b;
	public static final int dialog_message = 0x7f0d000c;
	public static final int content_container = 0x7f0d000d;

	public static final int ok_cancel_container = 0x7f0d000e;
	public static final int button_cancel = 0x7f0d000f;
	public static final int button_ok = 0x7f0d0010;
}
