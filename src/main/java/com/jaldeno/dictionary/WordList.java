/*
 * List activity showing every dictionary word through WordListAdapter, with taps handled by
 * WordListItemClickListener.
 */
package com.jaldeno.dictionary;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.WindowManager;

public class WordList extends ListActivity
{
	@Override
    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
        
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        Dictionary dict = Dictionary.get();
        // Without an initialised dictionary, no adapter is set and the list stays empty.
        if (!dict.isInited())
        	return;
        
        setListAdapter(new WordListAdapter(this, dict));
		getListView ().setOnItemClickListener (new WordListItemClickListener (this, dict));
    }              
    
   
}
