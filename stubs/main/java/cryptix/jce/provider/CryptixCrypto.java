/*
 * Registers the nested SPI under Signature.MD5withRSA. After engineInitVerify takes an RSA public
 * key, updates feed an MD5 digest. engineVerify compares the expected padded block with the
 * signature raised to the public exponent.
 */
package cryptix.jce.provider;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

/**
 * Small working replacement for the Cryptix JCE provider, which no registry here serves: the provider
 * "CryptixCrypto", whose Signature.MD5withRSA verifies RSASSA-PKCS1-v1_5 signatures over MD5.
 */
public final class CryptixCrypto extends Provider {

	public CryptixCrypto() {
		super("CryptixCrypto", 1.0, "CryptixCrypto: MD5withRSA signature verification");
		put("Signature.MD5withRSA", MD5withRSA.class.getName());
	}

	public static final class MD5withRSA extends SignatureSpi {
		// DER DigestInfo prefix for an MD5 hash (PKCS#1 v1.5)
		private static final byte[] MD5_DIGEST_INFO = { 0x30, 0x20, 0x30, 0x0c, 0x06, 0x08, 0x2a, (byte) 0x86,
				0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x02, 0x05, 0x05, 0x00, 0x04, 0x10 };

		private RSAPublicKey key;
		private MessageDigest md5;

		protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
			if (!(publicKey instanceof RSAPublicKey)) {
				throw new InvalidKeyException("RSA public key expected");
			}
			key = (RSAPublicKey) publicKey;
			try {
				md5 = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				throw new InvalidKeyException(e);
			}
		}

		protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
			// Signing throws here, unlike in the Cryptix provider, which can also sign with
			// MD5withRSA.
			throw new InvalidKeyException("CryptixCrypto only verifies");
		}

		protected void engineUpdate(byte b) {
			md5.update(b);
		}

		protected void engineUpdate(byte[] b, int off, int len) {
			md5.update(b, off, len);
		}

		protected byte[] engineSign() throws SignatureException {
			throw new SignatureException("CryptixCrypto only verifies");
		}

		/**
		 * s^e mod n must equal 00 01 FF..FF 00 DigestInfo(MD5(message)), both k bytes long
		 */
		protected boolean engineVerify(byte[] sigBytes) {
			BigInteger n = key.getModulus();
			int k = (n.bitLength() + 7) / 8;
			BigInteger s = new BigInteger(1, sigBytes);
			if (sigBytes.length != k || s.compareTo(n) >= 0) {
				return false;
			}
			byte[] hash = md5.digest();
			int tLen = MD5_DIGEST_INFO.length + hash.length;
			if (k < tLen + 11) {
				return false;
			}
			byte[] expected = new byte[k];
			expected[1] = 0x01;
			Arrays.fill(expected, 2, k - tLen - 1, (byte) 0xff);
			System.arraycopy(MD5_DIGEST_INFO, 0, expected, k - tLen, MD5_DIGEST_INFO.length);
			System.arraycopy(hash, 0, expected, k - hash.length, hash.length);

			byte[] m = s.modPow(key.getPublicExponent(), n).toByteArray();
			byte[] em = new byte[k];
			int copy = Math.min(m.length, k);
			System.arraycopy(m, m.length - copy, em, k - copy, copy);
			return MessageDigest.isEqual(em, expected);
		}

		protected void engineSetParameter(String param, Object value) {
			throw new InvalidParameterException(param);
		}

		protected Object engineGetParameter(String param) {
			throw new InvalidParameterException(param);
		}
	}
}
