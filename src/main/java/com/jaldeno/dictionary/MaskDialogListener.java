/*
 * Turns the checked rows of the subdictionary dialog into a mask, saves it to preferences and
 * applies it to the dictionary.
 */
package com.jaldeno.dictionary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;
import android.widget.ListView;

final class MaskDialogListener implements DialogInterface.OnClickListener {
	final Main main;
	
	MaskDialogListener(final Main _main) {
		main = _main;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final AlertDialog ad = (AlertDialog)dialog;
		final ListView lv = ad.getListView();
		
		final SparseBooleanArray checked = lv.getCheckedItemPositions();
		final SharedPreferences sp = main.getSharedPreferences(Settings.getPrefsName(main.getApplicationContext()), Context.MODE_PRIVATE);
		final int currentMask = sp.getInt("dict_mask", 0xFF);
		final SubdictEntry[] subdicts = SubdictLoader.getSubdicts();
		int newMask = 0;
		// Row i adds subdicts[i].mask; with masks 1, 2 and 4 and rows 0 and 2 checked, newMask is
		// 5.
		for(int i = 0; i < subdicts.length; i++) {
			if(checked.get(i))
				newMask += subdicts[i].mask;
		}
		
		// Nothing is saved or reset when the selection matches the stored mask, which defaults to
		// 0xFF.
		if(newMask == currentMask)
			return;
		
		// An empty selection falls back to the first subdictionary's mask, and only after the
		// comparison above.
		if(newMask == 0)
			newMask = subdicts[0].mask;
		
		final SharedPreferences.Editor editor = main.getSharedPreferences(Settings.getPrefsName(main.getApplicationContext()), Context.MODE_PRIVATE).edit();
		
		editor.putInt("dict_mask", newMask);
		editor.commit();
		
		Dictionary.get().setMask(newMask);
		
		main.resetDictionary();
	}
}
