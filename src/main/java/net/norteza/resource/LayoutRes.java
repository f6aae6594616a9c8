package net.norteza.resource;

/**
 * Layout resource ids; each must match the generated value for the same layout name.
 */
public final class LayoutRes {
	public static final int titlebar = 0x7f03001f;

	public static final int preference_activity = 0x7f03001a;
	/**
	 * Preference content layout, paired with preference_activity.
	 */
	public static final int preference_content = 0x7f03001b;

	/*
	 * Center aligned title item
	 */
	public static final int center_aligned_item = 0x7f030001;

	/**
	 * Plain one-line list item layout.
	 */
	public static final int simple_list_item_1 = 0x7f03001c;

	/*
	 * S Preference item layouts. You can customize following layout for your own purpose, but also you
	 * can use default value just as it is.
	 */
	public static final int pref_category_title = 0x7f030014;

	/**
	 * Preference item with header, text and a switch.
	 */
	public static final int pref_header_text_switch = 0x7f030016;

	/**
	 * Preference item with header, text and footer.
	 */
	public static final int pref_header_text_footer = 0x7f030015;

	/**
	 * Preference item with text and a switch.
	 */
	public static final int pref_text_switch = 0x7f030019;

	/**
	 * Preference item with text and a slider.
	 */
	public static final int pref_text_slider = 0x7f030018;

	/**
	 * Preference item with text only.
	 */
	public static final int pref_text = 0x7f030017;

	/*
	 * E Preference item layouts. You can customize following layout for your own purpose, but also you
	 * can use default value just as it is.
	 */

	/*
	 * Dialog layout.
	 */
	public static final int dialog = 0x7f03000a;

	/**
	 * Dialog button layouts: a plain one and a default one.
	 */
	public static final int dialog_button = 0x7f03000b;

	public static final int dialog_button_default = 0x7f03000c;

	/**
	 * Dialog layout with an edit text field.
	 */
	public static final int dialog_edit_text = 0x7f03000d;
	
	/*
	 * S Common for complex list type item.
	 * You free to customize your layout.
	 * Only need no change view Id.
	 */
	/**
	 * cover image and text : parent layout
	 */
	public static final int complex_list_item_header_image = 0x7f030006;
	
	/**
	 * cover image and text : include text
	 */
	public static final int complex_list_item_footer_image = 0x7f030004;
	
	/**
	 * cover image and text : include text
	 */
	public static final int complex_list_item_footer_text = 0x7f030005;
	
	/**
	 * text and edittext : parent layout.
	 */
	public static final int complex_list_item = 0x7f030002;
	
	/**
	 * text and edittext : include edittext.
	 */
	public static final int complex_list_item_edittext = 0x7f030003;
	
	/**
	 * text and edittext : included layout.
	 */
	public static final int complex_list_item_hint = 0x7f030007;

	/**
	 * text and slider : include slider and slider label when using complex_list_item layout.
	 */
	public static final int complex_list_item_slider = 0x7f030008;
	
	/**
	 * text and switcher : include switcher when using complex_list_item (common) layout.
	 */
	public static final int complex_list_item_switcher = 0x7f030009;
	
	/*
	 * E Common for complex list type item.
	 */
}
