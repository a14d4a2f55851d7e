package com.jaldeno.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

final class SaveUserWordListener implements View.OnClickListener {
	
	final AddUserWord owner;
	final int userWordId;
	final Spinner directionSpinner;
	
	SaveUserWordListener(AddUserWord owner, int userWordId, Spinner directionSpinner) {
		this.owner = owner;
		this.userWordId = userWordId;
		this.directionSpinner = directionSpinner;
	}

	@Override
	public final void onClick(View v) {
		
		EditText src = (EditText) owner.findViewById(ViewIds.sourceWordEdit);
		EditText trg = (EditText) owner.findViewById(ViewIds.targetWordEdit);
		// it is not allowed to add empty word
		if(src.getEditableText().length()==0 || trg.getEditableText().length()==0 ) {
			AddUserWord.showMessage(owner, owner.getString(R.string.no_word));
			return;
		}
		// -1 means a new word. Otherwise the old entry is deleted first, so editing replaces it
		// rather than adding a second entry.
		boolean isNeedUpdate = (userWordId!=-1);
		// Duplicates are checked by source text only, before the old entry goes; the edited
		// word's own text is no duplicate. On success, the new key is returned as id_user_word
		// with RESULT_OK.
		Dictionary dict = Dictionary.get();
		boolean isDuplicate = dict.isUserWordExist(src.getText().toString()) && !(isNeedUpdate
				&& new EntryComparator(dict.getReversed(), SortOrder.BY_TEXT).compare(dict.getUserWord(userWordId), new WordEntry(src.getText().toString(), dict.getReversed())) == 0);
		if(isNeedUpdate && !isDuplicate) {
			Dictionary.get().deleteUserWord(userWordId);
		}
		
		if(!isDuplicate) {
			// The spinner position is passed as the language direction.
			int langDirection = directionSpinner.getSelectedItemPosition();
			String [] entry = new String[2];
			entry[0] =  src.getText().toString();
			entry[1] =  trg.getText().toString();
			int key = Dictionary.get().AddUserWord(entry, langDirection);
			
			Intent resultIntent = new Intent();
			resultIntent.putExtra("id_user_word", key);
						
			owner.setResult(Activity.RESULT_OK, resultIntent);
			owner.finish();
		}
		else {
			AddUserWord.showMessage(owner, owner.getString(R.string.word_exist));
		}
	}

}
