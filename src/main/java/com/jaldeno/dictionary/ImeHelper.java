/*
 * Decides whether the ALT keyboard layout should be used for the dictionary's current language
 * pair and pushes that choice to a text view. computeLanguageFlags yields the 0x200 flag.
 * sendImeFlags resets the meta state, simulates an ALT press on bilingual keyboards, and sends the
 * flag to the input method. The bilingual check reads a system property through reflection and
 * caches the result in static fields.
 */
package com.jaldeno.dictionary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.lang.reflect.Method;

public final class ImeHelper {
	
	private Activity activity;
	private View view;
	private static String bilingualProp = null;
	private static boolean bilingualFlag = false;
	
	public ImeHelper(Activity act, View v) {
		activity = act;
		view = v;
	}
	
	/**
	 * Uses the shared Dictionary's current direction and the direction it was loaded in.
	 */
	public static int getLanguageFlags() {
		Dictionary dictionary = Dictionary.get();
		return computeLanguageFlags(dictionary.getReversed(), dictionary.m_bLoadedInReverseDirection);
	}
	
	// Returns 0x200 when the ALT keyboard layout should be used, otherwise 0.
	public static int computeLanguageFlags(boolean isReversed, boolean m_bLoadedInReverseDirection) {
		Dictionary dictionary = Dictionary.get();
		int languageCode = dictionary.NgetLanguageCode(isReversed);
		// useAlt is true when the given side is Russian, or, when reversed, when the other side is
		// not. Example: reversed with neither side Russian gives useAlt true.
		boolean useAlt = languageCode == eLang.LANG_RUSSIAN.value;
		if (!useAlt) {
			if (isReversed) {
				int code = dictionary.NgetLanguageCode(!isReversed);
				useAlt = code != eLang.LANG_RUSSIAN.value;
			}
		}
		int langFlag = 0;
		// A reverse load inverts the result: useAlt true yields 0, and false yields 0x200.
		if (m_bLoadedInReverseDirection ) {
			langFlag = 0x200;
			if (useAlt)
				langFlag = 0;
		} else {
			if (useAlt)
				langFlag = 0x200;
		} 
		return langFlag;
	}
	
    private static boolean isBilingualKeyboard() {
    	
    	// The property is read only until a read succeeds. After a failure bilingualProp stays
    	// null, so the next call tries again and meanwhile returns the cached flag, which starts
    	// as false.
    	if (bilingualProp == null) {
    		try {
    			Class<?> systemProps = Class.forName("android.os.SystemProperties");
    			Method get = systemProps.getMethod("get", String.class, String.class);
    			bilingualProp = (String) get.invoke(systemProps, "ro.product.keyboard.bilingual", "unknown");
    			bilingualFlag = bilingualProp.equals("1");
    		} catch (Exception e) {
    			// property not readable; keep the previous value
    		}
    	}
    	return bilingualFlag;
    }

    public final void sendImeFlags(int flags) {
	if (view instanceof TextView) {
			KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT);
			KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_LEFT);
			CharSequence text = ((TextView) view).getText();
			// Meta state is reset only for Spannable text; with 0x200 set on a bilingual keyboard,
			// a simulated ALT down/up then follows.
			if (text instanceof Spannable) {
				MetaKeyKeyListener.resetMetaState((Spannable) text);
				if ((flags & 0x200) != 0 && isBilingualKeyboard()) {
					view.requestFocus();
					view.onKeyDown(KeyEvent.KEYCODE_ALT_LEFT, keyDown);
					view.onKeyUp(KeyEvent.KEYCODE_ALT_LEFT, keyUp);
				}
			}
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			Bundle extras = new Bundle();
			// The input method receives an ALT extra of 1 or 0 whatever the keyboard type, under
			// this object's toString() as the command; views that are not TextViews receive
			// nothing.
			extras.putLong("ALT", (flags & 0x200) != 0 ? 1L : 0L);
			imm.sendAppPrivateCommand(view, toString(), extras);
		}
	}

}
