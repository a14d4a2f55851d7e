/*
 * Holds one subdictionary's resource id and its integer mask.
 */
package com.jaldeno.dictionary;

public final class SubdictEntry {
	public int id;
	public int mask;
	
	public SubdictEntry(int id, int mask) {
		this.id   = id;
		this.mask = mask;
	}
}
