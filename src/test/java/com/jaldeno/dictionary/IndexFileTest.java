/*
 * Tests IndexFile against a file written here in the format it reads: a little-endian header, a
 * table of (id, offset, length) sorted by id, then the data blocks. Present ids return exactly
 * their bytes. Absent ids, and any read after close, give null. A missing file makes open fail.
 */
package com.jaldeno.dictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Header (skipped int, count), then sorted (id, offset, length) entries, then the data; little-endian. */
	private String writeIndex(int[] ids, byte[][] data) throws Exception {
		// Offsets count from the file start: 8 header bytes plus 12 per entry. With four ids, data
		// starts at 56, so the entries point at 56, 57, 59 and 62.
		int dataStart = 8 + 12 * ids.length;
		// 4096 bytes is room enough for these small files; only the first position bytes are
		// written out.
		ByteBuffer buf = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
		buf.putInt(0x12345678).putInt(ids.length);
		int offset = dataStart;
		for (int i = 0; i < ids.length; i++) {
			buf.putInt(ids[i]).putInt(offset).putInt(data[i].length);
			offset += data[i].length;
		}
		for (byte[] d : data)
			buf.put(d);
		File f = folder.newFile("db.snd");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(buf.array(), 0, buf.position());
		}
		return f.getPath();
	}

	@Test
	public void findsAndReadsEntriesAndMissesAbsentIds() throws Exception {
		// The ids have gaps and include 70000, above 16 bits, so lookups must match exact values.
		// 8 falls between entries and 70001 lies past the last one.
		String path = writeIndex(new int[] { 2, 7, 300, 70000 },
				new byte[][] { { 1 }, { 2, 3 }, { 4, 5, 6 }, { 7, 8, 9, 10 } });
		IndexFile index = new IndexFile();
		assertTrue(index.open(path));
		assertArrayEquals(new byte[] { 1 }, index.readData(2));
		assertArrayEquals(new byte[] { 4, 5, 6 }, index.readData(300));
		assertArrayEquals(new byte[] { 7, 8, 9, 10 }, index.readData(70000));
		IndexEntry entry = index.findEntry(7);
		assertEquals(2, entry.length);
		assertNull(index.findEntry(1));
		assertNull(index.readData(8));
		assertNull(index.readData(70001));
		index.close();
		assertNull(index.readData(2));
	}

	@Test
	public void openFailsForMissingFile() {
		assertFalse(new IndexFile().open(new File(folder.getRoot(), "none.snd").getPath()));
	}
}
