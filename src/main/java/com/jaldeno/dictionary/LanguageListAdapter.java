/*
 * Builds the list of speech languages for a list view. The first time an adapter is constructed,
 * it reads the voice config from assets and adds an item for the dictionary's first language and
 * then its second, each only when the config has a voice for it. The items sit in a static vector
 * shared by every instance, so later adapters reuse that list without checking the files again.
 * Each item holds the language id, its display name, and whether all of the voice's files are
 * present in either the sound directory or the app's files directory.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Vector;

public final class LanguageListAdapter extends BaseAdapter {
	public static final int itemType = DrawableIds.itemIcon;
	public static final int headerType = DrawableIds.headerIcon;

	/**
	 * Filled once per process; when the voice config is null, the list stays empty.
	 */
	private static Vector items = null;

	private Context context;

	public LanguageListAdapter(Context ctx) {
		context = ctx;
		if (items == null) {
			items = new Vector();
			VoiceConfig config = VoiceConfig.loadConfig(context.getAssets());
			if (config != null) {
				String sounddir = DictionaryUtils.getSoundDirectory(ctx, true) + "/";
				String filesdir = ctx.getFilesDir() + "/";
				Dictionary dict = Dictionary.get();
				LanguageInfo info1 = dict.getLang(false);
				VoiceEntry voice = config.getVoice(info1.language.value);
				if (voice != null) {
					boolean d1 = DictionaryUtils.allFilesExist(voice, sounddir);
					boolean d2 = DictionaryUtils.allFilesExist(voice, filesdir);
					items.add(new DictionaryItem(info1.language.value, ctx.getString(info1.languageCode), d1|d2));
				}
				LanguageInfo info2 = dict.getLang(true);
				voice = config.getVoice(info2.language.value);
				if (voice != null) {
					boolean d1 = DictionaryUtils.allFilesExist(voice, sounddir);
					boolean d2 = DictionaryUtils.allFilesExist(voice, filesdir);
					items.add(new DictionaryItem(info2.language.value, ctx.getString(info2.languageCode), d1|d2));
				}
			}
		}
	}

	public static int getTypeCount() {
		return 0;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(LayoutIds.languageItem, parent, false);
		} else {
			itemView = convertView;
		}
		
		((ListItemTV)itemView).setItem((DictionaryItem)getItem(position));

		return itemView;
	}
}
