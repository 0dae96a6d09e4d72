package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers for the tests that drive the real windows: System.exit, where the program calls it, throws
 * {@link Exit} instead of ending the test JVM; windows and components are found as a user sees them.
 */
public class GuiTestSupport {

	/** Thrown where the program calls System.exit. */
	public static class Exit extends Error {
		/**
		 * Extends Error, so catch (Exception) blocks in the program let it pass up to the test.
		 */
		public final int status;

		Exit(int status) {
			super("System.exit(" + status + ")");
			this.status = status;
		}
	}

	static {
		// Every permission is granted and only exit is intercepted. The manager is installed once,
		// when this class loads.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkPermission(Permission perm, Object context) {
			}

			public void checkExit(int status) {
				// only the program's own calls: Surefire ends the test JVM with System.exit too
				for (StackTraceElement frame : new Throwable().getStackTrace())
					if (frame.getClassName().matches("garretro\\.Main.*|unnamed\\.PasswordFrame.*"))
						throw new Exit(status);
			}
		});
	}

	/** Runs the action on a thread of its own, as the program's main thread would. */
	public static class Run extends Thread {
		/**
		 * Written by this thread and read after join, which makes the write visible to the reader.
		 */
		private Throwable thrown;

		public Run(Runnable action) {
			super(action);
			// Starts itself, so callers only construct it.
			start();
		}

		public void run() {
			try {
				// Caught here so that an Exit ends only this thread and is kept for assertExited.
				super.run();
			} catch (Throwable e) {
				thrown = e;
			}
		}

		/** Waits for the action to end, and asserts that it ended the program. */
		public void assertExited() throws Exception {
			// After 10 s the thread may still be running. Then thrown is null and the assertion
			// fails.
			join(10000);
			assertTrue("expected System.exit, got " + thrown, thrown instanceof Exit);
		}
	}

	/** Runs the action, reads the message it shows, clicks OK, and asserts that the program then ends. */
	public static String expectExit(Runnable action) throws Exception {
		Run run = new Run(action);
		String message = dismissMessage();
		run.assertExited();
		return message;
	}

	/** Waits for a message box, clicks its button, and returns its message. */
	public static String dismissMessage() throws Exception {
		JOptionPane pane = find(waitForWindow(JDialog.class), JOptionPane.class).get(0);
		// Clicks the first button found top to bottom, which on an OK-only message box is OK.
		onEdt(() -> find(pane, JButton.class).get(0).doClick());
		return String.valueOf(pane.getMessage());
	}

	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Polls every 50 ms for up to 10 s. An exception from the condition ends the wait at once.
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(50))
			if (System.currentTimeMillis() > end)
				fail("timed out");
	}

	/** Waits until a window of exactly this class shows. */
	public static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
		List<T> found = new ArrayList<T>();
		waitUntil(() -> {
			// getWindows also lists disposed windows, hence the isShowing check. A subclass of
			// type does not count.
			for (Window w : Window.getWindows())
				if (w.getClass() == type && w.isShowing())
					found.add(type.cast(w));
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/** The components of exactly this class under root, top to bottom. */
	public static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		// Sorted by y within root. List.sort is stable, so components on the same row keep tree
		// order.
		found.sort(Comparator.comparingInt((T c) -> SwingUtilities.convertPoint(c, 0, 0, root).y));
		return found;
	}

	private static <T extends Component> void collect(Container parent, Class<T> type, List<T> found) {
		for (Component c : parent.getComponents()) {
			// Exact class only: find(root, JTextField.class) skips JPasswordField.
			if (c.getClass() == type)
				found.add(type.cast(c));
			if (c instanceof Container)
				collect((Container) c, type, found);
		}
	}

	public static AbstractButton button(Container root, String text) {
		List<AbstractButton> buttons = new ArrayList<AbstractButton>();
		// Matching is by exact class, so each button class to search is listed.
		for (Class<? extends AbstractButton> type : new Class[] { JButton.class, LinkButton.class })
			buttons.addAll(find(root, type));
		for (AbstractButton b : buttons)
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	public static List<String> labels(Container root) {
		List<String> texts = new ArrayList<String>();
		for (JLabel label : find(root, JLabel.class))
			texts.add(label.getText());
		return texts;
	}

	public static void onEdt(Runnable action) throws Exception {
		try {
			EventQueue.invokeAndWait(action);
		} catch (InvocationTargetException e) {
			// Errors raised on the event thread, such as Exit or a failed assertion, are rethrown
			// as they are. Anything else stays wrapped.
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw e;
		}
	}

	/** Closes every window that a test left open. */
	public static void disposeAll() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}
}
