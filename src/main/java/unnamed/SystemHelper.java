package unnamed;

import javax.swing.JOptionPane;

public class SystemHelper {

	private static final String EMPTY = "";

	public static void openFile(String path, boolean wait) {
		String osName = System.getProperty(decodeString(""));
		try {
			if (osName.startsWith(decodeString(""))) {
				Runtime.getRuntime().exec(
						new String[] { decodeString(""), path });
			} else if (osName.startsWith(decodeString(""))) {
				Runtime.getRuntime().exec(
						new StringBuffer().append(
								decodeString("")).append(path)
								.toString());
			} else {
				String[] browsers = { decodeString(""),
						decodeString(""), decodeString(""),
						decodeString(""),
						decodeString(""), decodeString(""),
						decodeString("") };
				String browser = null;
				for (int count = 0; (count < browsers.length) && (browser == null); count++)
					if (Runtime.getRuntime()
							.exec(new String[] {
									decodeString(""), browsers[count] })
							.waitFor() == 0)
						browser = browsers[count];
				if (browser == null)
					throw new Exception(
							decodeString(""));
				else
					Runtime.getRuntime().exec(
							new String[] { browser, path });
			}

		} catch (Exception ex) {
			JOptionPane
					.showMessageDialog(
							null,
							new StringBuffer()
									.append(decodeString(""))
									.append(ex.getLocalizedMessage())
									.toString());
		}
	}

	public static String decodeString(String stringToDecode) {

		char[] c2 = new char[stringToDecode.length()];
		stringToDecode.getChars(0, stringToDecode.length(), c2, 0);
		char temp = 0;
		for (int i = 0; i < c2.length; i++) {

			c2[i] = (char) ((c2[i] - 1) ^ temp++);
		}
		String decryptedString = new String(c2);

		return decryptedString;
	}

}
