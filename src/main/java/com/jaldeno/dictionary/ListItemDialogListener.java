package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class ListItemDialogListener implements DialogInterface.OnClickListener {
	
	final ListItemTV item;
	
	final VoiceEntry callback;
	
	ListItemDialogListener(
		final ListItemTV _item,
		final VoiceEntry _ve) {
		
		super();
		
		item = _item;
		callback = _ve;
	}

	@Override
	public final void onClick(final DialogInterface i, final int which) {
		// Only the first choice (which == 0) passes true. The dialog is closed after the choice is
		// applied.
		ListItemTV.setDefault(item, callback, which == 0);
		i.dismiss();
	}
}
