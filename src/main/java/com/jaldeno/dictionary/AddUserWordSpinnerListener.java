/*
 * Spinner selection listener for an AddUserWord screen. Both callbacks have empty bodies, so
 * choosing an item or clearing the choice changes nothing here.
 */
package com.jaldeno.dictionary;

import android.view.View;
import android.widget.AdapterView;

final class AddUserWordSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final AddUserWord owner;
	
	AddUserWordSpinnerListener(AddUserWord owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}

}
