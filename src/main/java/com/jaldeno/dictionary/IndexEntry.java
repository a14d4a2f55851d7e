/*
 * Mutable pair with no checks; the entry's data starts at offset and ends at offset plus length.
 */
package com.jaldeno.dictionary;

/**
 * Where one entry's data lies in its IndexFile.
 */
final class IndexEntry {
    int offset;
    int length;
}
