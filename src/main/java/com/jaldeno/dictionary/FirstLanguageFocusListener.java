/*
 * When the bound EditText of the AddUserWord screen gains focus, a new ImeHelper sends it the
 * flags from ImeHelper.getLanguageFlags(). Losing focus does nothing.
 */
package com.jaldeno.dictionary;

import android.view.View;
import android.widget.EditText;

final class FirstLanguageFocusListener implements View.OnFocusChangeListener {

	final AddUserWord owner;
	final EditText editText;

	FirstLanguageFocusListener(AddUserWord owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			new ImeHelper(owner, editText).sendImeFlags(ImeHelper.getLanguageFlags());
		}		
	}

}
