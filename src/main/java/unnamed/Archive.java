package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.Checksum;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Archive {
	public String archivePath;
	public String outputDir;
	public String trailerMagic;
	public String versionTag;
	public String formatMarker;
	public String productName;
	public String author;
	public String comment;
	public String license;
	public String header;
	public String footer;
	public String title;
	public String content;
	public boolean encrypted;
	public int entryCount;
	public long dataEnd;
	public long checksum;
	public ArchiveEntry[] entries = null; // Array of contained files

	/**
	 * Public constructor
	 */
	public Archive() {
		archivePath = SystemHelper.decodeString("");
		outputDir = SystemHelper.decodeString("");
		trailerMagic = SystemHelper.decodeString("");
		versionTag = SystemHelper.decodeString("");
		formatMarker = SystemHelper.decodeString("");
		productName = SystemHelper.decodeString("");
		author = SystemHelper.decodeString("");
		comment = SystemHelper.decodeString("");
		license = SystemHelper.decodeString("");
		header = SystemHelper.decodeString("");
		footer = SystemHelper.decodeString("");
		title = SystemHelper.decodeString("");
		entryCount = 0;
		dataEnd = 0;
		checksum = 0;
		content = SystemHelper.decodeString("");
		encrypted = false;
	}

	/**
	 * Converts a Hex encoded String into a byte array.
	 * 
	 * @param hex
	 *            The Hex encoded String.
	 * @return The byte array.
	 */
	public byte[] hexToBytes(String hex) {
		byte[] stringBytes = new byte[hex.length() / 2];
		for (int i = 0; i < stringBytes.length; i++) {
			stringBytes[i] = (byte) Integer.parseInt(hex.substring(2 * i,
					2 * i + 2), 16);
		}
		return stringBytes;
	}

	public static String bytesToHex(byte data[]) {
		// create a StringBuffer object for performance enhancement
		StringBuffer hexData = new StringBuffer();

		// foreach byte building up the hex value
		for (int byteIndex = 0; byteIndex < data.length; byteIndex++)
			hexData.append(byteToHex(data[byteIndex]).toUpperCase());

		// return the object as one string
		return hexData.toString();

	} // end of bytesToHex

	public static String byteToHex(byte offset) {
		// create a String Buffer object for memory enhancements
		StringBuffer hexRep = new StringBuffer();

		// convert byte to two hex digits
		hexRep.append(hexDigit((offset >>> 4) & 0x0f));
		hexRep.append(hexDigit(offset & 0x0f));
		return hexRep.toString();

	} // end of byteToHex

	public static char hexDigit(int start) {
		char result = '0';
		if ((0 <= start) && (start <= 9))
			result = (char) ('0' + start);
		else
			result = (char) ('a' + (start - 10));
		return result;

	} // end of hexDigit

	/**
	 * Encrypts the specified String.
	 * 
	 * @param stringToEncrypt
	 *            The String to encrypt.
	 * @return The encrypted String.
	 */
	public String encrypt(String stringToEncrypt) throws Exception {
		String keyString = SystemHelper
				.decodeString("Ht;#Fxfp:\u0080p)Hix@");
		try {
			byte[] clearTextBytes = stringToEncrypt.getBytes();
			String algorithm = SystemHelper
					.decodeString("BER-BGE)Gg[kijhbx");
			SecretKeySpec keySpec = new SecretKeySpec(keyString.getBytes(),
					algorithm.replaceFirst(
							SystemHelper.decodeString("0EBB,LjXjnocck"),
							SystemHelper.decodeString("")));
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);

			byte[] cipherTextBytes = cipher.doFinal(clearTextBytes);

			return bytesToHex(cipherTextBytes);

		} catch (Exception e) {
			throw e;
		}
	}

	public String encryptWithKey(String stringToEncrypt, String key)
			throws Exception {

		try {
			byte[] clearTextBytes = stringToEncrypt.getBytes();
			String algorithm = SystemHelper
					.decodeString("BER-BGE)Gg[kijhbx");
			SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), algorithm
					.replaceFirst(
							SystemHelper.decodeString("0EBB,LjXjnocck"),
							SystemHelper.decodeString("")));
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);

			byte[] cipherTextBytes = cipher.doFinal(clearTextBytes);

			return bytesToHex(cipherTextBytes);

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Decrypts the specified String.
	 * 
	 * @param stringToDecrypt
	 *            The String to decrypt.
	 * @return The decrypted String.
	 */
	public String decrypt(String stringToDecrypt) throws Exception {

		String keyString = SystemHelper
				.decodeString("Ht;#Fxfp:\u0080p)Hix@");

		String stringToReturn = SystemHelper
				.decodeString("");
		try {
			String algorithm = SystemHelper
					.decodeString("BER-BGE)Gg[kijhbx");
			byte[] key = hexToBytes(stringToDecrypt);
			SecretKeySpec keySpec = new SecretKeySpec(keyString.getBytes(),
					algorithm.replaceFirst(
							SystemHelper.decodeString("0EBB,LjXjnocck"),
							SystemHelper.decodeString("")));
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] clear = cipher.doFinal(key);
			stringToReturn = new String(clear);
		} catch (Exception e) {
			throw e;
		}
		return stringToReturn;
	}

	public String decryptWithKey(String stringToDecrypt, String key)
			throws Exception {

		try {
			String algorithm = SystemHelper
					.decodeString("BER-BGE)Gg[kijhbx");
			byte[] keyBytes = hexToBytes(stringToDecrypt);
			SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), algorithm
					.replaceFirst(
							SystemHelper.decodeString("0EBB,LjXjnocck"),
							SystemHelper.decodeString("")));
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] clear = cipher.doFinal(keyBytes);
			return new String(clear);
		} catch (Exception e) {
			throw e;
		}

	}

	public void writeFile(String path, String pwd) throws Exception {
		try {
			FileOutputStream fileOut = new FileOutputStream(path);
			fileOut.write(header.getBytes(), 0, header.getBytes().length);

			// Pad the password to 16 characters with zeros
			char c[] = pwd.toCharArray();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < 16; i++) {
				if (i < c.length)
					buffer.append(c[i]);
				else
					buffer.append((char) 0x00);

			}
			String encryptedPWD = encryptWithKey(buffer.toString(),
					decrypt(header));
			fileOut.write(encryptedPWD.getBytes(), 0,
					encryptedPWD.getBytes().length);
			fileOut.close();
		} catch (Exception e) {
			throw e;

		}

	}

	public boolean checkAndLoad(String path) throws Exception {

		boolean exists = false;

		try {
			if (new File(path).exists()) {
				RandomAccessFile nativeOutEx = new RandomAccessFile(path,
						SystemHelper.decodeString("s"));

				byte[] hbuf = new byte[32];
				nativeOutEx.read(hbuf, 0, 32);
				String header1 = new String(hbuf);
				header1 = decryptWithKey(header1, decrypt(header));
				if (header1.trim().compareTo(
						SystemHelper
								.decodeString("FPBR^VSCM")) == 0) {

					encrypted = true;
					byte[] dataBlock = new byte[(int) nativeOutEx.length() - 96];
					long dataLength = nativeOutEx.length() - 96;
					nativeOutEx.seek(96);
					nativeOutEx.read(dataBlock, 0, (int) dataLength);
					String temp = new String(dataBlock);
					temp = decryptWithKey(temp, decrypt(header));
					content = temp.trim();
				} else {
					encrypted = false;
					byte[] dataBlock = new byte[(int) nativeOutEx.length() - 64];
					long dataLength = nativeOutEx.length() - 64;
					nativeOutEx.seek(64);
					nativeOutEx.read(dataBlock, 0, (int) dataLength);
					String temp = new String(dataBlock);
					temp = decryptWithKey(temp, decrypt(header));
					content = temp.trim();
				}
				nativeOutEx.close();
				exists = true;
			}

		} catch (Exception e) {
			throw e;
		}

		return exists;
	}

	/**
	 * Converts a signed byte value into an unsigned integer
	 */
	public int unsignedByte(byte b) {
		return b & 0xff;
	}

	private final int readIntLE(byte[] bytes) {
		return ((unsignedByte(bytes[3]) << 24) + (unsignedByte(bytes[2]) << 16)
				+ (unsignedByte(bytes[1]) << 8) + (unsignedByte(bytes[0]) << 0));
	}

	public long readLongLE(byte[] bytes, int offset) {
		byte[] tmp = new byte[Long.SIZE / 8];
		for (int i = offset, j = 0; i < (offset + (Long.SIZE / 8)); i++, j++) {
			tmp[j] = bytes[i];
		}
		long n = 0;
		for (int i = 0, j = 0; i < Long.SIZE; i += 8, j++) {
			n |= (long) (tmp[j] & 0xff) << i;
		}
		return n;
	}

	/**
	 * Read the trailer of the file
	 */
	public long readTrailer() throws Exception {
		try {

			RandomAccessFile rafile = new RandomAccessFile(this.archivePath,
					SystemHelper.decodeString("s"));

			// Get the file magic code
			byte[] magicBytes = new byte[10];
			long position = rafile.length() - 10;
			rafile.seek(position);
			rafile.read(magicBytes, 0, 10);
			String magic = new String(magicBytes);
			if (magic.compareTo(SystemHelper
					.decodeString("HAQCWGOO_M")) == 0)
				this.trailerMagic = magic;
			else {
				rafile.close();
				return -1;
			}

			// Get the file version
			byte[] versionBytes = new byte[4];
			position -= 4;
			rafile.seek(position);
			rafile.read(versionBytes, 0, 4);
			this.versionTag = new String(versionBytes);

			// Get the size of the format marker
			byte[] nameSizeBytes = new byte[4];
			position -= 4;
			rafile.seek(position);
			rafile.read(nameSizeBytes, 0, 4);
			int nameSize = readIntLE(nameSizeBytes);

			// Get the format marker
			position -= nameSize;
			byte[] nameBytes = new byte[nameSize];
			rafile.seek(position);
			rafile.read(nameBytes, 0, nameSize);
			this.formatMarker = new String(nameBytes);
			if (this.formatMarker.compareTo(SystemHelper
					.decodeString("HAQ3")) == 0
					|| this.formatMarker.compareTo(SystemHelper
							.decodeString("HAQ2")) == 0) {

				if (this.formatMarker.compareTo(SystemHelper
						.decodeString("HAQ2")) == 0) {

					// Get size of the checksum field
					byte[] checksumSizeBytes = new byte[4];
					position -= 4;
					rafile.seek(position);
					rafile.read(checksumSizeBytes, 0, 4);
					int checksumSize = readIntLE(checksumSizeBytes);

					// Read the checksum field
					position -= checksumSize;
					byte[] checksumBytes = new byte[checksumSize];
					rafile.seek(position);
					rafile.read(checksumBytes, 0, checksumSize);

					// Get the checksum
					this.checksum = readLongLE(checksumBytes, 0);

					// calc checksum of entire file (from the start of the file
					// to the current file position)
					byte[] fileBytes = new byte[(int) position];
					rafile.seek(0);
					rafile.read(fileBytes, 0, (int) position);
					Checksum crc32 = new CRC32();
					crc32.update(fileBytes, 0, (int) position);
					long crc = crc32.getValue();
					if (this.checksum != crc) {
						rafile.close();
						return -2;
					}
					// return to the correct file position(again)
					rafile.seek(position);

				}

				// Get size of the product name
				byte[] productNameSizeBytes = new byte[4];
				position -= 4;
				rafile.seek(position);
				rafile.read(productNameSizeBytes, 0, 4);
				int productNameSize = readIntLE(productNameSizeBytes);

				// Read the product name
				position -= productNameSize;
				byte[] productNameBytes = new byte[productNameSize];
				rafile.seek(position);
				rafile.read(productNameBytes, 0, productNameSize);

				// Get the product name
				this.productName = new String(productNameBytes);

				// Get size of the author
				byte[] authorSizeBytes = new byte[4];
				position -= 4;
				rafile.seek(position);
				rafile.read(authorSizeBytes, 0, 4);
				int authorSize = readIntLE(authorSizeBytes);

				// Read the author
				position -= authorSize;
				byte[] authorBytes = new byte[authorSize];
				rafile.seek(position);
				rafile.read(authorBytes, 0, authorSize);

				// Get the author
				this.author = new String(authorBytes);

				// Get size of the comment
				byte[] commentSizeBytes = new byte[4];
				position -= 4;
				rafile.seek(position);
				rafile.read(commentSizeBytes, 0, 4);
				int commentSize = readIntLE(commentSizeBytes);

				// Read the comment
				position -= commentSize;
				byte[] commentBytes = new byte[commentSize];
				rafile.seek(position);
				rafile.read(commentBytes, 0, commentSize);

				// Get the comment
				this.comment = new String(commentBytes);
				this.comment = this.comment.trim();

				// Get size of the license
				byte[] ifns5 = new byte[4];
				position -= 4;
				rafile.seek(position);
				rafile.read(ifns5, 0, 4);
				int fns5 = readIntLE(ifns5);

				// Read the license
				position -= fns5;
				byte[] fns5b = new byte[fns5];
				rafile.seek(position);
				rafile.read(fns5b, 0, fns5);

				// Get the license
				this.license = new String(fns5b);

			}

			// Get size of the header
			byte[] ifns6 = new byte[4];
			position -= 4;
			rafile.seek(position);
			rafile.read(ifns6, 0, 4);
			int fns6 = readIntLE(ifns6);

			// Read the header
			position -= fns6;
			byte[] fns6b = new byte[fns6];
			rafile.seek(position);
			rafile.read(fns6b, 0, fns6);

			// Get the header
			this.header = new String(fns6b);

			// Get size of the footer
			byte[] footerSizeBytes = new byte[4];
			position -= 4;
			rafile.seek(position);
			rafile.read(footerSizeBytes, 0, 4);
			int footerSize = readIntLE(footerSizeBytes);

			// Get the footer
			position -= footerSize;
			byte[] footerBytes = new byte[footerSize];
			rafile.seek(position);
			rafile.read(footerBytes, 0, footerSize);

			// Set the footer
			this.footer = new String(footerBytes);

			// Get size of the title
			byte[] titleSizeBytes = new byte[4];
			position -= 4;
			rafile.seek(position);
			rafile.read(titleSizeBytes, 0, 4);
			int titleSize = readIntLE(titleSizeBytes);

			// Get the title
			position -= titleSize;
			byte[] titleBytes = new byte[titleSize];
			rafile.seek(position);
			rafile.read(titleBytes, 0, titleSize);

			// Set the title
			this.title = new String(titleBytes);

			// Get the file count
			byte[] entryCountBytes = new byte[4];
			position -= 4;
			rafile.seek(position);
			rafile.read(entryCountBytes, 0, 4);

			// Set the file count
			this.entryCount = readIntLE(entryCountBytes);

			// Init the entries array
			this.entries = new ArchiveEntry[entryCount];

			// For each contained file extract information
			for (int i = 0; i < entryCount; i++) {

				ArchiveEntry entry = null;

				// Get size of the filename
				nameSizeBytes = new byte[4];
				position -= 4;
				rafile.seek(position);
				rafile.read(nameSizeBytes, 0, 4);
				nameSize = readIntLE(nameSizeBytes);

				// Get the filename
				position -= nameSize;
				nameBytes = new byte[nameSize];
				rafile.seek(position);
				rafile.read(nameBytes, 0, nameSize);

				// create entry
				entry = new ArchiveEntry();
				entry.fileName = new String(nameBytes);

				// Get the compressed filesize
				byte[] compressedSizeBytes = new byte[4];
				position -= 4;
				rafile.seek(position);
				rafile.read(compressedSizeBytes, 0, 4);

				// Set the compressed filesize
				entry.compressedSize = readIntLE(compressedSizeBytes);

				// Get last modified date
				byte[] modifiedBytes = new byte[4];
				position -= 4;
				rafile.seek(position);
				rafile.read(modifiedBytes, 0, 4);
				entry.modified = readIntLE(modifiedBytes);

				// Get file offset
				byte[] dataOffsetBytes = new byte[4];
				position -= 4;
				rafile.seek(position);
				rafile.read(dataOffsetBytes, 0, 4);
				entry.dataOffset = readIntLE(dataOffsetBytes);

				// Set entry display name
				entry.displayName = entry.fileName;

				this.entries[i] = entry;
			}

			this.dataEnd = position;
			rafile.close();
			return 0;

		} catch (Exception e) {

			throw e;
		}

	}

	/**
	 * Wipes the Archive files in the output directory
	 */
	public void wipeFiles() {

		try {
			for (int i = 0; i < entries.length; i++) {
				File f = new File(outputDir + entries[i].fileName);
				if (!isInOutputDir(f))
					continue;
				FileOutputStream fileOut = new FileOutputStream(outputDir
						+ entries[i].fileName);
				fileOut.write(0);
				fileOut.close();
				f.delete();
			}

			File f1 = new File(outputDir
					+ SystemHelper
							.decodeString("/FR]Xrjvn"));
			FileOutputStream fileOut = new FileOutputStream(outputDir
					+ SystemHelper
							.decodeString("/FR]Xrjvn"));
			fileOut.write(0);
			fileOut.close();
			f1.delete();

			f1 = new File(outputDir
					+ SystemHelper
							.decodeString("Ujxogw)dk"));
			fileOut = new FileOutputStream(outputDir
					+ SystemHelper
							.decodeString("Ujxogw)dk"));
			fileOut.write(0);
			fileOut.close();
			f1.delete();

			File fold = new File(outputDir);

			fold.delete();

		} catch (Exception e) {
		}

	}

	/**
	 * Tells whether a file lies inside the output directory
	 */
	private boolean isInOutputDir(File file) throws Exception {
		return file.getCanonicalPath().startsWith(
				new File(outputDir).getCanonicalPath() + File.separator);
	}

	/**
	 * Method to extract all the files in the archive into the output directory
	 */
	public void extractAll() throws Exception {

		try {

			// create output directory if necessary
			File dir = new File(this.outputDir);
			if (!dir.exists())
				dir.mkdir();

			// Open the archive
			RandomAccessFile rafile = new RandomAccessFile(archivePath,
					SystemHelper.decodeString("s"));

			Inflater decompresser = null;
			InputStream decompressedStream = null;
			long compressedLength = 0;

			// Extract file by file... data start is the offset given by the
			// entry
			for (int i = 0; i < entries.length; i++) {

				// Refuse a name that leads outside the output directory
				if (!isInOutputDir(new File(outputDir + entries[i].fileName)))
					throw new Exception(SystemHelper
							.decodeString("Bp#gkru\u007f0{+fnal0}utxh6zcmkt\u0080z>kxF\u0002NWQVTT\u0009PFHII]\u0016\u0011")
							+ entries[i].fileName);

				// Calculate the chunk length
				if (i == 0)
					compressedLength = this.dataEnd - entries[i].dataOffset;
				else
					compressedLength = entries[i - 1].dataOffset
							- entries[i].dataOffset;

				// Seek to current entry data position
				rafile.seek(entries[i].dataOffset);

				// read the chunk of bytes
				byte[] data = new byte[(int) compressedLength];
				rafile.read(data, 0, (int) compressedLength);

				try {

					// init decompressor
					decompresser = new Inflater();
					decompressedStream = new InflaterInputStream(
							new ByteArrayInputStream(data), decompresser);

					// Save the uncompressed stream
					FileOutputStream outstream = new FileOutputStream(
							outputDir + entries[i].fileName);
					byte[] buf = new byte[4096];
					int len;
					while ((len = decompressedStream.read(buf, 0, buf.length)) != -1)
						outstream.write(buf, 0, len);
					outstream.close();
				} catch (Exception e) {
					throw e;
				}
			}

			// Close the archive
			rafile.close();

		} catch (Exception e) {
			throw e;
		}

	}
}
