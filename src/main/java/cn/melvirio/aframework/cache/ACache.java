/*
 * Stores string values as UTF-8 files in an "ACache" folder of the cache directory, one file per
 * key; put overwrites, getAsString reads back, and I/O errors are printed and swallowed, so a
 * failed read looks like a missing key.
 */
package cn.melvirio.aframework.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Strings kept as files in the app's cache directory, one file per key.
 */
public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		// Every get builds a new instance and makes the folder if needed; instances share nothing
		// but the directory.
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	/** The file name is the key's bytes in hex, so any key maps to its own file. */
	private File file(String key) {
		StringBuilder name = new StringBuilder();
		for (byte b : key.getBytes(StandardCharsets.UTF_8)) {
			// For example the key "ab" becomes the file name "6162".
			name.append(String.format("%02x", b));
		}
		return new File(dir, name.toString());
	}

	public void put(String key, String value) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			out.write(value.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	public String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			// The buffer is sized from the file length and read may return fewer bytes, so the
			// loop goes on until the buffer is full or the file ends.
			byte[] bytes = new byte[(int) f.length()];
			int off = 0;
			while (off < bytes.length) {
				int n = in.read(bytes, off, bytes.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			// Only the bytes actually read are decoded, in case the file got shorter.
			return new String(bytes, 0, off, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
