/*
 * Re-exports dimension resource ids from R as public constants, so other classes read them from
 * one holder.
 */
package com.jaldeno.dictionary;

public final class DimenRes {
	public static final int dimenMedium = R.dimen.dimenMedium;
	public static final int dimenSmall = R.dimen.dimenSmall;
	public static final int dimenItemText = R.dimen.dimenItemText;
	public static final int search_text_size = R.dimen.search_text_size;
}
