package com.jaldeno.dictionary;

import android.content.DialogInterface;
import android.widget.ImageButton;

final class ListItemSaveListener implements DialogInterface.OnClickListener {
	
	final ListItemTV item;
	
	final String dir;
	
	final VoiceEntry voice;
	
	ListItemSaveListener(final ListItemTV _item, final String _dir, final VoiceEntry _voice) {
		super();
		item = _item;
		dir = _dir;
		voice = _voice;
	}

	@Override
	public final void onClick(final DialogInterface i, final int which) {
		// Deletes the saved files in dir and resets the row icon to the plain item type. Sounds
		// are released before they are reloaded.
		DictionaryUtils.deleteFiles(dir, voice);
		item.entry.kind = LanguageListAdapter.itemType;
		
		final ImageButton button = (ImageButton)item.findViewById(ViewIds.directionButton);
		button.setImageResource(item.entry.kind);
		
		TtsPlayer.releaseSounds();
		TtsPlayer.reload();
	}

}
