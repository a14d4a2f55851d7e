/*
 * Shows one online translation pair, read from the launching intent's src_word and trg_word
 * extras, in the direction the dictionary had when the card was created. onCreate chooses a
 * builder: on legacy Android showInTextViews puts TextViews in a scroll view with a
 * ZoomButtonsController, and otherwise showInWebView renders one HTML page with built-in zoom.
 * Both forms embed the same say links and add link. The WebView gets a ModeWebViewClient built on
 * this activity, and the TextViews get LinkSpans that lead to handleLink. handleLink reads
 * srcWord, trgWord and reverse, which onCreate sets once.
 */
package com.jaldeno.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

/**
 * Card of an online translation: the source word ("src_word", in the dictionary's current
 * direction) as heading, its translation ("trg_word"), a say link for each and an add link that
 * offers the pair to the user dictionary. Built like CardView: a WebView page, or TextViews on
 * legacy Android.
 */
public class CardViewInternetMode extends Activity
{
	/**
	 * Set once in onCreate from the src_word extra; this is the word in the current direction's
	 * source language and is shown as the heading.
	 */
	String srcWord = null;
	String trgWord = null;
	/**
	 * Copied from dictionary.getReversed() in onCreate, so a later direction change does not alter
	 * an open card.
	 */
	boolean reverse = false;
	Dictionary dictionary = null;
	/**
	 * Created on the first addHtmlView call and then shared by all TextViews of the card.
	 */
	private ModeImageGetter imageGetter;

	/**
	 * Returns to Main, as the twin toolbar button of CardView does.
	 */
	static void onModeButtonClick(CardViewInternetMode m) {
		CardView.openMain(m);
	}

	/**
	 * Same link form as CardView's say links: the whole href is read as an encoded query.
	 */
	static String buildSayLink(String text, boolean reverse) {
		// encodedQuery puts the bare _say_ marker first, unencoded. appendQueryParameter then adds
		// the encoded word_text and reverse values after it, so handleLink can find the marker by
		// substring and read the values back with getQueryParameter.
		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme("com.jaldeno.dictionary");
		uriBuilder.encodedQuery("_say_");
		uriBuilder.appendQueryParameter("word_text", text);
		uriBuilder.appendQueryParameter("reverse", Boolean.toString(reverse));
		// The leading non-breaking space separates the play image from the word. btn_play.png
		// loads from the asset base URL in the WebView, and through the image getter in the
		// TextViews.
		return "&nbsp;<a href=\"" + uriBuilder.toString() + "\"><img src=\"btn_play.png\"></a>";
	}

	/**
	 * The href carries only the _add_ marker; handleLink takes the words from this activity's
	 * fields rather than from the link.
	 */
	final String buildAddLink() {
		return "<a href=\"com.jaldeno.dictionary:?_add_\"><img src=\"btn_add.png\">&nbsp;"
			+ getString(R.string.add_new_word) + "</a>";
	}

	/**
	 * A say link speaks its word_text in its direction; the add link opens AddUserWord with the
	 * pair. Other links do nothing.
	 */
	void handleLink(String url) {
		// The whole url is used as the query, so it splits on '&' into the marker segment,
		// word_text=… and reverse=…, whatever scheme prefix the first segment carries.
		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.encodedQuery(url);
		Uri result = uriBuilder.build();
		// _say_ is tested first, so a say link is never handled as an add link, even when its word
		// contains _add_.
		if (url.contains("_say_")) {
			String text = result.getQueryParameter("word_text");
			// Boolean.parseBoolean returns false for a missing reverse parameter, so such a link
			// is spoken with false as the direction.
			DictionaryUtils.startSpeech(this, -1, text, Boolean.parseBoolean(result.getQueryParameter("reverse")));
		} else if (url.contains("_add_")) {
			// AddUserWord takes src_word as the first language's word and trg_word as the second's,
			// whatever the direction, so the pair is swapped in the reverse direction.
			Intent intent = new Intent(getApplicationContext(), AddUserWord.class);
			intent.putExtra("src_word", reverse ? trgWord : srcWord);
			intent.putExtra("trg_word", reverse ? srcWord : trgWord);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dictionary = Dictionary.get();
		// The extras are read only once the dictionary is known, and src_word and trg_word are
		// taken from them without a fallback.
		Bundle bundle = getIntent().getExtras();
		// Without a dictionary there are no fonts, languages or direction, so the card closes
		// before any view is built.
		if (dictionary == null) {
			finish();
			return;
		}
		srcWord = bundle.getString("src_word");
		trgWord = bundle.getString("trg_word");
		reverse = dictionary.getReversed();

		setContentView(LayoutIds.cardViewInternetMode);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

		LinearLayout layMain = (LinearLayout) findViewById(ViewIds.cardLayout);
		// Both builders append into cardLayout. Only the legacy builder adds its own zoom
		// controls, because the WebView has built-in zoom instead.
		if (DictionaryUtils.isLegacyAndroid())
			showInTextViews(layMain);
		else
			showInWebView(layMain);

		// The toggle button goes back to Main through ModeButtonClickListener and
		// onModeButtonClick.
		DictionaryUtils.setButtonClickListener(this, ViewIds.toggleButton, new ModeButtonClickListener(this));
	}

	private void showInWebView(LinearLayout lay) {
		// The words are HTML-escaped for display, but the say links get the raw text, because the
		// Uri builder encodes it itself.
		String src = TextUtils.htmlEncode(srcWord);
		String trg = TextUtils.htmlEncode(trgWord);
		StringBuilder sb = new StringBuilder(1024);
		sb.append("<style>\n");
		// .from uses the font CSS of the source language, getLang(reverse), and .to uses the other
		// language's font CSS. This matches the fonts[] choice in showInTextViews.
		sb.append(".from { " + CardView.buildFontCss(dictionary.getLang(reverse)) + " }\n");
		sb.append(".to   { " + CardView.buildFontCss(dictionary.getLang(!reverse)) + " }\n");
		sb.append("</style>\n");
		// The target's say link passes !reverse, so each word is spoken in its own language.
		sb.append("<div class=\"from\"><b>" + src + "</b>" + buildSayLink(srcWord, reverse) + "</div><br/>\n");
		sb.append("<div class=\"to\">" + trg + buildSayLink(trgWord, !reverse) + "</div><br/>\n");
		sb.append(buildAddLink());

		WebView view = new WebView(this);
		view.setWebViewClient(new ModeWebViewClient(this));
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.getSettings().setBuiltInZoomControls(true);
		// The asset base URL lets btn_play.png and btn_add.png load from assets.
		view.loadDataWithBaseURL("file:///android_asset/", sb.toString(), "text/html", "utf-8", null);
		lay.addView(view);
	}

	/**
	 * TextViews in a scroll view, with zoom controls overlaid at the bottom right, as in CardView.
	 */
	private void showInTextViews(LinearLayout layMain) {
		// The FrameLayout stacks the zoom layout over the scroll view, and both fill the card.
		FrameLayout frameLay = new FrameLayout(this);
		frameLay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		layMain.addView(frameLay);
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		frameLay.addView(scrollView);

		// ModeLayout holds the three TextViews; its direct TextView children are the ones
		// ModeZoomListener rescales.
		LinearLayout lay = new ModeLayout(this, this);
		lay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		lay.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(lay);

		// fonts[0] belongs to the first language and fonts[1] to the second.
		Typeface[] fonts = DictionaryUtils.loadFonts(getAssets(), dictionary);
		// In reverse the source word belongs to the second language, so it uses fonts[1]. The
		// heading is drawn at 1.2 times the body size.
		addHtmlView(lay, "<b>" + TextUtils.htmlEncode(srcWord) + "</b>" + buildSayLink(srcWord, reverse), fonts[reverse ? 1 : 0], 1.2f);
		addHtmlView(lay, TextUtils.htmlEncode(trgWord) + buildSayLink(trgWord, !reverse), fonts[reverse ? 0 : 1], 1.0f);
		// A null typeface keeps the default font for the add link.
		addHtmlView(lay, buildAddLink(), null, 1.0f);
		// 35 px of bottom padding leaves room under the last line, where the zoom controls sit at
		// the bottom right.
		lay.setPadding(0, 0, 0, 35);

		ZoomLayout zoomLay = new ZoomLayout(this, this);
		// The ZoomLayout is both the controller's container and the view added to the frame, and
		// it receives the controller only after both exist.
		ZoomButtonsController zoomControls = new ZoomButtonsController(zoomLay);
		zoomLay.zoomController = zoomControls;
		zoomControls.setOnZoomListener(new ModeZoomListener(this, zoomControls, lay));
		// 500 ms is the delay between repeated zoom steps while a button is held. With
		// auto-dismiss on, the controls hide by themselves, and setVisible shows them at once.
		zoomControls.setZoomSpeed(500);
		zoomControls.setAutoDismissed(true);
		zoomControls.setVisible(true);
		zoomLay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		zoomLay.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		frameLay.addView(zoomLay);

		// One listener on every row and on the frame brings the controls back after they
		// auto-dismiss.
		ModeZoomTouchListener touchListener = new ModeZoomTouchListener(this, zoomControls);
		for (int child = 0; child != lay.getChildCount(); child++)
			lay.getChildAt(child).setOnTouchListener(touchListener);
		frameLay.setOnTouchListener(touchListener);
		// Marks cardLayout for a new layout pass now that the views have been added.
		layMain.forceLayout();
	}

	/**
	 * Each URLSpan becomes a LinkSpan, so a tap reaches handleLink instead of starting a view
	 * intent.
	 */
	private void addHtmlView(LinearLayout lay, String htmlText, Typeface tf, float mag) {
		TextView tv = new TextView(this);
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setTypeface(tf);

		if (null == imageGetter)
			imageGetter = new ModeImageGetter(this);

		// The cast relies on fromHtml returning spannable text, so the spans can be replaced in
		// place.
		Spanned sp = Html.fromHtml(htmlText, imageGetter, null);
		Spannable s = (Spannable) sp;
		// getSpans returns an array first, so removing spans inside the loop is harmless. Each
		// LinkSpan keeps the start, end and flags of the URLSpan it replaces.
		for (URLSpan span : sp.getSpans(0, sp.length(), URLSpan.class)) {
			s.setSpan(new LinkSpan(this, span.getURL()), sp.getSpanStart(span), sp.getSpanEnd(span), sp.getSpanFlags(span));
			s.removeSpan(span);
		}

		tv.setText(sp);
		tv.setLineSpacing(0.2f, 1.1f);
		// The size is scaled from the TextView's default pixel size: 1.1 times for body lines and
		// 1.32 times (1.1 × 1.2) for the heading.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.1f * mag);
		// A transparent highlight hides the tap highlight on links.
		tv.setHighlightColor(Color.TRANSPARENT);
		tv.setPadding(15, 0, 2, 0);
		// LinkMovementMethod is what makes the LinkSpans respond to taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setOnFocusChangeListener(new ModeFocusListener(this));
		lay.addView(tv);
	}
}
