/*
 * Resolves a language number into its eLang value, a resource id looked up by that value's name,
 * and whether the dictionary marks that side as right-to-left.
 */
package com.jaldeno.dictionary;

public final class LanguageInfo {
	public final eLang language;
	public final int languageCode;
	public final boolean isRtl;
	
	final Dictionary dictionary;

	public LanguageInfo(Dictionary dictionary, int lang, boolean isFromLang) {
		this.dictionary = dictionary;
		this.language = eLang.fromInt(lang);
		this.languageCode = DictionaryUtils.getResourceId(language.toString());
		this.isRtl = dictionary.NisRTL(isFromLang);
	}
}
