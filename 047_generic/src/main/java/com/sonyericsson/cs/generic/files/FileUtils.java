/*
 * Static file helpers that create uniquely named directories, format byte counts as short size
 * strings, copy single files and whole trees, read and write whole files, and delete trees. Error
 * texts come from the shared MESSAGES table. Unique directory names depend on the shared random
 * generator.
 */
package com.sonyericsson.cs.generic.files;

import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Random;

public class FileUtils {
	/**
	 * Message fragments are looked up by index throughout the class, so the order of entries must
	 * be kept.
	 */
	private static final String[] MESSAGES = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	private static final Random random = new Random();

	private FileUtils() {
	}

	// Reverses the XOR encoding applied to the message literals.
	private static String decode(final String encoded) {
		// Each character is XORed with a key chosen by its position modulo five, so applying the
		// same function twice gives back the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 102;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 63;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static File createUniqueDirectory(final File path, final String namePrefix) throws IOException {
		if (path == null || !path.isDirectory()) {
			throw new IOException(MESSAGES[6] + path + MESSAGES[5]);
		}

		File candidate = null;
		// Tries at most 100 random hex suffixes. A failed mkdir, for example because another
		// process created that name after the exists check, just moves on to the next candidate.
		for (int i = 0; i < 100; i++) {
			candidate = new File(path.getAbsoluteFile() + File.separator + namePrefix + Long.toHexString(random.nextLong()));
			if (!candidate.exists()) {
				if (candidate.mkdir()) {
					return candidate;
				}
			}
		}

		throw new IOException(MESSAGES[7]);
	}

	public static String formatSize(final long sizeInBytes) {
		String to = MESSAGES[12];
		String from = MESSAGES[13];
		long fromSize = 1L;

		// Picks the largest unit the size reaches. Below one unit of 1024, any positive size
		// returns one fixed message and zero or a negative size returns another.
		if (sizeInBytes >= 1024L * 1024L * 1024L * 1024L) {
			fromSize = 1024L * 1024L * 1024L * 1024L;
			to = MESSAGES[17];
		} else if (sizeInBytes >= 1024L * 1024L * 1024L) {
			fromSize = 1024L * 1024L * 1024L;
			to = MESSAGES[16];
			from = MESSAGES[17];
		} else if (sizeInBytes >= 1024L * 1024L) {
			fromSize = 1024L * 1024L;
			to = MESSAGES[13];
			from = MESSAGES[16];
		} else if (sizeInBytes >= 1024L) {
			fromSize = 1024L;
		} else if (sizeInBytes > 0) {
			return MESSAGES[15];
		} else {
			return MESSAGES[14];
		}

		long size = sizeInBytes / fromSize;
		// Rounds half up, measuring the remainder in the next smaller unit. For 1536 bytes,
		// fromSize is 1024, size is 1, and the remainder of 512 is over 511, so size becomes 2.
		if (sizeInBytes % fromSize / (fromSize / 1024L) > 511L) {
			size++;
		}

		// Values of 976 or more are shown as one of the next larger unit. For 1,024,000 bytes,
		// size is 1000, so the result is "1" followed by MESSAGES[13]. Terabytes have no larger
		// unit, so they skip this step.
		if (size >= 976L && fromSize != 1024L * 1024L * 1024L * 1024L) {
			return 1 + from;
		} else {
			return Long.toString(size) + to;
		}
	}

	public static boolean copyFile(final File src, final File dst) throws FileNotFoundException, IOException {
		if (!dst.exists()) {
			dst.createNewFile();
		}

		FileChannel srcChannel = null;
		FileChannel dstChannel = null;
		try {
			srcChannel = new FileInputStream(src).getChannel();
			dstChannel = new FileOutputStream(dst).getChannel();
			// A single transferFrom call copies the source's size in bytes from offset zero. The
			// method returns true unless an exception is thrown.
			dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
		} finally {
			if (srcChannel != null) {
				srcChannel.close();
			}
			if (dstChannel != null) {
				dstChannel.close();
			}
		}

		return true;
	}

	public static byte[] readBytes(final File file) throws FileNotFoundException, SecurityException, IOException {
		if (file == null) {
			throw new IllegalArgumentException(MESSAGES[8]);
		}

		long fileLength = file.length();
		// A Java byte array holds at most Integer.MAX_VALUE bytes, so longer files are rejected
		// before anything is read.
		if (fileLength > Integer.MAX_VALUE) {
			throw new IOException(MESSAGES[9]);
		}

		FileInputStream is = new FileInputStream(file);
		byte[] buf = new byte[8192];
		ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
		while (true) {
			int bytes = is.read(buf, 0, buf.length);
			if (bytes == -1) {
				break;
			}
			baos.write(buf, 0, bytes);
		}
		byte[] data = baos.toByteArray();
		is.close();
		return data;
	}

	public static void writeBytes(final byte[] data, final File file) throws IOException {
		if (file.isDirectory()) {
			throw new IOException(MESSAGES[10] + file + MESSAGES[11]);
		}

		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(data);
			fos.flush();
		} finally {
			StreamUtils.closeOutputStream(fos);
		}
	}

	public static boolean deleteRecursively(final File resource) {
		if (resource.isDirectory()) {
			// Stops at the first child that cannot be deleted and returns false, leaving the rest
			// of the tree and this directory in place.
			String[] children = resource.list();
			for (int i = 0; i < children.length; i++) {
				File child = new File(resource, children[i]);
				if (!deleteRecursively(child)) {
					return false;
				}
			}
		}
		return resource.delete();
	}

	public static boolean deleteTree(final File resource) {
		boolean c = true;
		if (resource.isDirectory()) {
			File[] children = resource.listFiles();
			for (int i = 0; i < children.length; i++) {
				File child = children[i];
				// Unlike deleteRecursively, this keeps going after a failure. The
				// non-short-circuit & still calls delete on this resource and combines all the
				// results.
				c &= deleteTree(child);
			}
		}

		return resource.delete() & c;
	}

	public static void copyRecursively(final File src, final File dst) throws IOException {
		if (!src.exists()) {
			throw new IOException(MESSAGES[4] + src.getAbsolutePath() + "");
		}

		if (!src.canRead()) {
			throw new IOException(MESSAGES[3] + src.getAbsolutePath() + "");
		}

		if (src.isDirectory()) {
			if (!dst.exists()) {
				if (!dst.mkdirs()) {
					throw new IOException(MESSAGES[2] + dst.getAbsolutePath() + "");
				}
			}

			String[] src_children = src.list();
			for (int i = 0; i < src_children.length; i++) {
				File dst_child = new File(dst, src_children[i]);
				copyRecursively(new File(src, src_children[i]), dst_child);
			}
		} else {
			FileInputStream src_stream = null;
			FileOutputStream dst_stream = null;
			String errorMessage = MESSAGES[0] + src.getAbsolutePath() + MESSAGES[1] + dst.getAbsolutePath() + "";
			byte[] buffer = new byte[4096];
			try {
				src_stream = new FileInputStream(src);
				// When the destination is an existing directory, the file is written inside it
				// under the source's name.
				dst_stream = new FileOutputStream(dst.isDirectory() ? new File(dst, src.getName()) : dst);
				int bytesRead;
				while ((bytesRead = src_stream.read(buffer)) >= 0) {
					dst_stream.write(buffer, 0, bytesRead);
				}
			} catch (IOException e) {
				// Wraps the failure in a message naming both paths, and keeps the original
				// exception as the cause along with its stack trace.
				final IOException ioe = new IOException(errorMessage);
				ioe.initCause(e);
				ioe.setStackTrace(e.getStackTrace());
				throw ioe;
			} finally {
				if (src_stream != null) {
					src_stream.close();
				}
				if (dst_stream != null) {
					dst_stream.close();
				}
			}
		}
	}
}
