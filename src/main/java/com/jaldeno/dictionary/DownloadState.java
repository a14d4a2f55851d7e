/*
 * Mutable record that ties an IndexFile to a byte length and a count.
 */
package com.jaldeno.dictionary;

public final class DownloadState {
	final IndexFile parent;
	
	long length;
	int count;
	
	public DownloadState(IndexFile parent) {
		this.parent = parent;
	}
}
