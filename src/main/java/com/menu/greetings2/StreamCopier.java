package com.menu.greetings2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a downloaded greeting into its cache file.
 */
public class StreamCopier {

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		// Neither stream is closed here; the caller owns both.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}
}
