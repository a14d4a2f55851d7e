/*
 * Immutable holder pairing an audio file's path and its name (last path segment) with a size.
 */
package com.jaldeno.dictionary;

import java.io.File;

public final class AudioFile {
	public AudioFile(String sPath, long lSize) {
		path = sPath;
		fileName = new File(sPath).getName();
		size = lSize;
	}
	
    public final String path;
    public final String fileName;
    public final long size;
}
