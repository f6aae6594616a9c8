/*
 * Holds style-named int constants that are compile-time constants, so their values are copied into
 * callers and a change needs those callers rebuilt. The values cover 0x7f0b0000 to 0x7f0b0013 with
 * none repeated, though declaration order differs from value order.
 */
package net.norteza.resource;

public final class StyleRes {
	/**
	 * Theme_iOS has the highest value in the class, 0x7f0b0013, even though it is declared first.
	 */
	public static final int Theme_iOS = 0x7f0b0013;
	
	public static final int Theme_iOS_WindowTitlebarBackground = 0x7f0b0000;
	public static final int Theme_iOS_WindowTitle = 0x7f0b0001;

	/*
	 * Dialog theme
	 */
	public static final int Theme_iOS_Dialog = 0x7f0b0009;

	public static final int Theme_iOS_Dialog_Animations = 0x7f0b000a;

	/*
	 * Text appearance
	 */
	public static final int Theme_iOS_TextAppearance = 0x7f0b000b;



	public static final int Theme_iOS_TextView = 0x7f0b000c;

	public static final int Theme_iOS_TextViewBold = 0x7f0b000d;

	/*
	 * Dialog Button Styles
	 */
	public static final int Theme_iOS_DialogButton = 0x7f0b000e;

	public static final int Theme_iOS_DialogDefaultButton = 0x7f0b000f;


	/*
	 * Common Style
	 */
	public static final int iOS = 0x7f0b0002;

	public static final int iOS_TextView = 0x7f0b0003;

	public static final int iOS_Button = 0x7f0b0004;

	public static final int iOS_TextView_PreferenceCategoryTitle = 0x7f0b0005;

	public static final int iOS_TextView_PreferenceDescription = 0x7f0b0006;

	public static final int iOS_TextView_SkyBlueText = 0x7f0b0007;

	public static final int PreferenceCategoryTitleTextAppearance = 0x7f0b0008;
	
	/**
	 * The two navigation button styles resume at 0x7f0b0010, right after the dialog button styles
	 * at 0x7f0b000e and 0x7f0b000f.
	 */
	public static final int iOS_Button_NavigationButton = 0x7f0b0010;
	
	public static final int iOS_Button_NavigationBackButton = 0x7f0b0011;
	
	/*
	 * Other custom style
	 */
	public static final int iOS_PreferenceCategoryTitle = 0x7f0b0012;



}
