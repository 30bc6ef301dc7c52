package garnono.jce.provider.asn;

import java.io.ByteArrayOutputStream;

/**
 * Collects the DER encoding of ASN.1 values.
 */
public class AsnOutputStream extends ByteArrayOutputStream {
}
