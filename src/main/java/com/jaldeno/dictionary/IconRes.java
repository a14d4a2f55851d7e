/*
 * Holds drawable and menu resource ids as public constants; the icon ids are fixed integers, while
 * the menu ids come from R.
 */
package com.jaldeno.dictionary;

public final class IconRes {
	public static final int icon1 = 2131230720;
	public static final int icon2 = 2131230721;
	public static final int icon3 = 2131230722;
	public static final int icon4 = 2131230723;
	public static final int mainMenu = R.menu.main_menu;
	public static final int cardMenu = R.menu.card_menu;
	public static final int search_menu = R.menu.search_menu;
}
