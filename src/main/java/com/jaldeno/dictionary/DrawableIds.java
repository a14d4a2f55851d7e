/*
 * Constant aliases for the drawable resources used by the drawer, lists and buttons, read through
 * DrawableIds instead of R.drawable.
 */
package com.jaldeno.dictionary;

public final class DrawableIds {
	public static final int addButton = R.drawable.add_button;
	public static final int drawerIcon = R.drawable.drawer_icon;
	/**
	 * Unlike its neighbours, the field name differs from the resource name: headerIcon is the
	 * btn_delete image.
	 */
	public static final int headerIcon = R.drawable.btn_delete;
	public static final int itemIcon = R.drawable.item_icon;
	public static final int playButton = R.drawable.play_button;
	public static final int selectDicts = R.drawable.select_dicts;
	public static final int settings = R.drawable.settings;
	public static final int trueVoice = R.drawable.true_voice;
	public static final int userDictionary = R.drawable.user_dictionary;
}
