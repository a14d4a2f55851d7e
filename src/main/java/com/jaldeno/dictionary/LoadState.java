/*
 * Status values a load can take: DEFAULT, INITED or FAILED.
 */
package com.jaldeno.dictionary;

enum LoadState {
	DEFAULT, INITED, FAILED;
}
