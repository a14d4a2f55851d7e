/*
 * Constant aliases for the candidate list's color resources, so other code can name them through
 * ColorIds instead of R.color.
 */
package com.jaldeno.dictionary;

public final class ColorIds {
	public static final int candidateBackground = R.color.candidateBackground;
	public static final int candidateDivider = R.color.candidateDivider;
	public static final int candidateHighlight = R.color.candidateHighlight;
	public static final int candidateNormal = R.color.candidateNormal;
	public static final int candidateOther = R.color.candidateOther;
}
