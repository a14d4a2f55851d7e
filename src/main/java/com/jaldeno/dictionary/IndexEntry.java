package com.jaldeno.dictionary;

/**
 * Where one entry's data lies in its IndexFile.
 */
final class IndexEntry {
    IndexEntry(IndexFile parent) {
        this.parent = parent;
    }

    final IndexFile parent;
    int offset;
    int length;
}
