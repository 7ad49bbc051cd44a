package app.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

/**
 * Utility class for reading End Of Central Directory records from zip files.
 */
public final class ZipEndRecords {

  /**
   * Fixed length of the record without its trailing comment. A file shorter than this cannot hold
   * one.
   */
  private static final short ENDHDR = 22;
  private static final int ENDSIG = 0x6054b50;

  /**
   * Finds and returns the end of central directory record from the given random
   * access file.
   */
  public static EndRecord readEndRecord(RandomAccessFile raf) throws IOException {
    long end = raf.length() - ENDHDR;
    if (end < 0) {
      throw new ZipException(
          "File too short to be a zip file: " + raf.length());
    }
    // A comment of up to 65535 bytes may follow the record, so the backward scan covers at most
    // 0x10000 bytes and stops at the file start.
    long searchStart = Math.max(0L, end - 0x10000);
    // readInt reads big-endian but zip fields are little-endian, so the signature is swapped once
    // here.
    int searchSignature = Integer.reverseBytes(ENDSIG);
    do {
      raf.seek(end);
      if (raf.readInt() == searchSignature) {
        raf.skipBytes(2); // diskNumber
        raf.skipBytes(2); // diskWithCentralDirStart
        raf.skipBytes(2); // numEntriesOnThisDisk
        raf.skipBytes(2); // numEntries
        EndRecord record = new EndRecord();
        // The mask keeps the unsigned 32-bit value, so 0xFFFFFFFF becomes 4294967295, not -1.
        record.centralDirectorySize = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
        record.centralDirectoryOffset = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
        return record;
      }
    } while (--end >= searchStart);
    throw new ZipException("End Of Central Directory signature not found");
  }

  /**
   * The end of central directory record.
   */
  public static class EndRecord {
    public long centralDirectorySize;
    public long centralDirectoryOffset;
  }

}
