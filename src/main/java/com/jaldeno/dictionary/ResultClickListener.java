/*
 * Opens the card view for a tapped result row, first saving Main's state, then passing the row
 * position and the dictionary's current direction.
 */
package com.jaldeno.dictionary;

import android.view.View;
import android.widget.AdapterView;

final class ResultClickListener implements AdapterView.OnItemClickListener {

	final Main main;
	final Dictionary dictionary;
	ResultClickListener(Main m, Dictionary dic) {
		main = m;
		dictionary = dic;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		main.saveState();
		DictionaryUtils.openCardView(main, position, dictionary.getReversed());
	}

}
