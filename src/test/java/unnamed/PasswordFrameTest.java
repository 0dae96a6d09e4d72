/*
 * Drives PasswordFrame over a two-entry GAR2 archive written fresh for each test. The frame must
 * end the program on files it cannot use and show what the archive says of itself. It must open
 * only with the right password and list the unpacked files as links. It must ask for the licence
 * key on first use or a forgotten password, change the password, and wipe the files on close.
 * Password files are written with writeFile and read back with checkAndLoad. The frame's clicks
 * that open a modal dialog are queued with invokeLater, and the test thread then answers the
 * dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static unnamed.GuiTestSupport.button;
import static unnamed.GuiTestSupport.expectExit;
import static unnamed.GuiTestSupport.find;
import static unnamed.GuiTestSupport.labels;
import static unnamed.GuiTestSupport.onEdt;
import static unnamed.GuiTestSupport.waitForWindow;
import static unnamed.GuiTestSupport.waitUntil;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PasswordFrameTest {

	/** Longer than the 16 characters that are stored. */
	static final String PASSWORD = "open sesame, please";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Written anew before each test, so a test's .pwd or damage does not reach the next one.
	 */
	private File file;
	private File outputDir;
	/**
	 * Set by showFrame on the event thread.
	 */
	private PasswordFrame frame;

	@Before
	public void writeArchive() throws Exception {
		file = TestArchives.write(tmp.newFile("book.gar"), "GAR2", "page.html", "<p>page</p>", "notes.txt", "notes");
		// Not created here; tests check that it stays absent until a successful open.
		outputDir = new File(tmp.getRoot(), "out");
	}

	@After
	public void closeWindows() throws Exception {
		GuiTestSupport.disposeAll();
	}

	/** What the password file beside the archive holds, read as the program reads it; null while the frame is still writing it. */
	private String storedPassword() throws Exception {
		// A fresh Archive on each poll reads the file's current content.
		Archive archive = ArchiveTest.open(file);
		archive.readTrailer();
		try {
			return archive.checkAndLoad(file + ".pwd") ? archive.content : null;
		} catch (Exception halfWritten) {
			return null;
		}
	}

	private void showFrame(String password) throws Exception {
		// With null no password file is written, which is the first-use case.
		if (password != null) {
			Archive archive = ArchiveTest.open(file);
			archive.readTrailer();
			archive.writeFile(file + ".pwd", password);
		}
		// The frame gets an Archive whose trailer is still unread. The refusal test shows the
		// constructor reads it and reports bad files itself.
		Archive archive = ArchiveTest.open(file);
		archive.outputDir = outputDir + File.separator;
		onEdt(() -> {
			// Built on the event thread. The field can be read afterwards because invokeAndWait
			// returns only once this has run.
			frame = new PasswordFrame(archive);
			frame.setVisible(true);
		});
	}

	private void open(String password) throws Exception {
		onEdt(() -> {
			find(frame, JPasswordField.class).get(0).setText(password);
			button(frame, "Open").doClick();
		});
	}

	/** Fills the dialog of this class, field by field top to bottom, and clicks OK. */
	private void answer(Class<? extends JDialog> type, String... texts) throws Exception {
		JDialog dialog = waitForWindow(type);
		onEdt(() -> {
			List<JTextField> fields = find(dialog, JTextField.class);
			// Plain text fields come first, then password fields. The key dialog's key field
			// therefore takes the first text, while the change dialog, which has only password
			// fields, takes them in order.
			fields.addAll(find(dialog, JPasswordField.class));
			for (int i = 0; i < texts.length; i++)
				fields.get(i).setText(texts[i]);
			button(dialog, "OK").doClick();
		});
	}

	@Test
	public void refusesWhatIsNotAnIntactArchiveAndEnds() throws Exception {
		File text = tmp.newFile("text.gar");
		Files.write(text.toPath(), "not an archive".getBytes());
		// This is the case readTrailer reports as -1.
		assertEquals("This file is not a valid archive.", expectExit(() -> new PasswordFrame(ArchiveTest.open(text))));

		byte[] bytes = Files.readAllBytes(file.toPath());
		// The first byte is in entry data covered by the CRC, so the trailer still reads but the
		// checksum fails.
		bytes[0] ^= 1;
		Files.write(file.toPath(), bytes);
		assertEquals("The archive is damaged (checksum mismatch).",
				expectExit(() -> new PasswordFrame(ArchiveTest.open(file))));

		// A file that does not exist gives a message with the reason appended, so only its start
		// is checked.
		assertTrue(expectExit(() -> new PasswordFrame(ArchiveTest.open(new File(tmp.getRoot(), "none.gar"))))
				.startsWith("The archive could not be read: "));
	}

	@Test
	public void showsWhatTheArchiveSaysOfItself() throws Exception {
		showFrame(PASSWORD);
		assertEquals(TestArchives.TITLE, frame.getTitle());
		List<String> labels = labels(frame);
		// Each text must appear exactly as some label's text.
		for (String text : new String[] { TestArchives.PRODUCT, TestArchives.AUTHOR, TestArchives.COMMENT, TestArchives.FOOTER })
			assertTrue(text, labels.contains(text));
	}

	@Test
	public void opensWithTheRightPasswordOnlyAndListsTheFilesAsLinks() throws Exception {
		showFrame(PASSWORD);
		open("");
		assertTrue(labels(frame).contains("Please enter your password."));
		// "open sesame" is a prefix of the 16 stored characters, "open sesame, ple", and must
		// still be refused.
		open("open sesame");
		assertTrue(labels(frame).contains("The password is wrong."));
		// Failed attempts must not unpack anything.
		assertFalse(outputDir.exists());

		// The full 19 characters are typed here, not the 16 that are stored.
		open(PASSWORD);
		File page = new File(outputDir, "page.html");
		assertEquals("<p>page</p>", new String(Files.readAllBytes(page.toPath())));
		AbstractButton link = button(frame, "page.html");
		assertEquals(page.toURI().toURL().toExternalForm(), link.getToolTipText());
		// button throws if no link has this text, so this checks that notes.txt is listed too.
		button(frame, "notes.txt");

		// The click is expected to make the browser the test environment configures write the
		// page's path and a newline to the file named by STUB_BROWSER_LOG.
		File log = new File(System.getenv("STUB_BROWSER_LOG"));
		// Deleting first keeps a log from an earlier run from satisfying the wait.
		log.delete();
		onEdt(link::doClick);
		waitUntil(() -> log.exists() && new String(Files.readAllBytes(log.toPath())).equals(page.getPath() + "\n"));
	}

	@Test
	public void firstUseAndAForgottenPasswordAskForTheLicenceKey() throws Exception {
		showFrame(null);
		// invokeLater is used, not onEdt. The click opens a modal dialog, and invokeAndWait would
		// block until it closed, leaving the test thread unable to answer it.
		EventQueue.invokeLater(() -> {
			find(frame, JPasswordField.class).get(0).setText("anything");
			button(frame, "Open").doClick();
		});
		// Licence key, new password and confirmation, in field order.
		answer(KeyPasswordDialog.class, TestArchives.LICENSE, "first", "first");
		// The frame writes the file after the dialog closes, so the test polls for it.
		waitUntil(() -> "first".equals(storedPassword()));

		// A forgotten password goes through the same key dialog and overwrites the stored
		// password.
		EventQueue.invokeLater(() -> button(frame, "Forgot your password?").doClick());
		answer(KeyPasswordDialog.class, TestArchives.LICENSE, "second", "second");
		waitUntil(() -> "second".equals(storedPassword()));
	}

	@Test
	public void changesThePassword() throws Exception {
		showFrame("old");
		EventQueue.invokeLater(() -> button(frame, "Change password").doClick());
		answer(ChangePasswordDialog.class, "old", "new", "new");
		waitUntil(() -> "new".equals(storedPassword()));
	}

	@Test
	public void closingWipesTheUnpackedFilesAndEnds() throws Exception {
		showFrame(PASSWORD);
		open(PASSWORD);
		assertTrue(new File(outputDir, "notes.txt").exists());
		// Closing ends the program, and Exit arrives through dispatchEvent on the test thread.
		assertThrows(GuiTestSupport.Exit.class,
				() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		// The folder is already gone when Exit reaches the test, so wiping happens before the
		// exit.
		assertFalse(outputDir.exists());
	}
}
