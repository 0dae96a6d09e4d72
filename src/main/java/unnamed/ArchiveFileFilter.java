package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the file chooser show folders and protected archives (*.gar) only.
 */
public class ArchiveFileFilter
		extends FileFilter {

	/**
	 * Folders must pass or the chooser could not be browsed. Files match on a case-sensitive name
	 * suffix.
	 */
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().endsWith(SystemHelper.decodeString("/gdr"));
	}

	public String getDescription() {
		return SystemHelper.decodeString("Qtnxbgscm*lzpfhzvc3<?<rwk1");
	}
}
