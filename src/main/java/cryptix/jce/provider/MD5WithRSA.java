/*
 * Checks a hex-encoded MD5withRSA signature over a message against a public key read from a
 * PEM-style file, storing an int code that getresult returns: 0 valid, 1 mismatch, -1 empty key
 * path, -3 unreadable file, -2 no key body, -4 any decoding or crypto failure.
 */
package cryptix.jce.provider;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.security.Security;
import java.security.Signature;

import java.util.Base64;

public class MD5WithRSA {
	private int result;

	public void verifysignature(String message,String signature,String keyFile)
		{
			result	= -99;
			if ("".equals(keyFile))
			{
				result = -1;
			}
			else
			{
				String keyString = "";
				// the stream is closed however the reading ends
				try (DataInputStream fin = new DataInputStream(new FileInputStream(keyFile)))
				{
					// collect the key body, skipping the "-----" armour lines
					for (;;)
					{
						String line = fin.readLine();
                    	if (line == null) break;
                    	if (!line.startsWith("-"))
                    	{
                    		keyString = keyString + line;
                    	}                    	
					}
				}
				catch(Exception e)
				{
					result = -3;
					return;
				}

				if (keyString.length() == 0)
				{
					result = -2;
				}
				else
				{
					try
					{
						Security.addProvider(new CryptixCrypto());
						Signature sig = Signature.getInstance("MD5withRSA", "CryptixCrypto");
						// The MIME decoder tolerates characters outside the Base64 alphabet, such
						// as line separators.
						byte[] keyBytes = Base64.getMimeDecoder().decode(keyString);
						RSAPubKey publicKey = new RSAPubKey(keyBytes);
						sig.initVerify(publicKey);
						// getBytes uses the platform default charset, so the signer must have used
						// the same encoding.
						sig.update(message.getBytes());
						if (sig.verify(hex2byte(signature)))
						{
							result = 0;
						}
						else
						{
							result = 1;
						}
					}
					catch(Exception e)
					{
						result = -4;
					}					
				}		
			}			
		}

		public int getresult()
		{
			return result;			
		}
		
		/**
		 * Each pair of hex digits becomes one byte, e.g. "0aff" gives {10, -1}; an odd final digit
		 * is dropped, and non-hex text throws, which verifysignature reports as -4.
		 */
		public static final byte[] hex2byte(String hexstr) {
			byte[] bs = new byte[hexstr.length() / 2];
			for (int i = 0;i < bs.length;i++) {
				bs[i] = (byte)Integer.parseInt(hexstr.substring(i * 2,i * 2 + 2),16);
			}
			
			return bs;
		}
	
	
}
