/*
 * Shows one dictionary entry as a card Activity and lets the user step through neighbouring
 * entries, follow links to other entries and have words spoken. On legacy Android, when either
 * language has its own font, the entry is laid out as a stack of native TextViews inside scroll
 * and zoom layouts. In every other case the entry becomes HTML in htmlBuffer and is loaded into a
 * WebView. Records are added to or dropped from either end of that buffer, and segmentLengths
 * tracks the boundaries. Links in both renderings use one custom-scheme query format (_view_,
 * _play_ or _say_ plus parameters), and handleLink parses it back. wordIndex and currentIndex
 * bound the shown range; onPause saves wordIndex and reverse for the next onCreate.
 */
package com.jaldeno.dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

public class CardView extends Activity
{
    /**
     * Side of the dictionary whose word list is being browsed. It is passed to every getCount,
     * translate and getEntry call, so it also picks which word list the indexes refer to.
     */
    boolean reverse = false;
    /**
     * List index of the first record on the card. It stays -1 until it is read from the intent
     * extras or from preferences, and onCreate finishes the activity if it is still -1.
     */
    int wordIndex = -1;
    /**
     * List index of the last record in the WebView buffer. onCreate sets it equal to wordIndex,
     * and it grows as records are appended. Comparing it with getCount decides whether the next
     * button is hidden.
     */
    int currentIndex = -1;
    boolean isBusy = false;
    boolean isDone = false;
    /**
     * Element 0 is the length of the style header, which is also the offset where records begin.
     * Each later element is the character length of one record, in display order, counting any
     * leading separator. For example, a 500-character header and one 300-character record give
     * [500, 300].
     */
    Vector<Integer> segmentLengths = new Vector<Integer> ();
    /**
     * Goes between two records. It always belongs to the start of the later record, so that
     * record's length includes it.
     */
    final private String separator = "<hr>";
    Dictionary dictionary = null;
    /**
     * Created on the first addHtmlView call and then reused for every TextView on the card.
     */
    private CardImageGetter imageGetter;
    int loadPending = 0;
    StringBuilder htmlBuffer = null;
    StringBuilder laidOutHtml = new StringBuilder (2048);
    float lastContentHeight = 0;
    /**
     * Records the direction of the latest navigateWord call.
     */
    boolean forward = false;

    /**
     * Indexed by part-of-speech code. Each row holds the short label shown in brackets, the font
     * colour for that label (empty when uncoloured) and the name of a string resource looked up by
     * findPartOfSpeechId. Row 0 is the "none" code, which appendRecordHtml prints no heading for.
     */
    static private final String [][] partOfSpeechTable =
    {
        { "none",   "",      "None" },
        { "a",      "green", "adjective" },
        { "abbr",   "",      "abbreviation" },
        { "adv",    "green", "adverb" },
        { "art",    "",      "article" },
        { "aux",    "",      "auxiliary" },
        { "conj",   "",      "conjunction" },
        { "id",     "",      "idiom" },
        { "intrj",  "",      "interjection" },
        { "n",      "red",   "noun" },
        { "npr",    "",      "proper_noun" },
        { "num",    "",      "numeral" },
        { "part",   "",      "particle" },
        { "phr",    "",      "phrase" },
        { "pref",   "",      "prefix" },
        { "prep",   "",      "preposition" },
        { "pron",   "",      "pronoun" },
        { "suff",   "",      "suffix" },
        { "v",      "blue",  "verb" },
    };

    /**
     * Returns the number of rows, 19 here, so that callers can loop over every code.
     */
    public static int getPartOfSpeechCount()
    {
        return partOfSpeechTable.length;
    }

    /**
     * Returns the resource id named in the third column. Only the upper bound is checked: code 18
     * gives the id for "verb", and code 19 or more gives -1.
     */
    public static int findPartOfSpeechId (int partOfSpeech)
    {
        return (partOfSpeech < partOfSpeechTable.length)
            ? DictionaryUtils.getResourceId(partOfSpeechTable[ partOfSpeech][ 2])
            : -1;
    }

    /**
     * Indexed by a gender mask; entry 0 is empty, so a mask of 0 adds nothing. Every non-empty
     * label ends in a space so it can go straight before the word.
     */
    static final private String [] genderLabels =
    {
        "",
        "[m] ",
        "[n] ",
        "[f] ",
        "[mn] ",
        "[mf] ",
        "[nf] ",
        "[pl] ",
        "[mpl] ",
        "[npl] ",
        "[fpl] ",
        "[mfpl] ",
        "[mnpl] ",
        "[nfpl] ",
    };

    /**
     * Masks of 14 or more, past the last entry, give an empty string rather than an exception.
     */
    static private final String getGenderLabel (int genderMask)
    {
        return (genderMask < genderLabels.length)
            ? genderLabels [genderMask]
            : "";
    }

    /**
     * Returns the entry text for an id and direction. Callers treat a null result as "no entry to
     * link to".
     */
    private String getEntryText (int entryId, boolean direction)
    {
        return dictionary.getEntryEx (entryId, direction);
    }

    /**
     * Returns an empty string when the entry has no recorded sound and the text is null or not
     * speakable. Otherwise it returns a link with an icon. The query starts with _play_ when a
     * recording exists and _say_ when only speech synthesis can read the text, and handleLink
     * branches on that marker. For dictId 5 with a recording the href reads like
     * "com.jaldeno.dictionary:?_play_&word_text=...&word=5&reverse=false&transc=0".
     */
    public static String buildPlayLink (int dictId, boolean reverse, int transcriptionId, String wordText)
    {
        boolean hasSound = TtsPlayer.hasSound (dictId, reverse, transcriptionId);
        boolean nowSpeakable = (wordText != null) && TtsPlayer.isSpeakable (reverse, wordText);

        if (false == hasSound && false == nowSpeakable)
            return "";

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme ("com.jaldeno.dictionary");
        // The marker is set as an encoded query before any parameter is appended, so it is the
        // first query item and has no value.
        uriBuilder.encodedQuery (hasSound ? "_play_" : "_say_");
        uriBuilder.appendQueryParameter ("word_text", wordText);
        uriBuilder.appendQueryParameter ("word", Integer.toString (dictId));
        uriBuilder.appendQueryParameter ("reverse", Boolean.toString (reverse));
        uriBuilder.appendQueryParameter ("transc", Integer.toString (transcriptionId));

        // The image name is relative; it resolves against the base URL used in loadDataWithBaseURL
        // in the WebView, and through the image getter in TextViews. The recorded-sound icon and
        // the speech icon differ.
        return "&nbsp;<a href = \"" + uriBuilder.toString () + "\"><img src=\""
            + (hasSound ? "btn_play_tv.png" : "btn_play.png")
            + "\"></a>";
    }

    /**
     * Without canTranslate the text comes back bare, with no link and no trailing space. With it,
     * index 12 and reverse false give the href
     * "com.jaldeno.dictionary:?_view_&word=12&reverse=false".
     */
    public static String buildWordLink (int wordIndex, boolean reverse, String wordText, boolean canTranslate)
    {
        if (canTranslate)
        {
            Uri.Builder uriBuilder = new Uri.Builder ();
            uriBuilder.scheme ("com.jaldeno.dictionary");
            uriBuilder.encodedQuery ("_view_");
            uriBuilder.appendQueryParameter ("word", Integer.toString (wordIndex));
            uriBuilder.appendQueryParameter ("reverse", Boolean.toString (reverse));

            return "<a href=\"" + uriBuilder.toString () + "\">"
                + wrapInClassFont (wordText, reverse) + "</a> ";
        }
        else
            return wrapInClassFont (wordText, reverse);
    }

    /**
     * Builds a self-contained HTML card for one entry: a style block followed by the record in
     * simple mode. Simple mode has no play links, and every word stays plain text instead of a
     * _view_ link. The entry is translated through the shared Dictionary instance, so that
     * instance must already be loaded.
     */
    public static String buildCardHtml (Context context, int entryId, boolean direction, boolean multiDir)
    {
        Dictionary dictionary = Dictionary.get ();
        WordRecord rec = dictionary.translate (entryId, direction);

        StringBuilder sb = new StringBuilder (2048); // initial capacity
        sb.append ("<style>\n");
        // With false, getFont gives the CSS family name. With true, it gives a file name, which is
        // looked up under /system/fonts. The @font-face rule is written only when that file
        // exists, so the family falls back to the listed generic fonts otherwise.
        String font = eLang.getFont (dictionary.getLang (false).language, false);
        if (font != null)
        {
            String fontFile = "/system/fonts/" + eLang.getFont (dictionary.getLang (false).language, true);
            if (new File (fontFile).exists ())
            {
                sb.append ("@font-face {\n");
                sb.append ("   font-family: " + font + ";\n");
                sb.append ("    src: url('file://" + fontFile + "'); \n");
                sb.append ("}\n");
            }
        }
        font = eLang.getFont (dictionary.getLang (true).language, false);
        if (font != null)
        {
            String fontFile = "/system/fonts/" + eLang.getFont (dictionary.getLang (true).language, true);
            if (new File (fontFile).exists ())
            {
                sb.append ("@font-face {\n");
                sb.append ("   font-family: " + font + ";\n");
                sb.append ("    src: url('file://" + fontFile + "'); \n");
                sb.append ("}\n");
            }
        }

        // Class used for transcriptions. It names the phonetic family, which the WebView path
        // defines from the app's font assets.
        sb.append (".phon {\n");
        sb.append ("    display: inline;\n");
        sb.append ("    font-family: 'sildunir', Verdana, sans-serif;\n");
        sb.append ("    word-wrap:break-word;}\n");

        // fst and sec are fixed to the first and second language. from and to follow the browsing
        // direction, so with direction true, from gets the second language's style.
        sb.append (".fst { " + buildLangCss (dictionary, false) + " }\n");
        sb.append (".sec { " + buildLangCss (dictionary, true) + " }\n");
        sb.append (".from { " + buildLangCss (dictionary, direction) + " }\n");
        sb.append (".to   { " + buildLangCss (dictionary, !direction) + " }\n");
        sb.append ("</style>\n");

        // The true argument selects simple cards, which leave out all play links and word links.
        appendRecordHtml (dictionary, context, sb, rec, direction, true, multiDir);
        return sb.toString ();
    }

    /**
     * Builds the CSS declarations for one side of the dictionary.
     */
    private static String buildLangCss (Dictionary dictionary, boolean direction)
    {
        return buildFontCss (dictionary.getLang (direction));
    }

    /**
     * Builds CSS declarations for one language: an optional font family, a fixed 20px size,
     * alignment and direction from isRtl, and word wrapping. For an RTL language without a font
     * the result is "font-size: 20px;text-align:right; direction:rtl;word-wrap:break-word;".
     */
    static String buildFontCss (LanguageInfo langInfo)
    {
        String css = "";

        String font = eLang.getFont (langInfo.language, false);
        if (font != null)
            css += "font-family: '" + font + "', Verdana, sans-serif;";

        css += "font-size: 20px;";

        if (langInfo.isRtl)
            css += "text-align:right; direction:rtl;";
        else
            css += "text-align:left; direction:ltr;";

        css += "word-wrap:break-word;";

        return css;
    }

    /**
     * Keeps only what follows the last ": ". For example, "a: b: c" becomes "c", and text without
     * that pair is returned unchanged. The text must not be null.
     */
    private static String stripPrefix (String text)
    {
        int index = text.lastIndexOf (": ");
        if (-1 != index)
            text = text.substring (index+2);

        return text;
    }

    /**
     * Null or empty text gives an empty string, so optional fields can be appended without checks.
     * For example, ("n", "red") gives <font color="red">[n]</font>.
     */
    private static String colorBracketed (String text, String color)
    {
        if (text == null || 0 == text.length ())
            return "";

        return "<font color=\"" + color + "\">[" + text + "]</font>";
    }

    /**
     * true selects the second language's class (sec) and false the first (fst). Empty or null text
     * yields an empty string with no tags.
     */
    private static String wrapInClassFont (String text, boolean direction)
    {
        if (text == null || 0 == text.length ())
            return "";

        return "<font class=\"" + (direction ? "sec" : "fst") + "\">" + text + "</font>";
    }

    /**
     * The suffix goes inside the div after the text, which keeps a play link on the same block as
     * its word. Empty or null text drops the suffix as well.
     */
    private static String wrapInDiv (String text, boolean direction, String suffix)
    {
        if (text == null || 0 == text.length ())
            return "";

        return "<div class=\"" + (direction ? "sec" : "fst") + "\">" + text + suffix + "</div>";
    }

    /**
     * Same as buildLangCss, but it uses the activity's dictionary field.
     */
    private String buildDirectionCss (boolean direction)
    {
        return buildLangCss (dictionary, direction);
    }

    /**
     * Does nothing when called from a WordList. Otherwise it starts Main with CLEAR_TOP, so
     * activities above an existing Main are removed instead of a new Main being stacked.
     */
    public static void openMain (Context context)
    {
        if (context instanceof WordList)
            return;
        Intent intent = new Intent (context, Main.class);
        intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity (intent);
    }

    /**
     * Native rendering of a record, one TextView per block: headword, romanisation, then for each
     * transcription its line followed by its play link and meanings, then see-also entries and
     * examples. fonts[0] and fonts[1] are the first and second language typefaces. Source text
     * uses the browsing side's typeface and translations use the other side's.
     */
    void addRecordViews (LinearLayout lay, WordRecord rec)
    {
        Typeface [] fonts = DictionaryUtils.loadFonts (getAssets (), dictionary);
        boolean [] rtlSetting = new boolean [] { dictionary.isRTL (false), dictionary.isRTL (true) };

        String text = DictionaryUtils.extractDisplayText (rec.m_Word);
        String htmlText = "<b>" + text + "</b>";
        addHtmlView (lay, htmlText
            , fonts[reverse ? 1 : 0], 15
            , reverse ? 1.2f : 1.2f);

        // Masked words get no romanisation and no play links for the headword.
        boolean isMaskedWord = DictionaryUtils.isMasked (rec.m_Word);
        if (0 != rec.m_Roman.length() && !isMaskedWord)
        {
            htmlText = wrapInDiv ("[" + rec.m_Roman + "]", reverse, "");
            addHtmlView (lay, htmlText
                , fonts[reverse ? 1 : 0], 0
                , reverse ? 1.0f : 1.0f);
        }

        for (Transcription t: rec.m_Transcriptions)
        {
            if (null != t.m_Transcription && 0 != t.m_Transcription.length ())
            {
                addHtmlView (lay, "[" + t.m_Transcription + "]"
                    , loadPhoneticTypeface (getApplicationContext ()), 0
                    , reverse ? 1.1f : 1.1f);
            }

            // Collects the play link and every meaning group of this transcription into one block,
            // so each transcription is one TextView.
            StringBuilder buf = new StringBuilder (1024);
            htmlText = buildPlayLink (rec.m_DictId, reverse, t.m_TVIdx, text);
            if (0 != htmlText.length () && !isMaskedWord)
            {
                buf.append (htmlText);
                buf.append ("<br/><br/>");
            }

            for (POSElement el: t.m_Meanings)
            {
                buf.append ("<i>");
                buf.append (getPartOfSpeechLabel (el.m_POFS));
                buf.append (getGenderLabel (el.m_Sex));
                buf.append ("</i><br/>");

                boolean first = true;
                for (Translation tr: el.m_Translations)
                {
                    if (first)
                        first = false;
                    else
                        buf.append (";");

                    // Only translations that have an entry become _view_ links. The same text is
                    // passed to buildPlayLink, which may then offer speech for it.
                    String entryText = getEntryText (tr.m_DictId, tr.m_Direction);
                    buf.append (getGenderLabel (tr.m_Sex));
                    buf.append (buildWordLink (tr.m_DictId, tr.m_Direction, tr.m_Translation, (entryText != null)));
                    buf.append (colorBracketed (tr.m_Romanisation, "black"));
                    buf.append (colorBracketed (tr.m_Subject, "green"));
                    buf.append (buildPlayLink (tr.m_DictId, tr.m_Direction, 0, entryText));
                }
                buf.append ("<br/>");
            }

            htmlText = buf.toString ();
            addHtmlView (lay, htmlText
                , fonts[reverse ? 0 : 1], 0
                , reverse ? 1.0f : 1.0f);
        }

        // See-also ids are entries in the same direction as the card, so they use reverse
        // unchanged.
        if (null != rec.m_SeeAlso && 0 != rec.m_SeeAlso.length)
        {
            StringBuilder buf = new StringBuilder (1024);
            buf.append ("<b>");
            buf.append (getString (R.string.see_also));
            buf.append ("</b><br/>");

            for (int entryId: rec.m_SeeAlso)
            {
                String entryText = getEntryText (entryId, reverse);
                buf.append (buildWordLink (entryId, reverse, entryText, true));
                buf.append (buildPlayLink (entryId, reverse, 0, entryText));
                buf.append ("<br/>\n");
            }

            htmlText = buf.toString ();
            addHtmlView (lay, htmlText
                , fonts[reverse ? 1 : 0], 0
                , reverse ? 1.0f : 1.0f);
        }

        // The examples heading gets its own view. Each example is followed by a block of its
        // translations, which use the opposite direction (!reverse).
        if (null != rec.m_Examples && 0 != rec.m_Examples.length)
        {
            htmlText = "<b>" + getString (R.string.examples) + "</b>";

            addHtmlView (lay, htmlText
                , fonts[reverse ? 1 : 0], 0
                , reverse ? 1.0f : 1.0f);

            for (Example exp: rec.m_Examples)
            {
                // The link text has any "label: " prefix removed, while the play link gets the
                // full example string.
                htmlText = buildWordLink (exp.key, reverse, stripPrefix (exp.str), true)
                    + buildPlayLink (exp.key, reverse, 0, exp.str);

                addHtmlView (lay, htmlText
                    , fonts[reverse ? 1 : 0], 0
                    , reverse ? 1.0f : 1.0f);

                StringBuilder buf = new StringBuilder (512);
                for (ExampleRec exr: exp.translations)
                {
                    String entryText = stripPrefix (exr.str);
                    buf.append ("&nbsp;&nbsp;\u0095 ");
                    buf.append (buildWordLink (exr.key, !reverse, entryText, true));
                    buf.append (colorBracketed (exr.transcription, "black"));
                    buf.append (colorBracketed (exr.subject, "green"));
                    buf.append (buildPlayLink (exr.key, !reverse, 0, entryText));
                    buf.append ("<br/>");
                }

                htmlText = buf.toString ();
                addHtmlView (lay, htmlText
                    , fonts[reverse ? 0 : 1], 0
                    , reverse ? 1.0f : 1.0f);
            }
        }
    }

    /**
     * Adds a TextView that shows htmlText. Each URLSpan from the HTML is replaced over the same
     * range, with the same flags, by a WordClickableSpan, so a tap goes to this activity instead
     * of opening a browser. LinkMovementMethod is required for those spans to receive taps. The
     * default text size is scaled by 1.1 times mag.
     */
    private void addHtmlView (LinearLayout lay, String htmlText, Typeface tf, int paddingTop, float mag)
    {
        TextView tv = new TextView (this, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams (params);
        tv.setTypeface (tf);

        if (null == imageGetter)
            imageGetter = new CardImageGetter (this);

        // The image getter supplies drawables for the <img> tags that play links contain.
        Spanned sp = Html.fromHtml (htmlText, imageGetter, null);

        URLSpan[] spans = sp.getSpans(0, sp.length (), URLSpan.class);
        // The cast is needed because spans can only be swapped on a mutable Spannable. The loop
        // reads a span's range before removing that span.
        Spannable s = (Spannable) sp;
        for (URLSpan span : spans)
        {
            String href = span.getURL ();

            WordClickableSpan clickable = new WordClickableSpan (this, href);
            int start = sp.getSpanStart (span);
            int end = sp.getSpanEnd (span);
            int flags = sp.getSpanFlags (span);
            s.setSpan (clickable, start, end, flags);
            s.removeSpan (span);
        }

        tv.setText (sp);
        tv.setLineSpacing (0.2f, 1.1f);
        float textSize = tv.getTextSize ();
        tv.setTextSize (TypedValue.COMPLEX_UNIT_PX, textSize * 1.1f * mag);
        // A transparent highlight means a tapped link shows no coloured selection box.
        tv.setHighlightColor (Color.TRANSPARENT);
        tv.setPadding (15, paddingTop, 2, 0);
        tv.setMovementMethod (LinkMovementMethod.getInstance ());
        lay.addView (tv);
    }

    /**
     * Appends one record as HTML: headword, romanisation, transcriptions with play links, meanings
     * grouped by part of speech, see-also entries and a collapsible examples list. With
     * simpleCards, play links are left out and word links become plain text. With multiLang, each
     * example's source and translation sides go in separate language-classed divs.
     */
    private static void appendRecordHtml (Dictionary dictionary
        , Context context
        , StringBuilder sb
        , WordRecord rec
        , boolean reverse
        , boolean simpleCards
        , boolean multiLang)
    {
        String text = DictionaryUtils.extractDisplayText (rec.m_Word);
        String usageLink = "";
        if (false == simpleCards)
        {
            usageLink = buildPlayLink (rec.m_DictId
                , reverse
                , rec.m_Transcriptions.length > 0 ? rec.m_Transcriptions [0].m_TVIdx : -1
                , text);
        }
        // True when the first transcription has text. In that case the headword's play link is
        // printed after the transcription instead of inside the headword div, so it does not
        // appear twice.
        boolean hasUsageLink = rec.m_Transcriptions.length != 0
            && rec.m_Transcriptions [0].m_Transcription != null
            && 0 != rec.m_Transcriptions [0].m_Transcription.length ();

        boolean isMaskedWord = DictionaryUtils.isMasked (rec.m_Word);
        // A last user entry is wrapped in red font tags.
        boolean isLastUserEntry = dictionary.isLastUserEntry ();
        if (isLastUserEntry)
            sb.append ("<font color=\"red\">");
        sb.append (wrapInDiv (text
            , reverse
            , (hasUsageLink || isMaskedWord) ? "" : usageLink)).append ("\n");
        if (isLastUserEntry)
            sb.append ("</font>");

        if (null != rec.m_Roman && 0 != rec.m_Roman.length () && !isMaskedWord)
            sb.append (wrapInDiv ("[" + rec.m_Roman + "]", reverse, "")).append ("<br/>\n");

        boolean first = true;
        for (Transcription t: rec.m_Transcriptions)
        {
            if (null != t.m_Transcription && 0 != t.m_Transcription.length ())
            {
                // The first transcription reuses the usageLink built for the headword.
                if (first)
                    first = false;
                else
                {
                    sb.append ("<br/>");
                    // Each later transcription gets a link with its own voice index, simple cards
                    // none; the first reuses the headword's link.
                    usageLink = simpleCards ? "" : buildPlayLink (rec.m_DictId, reverse, t.m_TVIdx, text);
                }

                // On legacy Android, full cards draw the transcription into a PNG data URI with
                // the phonetic font. Everywhere else it stays text styled by the phon class.
                if (DictionaryUtils.isLegacyAndroid () && !simpleCards)
                {
                    sb.append ("<img src=\"")
                        .append (bitmapTranscription (  "[" + t.m_Transcription+ "]"
                                                        , context, 18));
                    sb.append ("\"/>\n");
                }
                else
                {
                    sb.append ("<font class=\"phon\">[")
                        .append (t.m_Transcription)
                        .append ("]</font>\n");
                }

                if (!isMaskedWord && usageLink.length() > 0)
                    sb.append (usageLink).append ("<br/>\n");

                sb.append ("<br/>\n");
            }
            // Meaning groups are printed even for a transcription with no text.
            for (POSElement el: t.m_Meanings)
            {
                String term = getPartOfSpeechLabel (el.m_POFS)
                    + getGenderLabel (el.m_Sex);

                // Code 0 is the "none" part of speech, so its group gets no italic heading.
                if (0 != el.m_POFS)
                {
                    sb.append ("<i>");
                    sb.append (term);
                    sb.append ("</i>\n");
                    sb.append ("<br/>\n");
                }

                // Stays true until the first translation opens a div. That div's class follows the
                // translation's own direction, and it is closed only if it was opened.
                boolean started = true;

                for (Translation tr: el.m_Translations)
                {
                    if (started)
                    {
                        // put highlighting and direction
                        sb.append ("<div class=\"")
                            .append (tr.m_Direction ? "sec" : "fst")
                            .append ("\">");
                        started = false;
                    }
                    else
                    {
                        sb.append (";");
                        sb.append ("&nbsp");
                    }
                    // Word links are made only on full cards, and only for translations whose
                    // entry exists.
                    String entryText = dictionary.getEntryEx (tr.m_DictId, tr.m_Direction);
                    sb.append (buildWordLink (tr.m_DictId, tr.m_Direction
                                , tr.m_Translation
                                , (false == simpleCards) && (null != entryText)));

                    if (tr.m_Romanisation != null && tr.m_Romanisation.length () > 0)
                    {
                        sb.append ("&nbsp");
                        sb.append (colorBracketed (tr.m_Romanisation, "black"));
                    }

                    if (tr.m_Subject != null && tr.m_Subject.length () > 0)
                    {
                        sb.append ("&nbsp");
                        // The subject is wrapped in the class of the side opposite to the card and
                        // then bracketed.
                        sb.append (colorBracketed (wrapInClassFont (tr.m_Subject, !reverse), "black"));
                    }

                    if (false == simpleCards)
                        sb.append (buildPlayLink (tr.m_DictId, tr.m_Direction, 0, tr.m_Translation));

                    String transGender = getGenderLabel (tr.m_Sex);
                    if (transGender.length() > 0)
                        sb.append (transGender);
                }

                if (!started)
                    sb.append ("</div>");
                sb.append ("<br/>\n");
            }
        }

        // See-also ids are listed on one line, separated by semicolons, in the card's direction.
        if ((null != rec.m_SeeAlso && 0 != rec.m_SeeAlso.length))
        {
            sb.append ("<br/>\n");
            sb.append ("<b>");
            sb.append (context.getString (R.string.see_also));
            sb.append ("</b>");
            sb.append ("&nbsp");

            boolean gotOne = true;
            for (int entryId: rec.m_SeeAlso)
            {
                if (gotOne)
                    gotOne = false;
                else
                {
                    sb.append (";\n");
                    sb.append ("&nbsp");
                }

                String entryText = dictionary.getEntryEx (entryId, reverse);
                sb.append (buildWordLink (entryId, reverse, entryText, !simpleCards));
                if (false == simpleCards)
                    sb.append (buildPlayLink (entryId, reverse, 0, entryText));
            }
            sb.append ("<br/>\n");
        }

        // The examples list starts hidden. The anchor's inline script toggles the display of
        // parentNode.childNodes[1], which is the div written right after the anchor inside the
        // span. This works only because nothing, not even whitespace, sits between </a> and <div,
        // and only because JavaScript is enabled on the WebView.
        if (null != rec.m_Examples && 0 != rec.m_Examples.length)
        {
            sb.append ("<br/>\n");
            sb.append ("<span>");
            sb.append ("<a href=\"#\" style=\"color: black\" ");
            sb.append ("onclick=");
            sb.append ("\"obj=this.parentNode.childNodes[1].style; ");
            sb.append ("tmp=(obj.display!='block') ? 'block' : 'none';");
            sb.append ("obj.display=tmp; ");
            sb.append ("return false;\">");
            sb.append ("<b>");
            sb.append (context.getString (R.string.examples));
            sb.append ("</b>");
            sb.append ("</a>");
            sb.append ("<div class=\"from\" style=\"display: none\">\n");
            sb.append ("<br/>\n");

            for (Example exp: rec.m_Examples)
            {
                String entryText = stripPrefix (exp.str);
                sb.append ("<li>");
                // When multiLang is set, the example opens a div in the browsing side's class.
                // Before its first translation that div is closed and one in the opposite class is
                // opened, and the final </div> closes whichever is open.
                if (multiLang)
                {
                    sb.append ("<div class=\"")
                        .append (reverse ? "sec" : "fst")
                        .append ("\">");
                }
                sb.append (buildWordLink (exp.key, reverse, entryText, !simpleCards));
                if (false == simpleCards)
                    sb.append (buildPlayLink (exp.key, reverse, 0, entryText));

                boolean started = true;
                for (ExampleRec exr: exp.translations)
                {
                    if (true == started)
                    {
                        started = false;
                        // An en dash separates the example from its first translation, and later
                        // translations are separated by semicolons.
                        sb.append ("&nbsp\u2013&nbsp");
                        if (multiLang)
                        {
                            sb.append ("</div>");
                            sb.append ("<div class=\"")
                                .append (!reverse ? "sec" : "fst")
                                .append ("\">");
                        }
                    }
                    else
                    {
                        sb.append (";\n");
                        sb.append ("&nbsp");
                    }

                    entryText = stripPrefix (exr.str);
                    sb.append (buildWordLink (exr.key, !reverse, entryText, !simpleCards));
                    sb.append (colorBracketed (exr.transcription, "black"));
                    if (exr.subject != null && exr.subject.length () > 0)
                    {
                        sb.append (colorBracketed (wrapInClassFont ( exr.subject, !reverse), "black"));
                    }
                    if (false == simpleCards)
                        sb.append (buildPlayLink (exr.key, !reverse, 0, entryText));
                }
                if (multiLang)
                    sb.append ("</div>");
                sb.append ("</li>");
            }
            sb.append ("</div>\n");
            sb.append ("</span>");
        }
    }

    private void showRecordInWebView (WordRecord rec)
    {
        LinearLayout lay = (LinearLayout) findViewById (ViewIds.cardLayout);
        if (null == lay)
        {
            finish ();
            return;
        }

        StringBuilder sb = new StringBuilder (2048); // initial capacity
        htmlBuffer = sb;

        sb.append ("<style>\n");

        try
        {
            // System language fonts are declared only on supported devices. Asset fonts are
            // declared on every device.
            if (DictionaryUtils.isSupportedDevice ())
            {
                String font = eLang.getFont (dictionary.getLang (false).language, false);
                if (font != null)
                {
                    String fontFile = "/system/fonts/" + eLang.getFont (dictionary.getLang (false).language, true);
                    if (new File (fontFile).exists ())
                    {
                        sb.append ("@font-face {\n");
                        sb.append ("   font-family: " + font + ";\n");
                        sb.append ("    src: url('file://" + fontFile + "'); \n");
                        sb.append ("}\n");
                    }
                }
                font = eLang.getFont (dictionary.getLang (true).language, false);
                if (font != null)
                {
                    String fontFile = "/system/fonts/" + eLang.getFont (dictionary.getLang (true).language, true);
                    if (new File (fontFile).exists ())
                    {
                        sb.append ("@font-face {\n");
                        sb.append ("   font-family: " + font + ";\n");
                        sb.append ("    src: url('file://" + fontFile + "'); \n");
                        sb.append ("}\n");
                    }
                }
            }

            AssetManager mgr = getAssets ();
            // Each asset name must contain a dot, because the family name is the part before it.
            // For example, sildunir.ttf gives the family sildunir. The src points into the app's
            // files directory under the same file name. An IOException from listing skips the
            // remaining font rules, but the header is still completed.
            String[] fontFiles = mgr.list ("fonts");
            for (String ff: fontFiles)
            {
                String font = ff.substring (0, ff.indexOf ('.'));
                sb.append ("@font-face {\n");
                sb.append ("   font-family: " + font + ";\n");
                sb.append ("    src: url('file://" + getFilesDir().getAbsolutePath() + "/" + ff + "'); \n");
                sb.append ("}\n");
            }
        }
        catch (IOException e) {
            e.printStackTrace ();
        }

        sb.append (".phon {\n");
        sb.append ("    display: inline;\n");
        sb.append ("    font-family: 'sildunir', Verdana, sans-serif;\n");
        sb.append ("    word-wrap:break-word;}\n");

        sb.append (".fst { " + buildDirectionCss (false) + " }\n");
        sb.append (".sec { " + buildDirectionCss (true) + " }\n");
        sb.append (".from { " + buildDirectionCss (reverse) + " }\n");
        sb.append (".to   { " + buildDirectionCss (!reverse) + " }\n");
        sb.append ("</style>\n");
        // From here on, segmentLengths[0] is the offset where the first record starts.
        segmentLengths.add (sb.length ());
        appendRecord (sb, rec);

        WebView view = new GestureWebView (this, this);
        view.setWebViewClient (new CardWebViewClient (this));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams (params);
        view.getSettings ().setBuiltInZoomControls (true);
        view.getSettings ().setLightTouchEnabled (false);
        // JavaScript is needed for the onclick toggle that shows and hides the examples list.
        view.getSettings ().setJavaScriptEnabled (true);

        // With the asset base URL, relative image names such as the play icons load from the app's
        // assets.
        view.loadDataWithBaseURL ("file:///android_asset/", sb.toString (), "text/html", "utf-8", null);
        lay.addView (view);
    }

    /**
     * Appends a record and pushes its length, separator included, onto segmentLengths. The
     * separator is left out when wordIndex equals currentIndex, which is the first record written
     * by showRecordInWebView. multiLang is set when either language is right-to-left.
     */
    private void appendRecord (StringBuilder sb, WordRecord rec)
    {
        int size = sb.length ();
        if (wordIndex != currentIndex)
            sb.append (separator);

        appendRecordHtml (dictionary, getApplicationContext ()
            , sb, rec, reverse, false
            , dictionary.isRTL (false) || dictionary.isRTL (true));
        segmentLengths.add (sb.length () - size);
    }

    // Appends the next entry after the shown ones; returns false at the end of the list.
    boolean appendNextRecord (WebView view)
    {
        // Appends the entry after currentIndex. The next button is hidden once the last entry in
        // the list is shown. The whole buffer is reloaded into the view.
        if (currentIndex + 1 < dictionary.getCount (reverse))
        {
            currentIndex++;
            if (currentIndex + 1 == dictionary.getCount (reverse))
                findViewById (ViewIds.nextButton).setVisibility (View.GONE);

            WordRecord rec = dictionary.translate (currentIndex, reverse);
            appendRecord (htmlBuffer, rec);
            view.loadDataWithBaseURL ("file:///android_asset/", htmlBuffer.toString (), "text/html", "utf-8", null);
            return true;
        }
        return false;
    }

    private static Typeface loadPhoneticTypeface (Context context)
    {
        return Typeface.createFromAsset (context.getAssets(), "fonts/" + "sildunir.ttf");
    }

    /**
     * Display text of the first record on the card, not of the last one appended.
     */
    final String getCurrentWord ()
    {
        return DictionaryUtils.extractDisplayText (dictionary.getEntry (wordIndex, reverse));
    }

    /**
     * Gives the coloured, bracketed short label for a code. Codes past the table give an empty
     * string.
     */
    private static String getPartOfSpeechLabel (int index)
    {
        return (index < partOfSpeechTable.length) ? colorBracketed (partOfSpeechTable [index][0]
            , partOfSpeechTable [index][1]) : "";
    }

    /**
     * Parses a link built by buildPlayLink or buildWordLink. The whole link is set as an encoded
     * query, so items split on "&" and the word, reverse, transc and word_text parameters can be
     * read by name. The marker is tested with contains, in the order _view_, _play_, _say_. Links
     * without a word parameter are ignored.
     */
    void handleLink (String urlLink)
    {
        Uri.Builder uriBuilder = new Uri.Builder ();
        uriBuilder.encodedQuery (urlLink);
        Uri result = uriBuilder.build ();
        String entryString = result.getQueryParameter ("word");
        if (null != entryString)
        {
            int wordIndex = Integer.parseInt (entryString);
            String dirString = result.getQueryParameter ("reverse");
            boolean reverse = Boolean.parseBoolean (dirString);
            if (urlLink.contains ("_view_"))
            {
                // Link ids are base indexes. They are mapped to list positions before a new card
                // opens, and an unmapped id (-1) opens nothing.
                int pos = Dictionary.get ().transferBaseIndexToListIndex (wordIndex, reverse);
                if (-1 != pos)
                    DictionaryUtils.openCardView (this, pos, reverse);
                return;
            }
            if (urlLink.contains ("_play_"))
            {
                String transcrString = result.getQueryParameter ("transc");
                int transcriptionId = Integer.parseInt (transcrString);
                TtsPlayer.speakEntry (wordIndex, reverse, transcriptionId);
                return;
            }
            if (urlLink.contains ("_say_"))
            {
                String entryText = result.getQueryParameter ("word_text");
                DictionaryUtils.startSpeech (this, wordIndex, entryText, reverse);
                return;
            }
        }
    }

    /**
     * Moves the card one entry forward or back. In the WebView path, the same number of records
     * stay shown: one record is added at one end and one removed at the other, then the buffer is
     * reloaded. When the card layout has no children, or its first child is not a WebView (the
     * native path), a new card opens for the neighbouring entry and this one finishes.
     */
    void navigateWord (boolean forward)
    {
        LinearLayout lay = (LinearLayout) findViewById (ViewIds.cardLayout);

        // compatibility tests
        if (0 == lay.getChildCount ())
        {
            // native card view
            DictionaryUtils.openCardView (this, wordIndex + (forward ? 1 : -1), reverse);
            finish ();
            return;
        }

        try
        {
            this.forward = forward;
            // Forward takes the entry after the last one shown; backward takes the entry before
            // the first one.
            int entryIndex = forward ? (currentIndex + 1) : (wordIndex - 1);
            WordRecord rec = dictionary.translate (entryIndex, reverse);
            if (null == rec.m_Word)
                return;

            WebView view = (WebView) lay.getChildAt (0);

            // Forward trace, with header 500 and segments [500, 300, 320]. A new 310-character
            // record gives [500, 300, 320, 310]. Deleting characters 500 to 800 removes the old
            // first record, leaving [500, 320, 310]. The new first record still begins with
            // "<hr>", so those 4 characters are cut, giving [500, 316, 310].
            if (forward)
            {
                // new record is added at tail
                appendRecord (htmlBuffer, rec);
                // remove first record
                htmlBuffer.delete (segmentLengths.firstElement ()
                    , segmentLengths.firstElement () + segmentLengths.get (1));
                segmentLengths.remove (1);

                wordIndex++;
                currentIndex++;

                // The new first record may only be checked for a leading separator when the buffer
                // extends past the header plus the separator's length.
                if (htmlBuffer.length () > (segmentLengths.firstElement ()) + separator.length())
                {
                    String subSeq = htmlBuffer.subSequence (segmentLengths.firstElement ()
                        , segmentLengths.firstElement () + separator.length ()).toString ();
                    if (subSeq.equals (separator))
                    {
                        htmlBuffer.delete (segmentLengths.firstElement ()
                            , segmentLengths.firstElement () + separator.length ());
                        segmentLengths.setElementAt ((segmentLengths.get (1)) - separator.length (), 1);
                    }
                }

                // After stepping forward from entry 0, the previous button becomes visible again.
                if (wordIndex == 1)
                    findViewById (ViewIds.prevButton).setVisibility (View.VISIBLE);
                if ((currentIndex + 1) == dictionary.getCount (reverse))
                    findViewById (ViewIds.nextButton).setVisibility (View.GONE);
            }
            else
            {
                // drop the last record when the content is already tall enough
                if (segmentLengths.size () > 2 && view.getContentHeight () * view.getScale () * (segmentLengths.size() + 1) >= lay.getBottom () * segmentLengths.size ())
                {
                    htmlBuffer.delete (htmlBuffer.length () - segmentLengths.lastElement (), htmlBuffer.length ());
                    segmentLengths.remove (segmentLengths.size() - 1);
                    currentIndex--;
                    findViewById (ViewIds.nextButton).setVisibility (View.VISIBLE);
                }

                StringBuilder sb = new StringBuilder (2048); // initial capacity
                // appendRecord may add a leading separator and always pushes a length onto
                // segmentLengths. The separator is stripped here and placed at the end instead, so
                // that it belongs to the old first record that follows.
                appendRecord (sb, rec);

                if (sb.substring(0, separator.length()).equalsIgnoreCase(separator))
                    sb.delete(0, separator.length());

                sb.append (separator);

                // new record is added at head
                htmlBuffer.insert (segmentLengths.firstElement (), sb);

                // remove last record
                segmentLengths.remove (segmentLengths.size() - 1);
                segmentLengths.insertElementAt (sb.length() - separator.length(), 1);
                segmentLengths.setElementAt (segmentLengths.get (2) + separator.length (), 2);

                wordIndex--;
                if (wordIndex == 0)
                    findViewById (ViewIds.prevButton).setVisibility (View.GONE);
            }

            view.loadDataWithBaseURL ("file:///android_asset/", htmlBuffer.toString (), "text/html", "utf-8", null);
        } catch (ClassCastException e) {
            // native card view
            DictionaryUtils.openCardView (this, wordIndex + (forward ? 1 : -1), reverse);
            finish ();
            return;
        }
    }

    // Removes the last shown record and reloads the page.
    boolean removeLastRecord (WebView view)
    {
        htmlBuffer.delete (htmlBuffer.length () - segmentLengths.lastElement (), htmlBuffer.length ());
        segmentLengths.remove (segmentLengths.size () - 1);
        currentIndex--;
        view.loadDataWithBaseURL ("file:///android_asset/", htmlBuffer.toString (), "text/html", "utf-8", null);
        return true;
    }

    /**
     * Attaches listeners to the toolbar buttons. The previous button is hidden at entry 0 and the
     * next button when the last shown record is the list's last entry.
     */
    private void bindNavigationButtons ()
    {
        DictionaryUtils.setButtonClickListener (this, ViewIds.toggleButton
            , new CardViewToggleListener (this));

        DictionaryUtils.setButtonClickListener (this, ViewIds.explainButton
            , new SpeakClickListener (this));

        if (wordIndex == 0)
            findViewById (ViewIds.prevButton).setVisibility(View.GONE);
        DictionaryUtils.setButtonClickListener (this, ViewIds.prevButton
            , new PreviousWordClickListener (this));

        if (currentIndex + 1 ==  dictionary.getCount (reverse))
            findViewById (ViewIds.nextButton).setVisibility (View.GONE);
        DictionaryUtils.setButtonClickListener (this, ViewIds.nextButton
            , new NextWordClickListener (this));
    }

    /**
     * The activity handles the configuration change itself and does not recreate, so the button
     * state and listeners are set up again here.
     */
    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
        super.onConfigurationChanged (newConfig);
        bindNavigationButtons ();
    }

    /**
     * Needs a loaded Dictionary and a start index. The index comes from the intent extras, or from
     * the preferences written by onPause when there are no extras; if it is still -1, the activity
     * finishes. On legacy Android, when either language has its own font, the card is built from
     * native views. Otherwise the WebView path is used.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        try
        {
            dictionary = Dictionary.get ();

            if (dictionary == null)
            {
                finish ();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }

        setContentView (LayoutIds.cardView);
        getWindow ().addFlags (WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        Bundle bundle = getIntent ().getExtras ();
        if (null != bundle)
        {
            if (bundle.containsKey ("word"))
                wordIndex = bundle.getInt ("word");
            if (bundle.containsKey ("reverse"))
                reverse = bundle.getBoolean ("reverse");
        }
        else
        {
            SharedPreferences prefs =
                getSharedPreferences (Settings.getPrefsName (getApplicationContext ())
                , Activity.MODE_PRIVATE);

            wordIndex = prefs.getInt ("word", -1);
            reverse = prefs.getBoolean ("reverse", false);
        }

        if (-1 == wordIndex)
        {
            finish ();
            return;
        }

        currentIndex = wordIndex;

        // On devices that match isLuxDevice the toolbar is hidden. Elsewhere, the explain button
        // is shown only if some activity can handle the explain action for this direction.
        if (DictionaryUtils.isLuxDevice ())
        {
            findViewById (ViewIds.toolbar).setVisibility(View.GONE);
        }
        else
        {
            if (false == DictionaryUtils.canHandleAction (getApplicationContext ()
                , DictionaryUtils.getExplainAction (reverse)))
            {
                findViewById (ViewIds.explainButton).setVisibility(View.GONE);
            }
            else
                findViewById (ViewIds.explainButton).setVisibility(View.VISIBLE);
        }

        WordRecord rec = dictionary.translate (wordIndex, reverse);
        if ((null != rec) && (null != rec.m_Word))
        {
            // Only entries that translate to a real word are added to the search history.
            SearchHistory.addEntry (wordIndex, reverse);
            if (DictionaryUtils.isLegacyAndroid () && ((eLang.getFont (dictionary.getLang (false).language, false) != null) || (eLang.getFont (dictionary.getLang (true).language, false) != null)))
            {
                LinearLayout layMain = (LinearLayout) findViewById (ViewIds.cardLayout);
                if (null == layMain)
                    finish ();
                else
                {
                    // Native view tree: FrameLayout containing a ScrollView with an
                    // AutoAdvanceLayout of TextViews, and a ZoomableLayout overlaid at the bottom
                    // right holding the zoom buttons.
                    FrameLayout frameLay = new FrameLayout (this);
{
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT
                        , ViewGroup.LayoutParams.FILL_PARENT);
                    frameLay.setLayoutParams (params);
}
                    layMain.addView (frameLay);
                    ScrollView scrollView = new ScrollView (this);
{
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT
                        , ViewGroup.LayoutParams.FILL_PARENT);
                    scrollView.setLayoutParams (params);
}
                    frameLay.addView (scrollView);

                    LinearLayout lay = new AutoAdvanceLayout (this, this, frameLay);
{
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lay.setLayoutParams (params);
                    lay.setOrientation (LinearLayout.VERTICAL);
}
                    scrollView.addView (lay);

                    addRecordViews (lay, rec);
                    // Bottom padding of 35 keeps the last text clear of the overlaid zoom buttons.
                    lay.setPadding (0, 0, 0, 35);
                    {
                        final ZoomableLayout zoomLay = new ZoomableLayout (this, this);
                        ZoomButtonsController zoomControls = new ZoomButtonsController(zoomLay);
                        zoomLay.zoomControls = zoomControls;
                        zoomControls.setOnZoomListener (new CardZoomListener (this, zoomControls, lay));
                        zoomControls.setZoomSpeed (500);
                        zoomControls.setAutoDismissed (true);
                        zoomControls.setVisible (true);
{
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                        zoomLay.setLayoutParams (params);
                        zoomLay.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
}
                        frameLay.addView (zoomLay);
                        CardZoomTouchListener touchListener = new CardZoomTouchListener (this, zoomControls);
                        {
                            // The touch listener is attached after addRecordViews has created the
                            // TextViews, so every child and the frame receive it.
                            for (int child = 0; child != lay.getChildCount (); child++)
                                lay.getChildAt (child).setOnTouchListener (touchListener);
                            frameLay.setOnTouchListener (touchListener);
                        }
                    }
                    layMain.forceLayout ();
                }
            }
            else
                showRecordInWebView (rec);
        }
        else
            finish ();

        bindNavigationButtons ();
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        MenuInflater inflater = getMenuInflater ();
        inflater.inflate (IconRes.cardMenu, menu);
        return super.onCreateOptionsMenu (menu);
    }

    @Override
    public boolean onKeyUp (int keyCode, KeyEvent event)
    {
        // Key handling is skipped entirely when no text-to-speech is available, and the same holds
        // for the paging keys. It is also skipped when the card has no views or its first child is
        // not a WebView.
        if (!DictionaryUtils.isTtsAvailable())
            return super.onKeyUp (keyCode, event);

        LinearLayout lay = (LinearLayout) findViewById (ViewIds.cardLayout);
        WebView view;

        // compatibility tests
        if (0 == lay.getChildCount ())
        {
            return super.onKeyUp (keyCode, event);
        }

        try
        {
            view = (WebView) lay.getChildAt (0);
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_PAGE_UP:
                    // The view is scrolled first. Only when it cannot scroll further does the card
                    // move to the neighbouring entry, and only within the list's bounds.
                    if (!view.pageUp (false) && wordIndex > 0)
                            navigateWord (false);
                    break;

                case KeyEvent.KEYCODE_PAGE_DOWN:
                    if (!view.pageDown (false) && (currentIndex + 1) < dictionary.getCount (reverse))
                            navigateWord (true);
                    break;

                // Speaks the linked entry under focus, or the card's first entry when the hit has
                // no word link. For the last user entry, the text is spoken with id -1. A recorded
                // sound is preferred, and speech synthesis is used otherwise. Hits other than
                // anchors, image anchors or unknown types do nothing.
                case KeyEvent.KEYCODE_BUTTON_B:
                {
                    boolean rev = reverse;
                    WebView.HitTestResult hitTest = view.getHitTestResult ();
                    if (null != hitTest)
                    {
                        int hitType = hitTest.getType ();
                        String urlString = hitTest.getExtra ();

                        if (hitType != WebView.HitTestResult.SRC_ANCHOR_TYPE
                            && hitType != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                            && hitType != WebView.HitTestResult.UNKNOWN_TYPE)
                            break;

                        String entryString = null;
                        String text = "";
                        int id = -1;
                        Uri result = null;

                        if (urlString != null)
                        {
                            Uri.Builder uriBuilder = new Uri.Builder ();
                            uriBuilder.encodedQuery (urlString);
                            result = uriBuilder.build ();
                            entryString = result.getQueryParameter ("word");
                        }

                        if (null != entryString)
                        {
                            id = Integer.parseInt (entryString);
                            String dirString = result.getQueryParameter ("reverse");
                            rev = Boolean.parseBoolean (dirString);
                        }
                        else
                        {
                            id = Dictionary.get ().getIndex (wordIndex, rev);
                            if (Dictionary.get ().isLastUserEntry ())
                            {
                                text = Dictionary.get ().getUserWord (id).getText (rev);
                                id = -1;
                            }
                        }

                        try
                        {
                            if (TtsPlayer.hasSound (id, rev, 0))
                                TtsPlayer.speakEntry (id, rev, 0);
                            else
                                DictionaryUtils.startSpeech (this, id, text, rev);
                        } catch (NumberFormatException e) {
                            e.printStackTrace ();
                        }
                    }
                    break;
                }

                // Enter follows a focused text link through handleLink. Image anchors are not
                // handled here.
                case KeyEvent.KEYCODE_ENTER:
                {
                    WebView.HitTestResult hitTest = view.getHitTestResult ();
                    if (null != hitTest)
                    {
                        int hitType = hitTest.getType ();
                        String urlString = hitTest.getExtra ();
                        if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE && null != urlString)
                            handleLink (urlString);
                    }
                    break;
                }

                default:
                    break;
            }
        }
        catch (ClassCastException e) {
            return super.onKeyUp (keyCode, event);
        }

        // Every key still goes to the default handling, even when it was acted on here.
        return super.onKeyUp (keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        // Handle item selection
        int itemId = item.getItemId ();
        // Previous and next go through navigateWord, so menu navigation behaves like the keys and
        // toolbar.
        if (itemId == ViewIds.menuMain)
            openMain (this);
        else if (itemId == ViewIds.menuExplain)
            DictionaryUtils.openExplainArticle (this, getCurrentWord (), reverse);
        else if (itemId == ViewIds.menuPrevious)
            navigateWord (false);
        else if (itemId == ViewIds.menuNext)
            navigateWord (true);

        return super.onOptionsItemSelected (item);
    }

    private View.OnFocusChangeListener focusListener = new CardViewFocusListener (this);

    /**
     * Saves wordIndex and reverse to preferences, where onCreate reads them when no extras are
     * given. It also writes them into the intent, so a later onCreate with this intent starts at
     * the same entry.
     */
    @Override
    protected void onPause ()
    {
        super.onPause ();

        SharedPreferences prefs =
            getSharedPreferences (Settings.getPrefsName (getApplicationContext ())
            , Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit ();
        editor.putInt ("word", wordIndex);
        editor.putBoolean ("reverse", reverse);
        editor.commit ();

        getIntent ().putExtra ("word", wordIndex);
        getIntent ().putExtra ("reverse", reverse);
    }

    /**
     * Explain is shown only if an activity can handle the explain action, and enabled only if the
     * current word is not empty. Previous and next are enabled only inside the list's bounds.
     */
    @Override
    public boolean onPrepareOptionsMenu (Menu menu)
    {
        boolean hasText = getCurrentWord ().length () > 0;
        boolean canHandle = DictionaryUtils.canHandleAction (getApplicationContext ()
            , DictionaryUtils.getExplainAction (reverse));

        menu.findItem (ViewIds.menuExplain).setVisible (canHandle);
        menu.findItem (ViewIds.menuExplain).setEnabled (canHandle && hasText);
        menu.findItem (ViewIds.menuPrevious).setEnabled (wordIndex > 0);
        menu.findItem (ViewIds.menuNext).setEnabled ((currentIndex + 1) < dictionary.getCount (reverse));

        return super.onPrepareOptionsMenu (menu);
    }

    /**
     * Always consumes the search key. It opens Main only when the "val" preference is true.
     */
    @Override
    public boolean onSearchRequested ()
    {
        if (getSharedPreferences (Settings.getPrefsName (getApplicationContext ()), 0).getBoolean ("val", false))
        {
            openMain (this);
        }
        return true;
    }

    // Renders the transcription with the phonetic font into a PNG data URI.
    private static String bitmapTranscription (String text, Context context, final int fontSize)
    {
        Rect bounds = new Rect ();
        Paint textPaint = new Paint ();
        textPaint.setTypeface (loadPhoneticTypeface (context));
        textPaint.setTextSize (fontSize);
        textPaint.setSubpixelText (true);
        textPaint.setAntiAlias (true);
        // Measures the glyph box of the text. The bitmap then has exactly that width and height.
        textPaint.getTextBounds (text, 0, text.length (), bounds);
        Canvas canvas = new Canvas ();
        Bitmap bmp = Bitmap.createBitmap (bounds.width (), bounds.height (), Bitmap.Config.ARGB_8888);
        canvas.setBitmap (bmp);

        // Drawing at minus the box's left and top moves the box to the origin. For example, a box
        // top of -14 puts the baseline at y 14.
        canvas.drawText (text, -bounds.left, -bounds.top, textPaint);

        String data = "";
        if (null != bmp)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream ();
            bmp.compress (Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmap = baos.toByteArray ();

            // NO_WRAP keeps the Base64 text on one line, so it can go directly into the data URI
            // in the img src.
            String encodedString = Base64.encodeToString (bitmap, Base64.NO_WRAP);

            if (null != encodedString)
                data = String.format (Locale.US, "data:image/png;base64,%1$s", encodedString);
        }

        return data;
    }

}
