/*
 * Renders Main once under Robolectric with native graphics and reports its screen in two forms: an
 * indented text dump of the visible views and a PNG. The server is started before Main is built,
 * so any request Main makes while it starts finds it, and it is closed only after the image has
 * been written.
 */
package com.jaldeno.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * Starts the program: starts the server stand-in, creates Main through the host, prints what its
 * screen shows and writes target/main.png. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {
	@Test
	public void start() throws Exception {
		// the translation and voice download services of the app, served by the stand-in
		StandInServer server = new StandInServer();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Runs the work Main posted during setup, so the dump and the picture show the settled
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		View root = main.getWindow().getDecorView();
		System.out.println("Main: " + main.getTitle());
		print(root, "  ");
		// The bitmap takes the decor view's laid-out size; a width or height of zero would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/main.png");
		server.close();
	}

	/**
	 * An invisible or gone view is skipped together with its whole subtree. A TextView prints its
	 * text, or its content description in brackets when the text is empty and a description
	 * exists; other views print only if they have a description. Rows of a ListView get an extra
	 * "| " prefix.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = view.getContentDescription();
			System.out.println(indent + view.getClass().getSimpleName() + ": "
					+ (text.length() > 0 || hint == null ? text : "[" + hint + "]"));
		} else if (view.getContentDescription() != null) {
			System.out.println(indent + view.getClass().getSimpleName() + ": [" + view.getContentDescription() + "]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), view instanceof android.widget.ListView ? indent + "| " : indent);
		}
	}
}
