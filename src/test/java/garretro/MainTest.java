/*
 * Drives Main.main against real windows in three cases: a path that does not exist, a file chooser
 * that is cancelled or given a plain text file, and a valid archive with a password file beside
 * it. Each case that ends the program shows a message first. The test clicks that message away,
 * and the program's System.exit then arrives as GuiTestSupport.Exit instead of stopping the JVM.
 * Windows left open are disposed after each test.
 */
package garretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static unnamed.GuiTestSupport.button;
import static unnamed.GuiTestSupport.dismissMessage;
import static unnamed.GuiTestSupport.expectExit;
import static unnamed.GuiTestSupport.find;
import static unnamed.GuiTestSupport.onEdt;
import static unnamed.GuiTestSupport.waitForWindow;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.Archive;
import unnamed.GuiTestSupport;
import unnamed.PasswordFrame;
import unnamed.TestArchives;

public class MainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void closeWindows() throws Exception {
		GuiTestSupport.disposeAll();
	}

	@Test
	public void endsOnAMissingPathOrWhenTheChooserGivesNoArchive() throws Exception {
		Main.setPath("");
		// none.gar is never created in the temporary folder, so main must refuse the path, show
		// this message and exit.
		assertEquals("The archive file does not exist.",
				expectExit(() -> Main.main(new String[] { new File(tmp.getRoot(), "none.gar").getPath() })));

		File text = tmp.newFile("notes.txt");
		// The chooser path runs twice: once approving a text file, and once cancelling. Each run
		// must end with its own message and then exit.
		for (boolean cancel : new boolean[] { false, true }) {
			// main runs on a thread of its own so that the test thread stays free to find and
			// operate the modal chooser.
			GuiTestSupport.Run run = new GuiTestSupport.Run(() -> Main.main(new String[0]));
			JFileChooser chooser = find(waitForWindow(JDialog.class), JFileChooser.class).get(0);
			// The filter accepts folders and any name ending in .gar. book.gar does not exist, so
			// only its name decides.
			assertTrue(chooser.getFileFilter().accept(tmp.getRoot()));
			assertTrue(chooser.getFileFilter().accept(new File("book.gar")));
			assertTrue(!chooser.getFileFilter().accept(text));
			// Changes to the chooser go through the event thread, as Swing requires.
			onEdt(() -> {
				if (cancel)
					chooser.cancelSelection();
				else {
					chooser.setSelectedFile(text);
					chooser.approveSelection();
				}
			});
			assertEquals(cancel ? "No archive was chosen." : "The chosen file is not a protected archive (*.gar).",
					dismissMessage());
			// Waits up to 10 seconds for main's thread, which must have ended through System.exit.
			run.assertExited();
		}
	}

	@Test
	public void opensThePasswordFrameOnTheArchiveWithAFreshFolderToUnpackInto() throws Exception {
		File file = new File(tmp.getRoot(), "sample.gar");
		// The stub is copied so that the .pwd file written beside it lands in the temporary
		// folder.
		Files.copy(new File("stubs/sample.gar").toPath(), file.toPath());
		Archive archive = new Archive();
		archive.archivePath = file.getPath();
		archive.readTrailer();
		archive.writeFile(file + ".pwd", "secret");

		Main.setPath("");
		Main.main(new String[] { file.getPath() });
		PasswordFrame frame = waitForWindow(PasswordFrame.class);
		assertEquals(TestArchives.TITLE, frame.getTitle());
		onEdt(() -> {
			find(frame, JPasswordField.class).get(0).setText("secret");
			button(frame, "Open").doClick();
		});
		// An existing folder's URI ends with a slash, so the link must be tmpdir, then digits,
		// then /index.html. This shows the archive was unpacked into a fresh numbered folder under
		// java.io.tmpdir. Pattern.quote keeps the URI's characters literal.
		String tmpdir = new File(System.getProperty("java.io.tmpdir")).toURI().toString();
		String url = button(frame, "index.html").getToolTipText();
		assertTrue(url, url.matches(java.util.regex.Pattern.quote(tmpdir) + "\\d+/index\\.html"));

		// Closing the frame ends the program, so Exit comes back through dispatchEvent on the test
		// thread.
		assertThrows(GuiTestSupport.Exit.class,
				() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
	}
}
