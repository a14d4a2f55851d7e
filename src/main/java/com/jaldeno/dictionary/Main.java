/*
 * Main activity of the dictionary app: it finds the dictionary file from the system language pair,
 * loads it into the shared Dictionary from Dictionary.get(), and wires the search input, word
 * list, drawer and menus to it. Persistent state lives in SharedPreferences: direction,
 * per-direction scroll positions, file name, subdictionary mask, slang flag and licence flag.
 * onCreate sets the layout and the static context. onResume creates the suggester, reloads the
 * dictionary or resolves the launching intent, then refreshes the title and runs store-specific
 * licence checks. saveState runs on pause, stop and before each direction toggle so positions can
 * be restored later.
 */
package com.jaldeno.dictionary;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// Simple controller for searching and navigation
public class Main extends Activity
{
	/**
	 * Set in onCreate and returned by getAppContext; also passed to CardView when card HTML is
	 * built, so it is null until the first onCreate.
	 */
	private static Context appContext;
	/**
	 * True until setupViews has done its full wiring; initDictionary sets it back to true after a
	 * successful load, so the next setupViews rebuilds adapters and listeners instead of only
	 * rechecking the slang preference.
	 */
	private boolean firstSetup = true;
	/**
	 * Created lazily in onResume; applySearchText dereferences it, so search text must not be
	 * applied before the first onResume.
	 */
	private SuggestionController suggester = null;
	/**
	 * Stays null below Ice Cream Sandwich, which is why each use is null-checked.
	 */
	private ActionBarDrawerToggle drawerToggle = null;
	/**
	 * Looked up, and given its click listener, on the first updateSearchButton call only.
	 */
	private ImageButton searchButton = null;
	/**
	 * Kept so a later full setup can detach the previous watcher before adding a new one, leaving
	 * one watcher on the input.
	 */
	private SearchTextWatcher searchWatcher = null;
	final String TAG = Main.class.getSimpleName();


	public static Context getAppContext()
	{
		return appContext;
	}


	// this method retrieves the language pair from the system settings;
	// in case of an empty value there it takes the first pair listed
	// in the system properties
	public static String getLangPair(Context context, boolean isSecond)
	{
		// Stays empty on any reflection failure or when neither source yields a pair; getDictPath
		// splices the result straight into a path.
		String pair = "";
		try
		{
			// SystemProperties is reached through reflection; its get(key, default) is static, so
			// the receiver passed to invoke is ignored.
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method method = clazz.getMethod("get", new Class<?>[]
			{ String.class, String.class });
			String pairs = (String) method.invoke(clazz, new Object[]
			{ "ro.product.pairs.ml", "unknown" });
			// More than one comma-separated pair means the device lists several; a single value,
			// or the "unknown" default, falls to the ro.language branch.
			if (pairs.split(",").length > 1)
			{
				String langPair;
				langPair = android.provider.Settings.System.getString(context
						.getContentResolver(), "edc_language_pair");
				// A setting shorter than four characters counts as unset, and the first listed
				// pair is used instead.
				if ((langPair == null) || (langPair.length() < 4))
				{
					langPair = pairs.split(",")[0];
				}
				// For a four-character value such as "enru", the first case gives "en"+"ru" =
				// "enru" and the isSecond case gives "ru"+"en" = "ruen".
				int length = langPair.length();
				if (!isSecond)
				{
					pair = langPair.substring(0, length - 2).toLowerCase(Locale.US);
					pair += langPair.substring(2, length).toLowerCase(Locale.US);
				}
				else
				{
					pair = langPair.substring(2, length).toLowerCase(Locale.US);
					pair += langPair.substring(0, length - 2).toLowerCase(Locale.US);
				}
			}
			else
			{
				// failsafe variant
				String fullLang = (String) method.invoke(clazz, new Object[]
				{ "ro.language", "unknown" });
				if (fullLang != null)
				{
					// Here the order is the other way round: "en-ru" yields "ruen" when isSecond
					// is false and "enru" when it is true; a value without exactly one hyphen
					// leaves the result empty.
					String[] langs = fullLang.split("-");
					if(langs.length == 2)
					{
						if (!isSecond)
						{
							pair = (langs[1].toLowerCase(Locale.US) + langs[0].toLowerCase(Locale.US));
						}
						else
						{
							pair = (langs[0].toLowerCase(Locale.US) + langs[1].toLowerCase(Locale.US));
						}						
					}
				}
			}
		}
		catch (ClassNotFoundException e)
		{
			// Each reflection failure is only printed, so the method returns whatever pair was
			// built so far, normally the empty string.
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		return pair;
	}

	// current word: the selected list entry or else the search input text
	String getCurrentWord()
	{
		// The result is the empty string whenever the list, the dictionary or the input is absent;
		// a selected row wins over typed text.
		ListView list = (ListView) findViewById(ViewIds.wordList);
		if (list == null)
			return "";
		int selected = list.getSelectedItemPosition();
		if (selected != -1)
		{
			Dictionary m_dictionary = Dictionary.get();
			// The entry is read with false as the second argument, whatever direction is active.
			return (m_dictionary == null) ? "" : m_dictionary.getEntry(selected, false);
		}
		EditText input = (EditText) findViewById(ViewIds.searchInput);
		return (input == null) ? "" : input.getText().toString();
	}

	/**
	 * Builds the file path for the current pair (reverse false) or its swapped pair (reverse
	 * true); on unsupported devices it is only the file name from the "dict" preference, default
	 * "dict.mp3". needsReinit and initDictionary compare against or load both variants.
	 */
	private String getDictPath(boolean reverse)
	{
		String dictPath = "";
		if (DictionaryUtils.isSupportedDevice())
		{
			String filesDir = getFilesDir().getAbsolutePath();
			// Example: ".../com.jaldeno.dictionary.enru/files" with the reversed pair becomes
			// ".../com.jaldeno.dictionary.ruen/files".
			int start = filesDir.indexOf("com.jaldeno.dictionary.");
			// base path on EC: /data/data/com.jaldeno.dictionary.langpair/files/
			// substitute langpair with current language pair
			start += "com.jaldeno.dictionary.".length();
			// The package segment ends at the next slash and is replaced by getLangPair's result,
			// swapped when reverse is true.
			int end = filesDir.indexOf('/', start);
			filesDir = filesDir.substring(0, start) + getLangPair(getApplicationContext(), reverse)
								+ filesDir.substring(end);
			// The path is re-rooted under the INTERNAL_STORAGE environment variable: substring(5)
			// drops the first five characters, so "/data/data/com.jaldeno.dictionary.ruen/files"
			// becomes "/data/com.jaldeno.dictionary.ruen/files" after that root, then a slash.
			dictPath = System.getenv("INTERNAL_STORAGE");
			dictPath += filesDir.substring(5) + "/";
		}
		// append dictionary file name
		SharedPreferences config = getSharedPreferences(Settings.getPrefsName(getApplicationContext()), MODE_PRIVATE);
		dictPath += config.getString("dict", "dict.mp3");
		return dictPath;
	}

	/**
	 * Sets the title from the three-letter codes of source and target in the current direction and
	 * rebuilds the drawer menu; a null dictionary leaves both unchanged.
	 */
	private void refreshDictionaryView(Dictionary m_dictionary)
	{
		if (m_dictionary != null)
		{
			// Below Ice Cream Sandwich the title starts with the dictionary string and ": "; newer
			// versions show only the language pair.
			String appName = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? "" : (getString(R.string.dictionary) + ": ");

			String fromLng = m_dictionary.getLang(m_dictionary.getReversed()).language.abbr3;
			String toLng = m_dictionary.getLang(!m_dictionary.getReversed()).language.abbr3;

			// Each code keeps its first letter and lowercases the rest, so "ENG" and "RUS" give
			// "Eng", the arrow string, then "Rus".
			appName += fromLng.substring(0, 1) + fromLng.substring(1).toLowerCase(Locale.US)
					+ getString(R.string.arrow)
					+ toLng.substring(0, 1) + toLng.substring(1).toLowerCase(Locale.US);
			setTitle(appName);

			ListView list = (ListView) findViewById(ViewIds.drawerList);
			if (list != null)
			{
				list.setAdapter(new MainMenuAdapter(this));
				// item selection
				list.setOnItemClickListener(new ListItemSelectListener(this));
			}
		}
	}

	/**
	 * Closes the drawer first, then dispatches on the item id from the drawer adapter rather than
	 * the position: ids 0 to 3 open home, user words, the subdictionary selector and settings, and
	 * ABOUT_ID opens About. Request code 1002 makes onActivityResult refresh the list and reapply
	 * the search text.
	 */
	void onDrawerItemSelected(int position)
	{
		DrawerLayout drawer = (DrawerLayout) findViewById(ViewIds.drawerLayout);
		ListView list = (ListView) findViewById(ViewIds.drawerList);
		drawer.closeDrawer(list);
		long itemId = list.getItemIdAtPosition(position);
		if (itemId == 0L)
		{
			DictionaryUtils.openDrawerHome(this);
		}
		else if (itemId == 1L)
		{
			startActivityForResult(new Intent(getApplicationContext(), UserWordView.class), 1002);
		}
		else if (itemId == 2L)
		{
			showDictSelector();
		}
		else if (itemId == 3L)
		{
			startActivity(new Intent(getApplicationContext(), Settings.class));
		}
		else if (itemId == DrawerMenuItem.ABOUT_ID)
		{
			startActivity(new Intent(getApplicationContext(), About.class));
		}
	}

	// pronounce the selected (or first visible) entry
	void playSound(ListView list, boolean reverse)
	{
		// The index stays -1 for user-added words, so speech gets the word text; for regular
		// entries the word stays empty and the entry index is used.
		int index = -1;
		int selected = list.getSelectedItemPosition();
		// With no selection the first visible row is used, the same row saveState stores.
		int pos = (selected == -1) ? list.getFirstVisiblePosition() : selected;
		int entryIndex = Dictionary.get().getIndex(pos, reverse);
		String word = "";
		if (Dictionary.get().isLastUserEntry())
		{
			word = Dictionary.get().getUserWord(entryIndex).getText(reverse);
		}
		else
		{
			index = entryIndex;
		}
		// A recorded sound from TtsPlayer is preferred; otherwise DictionaryUtils.startSpeech is
		// given the index or word.
		if (TtsPlayer.hasSound(index, reverse, 0))
		{
			TtsPlayer.speakEntry(index, reverse, 0);
		}
		else
		{
			DictionaryUtils.startSpeech(this, index, word, reverse);
		}
	}

	void onLicenseResult(boolean licensed, int code)
	{
		// All work is skipped once the activity is finishing. Any code other than 256 is shown as
		// a toast and logged, whatever the licensed flag says.
		if (isFinishing())
			return;
		if (code != 256)
		{
			String message = String.format(getString(R.string.license_error), Integer.valueOf(code));
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			Log.e(TAG, message);
		}
		if (licensed)
		{
			markLicensed();
		}
		else
		{
			// new Handler() binds to the calling thread's looper, so the unlicensed dialog runs
			// after the current callback returns.
			new Handler().post(new UnlicensedDialogRunnable(this));
		}
	}

	/**
	 * Hands the card HTML back under CARD_CODE with RESULT_OK and closes the activity; the log
	 * line still runs because finish only schedules the close.
	 */
	private void sendCardCode(String htmlcode)
	{
		Intent intentResult = new Intent();
		intentResult.putExtra("CARD_CODE", htmlcode);
		setResult(RESULT_OK, intentResult);
		finish();
		Log.i("DICT", "sendCardCode, finish ");
	}

	/**
	 * Stores direction and scroll position for setupViews and toggleDirection to restore; speech
	 * is stopped even when the dictionary is not ready and nothing is saved.
	 */
	final void saveState()
	{
		TtsPlayer.stop();
		Dictionary m_dictionary = Dictionary.get();
		if (m_dictionary == null || !m_dictionary.isInited())
			return;
		SharedPreferences config = getSharedPreferences(Settings.getPrefsName(getApplicationContext()), MODE_PRIVATE);
		SharedPreferences.Editor editor=config.edit();
		boolean reversed = m_dictionary.getReversed();
		editor.putBoolean("reverse", reversed);

		ListView list = (ListView) findViewById(ViewIds.wordList);
		if (list != null)
		{
			// Positions are kept per direction under position_a and position_b, so switching
			// direction keeps the other side's place.
			String posName = (reversed) ? "position_b" : "position_a";
			editor.putInt(posName, list.getFirstVisiblePosition());
		}

		// commit writes synchronously, so the values are stored before onPause or onStop returns.
		editor.commit();
	}

	/**
	 * True when the shared dictionary is missing or uninitialised, or when its loaded file matches
	 * neither the forward nor the reverse path, as after the "dict" preference or the system
	 * language pair changes.
	 */
	private boolean needsReinit()
	{
		Dictionary m_dictionary = Dictionary.get();
		if (m_dictionary == null || !m_dictionary.isInited()) return true;

		String dictPath = getDictPath(false);
		String dictFile = m_dictionary.getFile();
		if ((!dictPath.equals(dictFile)) && (!getDictPath(true).equals(dictFile)))
		{
			return true;
		}

		return false;
	}

	void showKeyWrongDialog()
	{
		// The dialog is kept in keyWrongDialog so showKeyDialog can cancel it; with cancelable
		// false it closes only through exit, retry or the key listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.keyWrongDlgTitle);
		builder.setPositiveButton(getString(R.string.exit), new FinishListener(this));
		builder.setNegativeButton(getString(R.string.retry), new RefreshListener(this));
		builder.setOnKeyListener(new DialogBackKeyListener(this));
		builder.setCancelable(false);
		keyWrongDialog = builder.show();
	}

	/**
	 * Returns false after showing a dialog when package info, engine or configuration is
	 * unavailable; on success it also resolves the launching intent, and onResume stops early when
	 * it returns false.
	 */
	private boolean initDictionary()
	{
		// first, get package info (required for getting info about dictionary file from 'assets')
		PackageInfo info;
		try
		{
			// sourceDir is the installed package file path, passed to initialize alongside the
			// dictionary file.
			info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
		// init dictionary
		Dictionary m_dictionary = Dictionary.get();
		String dictPath = getDictPath(false);
		if (m_dictionary != null)
			m_dictionary.m_bLoadedInReverseDirection = false;
		SharedPreferences config = getSharedPreferences(Settings.getPrefsName(getApplicationContext()), MODE_PRIVATE);
		// A stored dict_mask wins; without one the default is 127 when noslang is set (its
		// default) and 255 otherwise.
		int dictMask = config.getInt("dict_mask",
				config.getBoolean("noslang", true) ? 127 : 255);

		boolean initFailed = false;
		if (this.needsReinit())
		{
			if (null == m_dictionary)
			{
				initFailed = true;
			}
			// check if dictionary initialisation was successful
			else if (!m_dictionary.initialize(info.applicationInfo.sourceDir, dictPath, dictMask))
			{
				// The forward path was tried first; now the swapped pair is tried and the flag
				// records that the reverse file is in use. If both fail, the exit dialog follows.
				dictPath = getDictPath(true);
				if (m_dictionary != null)
					m_dictionary.m_bLoadedInReverseDirection = true;
				if (!m_dictionary.initialize(info.applicationInfo.sourceDir, dictPath, dictMask))
				{
					initFailed = true;
				}
			}
			if (initFailed)
			{
				AlertDialog.Builder m_infoDlg = new AlertDialog.Builder(this);
				m_infoDlg.setTitle(getString(R.string.dictionary));
				m_infoDlg.setMessage("Failed to initialize engine:\n");
				m_infoDlg.setPositiveButton(getString(android.R.string.ok), new ExitProcessListener(this));
				m_infoDlg.show();
				return false;
			}
			else
			{
				// A fresh load forces the full branch of setupViews.
				firstSetup = true;
			}
		}
		// The mask is applied even when no reload happened, so a changed dict_mask takes effect on
		// every call.
		m_dictionary.setMask(dictMask);

		// Setup continues on supported devices or when a voice configuration loads from assets;
		// otherwise a configuration dialog finishes the activity.
		if (DictionaryUtils.isSupportedDevice() || (VoiceConfig.loadConfig(getAssets()) != null))
		{
			// sound check & init

			String soundFolder = DictionaryUtils.getSoundDirectory(getApplicationContext(), true);
			String soundFolderAlt = DictionaryUtils.getStorageSoundDirectory(getApplicationContext());
			// The player gets the primary sound directory, the storage fallback and both
			// dictionary languages.
			new TtsPlayer(soundFolder, soundFolderAlt, m_dictionary.getLang(false).language, m_dictionary
					.getLang(true).language);

			copyFonts();
			m_dictionary.maskSlang(config.getBoolean("noslang", true));
			// resetDictionary relies on the layout set in onCreate, since it clears the search
			// input and rewinds the list.
			resetDictionary();

			// The internet flags go into static Settings fields, which applySearchText reads to
			// choose online suggestions.
			Settings.alwaysUseInternet = config.getInt("always_intenet", 0) != 0;
			Settings.useInternet = config.getInt("intenet", 1) != 0;

			// resolve intent
			IntentHandler intentHandler = new IntentHandler(this);
			intentHandler.resolveIntent();

			// Four outcomes follow: no position and no finish-on-miss builds the normal views; no
			// position with finish-on-miss does nothing more; a position with finish-on-miss
			// returns card HTML and finishes; any other position opens the card view.
			if (!intentHandler.hasPosition())
			{
				// just open app

				if (!intentHandler.isFinishOnMiss())
				{
					setupViews();
					// check if any update is available
					if (!DictionaryUtils.isSupportedDevice())
					{
						SharedPreferences prefs = getSharedPreferences(Settings.getPrefsName(getApplicationContext()), MODE_PRIVATE);
						long nextDate = prefs.getLong("NEXT_SHOW_DATE", -1);

						// A NEXT_SHOW_DATE of -1 means not yet scheduled, so a date from
						// Popup.getNextShowDate is stored; 0 disables the popup; any other value
						// opens Popup once that time has passed.
						if (0 != nextDate)
						{
							if (-1 == nextDate)
							{
								prefs.edit().putLong("NEXT_SHOW_DATE", Popup.getNextShowDate()).commit();
							}
							else
							{
								if (new Date(nextDate).before(new Date()))
								{
									Intent intent = new Intent(this, Popup.class);
									startActivity(intent);
								}
							}
						}
					}
				}
			}
			else
			{
				// if we need to give code back - get it
				if (intentHandler.isFinishOnMiss())
				{
					// RTL is passed as true when either language of the dictionary is right to
					// left.
					String htmlcode = CardView.buildCardHtml(appContext, intentHandler.getPosition(), Dictionary.get()
							.getReversed(),
							(Dictionary.get().isRTL(false) || Dictionary.get().isRTL(true)));
					// provide card code in result string
					sendCardCode(htmlcode);
				}
				else
				{
					// open card in search app
					DictionaryUtils.openCardForResult(this, intentHandler.getPosition(),
							Dictionary.get().getReversed());
				}
			}
			return true;
		}
		else
		{
			AlertDialog.Builder m_infoDlg = new AlertDialog.Builder(this);
			m_infoDlg.setTitle("Wrong config file!");
			m_infoDlg.setMessage("Possibly missing enum/translator" + '\n');
			m_infoDlg.setPositiveButton(getString(android.R.string.ok), new FinishMainListener(this));
			m_infoDlg.show();
			return false;
		}
	}

	private void updateSearchButton()
	{
		// The button is visible only when some installed app handles the explain action for the
		// current direction; toggleDirection calls this again after each flip.
		boolean bSupportsExternalSearch = DictionaryUtils.canHandleAction(getApplicationContext(), DictionaryUtils
				.getExplainAction(Dictionary.get().getReversed()));
		if (null == searchButton)
		{
			searchButton = (ImageButton) findViewById(ViewIds.explainButton);
			searchButton.setOnClickListener(new ShareListener(this));
		}
		searchButton.setVisibility(bSupportsExternalSearch ? View.VISIBLE : View.GONE);
	}

	final void launchSearch()
	{
		// SearchView receives the current input text as the "search" extra.
		Intent intent = new Intent(getApplicationContext(), SearchView.class);
		EditText input = (EditText) findViewById(ViewIds.searchInput);
		intent.putExtra("search", input.getText().toString());
		startActivity(intent);
	}

	private void copyFonts()
	{
		// Copies each font in the fonts asset folder into the app's files directory unless a file
		// of that name exists, so an existing copy is never overwritten; an IOException stops the
		// remaining copies and is only printed.
		try
		{
			String assets[] = getAssets().list("fonts");
			for (String fontName : assets)
			{
				boolean hasIt = false;
				for (String name : fileList())
				{
					if (fontName.equals(name))
					{
						hasIt = true;
						break;
					}
				}

				if (!hasIt)
				{
					InputStream is = getAssets().open("fonts/" + fontName);
					OutputStream os = openFileOutput(fontName, MODE_WORLD_READABLE);

					int read;
					byte[] buffer = new byte[1024];
					// read returns -1 at end of stream, ending the loop; each pass writes up to
					// 1024 bytes.
					while ((read = is.read(buffer)) > 0)
					{
						os.write(buffer, 0, read);
					}
					os.close();
					is.close();
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	// View setup
	private void setupViews()
	{
		// font setup
		Dictionary m_dictionary = Dictionary.get();
		// Does nothing until the dictionary is initialised; after the first full setup, later
		// calls only react to a changed slang preference.
		if (!m_dictionary.isInited())
			return;

		SharedPreferences config = getSharedPreferences(Settings.getPrefsName(getApplicationContext()), MODE_PRIVATE);
		EditText input = (EditText) findViewById(ViewIds.searchInput);
		// change input text size
		input.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.dimenItemText));

		// view and adapter setup
		ListView list = (ListView) findViewById(ViewIds.wordList);
		if (!firstSetup)
		{
			// restoring from settings dialog
			boolean mask = config.getBoolean("noslang", true);
			// A reload is needed only when the noslang preference differs from the dictionary's
			// current mask, for example after returning from settings.
			boolean reloadDict = (list != null) && (mask != m_dictionary.isSlangMasked());
			if (reloadDict)
			{
				try
				{
					m_dictionary.maskSlang(mask);
					m_dictionary.resetPreparation();
					m_dictionary.prepareDict();

					// The adapter notification is posted to the UI thread; an adapter that is not
					// a BaseAdapter throws ClassCastException, which silently skips the rest of
					// the reload.
					BaseAdapter adapter = (BaseAdapter) list.getAdapter();
					runOnUiThread(new NotifyAdapterRunnable(this, adapter));

					applySearchText(input, list);
				}
				catch (ClassCastException cce)
				{
				}
			}
		}
		else
		{
			updateSearchButton();

			// Direction and slang mask are set before the font is loaded and the dictionary
			// prepared, so both use the restored direction.
			m_dictionary.setReversed(config.getBoolean("reverse", false));
			m_dictionary.maskSlang(config.getBoolean("noslang", true));

			boolean rtl[] = new boolean[]
			{ m_dictionary.isRTL(false), m_dictionary.isRTL(true) };

			Typeface lightFont = DictionaryUtils.loadFont(getAssets(), m_dictionary, m_dictionary.getReversed());
			m_dictionary.prepareDict();

			// The soft keyboard stays hidden unless the device is a Lux device.
			if (!DictionaryUtils.isLuxDevice())
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			input.requestFocus();

			if (list != null)
			{
				// set layout adapter
				list.setAdapter(new EntryAdapter(this, m_dictionary, rtl, lightFont));
				// item selection
				list.setOnItemClickListener(new ResultClickListener(this, m_dictionary));
				// item navigation
				list.setOnKeyListener(new ListKeyListener(this, list, m_dictionary));
				// Restores the position saveState stored for the restored direction, 0 if none.
				String posName = (m_dictionary.getReversed()) ? "position_b" : "position_a";
				list.setSelection(config.getInt(posName, 0));

				if (input != null)
				{
					// search input text filtering
					input.setTypeface(lightFont);
					// TextWatcher - input, so we can handle some special input - enter; the one of an
					// earlier setup goes
					input.removeTextChangedListener(searchWatcher);
					searchWatcher = new SearchTextWatcher(this, input, list);
					input.addTextChangedListener(searchWatcher);
					// search on soft keyboard button
					input.setOnEditorActionListener(new SearchEditorListener(this, m_dictionary, input));
					// The keyboard's Go action is handled by the SearchEditorListener set above.
					input.setImeOptions(EditorInfo.IME_ACTION_GO);
					// check for luxe and set it default dictionary language (if possible)
					if (DictionaryUtils.isLuxDevice())
					{
						input.setOnFocusChangeListener(new SearchFocusListener(this, input));
					}
					// navigate between search input and list view via keys
					input.setOnKeyListener(new SearchKeyListener(this, list, m_dictionary, input));
				}

				// hide soft input panel
				list.setOnScrollListener(new ScrollKeyboardListener(this, input));

				DictionaryUtils.setButtonClickListener(this, ViewIds.mainButton, new MainButtonListener(
						this));
				DictionaryUtils.setButtonClickListener(this, ViewIds.settingsButton, new SettingsOpenListener(
						this));
				DictionaryUtils.setButtonClickListener(this, ViewIds.historyButton, new HistoryOpenListener(
						this));
				DictionaryUtils.setButtonClickListener(this, ViewIds.userWordButton, new UserWordOpenListener(
						this));
				DictionaryUtils.setButtonClickListener(this, ViewIds.actionButton, new MainActionListener(
						this));

				View subdictsButton = findViewById(ViewIds.subdictsButton);
				if (null != subdictsButton)
				{
					// The subdictionary button shows only when subdictionaries exist, matching the
					// menu item in onPrepareOptionsMenu.
					if (null == SubdictLoader.getSubdicts())
					{
						subdictsButton.setVisibility(View.GONE);
					}
					else
					{
						subdictsButton.setVisibility(View.VISIBLE);
						DictionaryUtils.setButtonClickListener(this, ViewIds.subdictsButton,
								new MainUpdateListener(this));
					}
				}
			}
			// Reached only in the full branch; the early return for an uninitialised dictionary
			// leaves the flag true.
			firstSetup = false;
		}
	}

	final void showDictSelector()
	{
		// Nothing is shown when there are no subdictionaries, null or empty.
		SubdictEntry[] dicts = SubdictLoader.getSubdicts();
		if (null == dicts)
			return;
		int count = dicts.length;
		if (0 < count)
		{
			Resources res = getResources();
			SharedPreferences config = getSharedPreferences(Settings.getPrefsName(getApplicationContext()), MODE_PRIVATE);
			// Without a saved mask every bit of 255 is set, so each entry starts checked here.
			int mask = config.getInt("dict_mask", 255);
			boolean[] checked = new boolean[count];
			List<String> selections = new ArrayList<String>();
			for (int i = 0; i < count; i++)
			{
				// An entry is checked when its bits overlap the saved mask: with mask 5 and entry
				// masks 1, 2 and 4, the boxes come out checked, unchecked, checked.
				checked[i] = ((dicts[i].mask & mask) > 0);
				selections.add(res.getString(dicts[i].id));
			}
			CharSequence[] items = selections.toArray(new CharSequence[selections.size()]);
			AlertDialog.Builder mainDialogBuilder = new AlertDialog.Builder(this);
			mainDialogBuilder.setTitle(R.string.SelectDicts);
			mainDialogBuilder.setMultiChoiceItems(items, checked, new MultiChoiceListener(this));
			mainDialogBuilder.setPositiveButton(getString(android.R.string.ok), new MaskDialogListener(this));
			mainDialogBuilder.setNegativeButton(getString(android.R.string.cancel), new CancelListener(this));

			mainDialogBuilder.create().show();
		}
	}

	// dialog
	AlertDialog keyDialog, keyWrongDialog;
	// licence
	com.google.android.vending.licensing.LicenseChecker licenseChecker = null;
	//prefix for product suites
	final String prefixForSuite = "com.jaldeno.suite.";

	private boolean isSuiteInstalled() {
		// True only when a suite package for this pair, or for its swapped pair, is installed with
		// a non-empty version name.
		boolean installed = false;

		String pkgName = getPackageName();
		// The last package segment is taken as the pair, e.g. "com.jaldeno.dictionary.enru" gives
		// "com.jaldeno.suite.enru".
		String langPairs = pkgName.substring((pkgName.lastIndexOf(".") + 1), pkgName.length());
		String suiteName = prefixForSuite + langPairs;
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(
					suiteName, 0);
			if (packageInfo.versionName != null
					&& packageInfo.versionName.length() > 0) {
				installed = true;
			}
		} catch (PackageManager.NameNotFoundException e1) {

			// Only a four-character pair is swapped: "enru" becomes "ruen", giving
			// "com.jaldeno.suite.ruen".
			if (langPairs.length() == 4) {
				// maybe alternative version ?
				String altLangPairs = "";
				altLangPairs += langPairs.charAt(2);
				altLangPairs += langPairs.charAt(3);
				altLangPairs += langPairs.charAt(0);
				altLangPairs += langPairs.charAt(1);

				suiteName = prefixForSuite + altLangPairs;

				try {
					packageInfo = getPackageManager().getPackageInfo(
							suiteName, 0);

					if (packageInfo.versionName != null
							&& packageInfo.versionName.length() > 0) {
						installed = true;

					}
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		}
		return installed;
	}

	final void showKeyDialog()
	{
		// Only one key dialog is built; an open wrong-key dialog is cancelled first so the two
		// never show together.
		if (null == keyDialog)
		{
			if ((null != keyWrongDialog) && keyWrongDialog.isShowing())
			{
				keyWrongDialog.cancel();
				keyWrongDialog = null;
			}
			final Dictionary m_dictionary = Dictionary.get();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final EditText input = new EditText(this);
			input.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | 0x80000);
			builder.setView(input);
			builder.setTitle(R.string.keyDlgTitle);
			// OK hands the typed key and the dictionary to KeyCheckListener; the dialog closes
			// only through its buttons or the back-key listener.
			builder.setPositiveButton(getString(android.R.string.ok), new KeyCheckListener(this, m_dictionary, input));
			builder.setNegativeButton(getString(R.string.exit), new ExitOnDismissListener(this));
			builder.setOnKeyListener(new BackKeyListener(this));
			builder.setCancelable(false);
			keyDialog = builder.show();
		}
	}

	final void markLicensed()
	{
		// Stores the "val" flag that onResume and onSearchRequested read; mode 0 is MODE_PRIVATE.
		SharedPreferences settings = getSharedPreferences(Settings.getPrefsName(getApplicationContext()), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("val", true);
		editor.commit();
	}

	public final void applySearchText(EditText input, ListView list)
	{
		String word = input.getText().toString();
		// A newline means Enter was typed: the text is cut at the first newline and the cursor
		// moved to its end, and no lookup runs in this call.
		int pos = word.indexOf('\n');

		// cut tailing enter
		if (-1 != pos)
		{
			input.setText(word.substring(0, pos));

			// setup cursor
			input.setSelection(input.getText().length());
		}
		else
		{
			Dictionary m_dictionary = Dictionary.get();
			if (null != m_dictionary)
			{
				// find word in dictionary
				int newPos = m_dictionary.Find(word, false);
				// Find returns -1 when nothing is found, and the list then stays where it was.
				if (-1 != newPos)
				{
					list.setSelection(newPos);
				}
				// Words of three or more characters without an exact hit get offline suggestions;
				// otherwise, with both internet settings on and a non-empty word, online ones;
				// else suggestions are cleared. For example, "ab" with no exact hit skips the
				// first branch and is checked online only when both flags are set.
				if ((3 <= word.length()) && (!m_dictionary.isExactFindResult()))
				{
					suggester.checkWord(word, false);
				}
				else if (Settings.useInternet && Settings.alwaysUseInternet && (word.length() > 0))
				{
					suggester.checkWord(word, true);
				}
				else
				{
					suggester.clear();
				}
			}
		}
	}

	protected final void toggleDirection()
	{
		// saveState runs before the flip so the position is stored under the old direction's key.
		saveState();

		Dictionary m_dictionary = Dictionary.get();
		// toggle dictionary direction
		boolean newReverse = !m_dictionary.getReversed();
		m_dictionary.setReversed(newReverse);
		m_dictionary.prepareDict();

		refreshDictionaryView(m_dictionary);
		// change font
		Typeface lightFont = DictionaryUtils.loadFont(getAssets(), m_dictionary, newReverse);

		// clear search input
		EditText input = (EditText) findViewById(ViewIds.searchInput);
		input.setText("");
		input.setTypeface(lightFont);

		updateSearchButton();
		if (DictionaryUtils.isLuxDevice())
		{
			// On Lux devices the input method is sent the language flags for the new direction.
			new ImeHelper(this, input).sendImeFlags(ImeHelper.getLanguageFlags());
		}

		// list adapter correction, restore saved position
		SharedPreferences config = getSharedPreferences(Settings.getPrefsName(getApplicationContext()), MODE_PRIVATE);
		ListView list = (ListView) findViewById(ViewIds.wordList);

		if (list.getAdapter() != null)
		{
			((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
			// Restores the position saved for the new direction, or 0 if none was saved.
			String posName = (newReverse) ? "position_b" : "position_a";
			list.setSelection(config.getInt(posName, 0));
		}
	}

	protected final void resetDictionary()
	{
		// Re-prepares the dictionary, clears the input and scrolls to the top; it expects the
		// search input and list from the layout to exist.
		Dictionary m_dictionary = Dictionary.get();
		m_dictionary.resetPreparation();
		m_dictionary.prepareDict();

		// clear search input
		EditText input = (EditText) findViewById(ViewIds.searchInput);
		input.setText("");

		// list adapter correction, reset to top item
		ListView list = (ListView) findViewById(ViewIds.wordList);
		if (list.getAdapter() != null)
		{
			((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
			list.setSelection(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// 1001 carries a list position in id_user_word (0 when absent) to scroll to; 1002
		// refreshes the list and reapplies the search text; 1003 finishes the activity, but only
		// when the result is not RESULT_OK.
		if (resultCode == RESULT_OK)
		{
			if (1001 == requestCode)
			{
				// update list and scroll to the returned position
				int lastScrollPos = data.getIntExtra("id_user_word", 0);
				ListView list = (ListView) findViewById(ViewIds.wordList);
				if (list != null && list.getAdapter() != null)
				{
					((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
					list.setSelection(lastScrollPos);
				}
			}
			else if (1002 == requestCode)
			{
				// update list
				ListView list = (ListView) findViewById(ViewIds.wordList);
				if (list != null && list.getAdapter() != null)
				{
					((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
					// update search results
					EditText input = (EditText) findViewById(ViewIds.searchInput);
					if (list != null)
					{
						applySearchText(input, list);
					}
				}
			}
		}
		else if (1003 == requestCode)
		{
			// close immediately
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// drawerToggle is null below Ice Cream Sandwich.
		if (drawerToggle != null)
		{
			drawerToggle.onConfigurationChanged(newConfig);
		}
	}

	// Activity implementation
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before anything else so getAppContext is usable during the rest of the lifecycle.
		appContext = getApplicationContext();
		setContentView(LayoutIds.main);
		// suppress the WebView double-tap toast
		SharedPreferences appConfig = getSharedPreferences("WebViewSettings", MODE_PRIVATE);
		// A missing value counts as 1, so the first launch writes 0 and later launches skip the
		// write.
		int toastCount = appConfig.getInt("double_tap_toast_count", 1);
		if (toastCount > 0)
		{
			// update toast count
			appConfig.edit().putInt("double_tap_toast_count", 0).commit();
		}

		// Both sound directories are created up front; mkdirs simply returns false when they
		// already exist.
		new File(DictionaryUtils.getSoundDirectory(getApplicationContext(), true)).mkdirs();
		new File(DictionaryUtils.getSoundDirectory(getApplicationContext(), false)).mkdirs();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			DrawerLayout drawer = (DrawerLayout) findViewById(ViewIds.drawerLayout);
			// The toggle links the action bar home button to the drawer, and as drawer listener it
			// keeps its icon in step with the drawer state.
			drawerToggle = new DrawerToggle(this, this, drawer,
											DrawableIds.drawerIcon,
											R.string.drawer_open, R.string.drawer_close);
			drawer.setDrawerListener(drawerToggle);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				getActionBar().setDisplayHomeAsUpEnabled(true);
				getActionBar().setHomeButtonEnabled(true);
			}
		}

		// show Rate This App dialog
		if (StoreConfig.store == StoreType.MARKET)
		{
			// The rating dialog is shown only for the MARKET store.
			AppRater.showRateDialog(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(IconRes.mainMenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The licence checker is released only when one was set.
		if (licenseChecker != null)
			licenseChecker.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// setIntent makes later getIntent calls, such as IntentHandler in onResume, see this
		// intent.
		setIntent(intent);
		super.onNewIntent(intent);
		String action = intent.getAction();
		if ((action != null) && (action.equals(Intent.ACTION_MAIN)))
		{
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Inspects the top activity of the current task; if it is not Main, the last card is
			// reopened from the stored "word" and "reverse" preferences, with -1 when no word is
			// stored.
			ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0);
			ComponentName taskName = task.topActivity;
			String className = taskName.getClassName();
			if (!className.endsWith("Main"))
			{
				SharedPreferences config = getSharedPreferences(Settings.getPrefsName(getApplicationContext()), MODE_PRIVATE);
				DictionaryUtils.openCardView(this, config.getInt("word", -1),
						config.getBoolean("reverse", false));
			}
		}
		else if (intent.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP)
		{
			// Only flags exactly equal to FLAG_ACTIVITY_CLEAR_TOP clear the search input; any
			// extra flag bit skips this.
			EditText input = (EditText) findViewById(ViewIds.searchInput);
			input.setText("");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The drawer toggle gets the home button first and consumes it.
		if (null != drawerToggle && drawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}
		int id = item.getItemId();
		if (id == ViewIds.dictionary_direction)
		{
			toggleDirection();
		}
		else if (id == ViewIds.dictionary_search)
		{
			launchSearch();
		}
		else if (id == ViewIds.dictionary_history)
		{
			startActivity(new Intent(getApplicationContext(), HistoryView.class));
		}
		else if (id == ViewIds.dictionary_user_dictionary)
		{
			startActivityForResult(new Intent(getApplicationContext(), UserWordView.class), 1002);
		}
		else if (id == ViewIds.dictionary_download_dicts)
		{
			showDictSelector();
		}
		else if (id == ViewIds.dictionary_settings)
		{
			startActivity(new Intent(getApplicationContext(), Settings.class));
		}
		// Handled items still fall through to super, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// saveState runs on both pause and stop; repeated calls just overwrite the same keys.
		saveState();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		if (null != drawerToggle)
		{
			// syncState after restore sets the drawer indicator to the drawer's current state.
			drawerToggle.syncState();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem item = menu.findItem(ViewIds.dictionary_download_dicts);
		if (item != null)
		{
			// The download item is visible only when subdictionaries exist.
			item.setVisible(SubdictLoader.getSubdicts() != null);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The suggester must exist before setupViews or applySearchText can reach it.
		if (null == suggester)
			suggester = new SuggestionController(this);

		// A reload goes through initDictionary, which resolves the intent itself; otherwise the
		// intent is resolved here with the same four outcomes. An early return skips the title
		// refresh and the licence checks.
		if (needsReinit())
		{
			if (!initDictionary())
			{
				return;
			}
		}
		else
		{
			IntentHandler intentHandler = new IntentHandler(this);
			intentHandler.resolveIntent();

			if (!intentHandler.hasPosition())
			{
				// just open app
				if (!intentHandler.isFinishOnMiss())
				{
					setupViews();
				}
			}
			else
			{
				// if we need to give code back - get it
				if (intentHandler.isFinishOnMiss())
				{
					String htmlcode = CardView.buildCardHtml(appContext, intentHandler.getPosition(), Dictionary.get()
							.getReversed(),
							(Dictionary.get().isRTL(false) || Dictionary.get().isRTL(true)));
					// provide card code in result string
					sendCardCode(htmlcode);
					// Returning here skips the title refresh and licence checks, since the
					// activity is finishing.
					return;
				}
				else
				{
					// open card in search app
					DictionaryUtils.openCardForResult(this, intentHandler.getPosition(),
							Dictionary.get().getReversed());
				}
			}
		}
		refreshDictionaryView(Dictionary.get());

		// For the KEY store the key dialog appears unless the device has a language property, a
		// suite is installed or "val" is stored. For MARKET without a language property, a Google
		// account is required: without one a dialog is shown, otherwise LicenseCheckRunnable runs
		// on a new thread.
		if (StoreType.KEY == StoreConfig.store)
		{
			// check if dictionary already paid
			if (!DictionaryUtils.hasLanguageProperty() && !DictionaryUtils.hasLanguageProperty())
			{
				if (!isSuiteInstalled()) {
					// for AppStore version check if license key was provided (paid?)
					SharedPreferences config = getSharedPreferences(Settings.getPrefsName(getApplicationContext()), 0);
					if (!config.getBoolean("val", false)) {
						showKeyDialog();
					}
				}
			}
		}
		else if (!DictionaryUtils.hasLanguageProperty() && StoreType.MARKET == StoreConfig.store)
		{
			Context context = appContext;

			if (AccountManager.get(context).getAccountsByType("com.google").length == 0)
			{
				AlertDialog.Builder m_infoDlg = new AlertDialog.Builder(this);
				m_infoDlg.setTitle(getString(R.string.dictionary));
				m_infoDlg.setMessage(getString(R.string.no_google_accouns));
				m_infoDlg.setPositiveButton(getString(android.R.string.ok), new FinishIfUnlicensedListener(this));
				m_infoDlg.show();
			}
			else
			{
				// start licence checker thread
				new Thread(new LicenseCheckRunnable(this)).start();
			}
		}
	}

	/**
	 * Nothing goes into the bundle and super is not called; direction and position persist through
	 * saveState instead.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
	}

	@Override
	public boolean onSearchRequested()
	{
		// launch search activity
		SharedPreferences config = getSharedPreferences(Settings.getPrefsName(getApplicationContext()), 0);
		// Search starts only once the licence flag is stored; true is returned either way, so the
		// request is always consumed.
		if (config.getBoolean("val", false))
		{
			launchSearch();
		}
		return true;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Saving again on stop keeps preferences current even if state changed after onPause.
		saveState();
	}


}
