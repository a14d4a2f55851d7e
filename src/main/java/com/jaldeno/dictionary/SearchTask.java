/*
 * Runs one query and hands the result back to the SearchView. doInBackground asks Dictionary.get()
 * for at most 100 partial matches of the first parameter. onPostExecute then stores the index
 * array, refreshes the list and may show a toast. The 100 limit is repeated as a literal in both
 * methods, so all of them must change together.
 */
package com.jaldeno.dictionary;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Runs the partial search off the UI thread and stores the result in searchView.entryIndices.
 */
final class SearchTask extends AsyncTask {

    final SearchView searchView;
    /**
     * Set in doInBackground and read in onPostExecute to test the query length.
     */
    private String query = null;
    /**
     * Used only as the toast's context.
     */
    private final SearchView context;

    public SearchTask(SearchView searchView, SearchView context) {
        this.searchView = searchView;
        this.context = context;
    }

    protected final Object doInBackground(Object[] str) {
        // The parameters must be a String array with the query first; any other array type fails
        // this cast.
        String[] par = (String[])str;
        Dictionary d = Dictionary.get();
        query = par[0];
        return d.PartialSearch(query, 100);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }

    protected final void onCancelled(Object str) {
    }

    protected final void onPostExecute(Object str) {
        searchView.entryIndices = (int[])str;
        
        // a two-letter query that hits the result limit shows nothing
        if ((searchView.entryIndices != null)
                && (searchView.entryIndices.length == 100)
                && (query.length() == 2)) {

            // Nothing is shown and no toast is raised on this path.
            searchView.entryIndices = null;

            SearchView.refreshResults(searchView);
        } else {
            SearchView.refreshResults(searchView);
            
            // For example, "ab" with 100 hits clears the list, while "abc" with 100 hits keeps
            // them and shows the more-than-100 toast.
            if ((searchView.entryIndices == null)
                    || (searchView.entryIndices.length == 100)) {

                // A null result gives the no-results message; a full result gives the limit
                // message with 100 filled in.
                String message = searchView.entryIndices == null
                        ? searchView.getString(R.string.search_returned_no_results)
                        : searchView.getString(
                                R.string.more_than_d_entries_found, 
                                Integer.valueOf(100));
                
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
