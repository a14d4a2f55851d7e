/*
 * Orders WordEntry objects for one translation direction in one of three ways: the dictionary's
 * truncated comparison, a locale collator at primary strength, or each entry's position. The
 * reversed flag picks both which text of an entry is compared and which language the collator
 * uses.
 */
package com.jaldeno.dictionary;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class EntryComparator implements Comparator {
	private Collator collator = null;
	private boolean reversed = false;
	private SortOrder sortOrder = SortOrder.BY_TEXT;
	
	public EntryComparator(boolean reversed, SortOrder sortOrderMode) {
		this.reversed = reversed;
		sortOrder = sortOrderMode;		
		Dictionary dictionary = Dictionary.get();
		
		int langCode = dictionary.NgetLanguageCode(reversed);		
		String locale = dictionary.GetShortLngName(langCode);
		// The collator follows the language of the compared side; primary strength makes it ignore
		// case and accent differences.
		collator = Collator.getInstance(new Locale(locale));
		if(sortOrder == SortOrder.BY_TEXT_IGNORE_CASE) {
			collator.setStrength(Collator.PRIMARY);
		}
	}
	
	@Override
	public final int compare(Object p1, Object p2) {
		int ret = 0;
		WordEntry entry1 = (WordEntry)p1;
		WordEntry entry2 = (WordEntry)p2;
		
		if (sortOrder == SortOrder.BY_TEXT) {
	        ret = Dictionary.get().StriCmpTrunc(
	        		entry1.getText(reversed), 
	        		entry2.getText(reversed), reversed, false);
		} else if(sortOrder == SortOrder.BY_TEXT_IGNORE_CASE) {
			ret = collator.compare(entry1.getText(reversed), entry2.getText(reversed));
		} else {
			// Explicit comparison returns -1, 0 or 1; for example, positions 7 and 3 give 1.
			ret = entry1.getPosition() > entry2.getPosition() ? 1 : 
				 (entry1.getPosition() < entry2.getPosition() ? -1 : 0);
		}

		return ret;
	}
}
