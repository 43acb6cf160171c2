/*
 * Computes a 16-byte HMAC-MD5 of the text under the given key as a RAKP algorithm, the same
 * computation HMAC_MD5_128 does for integrity.
 */
package EvriVex.algo;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RAKP_HMAC_MD5 extends RAKPAlgorithm
{
    public byte[] mac(byte[] macKey, byte[] text)
    {
        byte[] ret = null;

        // Key or algorithm errors are swallowed, so null means the MAC could not be computed.
        try
        {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(macKey, "HmacMD5"));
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
