package com.jaldeno.dictionary;

import android.content.DialogInterface;
import android.widget.ImageButton;

final class ListItemSaveListener implements DialogInterface.OnClickListener {
	
	final ListItemTV item;
	
	final String text;
	
	final VoiceEntry callback;
	
	ListItemSaveListener(final ListItemTV _item, final String _text, final VoiceEntry _callback) {
		super();
		item = _item;
		text = _text;
		callback = _callback;
	}

	@Override
	public final void onClick(final DialogInterface i, final int which) {
		// Deletes the saved files for text and resets the row icon to the plain item type. Sounds
		// are released before they are reloaded.
		DictionaryUtils.deleteFiles(text, callback);
		item.entry.kind = LanguageListAdapter.itemType;
		
		final ImageButton b = (ImageButton)item.findViewById(ViewIds.directionButton);
		b.setImageResource(item.entry.kind);
		
		TtsPlayer.releaseSounds();
		TtsPlayer.reload();
	}

}
