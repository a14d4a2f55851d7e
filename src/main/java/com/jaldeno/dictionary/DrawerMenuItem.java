/*
 * Holds the id, icon and title of one drawer row, fixed at construction, plus a mutable enabled
 * flag that ListItemDrawer.bind applies. The one-argument constructor builds the About row.
 */
package com.jaldeno.dictionary;

/**
 * One row of the navigation drawer (MainMenuAdapter); Main.onDrawerItemSelected acts on the id.
 */
public final class DrawerMenuItem {
	/** Id of the About row. */
	public static final long ABOUT_ID = 4L;

	public final long id;
	/** Drawable id, 0 for none. */
	public final int icon;
	public final String title;
	/**
	 * Starts as true and can be changed after construction; bind reads it each time a row is
	 * bound.
	 */
	public boolean enabled;

	public DrawerMenuItem(long id, int icon, String title) {
		this.id = id;
		this.icon = icon;
		this.title = title;
		this.enabled = true;
	}

	/**
	 * The About row: id 4 and no icon.
	 */
	public DrawerMenuItem(String title) {
		this(ABOUT_ID, 0, title);
	}
}
