package com.jaldeno.dictionary;

public final class DimenRes {
	public static final int dimenMedium = 2131099648;
	public static final int dimenSmall = 2131099649;
	public static final int dimenItemText = 2131099651;
	public static final int search_text_size = R.dimen.search_text_size;
}
