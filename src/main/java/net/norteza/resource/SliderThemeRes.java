package net.norteza.resource;

/**
 * Slider theme resource ids, one per slider look.
 */
public final class SliderThemeRes {
	/*
	 * Default slider theme
	 */
	public static final int slider_theme_default = 0x7f060002;
	
	/*
	 * Now playing slider theme
	 */
	public static final int slider_theme_now_playing = 0x7f060003;

}
