/*
 * Describes a run of count entries that begins at one index in the normal direction and at another
 * in the reversed direction. The target start follows the reverse flag, and the source start takes
 * the other index.
 */
package com.jaldeno.dictionary;

final class IndexRange {
	IndexRange(Dictionary dictionary, int start, int oppositeStart, int count)
	{
		this.dictionary = dictionary;
		normalStart = start;
		reversedStart = oppositeStart;
		this.count = count;
	}
	
	public final int getCount() {
		return count;
	}
	
	public final int getTargetStart(boolean reverse) {
		return reverse ? reversedStart : normalStart;
	}
	
	public final int getSourceStart(boolean reverse) {
		return reverse ? normalStart : reversedStart;
	}
	
	public final int getSourceEnd(boolean reverse) {
		int start = getSourceStart(reverse);
        
		// Inclusive last index, e.g. start 10 with count 5 gives 14; a count of 0 gives start
		// minus one.
		return (start + count) - 1;
	}
	
	final Dictionary dictionary;
	private int normalStart;
	private int reversedStart;
	private int count;
}
