/*
 * Tests Archive against stubs/sample.gar and archives written by TestArchives.write. open sets
 * only archivePath, and every test calls readTrailer before it touches other fields. readTrailer
 * is checked for both markers, for 0 on success, -1 for a file that is not an archive and -2 for a
 * damaged one. The other tests cover extraction and wiping, entry names that point outside the
 * output folder, and the password file, of which 16 characters are kept.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Points an Archive at the file without reading it. PasswordFrameTest reuses this.
	 */
	static Archive open(File file) {
		Archive archive = new Archive();
		archive.archivePath = file.getPath();
		return archive;
	}

	@Test
	public void readsTheTrailerOfBothFormatsAndRefusesOtherFiles() throws Exception {
		File sample = new File("stubs/sample.gar");
		Archive gar2 = open(sample);
		assertEquals(0, gar2.readTrailer());
		assertEquals("GAR2", gar2.formatMarker);
		assertEquals(TestArchives.TITLE, gar2.title);
		assertEquals(TestArchives.FOOTER, gar2.footer);
		// header holds the key as TestArchives stored it, encrypted with Archive.encrypt, so
		// decrypt must give the plain key back.
		assertEquals(TestArchives.ARCHIVE_KEY, gar2.decrypt(gar2.header));
		assertEquals(TestArchives.LICENSE, gar2.license);
		assertEquals(TestArchives.COMMENT, gar2.comment);
		assertEquals(TestArchives.AUTHOR, gar2.author);
		assertEquals(TestArchives.PRODUCT, gar2.productName);
		// Index 1 is notes.txt because TestArchives.main writes index.html first.
		assertEquals("notes.txt", gar2.entries[1].displayName);

		// A GAR1 archive carries no checksum, yet its other fields must read the same.
		Archive gar1 = open(TestArchives.write(tmp.newFile("a.gar"), "GAR1", "one.txt", "1"));
		assertEquals(0, gar1.readTrailer());
		assertEquals("GAR1", gar1.formatMarker);
		assertEquals(TestArchives.LICENSE, gar1.license);
		assertEquals("one.txt", gar1.entries[0].fileName);

		File text = tmp.newFile("text.gar");
		Files.write(text.toPath(), "not an archive at all".getBytes());
		// Text without the trailer gives -1.
		assertEquals(-1, open(text).readTrailer());

		byte[] bytes = Files.readAllBytes(sample.toPath());
		// Byte 3 lies in the first entry's compressed data. Flipping its low bit leaves the
		// trailer readable but changes the bytes the GAR2 CRC covers, so the result is -2.
		bytes[3] ^= 1;
		File damaged = tmp.newFile("damaged.gar");
		Files.write(damaged.toPath(), bytes);
		assertEquals(-2, open(damaged).readTrailer());
	}

	@Test
	public void extractsEveryEntryByteForByteThenWipesThem() throws Exception {
		// The numbers 0 to 2999 give 10890 digits plus 3000 separators, 13890 characters in all. A
		// newline follows every multiple of 7. One entry is therefore kilobytes long, not a few
		// bytes.
		StringBuilder large = new StringBuilder();
		for (int i = 0; i < 3000; i++)
			large.append(i).append(i % 7 == 0 ? '\n' : ' ');
		// Name and text pairs, as write takes them.
		String[] entries = { "first.txt", "a", "large.txt", large.toString(), "last.html", "<p>last</p>" };
		Archive archive = open(TestArchives.write(tmp.newFile("b.gar"), "GAR2", entries));
		archive.outputDir = tmp.getRoot() + "/out/";
		archive.readTrailer();
		archive.extractAll();
		// i steps over the pairs. Texts are compared as UTF-8 bytes because write encodes them
		// that way.
		for (int i = 0; i < entries.length; i += 2)
			assertArrayEquals(entries[i + 1].getBytes("UTF-8"),
					Files.readAllBytes(new File(archive.outputDir, entries[i]).toPath()));

		archive.wipeFiles();
		// wipeFiles must remove the output folder itself, not only the files in it.
		assertFalse(new File(archive.outputDir).exists());
	}

	@Test
	public void leavesFilesOutsideTheOutputFolderAlone() throws Exception {
		File outside = tmp.newFile("outside.txt");
		Files.write(outside.toPath(), "kept".getBytes());
		// The second name climbs out of out/ into the temporary root, where outside.txt is.
		Archive archive = open(TestArchives.write(tmp.newFile("d.gar"), "GAR2",
				"inside.txt", "a", "../outside.txt", "replaced"));
		archive.outputDir = tmp.getRoot() + "/out/";
		archive.readTrailer();
		// Extraction must stop on that entry with a message that names it.
		Exception e = assertThrows(Exception.class, () -> archive.extractAll());
		assertEquals("An entry's name leads outside the output folder: ../outside.txt", e.getMessage());

		// wipeFiles still runs after the failed extraction and must remove whatever was unpacked.
		archive.wipeFiles();
		assertArrayEquals("kept".getBytes(), Files.readAllBytes(outside.toPath()));
		assertFalse(new File(archive.outputDir).exists());
	}

	@Test
	public void keepsTheFirstSixteenCharactersOfThePasswordBesideTheArchive() throws Exception {
		File file = TestArchives.write(tmp.newFile("c.gar"), "GAR2", "one.txt", "1");
		String pwdPath = file.getPath() + ".pwd";
		Archive archive = open(file);
		archive.readTrailer();
		// No .pwd file exists yet, so checkAndLoad reports false.
		assertFalse(archive.checkAndLoad(pwdPath));
		// The text is 24 characters long, whatever it says. Only its first 16, "a password of 26",
		// must come back.
		archive.writeFile(pwdPath, "a password of 26 letters");

		// A fresh Archive makes sure the value comes from the file, not from state left in the
		// first one.
		Archive again = open(file);
		again.readTrailer();
		assertTrue(again.checkAndLoad(pwdPath));
		assertEquals("a password of 26", again.content);
	}
}
