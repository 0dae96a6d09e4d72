/*
 * Builds an archive in memory and writes it to a file. From the start it holds each entry's
 * deflated text, last entry first, then one index record per entry in the same order. After that
 * come the entry count and seven texts: title, footer, the encrypted archive key, licence,
 * comment, author and product. GAR2 adds an 8-byte CRC32 of everything before it, followed by the
 * length 8, and then the marker text and a fixed tag end the file. Integers are 4 bytes, low byte
 * first, and each text is its UTF-8 bytes followed by its length, so a reader working back from
 * the end meets each length before its bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes archives the way the packaging tool (not part of this project) does, in the format that
 * Archive.readTrailer reads. stubs/sample.gar was written by main:
 * java -cp target/classes:target/test-classes unnamed.TestArchives stubs/sample.gar
 */
public class TestArchives {

	/**
	 * Tests compare what Archive reads against these values.
	 */
	public static final String TITLE = "Sample archive";
	public static final String FOOTER = "Written for the archive viewer's tests";
	public static final String LICENSE = "SAMPLE-LICENCE-KEY-0123456789ABC";
	public static final String COMMENT = "Two small pages to try the viewer on.";
	public static final String AUTHOR = "The archive viewer's developers";
	public static final String PRODUCT = "Sample Book";
	public static final String ARCHIVE_KEY = "sample-archive-key-0123456789abc";

	public static void main(String[] args) throws Exception {
		write(new File(args[0]), "GAR2",
				"index.html", "<html><body><h1>Sample Book</h1><p>See notes.txt.</p></body></html>\n",
				"notes.txt", "These notes were unpacked from stubs/sample.gar.\n");
	}

	/** Writes the entries, given as name and text pairs; marker is GAR1 (no checksum) or GAR2. */
	public static File write(File file, String marker, String... namesAndTexts) throws Exception {
		// An odd last item is dropped by the integer division. Five items give two entries.
		int count = namesAndTexts.length / 2;
		int[] offsets = new int[count];
		int[] sizes = new int[count];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Entries go last to first, and nothing precedes them, so offsets count from the start of
		// the file. With two entries, entry 1 sits at offset 0 and entry 0 follows it.
		for (int i = count - 1; i >= 0; i--) {
			offsets[i] = out.size();
			// A new deflater for each entry. finish ends its stream without closing out, so each
			// entry is a separate stream.
			DeflaterOutputStream zip = new DeflaterOutputStream(out);
			zip.write(namesAndTexts[2 * i + 1].getBytes("UTF-8"));
			zip.finish();
			// The size is the compressed length.
			sizes[i] = out.size() - offsets[i];
		}
		for (int i = count - 1; i >= 0; i--) {
			writeInt(out, offsets[i]);
			// The middle field is 0 for every entry.
			writeInt(out, 0);
			writeInt(out, sizes[i]);
			writeText(out, namesAndTexts[2 * i]);
		}
		writeInt(out, count);
		// The key is stored encrypted, and ArchiveTest decrypts header to get it back.
		for (String text : new String[] { TITLE, FOOTER, new Archive().encrypt(ARCHIVE_KEY), LICENSE, COMMENT, AUTHOR, PRODUCT })
			writeText(out, text);
		if (marker.equals("GAR2")) {
			CRC32 crc = new CRC32();
			// The checksum covers every byte so far: entry data, index, count and texts.
			crc.update(out.toByteArray());
			// The 64-bit value is written low byte first. CRC32 fits in 32 bits, so the upper four
			// bytes are 0.
			for (int i = 0; i < 8; i++)
				out.write((int) (crc.getValue() >>> (8 * i)));
			writeInt(out, 8);
		}
		writeText(out, marker);
		// The fixed tag ends the file with no length after it.
		out.write("1.00GARARCHIVE".getBytes("US-ASCII"));
		FileOutputStream fileOut = new FileOutputStream(file);
		out.writeTo(fileOut);
		fileOut.close();
		return file;
	}

	/**
	 * write keeps the low 8 bits, so 300 (0x12C) gives 2C 01 00 00.
	 */
	private static void writeInt(ByteArrayOutputStream out, int value) {
		for (int i = 0; i < 4; i++)
			out.write(value >>> (8 * i));
	}

	/**
	 * The length follows the bytes, in the same little-endian form as the other integers.
	 */
	private static void writeText(ByteArrayOutputStream out, String text) throws Exception {
		byte[] bytes = text.getBytes("UTF-8");
		out.write(bytes, 0, bytes.length);
		writeInt(out, bytes.length);
	}
}
