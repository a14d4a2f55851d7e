/*
 * Drawer toggle for Main's drawer that keeps the base ActionBarDrawerToggle behaviour and adds one
 * hook on drawer state changes.
 */
package com.jaldeno.dictionary;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

final class DrawerToggle extends ActionBarDrawerToggle {
	
	final Main main;
	
	DrawerToggle(final Main _main, final Activity activity, final DrawerLayout dl, final int drawerImageRes, final int openDescRes, final int closeDescRes) {
		super(activity, dl, drawerImageRes, openDescRes, closeDescRes);
		main = _main;
	}

	@Override
	public final void onDrawerStateChanged(final int newState) {
		// The base call runs first, so the toggle's own state handling is done before Main's menu
		// is redrawn.
		super.onDrawerStateChanged(newState);
		// The options menu is rebuilt as the drawer settles.
		if (newState == DrawerLayout.STATE_SETTLING)
			main.invalidateOptionsMenu();
	}

}
