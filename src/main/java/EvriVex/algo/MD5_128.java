/*
 * Returns the 16-byte MD5 digest of the text alone; the key argument is not used, and null comes
 * back if MD5 is unavailable.
 */
package EvriVex.algo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5_128 extends IntegrityAlgorithm
{
    public byte[] code(byte[] codekey, byte[] text)
    {
        byte[] ret = null;
        try
        {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.reset();
            m.update(text);
            ret = m.digest();

        }
        catch (NoSuchAlgorithmException e)
        {
        }
        return ret;

    }

}
