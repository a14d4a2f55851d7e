package com.jaldeno.dictionary;

import android.content.res.AssetManager;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads the subdictionary list for one language pair from an XML asset and caches it until the
 * pair changes.
 */
public final class SubdictLoader {
	private static SubdictEntry subdicts[] = null;
	private static eLang langFrom = eLang.LANG_NEUTRAL;
	private static eLang langTo   = eLang.LANG_NEUTRAL;
	
	/**
	 * Only English to Russian and German to Russian have a list; any other pair leaves
	 * getSubdicts() returning null.
	 */
	public static void loadSubdicts(AssetManager am, LanguageInfo afrom, LanguageInfo ato) {
		// Returns early only when a list is cached for the same pair; a failed load leaves
		// subdicts null, so the next call retries.
		if (subdicts != null && langFrom == afrom.language && langTo == ato.language)
			return;
		
		langFrom = afrom.language;
		langTo   = ato.language;
		subdicts = null;
		
		String patheg = null;
		
		if (afrom.language == eLang.LANG_ENGLISH && ato.language == eLang.LANG_RUSSIAN)
			patheg = "subdicts_enru.xml";
		if (afrom.language == eLang.LANG_GERMAN && ato.language == eLang.LANG_RUSSIAN)
			patheg = "subdicts_deru.xml";
		
		if (patheg == null)
			return;
			
		try {
			InputStream is = am.open(patheg);
			
			final DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			final Document doc = db.parse(is);
			is.close();
			final Element root = doc.getDocumentElement();
			final NodeList nodes = root.getElementsByTagName("subdict");
			
			// An empty file keeps subdicts null rather than a zero-length array.
			int  nmax = nodes.getLength();
			if (nmax <= 0)
				return;
			
			subdicts = new SubdictEntry[nmax];
			
			int idname;
			String mask;
			
			for (int i = 0; i < nmax; i++) {
				Node node = nodes.item(i);
				idname = DictionaryUtils.getResourceId(DictionaryUtils.getAttribute(node, "id", ""));
				
				mask = DictionaryUtils.getAttribute(node, "mask", null);
				if (mask != null) {
					// A non-numeric mask throws here and is caught below, leaving the partly
					// filled array in place.
					Integer di = Integer.parseInt(mask);
					if (di != null)
						subdicts[i] = new SubdictEntry(idname, di.intValue());
				}
				// An entry without a mask discards the whole list.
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
