/*
 * Holds dimension-named int constants that are compile-time constants, copied into callers when
 * those are compiled. Their values rise by one in declaration order, from 0x7f080000 for
 * clear_button_text_size to 0x7f08000a for pref_category_title_margin_bottom.
 */
package net.norteza.resource;

public final class DimenRes {
	/*
	 * Botão "X" pequeno
	 */
	public static final int clear_button_text_size = 0x7f080000;
	public static final int switch_min_width = 0x7f080001;
	public static final int switch_min_height = 0x7f080002;

	public static final int pref_item_min_height = 0x7f080003;

	public static final int pref_text_only_item_margin_left = 0x7f080004;

	public static final int pref_header_image_text_item_margin_left = 0x7f080005;

	public static final int pref_item_text_size = 0x7f080006;

	public static final int pref_default_category_title_empty_height = 0x7f080007;

	public static final int pref_default_category_title_height = 0x7f080008;

	/*
	 * The category title's left margin
	 */
	public static final int pref_category_title_margin_left = 0x7f080009;

	public static final int pref_category_title_margin_bottom = 0x7f08000a;

}
