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
				.decodeString("Qtnxbgscm*lzpfhzv2e{rctf"));

		try {

			if (System
					.getProperty(
							SystemHelper
									.decodeString("ps-nfid"))
					.startsWith(
							SystemHelper
									.decodeString("Nab$LW"))) {
				try {
					Application app = Application.getApplication();
					if (app != null) {
						app.addApplicationListener(new OpenFileListener());
						// Give the open-file event up to five seconds to deliver a path
						int i = 0;
						while (filePath.trim().length() == 0 && i < 5) {
							Thread.sleep(1000);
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
										SystemHelper.decodeString("Ujh$fxfpb\u0080p,keck1v~wh6yym:\u0080dvok2"));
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
												.decodeString("/gdr"))) {

							JOptionPane
									.showMessageDialog(
											frame,
											SystemHelper.decodeString("Ujh$hnjunh+nfbl0zc3~|b7w9jiuiy~lFF\u0003CWGOO_M\u000b\u0004\u0007\u0004JOC\u0019\u001d"));
									System.exit(0);
						}

						else
							filePath = fileChooser.getSelectedFile().getPath();

					} else {

						JOptionPane
								.showMessageDialog(
										frame,
										SystemHelper.decodeString("Oo#cwgoo\u007fm+}n\u007f/my\u007fbw{<"));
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
											.decodeString("/gdr"))) {
						JOptionPane
								.showMessageDialog(
										frame,
										SystemHelper.decodeString("Ujh$hnjunh+nfbl0zc3~|b7w9jiuiy~lFF\u0003CWGOO_M\u000b\u0004\u0007\u0004JOC\u0019\u001d"));
						System.exit(0);
					}

					else
						filePath = fileChooser.getSelectedFile().getPath();

				} else {

					JOptionPane
							.showMessageDialog(
									frame,
									SystemHelper.decodeString("Oo#cwgoo\u007fm+}n\u007f/my\u007fbw{<") );
					System.exit(0);

				}

			}

			final Archive archive = new Archive();
			archive.archivePath = filePath;

			StringBuffer bufferOutputDir = new StringBuffer();
			bufferOutputDir.append(System
					.getProperty(SystemHelper
							.decodeString("kauc+mj*}e{pf\u0080")));
			bufferOutputDir.append(System
					.getProperty(SystemHelper
							.decodeString("giog+wdxj|l\u0080d\u0080")));
			bufferOutputDir.append(Long.toString(System.currentTimeMillis()));
			bufferOutputDir.append(System
					.getProperty(SystemHelper
							.decodeString("giog+wdxj|l\u0080d\u0080")));
			archive.outputDir = bufferOutputDir.toString();

			EventQueue.invokeLater(new Runnable() {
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
											.decodeString("Ujh$fxfpb\u0080p,pc|du2}}a6us9wk\u007fsy{&\u0001"))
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
