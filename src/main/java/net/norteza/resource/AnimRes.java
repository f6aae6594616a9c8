package net.norteza.resource;

/**
 * Animation resource ids; each must match the value the resource build assigned to that name.
 */
public final class AnimRes {
	/*
	 * App Exit Animation
	 */
	public static final int app_exit = 0x7f040004;

	/*
	 * Fade out animation for lightening buttons
	 */
	public static final int button_lightening_fade_out = 0x7f040005;


	/*
	 * Dialog início/fim animações
	 */
	public static final int dialog_in = 0x7f040007;
	/**
	 * Used with dialog_in for the dialog enter and exit pair.
	 */
	public static final int dialog_out = 0x7f040008;

	/*
	 * Transição de Navegação de Atividades
	 */
	public static final int activity_front_slide_right = 0x7f040003;
	/**
	 * These four ids are ordered by value from back_slide_left upward, not in the listed order.
	 */
	public static final int activity_front_slide_left = 0x7f040002;
	public static final int activity_back_slide_right = 0x7f040001;
	public static final int activity_back_slide_left = 0x7f040000;
}
