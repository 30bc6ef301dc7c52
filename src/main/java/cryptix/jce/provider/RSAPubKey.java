/*
 * Wraps an encoded RSA public key. The constructor parses it once with the RSA KeyFactory and
 * keeps the modulus, the exponent and its own copy of the bytes, so the getters never parse again.
 */
package cryptix.jce.provider;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * An RSA public key read from its X.509 SubjectPublicKeyInfo encoding.
 */
public class RSAPubKey implements RSAPublicKey {
	private final BigInteger modulus;
	private final BigInteger publicExponent;
	private final byte[] encoded;

	public RSAPubKey(byte[] encoded) throws GeneralSecurityException {
		// Throws a GeneralSecurityException, e.g. InvalidKeySpecException, when the bytes are not
		// a valid X.509 RSA key.
		RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(encoded));
		this.modulus = key.getModulus();
		this.publicExponent = key.getPublicExponent();
		// The bytes are copied on the way in, and getEncoded copies them on the way out, so
		// callers cannot change the stored encoding.
		this.encoded = encoded.clone();
	}

	public BigInteger getModulus() {
		return modulus;
	}

	public BigInteger getPublicExponent() {
		return publicExponent;
	}

	public String getAlgorithm() {
		return "RSA";
	}

	public String getFormat() {
		return "X.509";
	}

	public byte[] getEncoded() {
		return encoded.clone();
	}
}
