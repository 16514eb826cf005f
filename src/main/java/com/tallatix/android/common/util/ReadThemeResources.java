/*
 * Lookup tables for the reading screen's themes. Each table has seven rows, one per theme, so a
 * theme index from 0 to 6 selects a row in every table. The line spacing constants bound a spacing
 * level, and every table value is either an ARGB color or a drawable resource id.
 */
package com.tallatix.android.common.util;

import com.tallatix.fenshu.R;

public class ReadThemeResources {
	/**
	 * Line spacing levels run from MIN 4 to MAX 6, with 5 as the default.
	 */
	public static final int MAX_LINE_SPACING_LEVEL = 6;
	public static final int DEFAULT_LINE_SPACING_LEVEL = 5;
	public static final int MIN_LINE_SPACING_LEVEL = 4;

	/**
	 * Three columns per row. The second and third are always ARGB colors, while the first is a
	 * color in rows 0, 4, 5 and 6 but a drawable resource id in rows 1 to 3, so two kinds of value
	 * share that column.
	 */
	public static final int THEME_BG_COLORS[][] = {
			{ 0XFFFFFFFF, 0xFF222222, 0XFFFAF6ED },
			{ R.drawable.read_bg_y, 0xFF4C4536, 0XFFE1DBD0 },
			{ R.drawable.read_bg_green, 0xFF222822, 0XFFC6E4EF },
			{ R.drawable.read_bg_pink, 0XFF35282B, 0XFFF1E7E8 },
			{ 0xFF23201E, 0xFF979184, 0xFF23201E },
			{ 0XEF282828, 0xFF6B6B6B, 0xFF181818 },
			{ 0xFF181818, 0xFF505050, 0xFF181818} };

	/**
	 * Each row lists background, angle and small frame drawables. Rows follow the suffix order w,
	 * y, p, b, g, z, n, which the following drawable tables repeat.
	 */
	public static final int MENU_DIALOG_DRAWABLES[][] = {
			{ R.drawable.book_menu_dialog_bg_w,
					R.drawable.book_menu_dialog_angle_w,
					R.drawable.bg_frame_small_w },
			{ R.drawable.book_menu_dialog_bg_y,
					R.drawable.book_menu_dialog_angle_y,
					R.drawable.bg_frame_small_y },
			{ R.drawable.book_menu_dialog_bg_p,
					R.drawable.book_menu_dialog_angle_p,
					R.drawable.bg_frame_small_p },
			{ R.drawable.book_menu_dialog_bg_b,
					R.drawable.book_menu_dialog_angle_b,
					R.drawable.bg_frame_small_b },
			{ R.drawable.book_menu_dialog_bg_g,
					R.drawable.book_menu_dialog_angle_g,
					R.drawable.bg_frame_small_g },
			{ R.drawable.book_menu_dialog_bg_z,
					R.drawable.book_menu_dialog_angle_z,
					R.drawable.bg_frame_small_z },
			{ R.drawable.book_menu_dialog_bg_n,
					R.drawable.book_menu_dialog_angle_n,
					R.drawable.bg_frame_small_n }, };

	/**
	 * Each row pairs a normal drawable with its "_h_" variant for the same theme.
	 */
	public static final int READ_BUTTON_DRAWABLES[][] = {
			{ R.drawable.button_read_w, R.drawable.button_read_h_w },
			{ R.drawable.button_read_y, R.drawable.button_read_h_y },
			{ R.drawable.button_read_p, R.drawable.button_read_h_p },
			{ R.drawable.button_read_b, R.drawable.button_read_h_b },
			{ R.drawable.button_read_g, R.drawable.button_read_h_g },
			{ R.drawable.button_read_z, R.drawable.button_read_h_z },
			{ R.drawable.button_read_n, R.drawable.button_read_h_n }, };

	/**
	 * Same two-column layout as READ_BUTTON_DRAWABLES, holding the font_small drawables.
	 */
	public static final int FONT_SMALL_DRAWABLES[][] = {
			{ R.drawable.font_small_w, R.drawable.font_small_h_w },
			{ R.drawable.font_small_y, R.drawable.font_small_h_y },
			{ R.drawable.font_small_p, R.drawable.font_small_h_p },
			{ R.drawable.font_small_b, R.drawable.font_small_h_b },
			{ R.drawable.font_small_g, R.drawable.font_small_h_g },
			{ R.drawable.font_small_z, R.drawable.font_small_h_z },
			{ R.drawable.font_small_n, R.drawable.font_small_h_n }, };

	public static final int FONT_BIG_DRAWABLES[][] = {
			{ R.drawable.font_big_w, R.drawable.font_big_h_w },
			{ R.drawable.font_big_y, R.drawable.font_big_h_y },
			{ R.drawable.font_big_p, R.drawable.font_big_h_p },
			{ R.drawable.font_big_b, R.drawable.font_big_h_b },
			{ R.drawable.font_big_g, R.drawable.font_big_h_g },
			{ R.drawable.font_big_z, R.drawable.font_big_h_z },
			{ R.drawable.font_big_n, R.drawable.font_big_h_n } };

	/**
	 * Both columns of each row hold the same color, and rows 5 and 6 are identical.
	 */
	public static final int TEXT_COLORS[][] = {
			{ 0XFF948B86, 0XFF948B86 }, { 0xFF746761, 0xFF746761 },
			{ 0XFF8D6868, 0XFF8D6868 }, { 0XFF5A6970, 0XFF5A6970 },
			{ 0XFF6F796F, 0XFF6F796F }, { 0XFF737373, 0XFF737373 },
			{ 0XFF737373, 0XFF737373 }, };

	/**
	 * One list line drawable per theme, indexed directly rather than by row and column.
	 */
	public static final int LIST_LINE_DRAWABLES[] = {
			R.drawable.bg_my_list_line_w, R.drawable.bg_my_list_line_y,
			R.drawable.bg_my_list_line_p, R.drawable.bg_my_list_line_b,
			R.drawable.bg_my_list_line_g, R.drawable.bg_my_list_line_z,
			R.drawable.bg_my_list_line_n, };
}
