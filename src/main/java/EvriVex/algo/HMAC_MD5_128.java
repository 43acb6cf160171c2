/*
 * Computes the full 16-byte HMAC-MD5 of the text under the given key with the JCE Mac class.
 */
package EvriVex.algo;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMAC_MD5_128 extends IntegrityAlgorithm
{
    public byte[] code(byte[] codekey, byte[] text)
    {
        byte[] ret = null;

        // If the key is rejected or the algorithm is missing, the exception is swallowed and null
        // is returned.
        try
        {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(codekey, "HmacMD5"));
            ret = mac.doFinal(text);
        }
        catch (IllegalStateException e2)
        {
        }
        catch (InvalidKeyException e1)
        {
        }
        catch (NoSuchAlgorithmException e)
        {
        }
        return ret;
    }
}
