package unnamed;

import javax.swing.JOptionPane;

public class SystemHelper {

	private static final String EMPTY = "";

	public static void openFile(String path, boolean wait) {
		String osName = System.getProperty(decodeString("ps-nfid"));
		try {
			if (osName.startsWith(decodeString("Nab$LW"))) {
				Runtime.getRuntime().exec(
						new String[] { decodeString("prhn"), path });
			} else if (osName.startsWith(decodeString("Ximhlsv"))) {
				Runtime.getRuntime().exec(
						new StringBuffer().append(
								decodeString("sumhij66)}yh#jcd=X|\u0080rFeymwzuqV\u0080rENHR\u0005")).append(path)
								.toString());
			} else {
				String[] browsers = { decodeString("giqgck\u007f"),
						decodeString("djqmjmtk"), decodeString("honeia,ea|fgj"),
						decodeString("prhrf"),
						decodeString("lomsraui{"), decodeString("frltmei\u007f"),
						decodeString("noykijh") };
				String browser = null;
				for (int count = 0; (count < browsers.length) && (browser == null); count++)
					if (Runtime.getRuntime()
							.exec(new String[] {
									decodeString("xjlam"), browsers[count] })
							.waitFor() == 0)
						browser = browsers[count];
				if (browser == null)
					throw new Exception(
							decodeString("Oo#ubh'f{g~yj\u0080/yrc3v|ayt7"));
				else
					Runtime.getRuntime().exec(
							new String[] { browser, path });
			}

		} catch (Exception ex) {
			JOptionPane
					.showMessageDialog(
							null,
							new StringBuffer()
									.append(decodeString("Ujh$cmkc)kf\u007faj/b\u0080f3rr6zh~x\u0080\u0080'>"))
									.append(ex.getLocalizedMessage())
									.toString());
		}
	}

	public static String decodeString(String stringToDecode) {

		char[] chars = new char[stringToDecode.length()];
		stringToDecode.getChars(0, stringToDecode.length(), chars, 0);
		char key = 0;
		for (int i = 0; i < chars.length; i++) {

			chars[i] = (char) ((chars[i] - 1) ^ key++);
		}

		return new String(chars);
	}

}
