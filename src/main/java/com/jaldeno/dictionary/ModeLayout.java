/*
 * LinearLayout that only adds a reference to the CardViewInternetMode it was created for.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.widget.LinearLayout;

final class ModeLayout extends LinearLayout
{
	public ModeLayout(CardViewInternetMode cardViewInternetMode, Context context) {
		super(context);
		mode = cardViewInternetMode;
	}

    final CardViewInternetMode mode;
}
