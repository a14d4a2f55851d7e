/*
 * Loads the subdictionary list for a language pair from an XML asset and caches it in static
 * fields until the pair changes. Only English to Russian and German to Russian have an asset; any
 * other pair leaves the list null. Each subdict element gives an id, which is resolved to a
 * resource id, and a numeric mask. A single element without a mask discards the whole list, and an
 * asset with no elements also leaves it null. Any exception is caught and swallowed. Callers read
 * the result with getSubdicts after calling loadSubdicts.
 */
package com.jaldeno.dictionary;

import android.content.res.AssetManager;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SubdictLoader {
	private static SubdictEntry subdicts[] = null;
	private static eLang langFrom = eLang.LANG_NEUTRAL;
	private static eLang langTo   = eLang.LANG_NEUTRAL;
	
	public static void loadSubdicts(AssetManager am, LanguageInfo from, LanguageInfo to) {
		// When the pair matches the last call and a list was loaded, there is nothing to do; a
		// pair with no list is tried again on every call.
		if (subdicts != null && langFrom == from.language && langTo == to.language)
			return;
		
		langFrom = from.language;
		langTo   = to.language;
		subdicts = null;
		
		String assetName = null;
		
		if (from.language == eLang.LANG_ENGLISH && to.language == eLang.LANG_RUSSIAN)
			assetName = "subdicts_enru.xml";
		if (from.language == eLang.LANG_GERMAN && to.language == eLang.LANG_RUSSIAN)
			assetName = "subdicts_deru.xml";
		
		if (assetName == null)
			return;
			
		try {
			InputStream is = am.open(assetName);
			
			final DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			final Document doc = db.parse(is);
			is.close();
			final Element root = doc.getDocumentElement();
			final NodeList nodes = root.getElementsByTagName("subdict");
			
			int count = nodes.getLength();
			if (count <= 0)
				return;
			
			subdicts = new SubdictEntry[count];
			
			int resId;
			String mask;
			
			for (int i = 0; i < count; i++) {
				Node node = nodes.item(i);
				resId = DictionaryUtils.getResourceId(DictionaryUtils.getAttribute(node, "id", ""));
				
				mask = DictionaryUtils.getAttribute(node, "mask", null);
				if (mask != null) {
					Integer maskValue = Integer.parseInt(mask);
					if (maskValue != null)
						subdicts[i] = new SubdictEntry(resId, maskValue.intValue());
				}
				if (subdicts[i] == null) {
					subdicts = null;
					return;
				}
			}
		}
		catch(Exception e) {
		}
	}

	public static SubdictEntry[] getSubdicts() {
		return subdicts;
	}
}
