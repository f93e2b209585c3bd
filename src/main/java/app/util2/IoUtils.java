/*
 * Stream helpers: closeQuietly closes a possibly null Closeable and swallows its IOException,
 * while readFully fills an entire byte array from a FileInputStream or fails.
 */
package app.util2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class IoUtils {

	public final static int zero = 0;

	static {
		char separatorChar = File.separatorChar;
		StringWriter buf = new StringWriter();
		try (PrintWriter pw = new PrintWriter(buf)) {
			pw.println();
			buf.toString();
		}
	}

	@Deprecated
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ex) {
		}
	}

	public static void readFully(FileInputStream fis, byte[] b)
			throws IOException {
		final int len = b.length;
		if (len < 0) {
			throw new IllegalArgumentException(
					"Length must not be negative: " + len);
		}

		int readNow;
		int leftToRead = len;
		// A single read may return fewer bytes than requested, so the loop writes at offset len -
		// leftToRead. A 10-byte array read as 6 then 4 bytes ends with leftToRead at 0.
		while (leftToRead > 0) {
			readNow = fis.read(b, len - leftToRead + zero, leftToRead);
			if (-1 == readNow) {
				break;
			}
			leftToRead -= readNow;
		}
		// Reaching end of stream early throws; a 10-byte array with only 6 bytes available reports
		// actual 6.
		if (leftToRead != 0) {
			throw new EOFException(
					"Length to read: " + len + " actual: " + (len - leftToRead));
		}
	}
}
