/*
 * Word pair holding source and target text plus a rank, where getText returns the target when
 * reversed. position orders entries under SortOrder.BY_INDEX; because it is transient it is not
 * serialized and comes back as 0 after deserialization.
 */
package com.jaldeno.dictionary;

import java.io.Serializable;

final class WordEntry implements Serializable {
	private String source;
	private String target;
	int rank;
	
	private transient int position = 0;
	
	/**
	 * Builds an empty placeholder that carries only a position.
	 */
	WordEntry(int pos) {
		this.source = "";
		this.target = "";
		this.rank = 0;
		this.position = pos;
	}
	
	WordEntry(String source, String target, int rank) {
		this.source = source;
		this.target = target;
		this.rank = rank;
	}
		
	WordEntry(String text, boolean isTarget) {
		if(isTarget) {
			this.target = text;
			this.source = "";
		} else {
			this.source = text;
			this.target = "";
		}
		this.rank = 0;		
	}
	
	public final int getPosition() {
		return position;
	}
	public final String getText(boolean reversed) {
		return reversed ? target : source;
	}
	public final void setPosition(int pos) {
		this.position = pos;
	}
	public final void incrementPosition() {
		position++;
	}
	public final void decrementPosition() {
		position--;
	}

	public final int getRank() {
		return rank;
	}
}
