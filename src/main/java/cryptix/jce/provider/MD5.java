/*
 * Hashes a string to a hex MD5 digest using the platform MessageDigest.
 */
package cryptix.jce.provider;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits
	 */
	public static String toMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The mask maps each byte to the range 0–255, so a negative byte prints as two
				// digits; e.g. byte -1 becomes ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to support MD5, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
