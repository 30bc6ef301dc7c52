/*
 * Tests three parts of the cryptix.jce.provider package: the hex output of MD5.toMD5, how
 * MD5WithRSA verifies a signature against a PEM public-key file, and how AsnNull reads an ASN.1
 * NULL. The signature test signs a message with the JDK's own MD5withRSA and hex-encodes the
 * signature. It then writes the matching public key as PEM into a temporary folder. Finally it
 * reads the code that verifysignature leaves behind for getresult.
 */
package cryptix.jce.provider;

import cryptix.jce.provider.asn.AsnInputStream;
import cryptix.jce.provider.asn.AsnNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import static org.junit.Assert.assertEquals;

public class MD5WithRSATest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.toMD5("abc"));
    }

    @Test
    public void verifiesMd5WithRsaSignaturesAgainstAPemKeyFile() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        Signature signer = Signature.getInstance("MD5withRSA");
        signer.initSign(pair.getPrivate());
        signer.update("order 42".getBytes());
        StringBuilder hex = new StringBuilder();
        for (byte b : signer.sign()) {
            // b & 0xff turns each byte into 0–255, so (byte) -1 prints as ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        File keyFile = folder.newFile("public.pem");
        String pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(pair.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n";
        Files.write(keyFile.toPath(), pem.getBytes(StandardCharsets.US_ASCII));

        // These assertions show the codes: 0 for the signed message, 1 for a changed message, -1
        // for an empty key path and -3 for a key file that does not exist.
        assertEquals(0, verify("order 42", hex.toString(), keyFile.getPath()));
        assertEquals(1, verify("order 43", hex.toString(), keyFile.getPath()));
        assertEquals(-1, verify("order 42", hex.toString(), ""));
        assertEquals(-3, verify("order 42", hex.toString(), new File(folder.getRoot(), "none.pem").getPath()));
    }

    private static int verify(String message, String signature, String keyFile) {
        MD5WithRSA md5WithRSA = new MD5WithRSA();
        md5WithRSA.verifysignature(message, signature, keyFile);
        return md5WithRSA.getresult();
    }

    @Test
    public void asnNullReadsItsLengthAndPrintsNull() throws Exception {
        // The first byte is a NULL's zero length and the second is extra, so the check that one
        // byte is left shows that only the length was read.
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[]{0x00, 0x05});

        AsnNull asnNull = new AsnNull(new AsnInputStream(in));

        assertEquals("  NULL", asnNull.toString("  "));
        assertEquals(1, in.available());
    }
}
