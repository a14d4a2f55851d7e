/*
 * Row view for one downloadable voice. setItem binds the DictionaryItem, shows its name and state
 * image, loads the VoiceEntry for the item's id from the voice config in the assets, and installs
 * a ListItemClickListener on both the row and its button. The static helpers carry out the dialog
 * steps: chooseDownloadTarget passes the choice to ListItemDialogListener, download starts a
 * DownloadTask and replaces the click listener, and confirmDelete passes deletion to
 * ListItemSaveListener. They read entry and storageDir, so setItem must run before them.
 */
package com.jaldeno.dictionary;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Root view of the language_item layout: one TrueVoice language of the voice dialog
 * (LanguageListAdapter). The name is shown in a TextView, the state (entry.kind: itemType = not
 * installed, headerType = installed) as the image of ImageButton directionButton. A tap on a
 * voice that is not installed offers to download it, a tap on an installed one offers to delete it.
 */
public final class ListItemTV extends LinearLayout {
	/** The bound item. */
	DictionaryItem entry;

	/**
	 * The folder a voice goes to when it is not on the SD card: the storage sound directory,
	 * without the trailing slash (ListItemClickListener adds it).
	 */
	String storageDir;

	public ListItemTV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The SD card sound directory with a trailing slash. */
	private static String sdCardDir(Context context) {
		return DictionaryUtils.getSoundDirectory(context, true) + "/";
	}

	public final void setItem(DictionaryItem item) {
		entry = item;
		final Context context = getContext();
		// Recomputed on every bind, because the row view may be reused for another item.
		storageDir = DictionaryUtils.getStorageSoundDirectory(context);

		((TextView)findViewById(ViewIds.languageName)).setText(item.text);
		final ImageButton button = (ImageButton)findViewById(ViewIds.directionButton);
		// item.kind is used directly as a drawable resource id.
		button.setImageResource(item.kind);

		final VoiceEntry voice = VoiceConfig.loadConfig(context.getAssets()).getVoice(item.id);
		// term is the SD card folder with a trailing slash. allFilesExist checks against it, and
		// the listener receives it.
		final String term = sdCardDir(context);
		// An installed voice is deleted from the SD card folder when all its files are there,
		// else from the storage folder.
		setClickListener(new ListItemClickListener(this, DictionaryUtils.allFilesExist(voice, term), term, voice));
	}

	private void setClickListener(ListItemClickListener listener) {
		setOnClickListener(listener);
		// The button needs the listener too, because an ImageButton is clickable on its own and
		// would take taps on it instead of the row.
		findViewById(ViewIds.directionButton).setOnClickListener(listener);
	}

	/**
	 * Not installed: asks where to download the voice (SD card or internal memory).
	 */
	static void chooseDownloadTarget(ListItemTV item, VoiceEntry voice) {
		final Context context = item.getContext();
		// The order matters: the index passed to ListItemDialogListener is 0 for the SD card and 1
		// for internal memory.
		final String[] targets = new String[] {
				context.getString(R.string.StrSDcard),
				context.getString(R.string.DownloadTargetMem) };
		new AlertDialog.Builder(context)
			.setTitle(R.string.DownloadTarget)
			.setItems(targets, new ListItemDialogListener(item, voice))
			.show();
	}

	/**
	 * Downloads the voice into the SD card sound directory or the storage sound directory. Once
	 * there, a later delete removes it from that folder.
	 */
	static void download(ListItemTV item, VoiceEntry voice, boolean sdCard) {
		final Context context = item.getContext();
		final String sdDir = sdCardDir(context);
		// storageDir has no trailing slash, so one is added here and both choices end with "/".
		// mkdirs creates any missing parent folders.
		final String dir = sdCard ? sdDir : item.storageDir + "/";
		new File(dir).mkdirs();

		final ImageButton button = (ImageButton)item.findViewById(ViewIds.directionButton);
		// The listener is replaced before the download starts, and its sdCard flag records which
		// folder now holds the voice.
		item.setClickListener(new ListItemClickListener(item, sdCard, sdDir, voice));
		new DownloadTask(context, item.entry, button, dir).execute();
	}

	/**
	 * Installed: asks to delete the voice's files from dir (ending with "/"); ListItemSaveListener
	 * deletes them. id is the language id of the entry.
	 */
	static void confirmDelete(ListItemTV item, String dir, VoiceEntry voice, int id) {
		// Cancel has a null listener, so it only closes the dialog. OK passes the folder and the
		// voice to ListItemSaveListener.
		new AlertDialog.Builder(item.getContext())
			.setTitle(item.entry.text)
			.setMessage(R.string.DeleteSnd)
			.setPositiveButton(android.R.string.ok, new ListItemSaveListener(item, dir, voice))
			.setNegativeButton(android.R.string.cancel, null)
			.show();
	}
}
