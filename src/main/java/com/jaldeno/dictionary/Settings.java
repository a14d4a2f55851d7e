/*
 * Settings screen for internet use, slang hiding, the internal speech preference and the
 * dictionary choice. onCreate sets up the help and dictionary buttons and the two internet boxes,
 * then hands over to initViews for the rest. The dictionary spinner is filled from an XML asset
 * chosen by the source language. Static helpers are called by the listener classes to save single
 * booleans and to run the slang password dialogs. The static fields are shared by the whole
 * process.
 */
package com.jaldeno.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.InputStream;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * Settings screen. Every value is read from and written to the file named by getPrefsName,
 * so all readers share one file per language pair.
 */
public class Settings
extends Activity {
    /**
     * Read by onCreate to show or hide the always-internet box.
     */
    public static boolean internetOptionsVisible = true;
    public static boolean debugMode = false;
    public static boolean useInternet;
    public static boolean alwaysUseInternet;
    private Button dictionaryButton = null;
    private Button helpButton = null;
    private CheckBox internetCheckBox = null;
    CheckBox alwaysInternetCheckBox = null;

    /**
     * Unsupported devices share one file named "preferences". Supported devices get one per
     * language pair: a pair P gives "preferences_P".
     */
    public static final String getPrefsName(Context context) {
        if (!DictionaryUtils.isSupportedDevice()) {
            return "preferences";
        }
        return String.format(Locale.US, "%s_%s", "preferences", Main.getLangPair(context, false));
    }

    /**
     * Opens the asset "<short source language name in lower case>_dict.xml" and turns each "dict"
     * element, in document order, into a DictionaryInfo. It returns null when there are no such
     * elements or when opening or parsing throws.
     */
    private static Vector loadDictionaries(AssetManager assetManager) {
        Vector vector = null;
        try {
            Dictionary dictionary = Dictionary.get();
            int languageCode = dictionary.NgetLanguageCode(true);
            String languageName = dictionary.GetShortLngName(languageCode).toLowerCase(Locale.US);
            InputStream inputStream = assetManager.open(languageName + "_dict.xml");
            NodeList nodeList = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getDocumentElement().getElementsByTagName("dict");
            inputStream.close();
            if (nodeList.getLength() != 0) {
                Vector dictionaries = new Vector();
                int n2 = 0;
                while (nodeList.getLength() != n2) {
                    dictionaries.add(new DictionaryInfo(nodeList.item(n2)));
                    ++n2;
                }
                vector = dictionaries;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return vector;
    }

    /**
     * The slang box defaults to checked when no value is stored. The internal speech box is hidden
     * on supported devices, matching the default of false that SVOXPlayer then reads. The spinner
     * selects the first entry whose fileName equals the stored "dict" value, "dict.mp3" by
     * default, and stays at position 0 if none matches. When no dictionary list loads, the spinner
     * is hidden.
     */
    final void initViews() {
        SharedPreferences sharedPreferences = this.getSharedPreferences(Settings.getPrefsName(this.getApplicationContext()), MODE_PRIVATE);
        CheckBox checkBox = (CheckBox)this.findViewById(ViewIds.hide_slang_checkbox);
        checkBox.setChecked(sharedPreferences.getBoolean("noslang", true));
        checkBox.setOnCheckedChangeListener(new NoSlangToggleListener(this, sharedPreferences));
        CheckBox internalTtsCheckBox = (CheckBox)this.findViewById(ViewIds.prefer_internal_tts_checkbox);
        if (DictionaryUtils.isSupportedDevice()) {
            internalTtsCheckBox.setVisibility(View.GONE);
        } else {
            internalTtsCheckBox.setChecked(sharedPreferences.getBoolean("prefer_internal_tts", false));
            internalTtsCheckBox.setOnCheckedChangeListener(new InternalTtsToggleListener(this));
        }
        Vector vector = Settings.loadDictionaries(this.getAssets());
        if (vector != null) {
            String storedDict = this.getSharedPreferences(Settings.getPrefsName(this.getApplicationContext()), MODE_PRIVATE).getString("dict", "dict.mp3");
            Spinner spinner = (Spinner)this.findViewById(ViewIds.dictionary_spinner);
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, LayoutIds.spinnerItem, vector);
            spinner.setAdapter(arrayAdapter);
            int n = 0;
            while (vector.size() != n) {
                if (storedDict.equals(((DictionaryInfo)vector.get(n)).fileName)) {
                    spinner.setSelection(n);
                    break;
                }
                ++n;
            }
            spinner.setOnItemSelectedListener(new DictionarySelectListener(this, vector));
            return;
        } else {
            this.findViewById(ViewIds.dictionary_spinner).setVisibility(View.GONE);
        }
    }

    /**
     * The Handler binds to the calling thread's looper, so this must run on a thread that has one,
     * such as the UI thread. The CheckBoxSetter runs after this method returns, and the alert is
     * shown first.
     */
    static void showWrongPasswordDialog(Settings settings, CheckBox checkBox) {
        new Handler().post(new CheckBoxSetter(settings, checkBox));
        new AlertDialog.Builder(settings).setTitle(R.string.slangPassWrongDlgTitle).setPositiveButton(settings.getString(android.R.string.ok), null).show();
    }

    /**
     * commit writes synchronously, so the value is on disk before the method returns.
     */
    static void saveNoSlang(Settings settings, boolean enabled) {
        SharedPreferences.Editor editor = settings.getSharedPreferences(Settings.getPrefsName(settings.getApplicationContext()), MODE_PRIVATE).edit();
        editor.putBoolean("noslang", enabled);
        editor.commit();
    }

    /**
     * The password field hides its text and turns off suggestions. OK hands the field to
     * ShowSlangConfirmListener, and cancel only closes the dialog. The dismiss listener is
     * attached after show, and it fires for either button.
     */
    static void showSlangPasswordDialog(Settings settings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(settings);
        EditText editText = new EditText(settings);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        builder.setView(editText);
        builder.setTitle(R.string.slangPassDlgTitle);
        builder.setPositiveButton(settings.getString(android.R.string.ok), new ShowSlangConfirmListener(settings, editText));
        builder.setNegativeButton(settings.getString(android.R.string.cancel), null);
        AlertDialog alertDialog = builder.show();
        alertDialog.setOnDismissListener(new SettingsDismissListener(settings));
        alertDialog.setOwnerActivity(settings);
    }

    static void savePreferInternalTts(Settings settings, boolean enabled) {
        SharedPreferences.Editor editor = settings.getSharedPreferences(Settings.getPrefsName(settings.getApplicationContext()), MODE_PRIVATE).edit();
        editor.putBoolean("prefer_internal_tts", enabled);
        editor.commit();
    }

    public void onCreate(Bundle bundle) {
        boolean isChecked = false;
        super.onCreate(bundle);
        this.setContentView(LayoutIds.settings);
        this.helpButton = (Button)this.findViewById(ViewIds.about_button);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.helpButton.setVisibility(View.GONE);
        } else {
            this.helpButton.setOnClickListener(new OpenAboutListener(this));
        }
        this.dictionaryButton = (Button)this.findViewById(ViewIds.dictionary_button);
        // The dictionary button is offered only below Ice Cream Sandwich and only when there is no
        // language property.
        if (!DictionaryUtils.hasLanguageProperty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.dictionaryButton.setOnClickListener(new SettingsClickListener(this));
        } else {
            this.dictionaryButton.setVisibility(View.GONE);
        }
        SharedPreferences sharedPreferences = this.getSharedPreferences(Settings.getPrefsName(this.getApplicationContext()), MODE_PRIVATE);
        this.internetCheckBox = (CheckBox)this.findViewById(ViewIds.internet_checkbox);
        // A stored 0 clears the internet box. A missing key defaults to 1, so it starts checked.
        // The always-internet key defaults to 0, so that box starts unchecked.
        if (sharedPreferences.getInt("intenet", 1) != 0) {
            isChecked = true;
        }
        this.internetCheckBox.setChecked(isChecked);
        this.internetCheckBox.setOnCheckedChangeListener(new InternetToggleListener(this));
        this.alwaysInternetCheckBox = (CheckBox)this.findViewById(ViewIds.always_internet_checkbox);
        this.alwaysInternetCheckBox.setChecked(sharedPreferences.getInt("always_intenet", 0) != 0);
        this.alwaysInternetCheckBox.setVisibility(internetOptionsVisible ? View.VISIBLE : View.GONE);
        this.alwaysInternetCheckBox.setOnCheckedChangeListener(new AlwaysInternetToggleListener(this));
        this.initViews();
    }

}
