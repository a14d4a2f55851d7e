/*
 * Lets the user add an entry to the user word list or edit a stored one. Titles and field order
 * follow the dictionary's current direction, so the source field always holds the language
 * currently searched from. The intent decides the prefill: an "id_user_word" extra loads a stored
 * entry to edit, and otherwise "src_word" and "trg_word" extras seed a new one. Saving is left to
 * SaveUserWordListener, which receives the entry id (-1 for a new entry) and the part-of-speech
 * spinner.
 */
package com.jaldeno.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Vector;

public class AddUserWord extends Activity {

    // shows a simple message dialog with an OK button
    static void showMessage(AddUserWord activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setNeutralButton(activity.getString(android.R.string.ok), null);
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.addUserWord);

        final Dictionary dict = Dictionary.get();
        // When the dictionary is reversed, getLang(true) names the source and getLang(false) the
        // target; the same flag later picks which text of the entry fills each field.
        boolean swapped = dict.getReversed();
        final LanguageInfo languageInfo_src = dict.getLang(swapped);
        String fmt = "%s (%s)";
        String srcLangTitle = String.format(fmt, getString(R.string.source_word),
                getString(languageInfo_src.languageCode));
        ((TextView) findViewById(ViewIds.sourceWordTitle)).setText(srcLangTitle);

        final LanguageInfo languageInfo_dst = dict.getLang(!swapped);
        String dstLangTitle = String.format(fmt, getString(R.string.target_word),
                getString(languageInfo_dst.languageCode));
        ((TextView) findViewById(ViewIds.targetWordTitle)).setText(dstLangTitle);
        Resources res = getResources();
        Vector<String> strings = new Vector<String>();
        int partOfSpeechCount = CardView.getPartOfSpeechCount();
        // Adapter position i holds the name for part-of-speech index i, so a spinner position and
        // a part-of-speech index are interchangeable.
        for (int i = 0;i < partOfSpeechCount;++i) {
            strings.add(res.getString(CardView.findPartOfSpeechId(i)));
        }

        Spinner spinner = (Spinner) findViewById(ViewIds.partOfSpeechSpinner);
        spinner.setAdapter(new ArrayAdapter<String>(
                this, LayoutIds.spinnerItem, strings));
        Intent intent = getIntent();
        int userWordId = intent.getIntExtra("id_user_word", -1);
        WordEntry userWord;
        // -1 is also the default when the extra is absent, so a missing id means a new entry.
        if (userWordId != -1) {
            userWord = dict.getUserWord(userWordId);
        } else {
            CharSequence srcWord = intent.getCharSequenceExtra("src_word");
            CharSequence trgWord = intent.getCharSequenceExtra("trg_word");
            // With neither extra the fields stay empty; with only one, the other becomes "" so an
            // entry can still be built, with rank 0.
            if (srcWord == null && trgWord == null) {
                userWord = null;
            } else {
                if (srcWord == null) {
                    srcWord = "";
                }
                if (trgWord == null) {
                    trgWord = "";
                }
                userWord = new WordEntry((String) srcWord, (String) trgWord,
                        0);
            }
        }
        if (userWord != null) {
            EditText et = (EditText) findViewById(ViewIds.sourceWordEdit);
            et.setText(userWord.getText(swapped));
            // Puts the cursor after the prefilled text.
            et.setSelection(et.getText().length());
            et = (EditText) findViewById(ViewIds.targetWordEdit);
            et.setText(userWord.getText(!swapped));
            et.setSelection(et.getText().length());
            // The entry's rank is used directly as the spinner position, so it has to lie between
            // 0 and partOfSpeechCount - 1.
            spinner.setSelection(userWord.getRank());
        }
        spinner.setOnItemSelectedListener(new AddUserWordSpinnerListener(this));

        Button okButton = (Button) this.findViewById(ViewIds.okButton);
        if (userWordId != -1) {
            okButton.setText(R.string.edit);
        }

        okButton.setOnClickListener(new SaveUserWordListener(this, userWordId, spinner));
        // Only when isLuxDevice is true does each edit field get its own focus listener, one per
        // language.
        if (DictionaryUtils.isLuxDevice()) {
            EditText first = (EditText) findViewById(ViewIds.sourceWordEdit);
            first.setOnFocusChangeListener(new FirstLanguageFocusListener(this, first));
            first = (EditText) findViewById(ViewIds.targetWordEdit);
            first.setOnFocusChangeListener(new SecondLanguageFocusListener(this, first));
        }

    }
}
