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
	 * Заменять автоначинку или добавлять слеш.
	 */
	final boolean keepTerm;
	
	/**
	 * Автоначинка.
	 */
	final String term;
	
	/**
	 * Ссылка на контрол воспроизведения.
	 */
	final VoiceEntry callback;
	
	/**
	 * Конструктор.
	 * @param _item ссылка на список
	 * @param _keepTerm заменять автоначинку или добавлять слеш
	 * @param _term автоначинка
	 * @param  _ve ссылка на контрол воспроизведения
	 */
	ListItemClickListener(
		final ListItemTV _item,
		final boolean _keepTerm,
		final String _term,
		final VoiceEntry _ve) {
		
		super();
		
		item = _item;
		keepTerm = _keepTerm;
		term = _term;
		callback = _ve;
	}

	@Override
	public final void onClick(final View v) {
		// Rows without an entry ignore the tap.
		if (item.entry != null)
		{
			// Header rows open their entry with either the term or the row's display text plus a
			// slash. Every other row plays its voice.
			if (item.entry.kind == LanguageListAdapter.headerType) {
				final String text = DictionaryUtils.extractDisplayText(item.text) + "/";
				
				ListItemTV.openEntry(
					item,
					keepTerm ? term : text, // Если keepTerm установлен в true, заменяем автоначинку
					callback,
					item.entry.id);		// Если в false, добавляем слеш
			} else
				ListItemTV.playVoice(item, callback);
		}
	}
}
