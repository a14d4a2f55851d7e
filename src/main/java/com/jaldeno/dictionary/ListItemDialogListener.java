/*
 * Starts the voice download for a list row from a choice dialog, passing whether the first option
 * was picked, and then dismisses the dialog.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class ListItemDialogListener implements DialogInterface.OnClickListener {
	
	final ListItemTV item;
	
	final VoiceEntry voice;
	
	ListItemDialogListener(
		final ListItemTV _item,
		final VoiceEntry _voice) {
		
		super();
		
		item = _item;
		voice = _voice;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		ListItemTV.download(item, voice, which == 0);
		dialog.dismiss();
	}
}
