/*
 * Reads records out of a binary data file through an index sorted by id. open reads the header and
 * must succeed before findEntry or readData can return anything. findEntry binary-searches the
 * index for an id and returns the record's offset and length, and readData seeks to that offset
 * and reads the bytes. Both lookups move the same open RandomAccessFile, so each call repositions
 * it before reading.
 */
package com.jaldeno.dictionary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class IndexFile {
    public IndexFile()                  { file = null; count = 0; }  
    
    // converts an int stored in the file's little-endian order
    private static int reverseBytes(int value) {
        // Each byte moves to its mirrored position, e.g. 0x01020304 becomes 0x04030201. The top
        // byte is masked off before the unsigned shift, so its sign bits are not carried down.
        return ((value & 0xff) << 24) + ((0xff00 & value) << 8) + ((0xff0000 & value) >>> 8) + ((~0xffffff & value) >>> 24);
    }
    
    /**
     * file is set to null even if closing fails, so later lookups return null.
     */
    public final void close()           { try { file.close(); } catch (IOException e) { e.printStackTrace(); } file = null; }
    
    public final boolean open(String path) {
        boolean opened = false;
        // A missing path returns false and never opens the file.
        if (new File(path).exists()) {
            try {
                file = new RandomAccessFile(path, "r");
                // header: one skipped int, then the entry count
                file.readInt();
                count = reverseBytes(file.readInt());
            }
            catch (FileNotFoundException e) {
                file = null;
            }
            catch (IOException e) {
                // A short or unreadable header closes the file, so open reports false.
                close();
                e.printStackTrace();
            }
            if (file != null)
                opened = true;
        }
        return opened;
    }
    
    // binary search over 12-byte entries (id, offset, length) that follow the 8-byte header
    public final IndexEntry findEntry(long id) {
    	// An unopened file or an empty index yields null.
    	if (file == null || count == 0) return null;
        
        long lo = 0;
        long hi = count - 1;
               
        while (lo <= hi) {
            long cur = (lo + hi) >> 1;
           
            try {
            	// Entries follow the 8-byte header at 12 bytes each, so entry 3 starts at byte 44.
            	// After the id is read, the file position sits on that entry's offset field.
            	file.seek(8 + 12 * cur);
            	long curIndex = reverseBytes(file.readInt());
               
            	if (curIndex > id)
            		hi = cur - 1;
            	else if (curIndex < id)
            		lo = cur + 1;
            	else {
            		IndexEntry entry = new IndexEntry();
            		entry.offset = reverseBytes(file.readInt());
            		entry.length = reverseBytes(file.readInt());
            		return entry;
            	}
            }
            catch (Exception e) {
            	// Any read error ends the search with null.
            	e.printStackTrace();
            	return null;
            }
        }
       
        return null;
    }  

    /**
     * Returns null when the id is absent or reading fails; the entry's offset counts from the
     * start of the file.
     */
    public final byte[] readData(long id) {
        byte[] data = null;
        IndexEntry entry = findEntry(id);
        if (entry != null) {
            try {
                file.seek(entry.offset);
                byte[] buffer = new byte[entry.length];
                file.read(buffer);
                data = buffer;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    private RandomAccessFile file;
    private int count;
}
