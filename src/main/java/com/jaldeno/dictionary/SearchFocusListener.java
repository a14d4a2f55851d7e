package com.jaldeno.dictionary;

import android.view.View;
import android.widget.EditText;

/**
 * Обрабочик фокуса поля ввода.
 */
final class SearchFocusListener implements View.OnFocusChangeListener {
	
	final Main main;
	
	final EditText input;

	/**
	 * Конструктор.
	 * @param _main ссылка на Main
	 * @param _input ссылка на поле ввода
	 */
	SearchFocusListener(final Main _main, final EditText _input) {
		super();
		
		main = _main;
		input = _input;
	}

	@Override
	public final void onFocusChange(final View view, final boolean hasFocus) {
		// Если фокус в поле ввода.
		if ((view != null) && hasFocus) {
			// Posted so the IME flags are sent after the current focus change has been handled.
			view.post(new FocusRunnable(this));
		}
	}
}
