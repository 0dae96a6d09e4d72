/*
 * Checks LinkButton in four ways. Its demo main must show two links with an underline painted in
 * the link colour. setLinkAction must replace the action that a click runs. The URL constructor
 * must fill both text and tooltip. Each setter must fire a property change under its own name, and
 * setMode must refuse a mode outside the four constants.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static unnamed.GuiTestSupport.find;
import static unnamed.GuiTestSupport.onEdt;
import static unnamed.GuiTestSupport.waitForWindow;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.text.DefaultEditorKit;

import org.junit.After;
import org.junit.Test;

public class LinkButtonTest {

	@After
	public void closeWindows() throws Exception {
		GuiTestSupport.disposeAll();
	}

	@Test
	public void mainShowsTwoUnderlinedLinks() throws Exception {
		// main shows a plain JFrame; waitForWindow matches that exact class.
		LinkButton.main(new String[0]);
		List<LinkButton> links = find(waitForWindow(JFrame.class), LinkButton.class);
		assertEquals(2, links.size());
		for (LinkButton link : links) {
			assertTrue(link.getText().length() > 0);
			// The image takes the size the link was laid out with, so painting into it lets the
			// test read its pixels.
			BufferedImage image = new BufferedImage(link.getWidth(), link.getHeight(), BufferedImage.TYPE_INT_RGB);
			onEdt(() -> link.paint(image.getGraphics()));
			// A run of more than 20 pixels in exactly the link colour counts as the underline.
			assertTrue(longestRun(image, link.getLinkColor()) > 20);
		}
	}

	/** The longest horizontal run of pixels of this color: the underline. */
	private static int longestRun(BufferedImage image, Color color) {
		// run restarts at each row and at any pixel of another colour. A row of link, link, other,
		// link gives 2.
		int longest = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0, run = 0; x < image.getWidth(); x++) {
				// TYPE_INT_RGB pixels read back with full alpha, as an opaque Color's getRGB does,
				// so an opaque link colour compares equal.
				run = image.getRGB(x, y) == color.getRGB() ? run + 1 : 0;
				longest = Math.max(longest, run);
			}
		return longest;
	}

	@Test
	public void aClickRunsTheStoredLinkAction() throws Exception {
		List<String> ran = new ArrayList<String>();
		LinkButton button = new LinkButton("link");
		button.setLinkAction(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				ran.add("first");
			}
		});
		button.doClick();
		// The second action replaces the first, so the second click adds only "second". The list
		// order shows which action ran on each click.
		button.setLinkAction(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				ran.add("second");
			}
		});
		button.doClick();
		assertEquals(Arrays.asList("first", "second"), ran);
	}

	@Test
	public void showsItsUrlAndFiresEachPropertyUnderItsName() throws Exception {
		LinkButton button = new LinkButton(new URL("http://localhost/page.html"));
		assertEquals("http://localhost/page.html", button.getText());
		assertEquals("http://localhost/page.html", button.getToolTipText());

		List<String> names = new ArrayList<String>();
		// Every change is recorded. containsAll lets extra property names pass.
		button.addPropertyChangeListener(e -> names.add(e.getPropertyName()));
		button.setMode(LinkButton.MODE_1);
		button.setLinkColor(Color.green);
		button.setHoverColor(Color.green);
		button.setDisabledColor(Color.green);
		button.setVisitedColor(Color.green);
		// Setting the URL to null must still fire "url", and paramString then shows url=null.
		button.setUrl(null);
		button.setUnderlined(true);
		button.setLinkAction(new DefaultEditorKit.BeepAction());
		assertTrue(names.toString(), names.containsAll(Arrays.asList("mode", "linkColor", "hoverColor",
				"disabledColor", "visitedColor", "url", "underlined", "linkAction")));
		// paramString names the mode by its constant, not by its number.
		assertTrue(button.paramString().contains(",mode=MODE_1,url=null,linkColor="));

		// 7 is none of the four modes.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> button.setMode(7));
		assertEquals("Unknown mode: use MODE_0, MODE_1, MODE_2 or MODE_3.", e.getMessage());
	}
}
