/*
 * Registers the text as the pending GOOGLE request, then sends it as a form POST carrying the text
 * and the source and target language fields. The endpoint can be overridden with the
 * dictionary.translate.url system property.
 */
package com.jaldeno.dictionary;

public final class GoogleTranslator extends RequestHolder {
    /**
     * TranslateRequestTask sends this as the User-Agent header on every request.
     */
    static String userAgent = "Mozilla/5.0 (Linux; U; Android 2.3.4; en-us; GT-I9000 Build/GINGERBREAD) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

    @Override
    public final void translate(String text, TranslationListener callback) {
        if(Provider.GOOGLE.ordinal() < Provider.TOTAL_NUMBER.ordinal()) {
            schedule(callback, Provider.GOOGLE, text);
            new TranslateRequestTask(this, text, callback).execute(new String[] {
            		"POST",
            		System.getProperty("dictionary.translate.url", "http://translate.google.ru/translate_a/t?client=x"),
            		"text", text,
            		"hl", "ru",
            		"sl", sourceLang,
            		"tl", targetLang});
        }
    }
}
