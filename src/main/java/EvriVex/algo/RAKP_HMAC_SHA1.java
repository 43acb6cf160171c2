/*
 * Computes the full 20-byte HMAC-SHA1 of the text under the given key, without the truncation
 * HMAC_SHA1_96 applies.
 */
package EvriVex.algo;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RAKP_HMAC_SHA1 extends RAKPAlgorithm
{
    public byte[] mac(byte[] macKey, byte[] text)
    {
        byte[] ret = null;

        // Key or algorithm errors are swallowed and leave the result null.
        try
        {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(macKey, "HmacSHA1"));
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
