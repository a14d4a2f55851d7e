package com.jaldeno.dictionary;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Обработчик на нажатие кнопки "Старт", на виртуальной клавиатуре, при вводе в поле ввода.
 */
final class SearchEditorListener implements TextView.OnEditorActionListener {

	final Main main;
	
	final Dictionary dictionary;
	
	final EditText input;
	
	/**
	 * Конструктор.
	 * @param _main ссылка на Main
	 * @param _dictionary ссылка на Dictionary
	 * @param _input ссылка на поле ввода
	 */
	SearchEditorListener(
		final Main _main,
		final Dictionary _dictionary,
		final EditText _input) {
		super();
		
		main = _main;
		dictionary = _dictionary;
		input = _input;
	}
	
	@Override
	public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		// Only the Go action opens a card, using the word Find returns for the field's text in the
		// current direction.
		if (actionId == EditorInfo.IME_ACTION_GO)
			DictionaryUtils.openCardView(
				main,
				dictionary.Find(input.getText().toString(), false),
				dictionary.getReversed());
		// Returns true for every action, so the keyboard's default handling never runs, even for
		// actions other than Go.
		return true;
	}

}
