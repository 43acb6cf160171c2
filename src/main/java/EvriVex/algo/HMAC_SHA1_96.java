/*
 * Computes HMAC-SHA1 of the text under the given key and returns only the leading 12 bytes of it.
 */
package EvriVex.algo;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMAC_SHA1_96 extends IntegrityAlgorithm
{
    public byte[] code(byte[] codekey, byte[] text)
    {
        byte[] ret = null;

        try
        {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(codekey, "HmacSHA1"));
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
        // truncate the HMAC to 96 bits
        byte[] ret2 = new byte[12];
        // SHA1 yields 20 bytes; bytes 0 to 11 are kept and bytes 12 to 19 are dropped.
        System.arraycopy(ret, 0, ret2, 0, 12);
        return ret2;
    }


}
