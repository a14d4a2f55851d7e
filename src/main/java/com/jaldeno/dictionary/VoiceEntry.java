/*
 * Parses one lang element into an id and a list of audio files by pairing semicolon-separated
 * paths with semicolon-separated sizes, then adds up the sizes.
 */
package com.jaldeno.dictionary;

import org.w3c.dom.Node;

public final class VoiceEntry {
	public VoiceEntry(Node node) throws Exception {
		// The id is required; a missing attribute makes parseInt throw.
		id = Integer.parseInt(DictionaryUtils.getAttribute(node, "id", null));
		String sAudio = DictionaryUtils.getAttribute(node, "audio", "");
		String sSize = DictionaryUtils.getAttribute(node, "asize", "0");
		
		if(sAudio.length() == 0)
			throw new Exception("Empty TV audio entry");
		
		// The -1 limit keeps trailing empty fields, so "a;b;" gives three fields and the counts
		// compare exactly.
		String audios[] = sAudio.split(";", -1); 
		String sizes[] = sSize.split(";", -1);
		
		// Both lists need the same count; e.g. two paths with the default size "0" fail here.
		if(audios.length != sizes.length)
			throw new Exception("TV audio files entries mismatch");
		
		files = new AudioFile [audios.length];
		
		for(int i = 0; audios.length != i; ++i)
			files [i] = new AudioFile(audios[i], Long.parseLong(sizes[i]));
		
		for(int i = 0; i < files.length; i++) {
			// Each file's long size is added into the int total.
			totalSize += files [i].size;
		}
	}
	
    public int id;
    public AudioFile [] files;
    public int totalSize;
}
