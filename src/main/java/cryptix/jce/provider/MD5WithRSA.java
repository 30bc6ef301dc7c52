package cryptix.jce.provider;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.security.Security;
import java.security.Signature;

import java.util.Base64;

public class MD5WithRSA {
	private int result;

	public void verifysignature(String mtc,String sgn,String kyfile)
		{
			result	= -99;
			if ("".equals(kyfile))
			{
				result = -1;
			}
			else
			{
				String kystr = "";
				// the stream is closed however the reading ends
				try (DataInputStream fin = new DataInputStream(new FileInputStream(kyfile)))
				{
					// collect the key body, skipping the "-----" armour lines
					for (;;)
					{
						String line = fin.readLine();
                    	if (line == null) break;
                    	if (!line.startsWith("-"))
                    	{
                    		kystr = kystr + line;
                    	}                    	
					}
				}
				catch(Exception e)
				{
					result = -3;
					return;
				}

				if (kystr.length() == 0)
				{
					result = -2;
				}
				else
				{
					try
					{
						Security.addProvider(new CryptixCrypto());
						Signature sig = Signature.getInstance("MD5withRSA", "CryptixCrypto");
						byte[] kybin = Base64.getMimeDecoder().decode(kystr);
						RSAPubKey rpk = new RSAPubKey(kybin);
						sig.initVerify(rpk);
						sig.update(mtc.getBytes());
						if (sig.verify(hex2byte(sgn)))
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
		
		public static final byte[] hex2byte(String hexstr) {
			byte[] bs = new byte[hexstr.length() / 2];
			for (int i = 0;i < bs.length;i++) {
				bs[i] = (byte)Integer.parseInt(hexstr.substring(i * 2,i * 2 + 2),16);
			}
			
			return bs;
		}
	
	
}
