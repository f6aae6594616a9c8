/*
 * Holds color-named int constants. Being compile-time constants, their values are copied into
 * every class that reads them, so changing one means rebuilding those classes.
 */
package net.norteza.resource;

public final class ColorRes {
	public static final int list_text_color = 0x7f070005;

	public static final int rounded_tab_text_color = 0x7f070006;
	public static final int title_button_text_color = 0x7f070008;

	/*
	 * Azul celeste
	 */
	public static final int text_skyblue = 0x7f070007;

	/*
	 * Flat edittext color
	 */
	public static final int flat_edittext_text = 0x7f070000;

	public static final int edittext_hint = 0x7f070001;

	public static final int pref_footer_text_color = 0x7f070002;

}
