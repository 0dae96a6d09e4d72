/*
 * Holds one archived file's name, compressed size, modification value and data offset, each set
 * while reading the trailer.
 */
package unnamed;

public class ArchiveEntry {

	public String fileName;
	public long compressedSize;
	public long modified;
	/**
	 * File position where this entry's compressed bytes start; the previous entry's offset, or the
	 * data end for the first, marks their end.
	 */
	public long dataOffset;
	public String displayName;

	public ArchiveEntry() {
		this.fileName = SystemHelper.decodeString("");
		this.compressedSize = 0;
		this.modified = 0;
		this.dataOffset = 0;
		this.displayName = SystemHelper.decodeString("");
	}
}
