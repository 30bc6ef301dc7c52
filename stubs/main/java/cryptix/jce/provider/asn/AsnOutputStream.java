package cryptix.jce.provider.asn;

import java.io.ByteArrayOutputStream;

/**
 * Small working replacement for Cryptix JCE's ASN.1 writer: collects the DER encoding of ASN.1 values.
 */
public class AsnOutputStream extends ByteArrayOutputStream {
}
