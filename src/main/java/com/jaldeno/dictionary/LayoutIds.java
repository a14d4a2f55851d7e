/*
 * Constant aliases for layout resources, one per screen or row. Activities such as
 * CardViewInternetMode, HistoryView and Popup pass these to setContentView.
 */
package com.jaldeno.dictionary;

public final class LayoutIds {
	public static final int about = R.layout.about;
	public static final int addUserWord = R.layout.add_user_word;
	public static final int cardView = R.layout.card_view;
	public static final int drawerItem = R.layout.drawer_item;
	public static final int languageItem = R.layout.language_item;
	public static final int main = R.layout.main;
	public static final int rateDialog = R.layout.rate_dialog;
	/**
	 * search_view keeps the resource's underscore name, unlike the camel-case fields around it.
	 */
	public static final int search_view = R.layout.search_view;
	public static final int settings = R.layout.settings;
	public static final int spinnerItem = R.layout.spinner_item;
	public static final int userWordView = R.layout.user_word_view;
	public static final int cardViewInternetMode = R.layout.card_view_internet_mode;
	public static final int historyView = R.layout.history_view;
	public static final int popup = R.layout.popup;
}
