/*
 * Static helpers shared by the dictionary screens. They cover resource-name lookup, font and
 * sound-folder selection, intents that open cards, speech, explanations and other apps, audio-file
 * checks, display-text masking and store or device checks. Most intent helpers read the current
 * dictionary through Dictionary.get(), so one must be loaded before they run. Storage and TTS
 * choices depend on StoreConfig.store and on hasLanguageProperty, which looks up the system
 * property once and caches the result in languageState.
 */
package com.jaldeno.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.w3c.dom.Node;

/**
 * Dictionary Utils class
 */

public class DictionaryUtils {

	/**
	 * Tag used when a font cannot be loaded.
	 */
	static private final String logTag = DictionaryUtils.class.getSimpleName();

	/**
	 * Maps string resource names to their ids.
	 */
	static private final Map resourceIds = new HashMap();

		static {
			// Runs once when the class loads. It reads every public static int field of R.string
			// and stores its name with its id. A field that cannot be read is printed and skipped.
			Class clazz = R.string.class;
			Field[] fields = clazz.getFields();
			for (Field field : fields) {
				if (Modifier.isStatic(field.getModifiers())) {
					if (field.getType() == int.class) {
						try {
							resourceIds.put(field.getName(), field.getInt(null));
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

	public static int getResourceId(String keyName){
		// The stored Integer is unboxed, so a name that is not in R.string gives null here and
		// then a NullPointerException.
		return (Integer)resourceIds.get(keyName);
	}

    /**
     * Load the font based on the specified direction.
     *
     * @param bReverseDirection
     * @return Loaded Typeface
     */
    static public Typeface loadFont(AssetManager assetManager, Dictionary dictionary, boolean bReverseDirection)
    {
        // Tries the app's fonts/ asset folder first, then the same file name under /system/fonts.
        // Returns null when the language has no font name or both loads fail.
        Typeface tf = null;

        String fontName = eLang.getFont(dictionary.getLang(bReverseDirection).language, true);

        if (fontName != null) {
                    try {
                        tf = Typeface.createFromAsset(assetManager, "fonts/" + fontName);
                    } catch (Exception exc) { // Attempt to load preinstalled font
                            try {
                                tf = Typeface.createFromFile("/system/fonts/" + fontName);
                        } catch (Exception e) {
                            Log.e(logTag, "Cannot load font: " + fontName);
                        }
                    }
            }
        return tf;
    }

    /** Gets sound directory for various devices. */
    static public String getSoundDirectory(final Context context, final boolean bReverseDirection)
    {
    	// In the reverse direction on a device with ro.language set, sounds are under /sound on
    	// external storage. Every other case uses the app's folder under Android/data.
    	String rootDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
    	
    	if (hasLanguageProperty() && bReverseDirection) {
    		return rootDirectory + "/sound";
    	}
        
		return rootDirectory + "/Android/data/" + context.getPackageName() + "/files";
    }
    
	/**
	 * Loads a string attribute with a supplied attributeName from an XML node
	 * into a string with the defaultValue returned if it doesn't exist.
	 * 
	 * @param node
	 * @param attributeName
	 * @param defaultValue
	 */
	public static String getAttribute(final Node node, final String attributeName, final String defaultValue)
	{
		// A null defaultValue marks the attribute as required: when it is missing,
		// NoSuchElementException is thrown instead of returning null.
		final Node attribute = node.getAttributes().getNamedItem(attributeName);
		if (attribute == null) {
			if (defaultValue == null) {
				throw new NoSuchElementException("no XML element found: " + attributeName);
			}
			return defaultValue;
		}
		return attribute.getNodeValue();
	}
    
    /**
     * Returns the explain action for the language of the given direction
     */
    public static String getExplainAction(boolean bReverseDirection)
    {
        // Returns null when no dictionary is loaded. Otherwise the action is the fixed prefix plus
        // the short name of that direction's language code.
        final Dictionary dictionary = Dictionary.get();

        if (dictionary == null) {
            return null;
        }
        
        final String actionName = "com.jaldeno.exchange.EXPLAIN." ;
        return actionName + dictionary.GetShortLngName(dictionary.NgetLanguageCode(bReverseDirection));
    }

    /**
     * Sets OnClickListener for an image button
     */
	public static void setButtonClickListener(Activity activity, int id, View.OnClickListener listener)
	{		
		// A missing view is skipped without error. A view of another type would fail the cast.
		ImageButton button = (ImageButton)activity.findViewById(id);
		if(button !=null) {
			button.setOnClickListener(listener);
		}
	}

    /**
     * Starts the TTS service
     */
	public static void startSpeech(Activity activity, int word, String searchWord, boolean reverse )
	{
		// A word index of 0 or more speaks the dictionary's TTS form of that entry, while a
		// negative index speaks searchWord as given. The dictionary is used for the language
		// lookup in every case, so one must be loaded.
		Intent i = new Intent();
		i.setClass(activity, SVOXPlayer.class);
		Dictionary dictionary = Dictionary.get();

		String entryForTTS = searchWord;

		if(word >=0)
		  entryForTTS = dictionary.GetTTSWord(word, reverse, false);

		i.putExtra("TEXT_TO_SPEECH", entryForTTS);
		
		LanguageInfo langInfo = dictionary.getLang(reverse);
		i.putExtra("LANGUAGE_ID", langInfo.language.value);
		i.putExtra("LANGUAGE_NAME", dictionary.GetShortLngName(langInfo.language.value));
		i.putExtra("DIRECTION", reverse);
		i.putExtra("TEXT_ID", word);
		activity.startService(i);
	}

    /**
     * Open card view for result
     */
	public static void openCardForResult(Activity activity, int word, boolean reverse)
	{
		Intent intent = createCardIntent(activity, word, reverse);
		if(intent!=null)  {
			// Request code 1003 lets the caller recognise this result in onActivityResult.
			activity.startActivityForResult(intent, 1003);
		}
	}

    /**
     * Open card view 
     */
    public static void openCardView(Activity activity, int word, boolean reverse)
	{
		Intent intent = createCardIntent(activity, word, reverse);
		if(intent!=null)  {
			activity.startActivity(intent);
		}
	}

    /**
     * Open Internet Translation card view 
     */
	public static void openInternetTranslation(Activity activity, String wordLeft, String wordRight)
	{
		// Both words must be non-empty, otherwise nothing opens.
		if(wordLeft.length() == 0 || wordRight.length() == 0 ) {
			return;
		}
		
		Intent i = new Intent(activity.getApplicationContext(), CardViewInternetMode.class);
		i.putExtra("src_word", wordLeft);
		i.putExtra("trg_word", wordRight);
		activity.startActivity(i);
	}

    static private Intent createCardIntent(Activity activity, int word, boolean reverse)
	{
		// -1 is the not-found index, so no intent is built and the callers open nothing. Other
		// negative values still produce an intent.
		if(-1 == word) {
			return null;
		}
		Intent intent = new Intent(activity.getApplicationContext(),CardView.class);
		intent.putExtra("word", word);
		intent.putExtra("reverse",reverse);
		return intent;
	}

    /**
     * Opens the card of the word in the given direction; nothing opens when it is not found.
     */
	public static void translateWord(Activity activity, String word, boolean reverse)
	{
		// Find is called with true as its second argument, and its index goes straight to
		// openCardView, whose -1 check handles the not-found case.
		openCardView(activity, Dictionary.get().Find(word, true, reverse), reverse);
	}

    /**
     * Drawer row 0 is TrueVoice
     */
	public static void openDrawerHome(Main main)
	{
		showVoiceDialog(main);
	}

    /**
     * Shows the TrueVoice selection dialog
     */
	public static void showVoiceDialog(Context context)
	{
		LanguageListAdapter adp = new LanguageListAdapter(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.TrueVoice));
        
       
        // The value of getTypeCount() is passed as the checked row index. No click listener is
        // given to the dialog, so it reacts to a choice only through the adapter's own views.
        builder.setSingleChoiceItems(adp, LanguageListAdapter.getTypeCount(), null);
        AlertDialog dialog = builder.create();
        dialog.show();
	}

	/**
	 * Launch activity
	 */
	public static void launchActivityOrUrl(final Context context, final String appPackage, final String appClass, final String link)
	{
		// If starting the named launcher activity fails for any reason, such as the app not being
		// installed, the link is opened for viewing instead. A failure of that second start is not
		// caught.
		try {
			ComponentName comp = new ComponentName(appPackage, appClass);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(comp);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			context.startActivity(intent);
		} catch (Exception e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		}
	}

	/**
	 * Opens the word's article in the explanatory dictionary
	 */
	public static void openExplainArticle(Context context, String word, boolean reverse) {

		// An empty word returns early. If no activity handles the language's explain action, the
		// no_article toast appears instead of the exception propagating.
		if(word.length() == 0){
			return ;
		}
		
		Intent intent = new Intent(getExplainAction(reverse));
		intent.putExtra("TEXT",word);

		try{
			context.startActivity(intent);
		}catch (ActivityNotFoundException e) { 
			Toast.makeText(context, 
				context.getResources().getString(R.string.no_article)
						, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Delete audio files
	 */
	public static void deleteFiles(final String directoryPath, final VoiceEntry entry)
	{
		// Sounds are released before the delete and reloaded after it, so the player does not hold
		// the files while they are removed. Entries with empty names are skipped. directoryPath is
		// joined to each name with no separator added.
		TtsPlayer.releaseSounds();

		for (AudioFile file : entry.files) {
			if (file.fileName.length() != 0) {
				new File(directoryPath + file.fileName).delete();
			}
		}

		TtsPlayer.reload();
	}

    /**
     * Detects runtime version of Android and retruns true if version is Android v2.1 ( API level 7 ) or Android v2.2(API level 8)
     *
     * @return true for Android v2.1 or Android v2.2
     * @return false for other versions of Android
     */
  
    public static boolean isLegacyAndroid() {
    	return (android.os.Build.VERSION_CODES.ECLAIR_MR1 == android.os.Build.VERSION.SDK_INT || android.os.Build.VERSION_CODES.FROYO == android.os.Build.VERSION.SDK_INT);
	}
    
    public static boolean isNetworkConnected(Context context) {
    	// With no active network, info is null and the result is false.
    	NetworkInfo info = ((ConnectivityManager)(context.getSystemService(Context.CONNECTIVITY_SERVICE))).getActiveNetworkInfo();
    	return null != info && info.isConnected();
    }
    
    public static boolean canHandleIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that declare CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can resolve to.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

	/**
	 * Check if action can be handled by some Android Activity
	 *
	 * @param action - action to handle
	 * @result true is activaty that hendle action exists
	 */
    public static boolean canHandleAction(Context context, String action) {
    	// A null or empty action returns false before any package lookup.
    	if(action == null || action.length()==0) {
			return false;
		}

    	Intent intent = new Intent(action);
    	return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
    
    public static boolean allFilesExist(final VoiceEntry entry, final String directoryPath)
    {
    	// Empty names are skipped, so an entry with no named files counts as complete. The first
    	// missing file makes the result false.
    	for (AudioFile file : entry.files) {
    		if (file.fileName.length() != 0 && !new File(directoryPath + file.fileName).exists()) {
				return false;
			}
		}
    	
    	return true;
    }

    public static Typeface[] loadFonts(final AssetManager assetManager, final Dictionary dictionary) {
    	// Index 0 holds the forward-direction font and index 1 the reverse one. Either can be
    	// null.
    	return new Typeface[] {
    			loadFont(assetManager, dictionary, false),
    			loadFont(assetManager, dictionary, true) };
    }

    public static String getStorageSoundDirectory(Context context) {
       	// With ro.language set, sounds live under the path in the INTERNAL_STORAGE environment
       	// variable. Otherwise they live in the app's private files folder.
       	return hasLanguageProperty()
                ? System.getenv("INTERNAL_STORAGE") + "/sound"
                : context.getFilesDir().toString();
    }

    /**
     * Prepare string for displaying within EditText widget
     *
     * @param word - initial string
     *
     * @return result - string for displaying within widget
     */
    public static String extractDisplayText(String word) {
        // Strings shorter than two characters come back unchanged. Otherwise the text after the
        // first ": " is kept, or, when there is none, a leading * is dropped. For masked input
        // every remaining character, newlines included, becomes *. Example: "*pin: 1234" gives
        // "****" and "*ab" gives "**".
        String result = word;

        if(null == result || result.length() < 2) {
            return result;
        }

        int separatorIndex = result.indexOf(": ");
        boolean isMasked = isMasked(result);

        if(-1 == separatorIndex) {
            if(isMasked) {
                result = result.substring(1);
            }
        }
        else {
            result = result.substring(separatorIndex+2);
        }

        if(isMasked) {
            result = result.replaceAll("(?s).", "*");
        }

        return result;
    }

    public static boolean isMasked(String text) {
        // True only when the first character is *. An empty string gives false.
        return text.indexOf("*") == 0;
    }

    public static boolean isLuxDevice() {
        // Store checks compare the build's StoreConfig.store with a fixed StoreType.
        return StoreType.LUX == StoreConfig.store;
    }

    private static boolean isItravl2Device() {
        return StoreType.ITRAVL2 == StoreConfig.store;
    }

    public static boolean isLibraryDirRequired() {
        return StoreType.NOOK == StoreConfig.store;
    }

    public static boolean isSupportedDevice() {
        return isLuxDevice() || isItravl2Device() ;
    }

    /**
     * -1 means the property has not been looked up, 0 means it is absent and 1 means it is
     * present. A failed lookup leaves -1, so the next call tries again.
     */
    static int languageState = -1;
    public static boolean isTtsAvailable() {

        // TTS counts as available on LUX builds, and on other builds with ro.language set except
        // ITRAVL2.
        return isLuxDevice() || ( hasLanguageProperty() && !isItravl2Device() );
    }


    /**
     * Check when property "ro.language" is defined
     @return true if defined, false otherwise
     */
    public static boolean hasLanguageProperty()  {

         if(languageState == -1){
             try
             {
                 // android.os.SystemProperties is not in the public SDK, so it is reached by
                 // reflection. The static get ignores the receiver it is invoked with.
                 Class propertiesClass = Class.forName("android.os.SystemProperties");
                 Method property = propertiesClass.getMethod("get", String.class, String.class);
                 String lang = (String)property.invoke(propertiesClass, "ro.language", "unknown");
                 // The "unknown" default is returned when the property is not set.
                 languageState = lang.equals("unknown") ? 0 : 1;
             } catch (ClassNotFoundException e) { }
             catch (NoSuchMethodException e) { }
             catch (IllegalArgumentException e) { }
             catch (IllegalAccessException e) { }
             catch (InvocationTargetException e) { }
         }

         // Returns true while languageState is still -1, so a failed reflective lookup counts as
         // the property being present.
         return languageState != 0;
    }
}
