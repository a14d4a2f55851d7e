/*
 * On gaining focus, sends the EditText IME flags computed for the opposite of the current
 * direction, passing the negated getReversed() value and the direction the dictionary was loaded
 * in.
 */
package com.jaldeno.dictionary;

import android.view.View;
import android.widget.EditText;

final class SecondLanguageFocusListener implements View.OnFocusChangeListener {

	final AddUserWord owner;
	final EditText editText;

	SecondLanguageFocusListener(AddUserWord owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			new ImeHelper(owner, editText).sendImeFlags(ImeHelper.computeLanguageFlags(!Dictionary.get().getReversed(), Dictionary.get().m_bLoadedInReverseDirection));
		}		
	}

}
