/*
 * Checks how ChangePasswordDialog and KeyPasswordDialog validate their fields. Each refusal row
 * fills the fields, clicks OK on the event thread and expects its message as a label, while
 * confirmed or accepted stays false. All rows share one dialog, so every row sets each field
 * again. A last change to the confirmation field makes the inputs valid, and the dialog must
 * accept and expose newPassword.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.GuiTestSupport.button;
import static unnamed.GuiTestSupport.find;
import static unnamed.GuiTestSupport.labels;
import static unnamed.GuiTestSupport.onEdt;
import static unnamed.GuiTestSupport.waitForWindow;

import java.util.List;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class PasswordDialogsTest {

	@After
	public void closeWindows() throws Exception {
		GuiTestSupport.disposeAll();
	}

	@Test
	public void changePasswordDialogConfirmsOnlyTheRightCurrentPasswordAndAMatchingNewOne() throws Exception {
		// The dialog's own main must show it standing alone; only its title is checked.
		ChangePasswordDialog.main(new String[0]);
		assertEquals("Change password", waitForWindow(ChangePasswordDialog.class).getTitle());

		// Columns are current password, new, confirmation and expected message. Each row breaks
		// one rule: an empty field, the wrong current password, or a mismatch.
		String[][] refusals = {
				{ "", "new", "new", "Please enter your current password." },
				{ "old", "", "new", "Please enter a new password." },
				{ "old", "new", "", "Please confirm the new password." },
				{ "wrong", "new", "new", "The current password is wrong." },
				{ "old", "new", "other", "The new passwords do not match." } };
		onEdt(() -> {
			// "old" is the current password the dialog checks against.
			ChangePasswordDialog dialog = new ChangePasswordDialog("old");
			// find returns fields top to bottom. The rows expect current, new and confirmation in
			// that order.
			List<JPasswordField> fields = find(dialog, JPasswordField.class);
			for (String[] refusal : refusals) {
				for (int i = 0; i < 3; i++)
					fields.get(i).setText(refusal[i]);
				button(dialog, "OK").doClick();
				assertTrue(refusal[3], labels(dialog).contains(refusal[3]));
				assertFalse(dialog.confirmed);
			}
			// The last row left old, new and other, so setting the confirmation to new makes every
			// check pass.
			fields.get(2).setText("new");
			button(dialog, "OK").doClick();
			assertTrue(dialog.confirmed);
			assertEquals("new", dialog.newPassword);
		});
	}

	@Test
	public void keyPasswordDialogAcceptsOnlyItsLicenceKeyAndAMatchingNewPassword() throws Exception {
		String key = TestArchives.LICENSE;
		// LICENSE has 32 characters. Dropping the first leaves 31, so the length message applies.
		// Lower case keeps 32 characters but must still be refused as wrong.
		String[][] refusals = {
				{ "", "new", "new", "Please enter the licence key." },
				{ key.substring(1), "new", "new", "The licence key must be 32 characters long." },
				{ key.toLowerCase(), "new", "new", "The licence key is wrong." },
				{ key, "", "new", "Please enter a new password." },
				{ key, "new", "", "Please confirm the new password." },
				{ key, "new", "other", "The new passwords do not match." } };
		onEdt(() -> {
			KeyPasswordDialog dialog = new KeyPasswordDialog(key);
			// find matches the exact class, so the password fields, though they are JTextFields
			// too, stay out of this list and the key field is its only member.
			JTextField keyField = find(dialog, JTextField.class).get(0);
			List<JPasswordField> fields = find(dialog, JPasswordField.class);
			for (String[] refusal : refusals) {
				keyField.setText(refusal[0]);
				fields.get(0).setText(refusal[1]);
				fields.get(1).setText(refusal[2]);
				button(dialog, "OK").doClick();
				assertTrue(refusal[3], labels(dialog).contains(refusal[3]));
				assertFalse(dialog.accepted);
			}
			// The last row left the key, new and other, so only the confirmation needs changing.
			fields.get(1).setText("new");
			button(dialog, "OK").doClick();
			assertTrue(dialog.accepted);
			assertEquals("new", dialog.newPassword);
		});
	}
}
