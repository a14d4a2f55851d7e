/*
 * Activity listing the user's own saved words from the shared Dictionary. setupViews wires the
 * list adapter, the search input, the buttons and the context menu. Deleting a word and returning
 * from an edit both refresh the list through refreshList, which keeps the selection in range. The
 * static resultCode becomes RESULT_OK whenever the user list changes and is handed back to the
 * caller on finish. Because resultCode is static, a value set by one instance carries over to
 * later ones.
 */
package com.jaldeno.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

public class UserWordView extends Activity
{   
	/**
	 * Sends the stored resultCode with an empty Intent, so the caller can tell whether the word
	 * list changed.
	 */
	final void finishWithResult() {
		Intent iData = new Intent();
		this.setResult(resultCode, iData);
		this.finish();
	}

	@Override
	public void onBackPressed() {
		// setResult only counts before the activity finishes, so the result is set here before
		// super.onBackPressed runs.
		finishWithResult();
		super.onBackPressed();
	}
	
	/**
	 * Rereads the word count, tells the adapter the data changed, then selects iStartIndex clamped
	 * to the last word. For example, deleting index 4 of 5 words leaves 4 words, so the selection
	 * moves to index 3. With no words left, selectedPosition keeps its old value.
	 */
	final void refreshList(int iStartIndex)
	{
		Dictionary dict = Dictionary.get();
		int iWordCount = dict.getUserWordCount();
		ListView lw = (ListView) findViewById(ViewIds.userWordList);
		
		// Returns without change if the list or its adapter is not set up yet.
		if (lw == null || lw.getAdapter() == null)
			return;

	((BaseAdapter) lw.getAdapter()).notifyDataSetChanged();
	if (iWordCount != 0) {
			if (iStartIndex >= iWordCount)
				iStartIndex = iWordCount - 1;
			
			selectedPosition = iStartIndex;
			lw.setSelection(iStartIndex);
		}
	}

	static void deleteWord(UserWordView view, int position) {
		// Records the change for the result returned on finish, then refreshes at the deleted
		// position so the selection stays near it.
		resultCode = RESULT_OK;
		Dictionary.get().deleteUserWord(position);
		view.refreshList(position);
	}

	static void openSelectedWord(UserWordView view, ListView wordList, boolean reversed) {
		int selected = wordList.getSelectedItemPosition();
		// without a selection the first visible word is used
		int index = selected == -1 ? wordList.getFirstVisiblePosition() : selected;
		// The saved word's getPosition value, not its list index, is what openCardView receives.
		DictionaryUtils.openCardView(view, Dictionary.get().getUserWord(index).getPosition(), reversed);
	}

	static void deleteAllWords(UserWordView view) {
		// Removes every user word and resets the selection to the start; with zero words,
		// refreshList selects nothing.
		resultCode = RESULT_OK;
		Dictionary.get().deleteUserDict();
		view.refreshList(0);
	}
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the edit activity, started with request 1001 from the
		// context menu, refreshes the list. The edited word's id is mapped back to a list index
		// for the current direction.
		if (requestCode == 1001 && RESULT_OK == resultCode) {
			int id_user_word = data.getIntExtra("id_user_word", 0);
			refreshList(Dictionary.get().getIndex(id_user_word, Dictionary.get().getReversed()));
			// The resultCode parameter hides the static field, so the class name is needed to set
			// the activity's own result.
			UserWordView.resultCode = RESULT_OK;
		}
	}
    
    /**
     * Moves the list selection to the user word matching the input text in the current direction;
     * an index of -1 means no match and leaves the selection as it is.
     */
    public static void selectMatchingWord(EditText input, ListView wordList) {
    	final String sInput = input.getText().toString();
    	Dictionary dictionary = Dictionary.get();
    	
    	if(dictionary == null)
    		return;
    	
    	final int index = dictionary.findInUserDict(sInput, Dictionary.get().getReversed(), false);
    	
    	if (-1 != index)
    		wordList.setSelection(index);
    }  
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Allows the lock screen to activate while this window is visible and the screen is on.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		this.setContentView(LayoutIds.userWordView);

		setupViews();
	}

	/**
	 * Runs from onCreate and again after a configuration change. Each run rebuilds the adapter and
	 * listeners, then restores selectedPosition so the selection survives.
	 */
	private void setupViews() {
		Dictionary dict = Dictionary.get();
		EditText input = (EditText) findViewById(ViewIds.userWordInput);
		ListView wordList = (ListView) findViewById(ViewIds.userWordList);
		
		// Without the list view, nothing is wired, not even the buttons.
		if(wordList == null)
			return;

		if (input != null)
		{
			// The input uses the font for the current direction's language, the same font the list
			// rows get.
			input.setTypeface(DictionaryUtils.loadFont (getAssets(), dict, dict.getReversed ()));

			input.addTextChangedListener(new FilterWatcher(this, input, wordList));
		}
		
		DictionaryUtils.setButtonClickListener(this, ViewIds.backButton, new ButtonClickListener(this));
		DictionaryUtils.setButtonClickListener(this, ViewIds.deleteAllButton, new DeleteAllClickListener(this));
		DictionaryUtils.setButtonClickListener(this, ViewIds.addWordButton, new AddWordClickListener(this));
		
		Dictionary dictionary = Dictionary.get();
		ListView wordsView = (ListView) findViewById (ViewIds.userWordList);
		if(wordsView != null)
		{
			boolean rev = dictionary.getReversed();
			// Text direction and font are resolved for the current direction and passed to the
			// adapter.
			boolean bRTL = dictionary.isRTL(rev);

			Typeface typeface = DictionaryUtils.loadFont (getAssets(), dictionary, rev);
			
			wordsView.setAdapter( new UserWordListAdapter (this, dictionary, rev, bRTL, typeface));
			wordsView.setOnItemClickListener (new UserWordClickListener (this, dictionary));
			
			wordsView.setOnItemSelectedListener (new WordSelectionListener(this));
			wordsView.setOnFocusChangeListener (new WordFocusListener(this));
			wordsView.setLongClickable(true);
			// Registering the list lets onCreateContextMenu add the delete and edit items for its
			// rows.
			registerForContextMenu (wordsView);
			wordsView.setOnItemLongClickListener(new WordLongClickListener (this));
			
			// This is the same input field as above, so FilterWatcher and WordSearchWatcher both
			// listen to it.
			EditText wordText = (EditText) findViewById (ViewIds.userWordInput);
			wordText.setTypeface (typeface);
			
			wordText.addTextChangedListener(new WordSearchWatcher(this, wordText, dictionary, wordsView));
			wordText.setOnKeyListener (new UserWordInputKeyListener(this, wordsView, dictionary));		 

		    wordsView.setOnScrollListener (new ScrollHideKeyboardListener(this, wordText));
		    wordsView.setOnKeyListener (new UserWordListKeyListener (this, wordsView, dictionary));
		}

		wordList.setSelection(selectedPosition);
	}
	
    @Override 
    public boolean onContextItemSelected(MenuItem item) {
    	// The menu info carries the adapter position of the long-pressed row.
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	final int id = item.getItemId();
    	
    	// Negative positions and positions past the word count are rejected before either action.
    	if (info.position < 0 || info.position > Dictionary.get().getUserWordCount())
   			return false;
    	
    	// Any row highlighted for the menu is cleared before acting.
    	if (highlightedView != null)
    		highlightedView.setBackgroundColor(Color.TRANSPARENT);
    	
        // item 1: delete
        if (1 == id) {
            // Deletion waits for the user to confirm; WordDeleteClickListener receives the
            // position to delete.
            int position = info.position;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("\n" + this.getResources().getString(R.string.ask_item_delete) + "\n");
            builder.setPositiveButton(getString(android.R.string.ok), new WordDeleteClickListener(this, position));
            builder.setNegativeButton(android.R.string.cancel, new NoOpDialogListener (this));
            builder.show();
        }
        // item 2: edit
        if (2 == id) {
        	
            Intent iEditWord = new Intent(this.getApplicationContext(), AddUserWord.class);
            
            // The edit activity gets the row position and is started with request 1001, which
            // onActivityResult checks before refreshing.
            iEditWord.putExtra("id_user_word", info.position);
            startActivityForResult(iEditWord, 1001);
        }
                
    	// Returns false in every case, so the menu event is not marked as handled here.
    	return false;
    }
    
    @Override
    public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
    {
    	// Item ids 1 and 2 are the values onContextItemSelected dispatches on, and the order
    	// values put delete before edit.
    	if(v.getId() == ViewIds.userWordList)
    	{
    		menu.add(Menu.NONE, 1, 1, this.getString(R.string.delete));
    		menu.add(Menu.NONE, 2, 2, this.getString(R.string.edit));
    	}
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Views are wired again after a configuration change, which also restores
		// selectedPosition.
		setupViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On this device type, IME language flags are sent to the input every time the activity
		// resumes.
		if (DictionaryUtils.isLuxDevice()) 
		{
			EditText input = (EditText) findViewById(ViewIds.userWordInput);
			new ImeHelper(this, input).sendImeFlags (ImeHelper.getLanguageFlags());
		}
	}

    /**
     * List index last chosen by refreshList; setupViews restores it.
     */
    int selectedPosition = 0;
    /**
     * Static, so a change recorded by any instance is reported by finishWithResult; nothing here
     * resets it to 0.
     */
    static int resultCode = 0;
    /**
     * Row whose background is reset to transparent when a context menu item is chosen.
     */
    View highlightedView = null;
}
