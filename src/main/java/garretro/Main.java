package garretro;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.Archive;
import unnamed.ArchiveFileFilter;
import unnamed.PasswordFrame;
import unnamed.SystemHelper;

public class Main {

	private static String filePath = "";

	public static void main(String[] args) {

		final JFrame frame = new JFrame(SystemHelper
				.decodeString(""));

		try {

			if (System
					.getProperty(
							SystemHelper
									.decodeString(""))
					.startsWith(
							SystemHelper
									.decodeString(""))) {
				try {
					Application app = Application.getApplication();
					if (app != null) {
						app.addApplicationListener(new OpenFileListener());
						// Give the open-file event up to five seconds to deliver a path
						int i = 0;
						while (filePath.trim().length() == 0 && i < 5) {
							Thread.currentThread().sleep(1000);
							i++;
						}
					} else
						filePath = "";

				} catch (Exception e) {
					filePath = "";
				}

			} else {

				if (args.length >= 1) {
					if (!new File(args[0]).exists()) {
						JOptionPane
								.showMessageDialog(
										frame,
										SystemHelper.decodeString(""));
						System.exit(0);
					} else
						filePath = args[0];
				}

			}

			if (filePath != null) {

				if (filePath.trim().length() == 0) {

					JFileChooser fileChooser = new JFileChooser();
					fileChooser.setFileFilter(new ArchiveFileFilter());
					int result = fileChooser.showOpenDialog(frame);
					if (result == JFileChooser.APPROVE_OPTION) {

						if (!fileChooser.getSelectedFile().getPath()
								.endsWith(
										SystemHelper
												.decodeString(""))) {

							JOptionPane
									.showMessageDialog(
											frame,
											SystemHelper.decodeString(""));
									System.exit(0);
						}

						else
							filePath = fileChooser.getSelectedFile().getPath();

					} else {

						JOptionPane
								.showMessageDialog(
										frame,
										SystemHelper.decodeString(""));
						System.exit(0);
					}
				}

			} else {

				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileFilter(new ArchiveFileFilter());
				int result = fileChooser.showOpenDialog(frame);
				if (result == JFileChooser.APPROVE_OPTION) {

					if (!fileChooser.getSelectedFile().getPath()
							.endsWith(
									SystemHelper
											.decodeString(""))) {
						JOptionPane
								.showMessageDialog(
										frame,
										SystemHelper.decodeString(""));
						System.exit(0);
					}

					else
						filePath = fileChooser.getSelectedFile().getPath();

				} else {

					JOptionPane
							.showMessageDialog(
									frame,
									SystemHelper.decodeString("") );
					System.exit(0);

				}

			}

			final Archive archive = new Archive();
			archive.archivePath = filePath;

			StringBuffer bufferOutputDir = new StringBuffer();
			bufferOutputDir.append(System
					.getProperty(SystemHelper
							.decodeString("")));
			bufferOutputDir.append(System
					.getProperty(SystemHelper
							.decodeString("")));
			bufferOutputDir.append(Long.toString(System.currentTimeMillis()));
			bufferOutputDir.append(System
					.getProperty(SystemHelper
							.decodeString("")));
			archive.outputDir = bufferOutputDir.toString();

			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					new PasswordFrame(archive).setVisible(true);
				}
			});

		} catch (Exception ex) {
			JOptionPane
					.showMessageDialog(
							frame,
							new StringBuffer()
									.append(SystemHelper
											.decodeString(""))
									.append(ex.getMessage()).toString());
			System.exit(0);
		}

	}

	public static String setPath(String path) {
		filePath = path;
		return path;
	}

	private static class OpenFileListener extends ApplicationAdapter {
		public void handleOpenFile(ApplicationEvent e) {
			setPath(e.getFilename());
		}
	}
}
