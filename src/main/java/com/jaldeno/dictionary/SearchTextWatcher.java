package com.jaldeno.dictionary;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

/**
 * Обработчик ввода.
 *
 */
final class SearchTextWatcher implements TextWatcher {
	
	final Main main;
	
	final EditText input;
	
	final ListView list;
	
	/**
	 * Конструктор.
	 * @param activity ссылка на Main
	 * @param editText ссылка на поле ввода
	 * @param _list ссылка на список статей
	 */
	SearchTextWatcher(final Main activity, final EditText editText, final ListView _list) {
		super();

		main = activity;
		input = editText;
		list = _list;
	}

	/**
	 * Runs after every edit, including text set from code. If applySearchText changes the field,
	 * this fires again.
	 */
	@Override
	public final void afterTextChanged(final Editable s) {
		main.applySearchText(input, list);
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
	
}
