/*
 * Opens the card for a tapped result row. The row position is mapped to a dictionary index through
 * searchView.entryIndices as it stands at click time, so a list refreshed after the last search
 * still maps rows to the current indices.
 */
package com.jaldeno.dictionary;

import android.view.View;
import android.widget.AdapterView;

final class SearchViewResultClickListener implements AdapterView.OnItemClickListener {

    final SearchView searchView;
    final Dictionary dictionary;

    SearchViewResultClickListener(SearchView searchView, Dictionary dictionary) {
        this.searchView = searchView;
        this.dictionary = dictionary;
    }

    public final void onItemClick(
            AdapterView parent, View v, int pos, long id) {

        // Passes -1 when results is null or pos is past its end. The reversed flag is read at
        // click time.
        DictionaryUtils.openCardView(searchView, searchView.entryIndices != null
                        && searchView.entryIndices.length > pos
                        ? searchView.entryIndices[pos]
                        : -1,
                dictionary.getReversed());
        
    }
}
