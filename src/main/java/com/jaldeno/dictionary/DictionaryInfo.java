/*
 * Reads a dictionary's file name and display name from the "file" and "name" attributes of a DOM
 * node. toString returns the display name.
 */
package com.jaldeno.dictionary;

import org.w3c.dom.Node;

public final class DictionaryInfo {

    public final String fileName;
    public final String name;

    public DictionaryInfo(Node node) {
        this.fileName = DictionaryUtils.getAttribute(node, "file", null);
        this.name = DictionaryUtils.getAttribute(node, "name", null);
    }

    public final String toString() {
        return name;
    }
}
