/*
 * Loads the voice list once from config.xml in the app assets and caches it in a static instance;
 * each lang element becomes a VoiceEntry keyed by its id. loadConfig returns null if the file is
 * absent or any entry fails to parse. In that case instance stays null, so later calls try loading
 * again.
 */
package com.jaldeno.dictionary;

import android.content.res.AssetManager;
import android.util.Log;
import android.util.SparseArray;

import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class VoiceConfig {
	private VoiceConfig(SparseArray sparseArray) { voices = sparseArray; }
	
	public final VoiceEntry getVoice(int id) {
		// Returns null for an id that is not in the config.
		return (VoiceEntry)voices.get(id);
	}
	
	public static VoiceConfig loadConfig(AssetManager am) {
		if(instance == null) {
			try
			{
				InputStream is = am.open("config.xml");
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(is);
				is.close();
				Element rootElm = document.getDocumentElement();
				NodeList nodeList = rootElm.getElementsByTagName("lang");
				SparseArray sparseArray = new SparseArray();
				int i = 0;
				
				// Reads every lang element in document order; if two entries share an id, the
				// later one replaces the earlier.
				while (nodeList.getLength() != i) {
					Node node = nodeList.item(i++);
					VoiceEntry voiceEntry = new VoiceEntry(node);
					sparseArray.put(voiceEntry.id, voiceEntry);
				}
				instance = new VoiceConfig(sparseArray);
			}
			catch(FileNotFoundException e) {
				Log.i("UT", "No voice config found");
			}
			catch(Exception e) {
				// Any parse or entry error drops the whole config, not just the bad entry.
				e.printStackTrace();
			}
		}
		
		return instance;
	}
	
	private final SparseArray voices;
	private static VoiceConfig instance = null;
}
