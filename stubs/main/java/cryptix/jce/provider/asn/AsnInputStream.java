package cryptix.jce.provider.asn;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small working replacement for Cryptix JCE's ASN.1 reader: reads DER-encoded ASN.1 values.
 */
public class AsnInputStream extends FilterInputStream {

	public AsnInputStream(InputStream in) {
		super(in);
	}

	/**
	 * DER length: one byte below 0x80, else 0x80 | n followed by n big-endian bytes
	 */
	public int readLength() throws IOException {
		int first = readByte();
		if (first < 0x80) {
			return first;
		}
		int length = 0;
		for (int i = 0; i < (first & 0x7f); i++) {
			length = (length << 8) | readByte();
		}
		return length;
	}

	private int readByte() throws IOException {
		int b = read();
		if (b < 0) {
			throw new EOFException();
		}
		return b;
	}
}
