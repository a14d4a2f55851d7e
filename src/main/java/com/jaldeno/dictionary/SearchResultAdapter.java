/*
 * Feeds the search result list from the entry index array held by SearchView, so the list shows
 * whatever SearchTask last stored there. Each row is a TextView with the dictionary entry's
 * display text. Alignment, typeface and the reversed flag passed to getEntry are fixed when the
 * adapter is built.
 */
package com.jaldeno.dictionary;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows searchView.entryIndices, an int array of entry indices, as TextView rows.
 */
final class SearchResultAdapter extends BaseAdapter {

    final SearchView searchView;
    final Dictionary dictionary;
    /**
     * Passed unchanged to dictionary.getEntry along with each index.
     */
    final boolean reversed;
    final boolean rightAligned;
    final Typeface typeface;

    SearchResultAdapter(SearchView searchView,
            Dictionary dictionary,
            boolean reversed,
            boolean rightAligned,
            Typeface typeface) {
        this.searchView = searchView;
        this.dictionary = dictionary;
        this.reversed = reversed;
        this.rightAligned = rightAligned;
        this.typeface = typeface;
    }

    public final int getCount () {
        // A null array, which SearchTask stores when there is no result or a two-letter query hits
        // the cap, gives an empty list.
        return searchView.entryIndices == null ? 0 : searchView.entryIndices.length;
    }

    /**
     * Rows are not exposed as items; getView reads the index array directly.
     */
    public final Object getItem (int position) {
        return null;
    }

    public final long getItemId (int position) {
        return 0;
    }
    
    public final View getView (int position, View convertView, ViewGroup parent) {
        TextView text;
        
        // A recycled row is reused only if it is a TextView; otherwise a new one is made with the
        // SearchView as its context.
        if (convertView != null && convertView instanceof TextView)
            text = (TextView)convertView;
        else
            text = new TextView(searchView);

        // Falls back to an empty string when the array is null or too short. For example, position
        // 5 with only 3 indices shows an empty row instead of throwing.
        String str = searchView.entryIndices != null
                && searchView.entryIndices.length > position
                ? dictionary.getEntry(searchView.entryIndices[position], reversed)
                : "";
        text.setText(DictionaryUtils.extractDisplayText(str));

        text.setGravity(rightAligned ? Gravity.RIGHT : Gravity.LEFT);
        text.setPadding(5, 5, 5, 5);
        text.setTypeface(typeface);
        // getDimension already returns pixels, so the unit must be COMPLEX_UNIT_PX; a scaled unit
        // would scale the size a second time.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        parent.getResources().getDimension(
                                DimenRes.dimenItemText));

        return text;
    }
}
