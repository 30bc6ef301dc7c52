package cryptix.jce.provider.asn;

import java.io.IOException;

/**
 * Small working replacement for Cryptix JCE's ASN.1 base class: an ASN.1 value with its tag;
 * subclasses give the payload.
 */
public abstract class AsnObject {
	private final byte tag;

	protected AsnObject(byte tag) {
		this.tag = tag;
	}

	protected abstract void encodePayload(AsnOutputStream out) throws IOException;

	protected abstract int getEncodedLengthOfPayload(AsnOutputStream forThis);

	public abstract String toString(String indent);

	public String toString() {
		return toString("");
	}
}
