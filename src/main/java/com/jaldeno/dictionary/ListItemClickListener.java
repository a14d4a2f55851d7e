package com.jaldeno.dictionary;

import android.view.View;

/**
 * Обработчик нажатия на элемент списка.
 */
final class ListItemClickListener implements View.OnClickListener {
	
	/**
	 * Ссылка на элемент списка.
	 */
	final ListItemTV item;
	
	/**
	 * Все файлы голоса лежат в папке на SD-карте.
	 */
	final boolean onSdCard;
	
	/**
	 * Папка звуков на SD-карте, со слешем в конце.
	 */
	final String sdDir;
	
	/**
	 * Голос элемента списка.
	 */
	final VoiceEntry voice;
	
	/**
	 * Конструктор.
	 * @param _item ссылка на список
	 * @param _onSdCard все файлы голоса лежат на SD-карте
	 * @param _sdDir папка звуков на SD-карте
	 * @param  _voice голос элемента списка
	 */
	ListItemClickListener(
		final ListItemTV _item,
		final boolean _onSdCard,
		final String _sdDir,
		final VoiceEntry _voice) {
		
		super();
		
		item = _item;
		onSdCard = _onSdCard;
		sdDir = _sdDir;
		voice = _voice;
	}

	@Override
	public final void onClick(final View v) {
		// Rows without an entry ignore the tap.
		if (item.entry != null)
		{
			// Header (installed) rows ask to delete the voice from sdDir or from the storage folder
			// plus a slash. Every other row offers a download.
			if (item.entry.kind == LanguageListAdapter.headerType) {
				final String dir = DictionaryUtils.extractDisplayText(item.storageDir) + "/";
				
				ListItemTV.confirmDelete(
					item,
					onSdCard ? sdDir : dir, // папка на SD-карте или папка хранилища со слешем
					voice,
					item.entry.id);
			} else
				ListItemTV.chooseDownloadTarget(item, voice);
		}
	}
}
