/*
 * Models the ASN.1 NULL value, tag 5, whose payload is always empty: decoding only consumes the
 * length, and encoding writes no payload bytes.
 */
package cryptix.jce.provider.asn;

import java.io.IOException;

public final class AsnNull extends AsnObject {
	public AsnNull(AsnInputStream in) throws IOException {
		// ASN.1 NULL tag
		super((byte) 5);
		in.readLength();
	} // contructor(AsnInputStream)

	public AsnNull() {
		super((byte) 5);
	}

	protected void encodePayload(AsnOutputStream out) throws IOException {
	}

	protected int getEncodedLengthOfPayload(AsnOutputStream forThis) {
		return 0;
	}

	public String toString(String indent) {
		return indent + "NULL";
	}
}
