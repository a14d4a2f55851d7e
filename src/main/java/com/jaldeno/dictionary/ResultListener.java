/*
 * Receives a result code and a done flag; status reports arrive with done true and translations
 * with done false.
 */
package com.jaldeno.dictionary;

public interface ResultListener {
	public void onResult(int result, boolean done);
}
