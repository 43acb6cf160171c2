/*
 * Encrypts and decrypts with RC4 through the JCE, registering the Cryptix provider when an
 * instance is built so the RC4 transformation can be found. Each call builds its key spec and
 * cipher anew and stores the latest cipher in a field.
 */
package EvriVex.algo;

import cryptix.jce.provider.CryptixCrypto;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class XRC4_128 extends ConfidentialityAlgorithm
{
    public XRC4_128()
    {
        // Security.addProvider adds a provider only if one of the same name is not installed yet,
        // so building many instances does not stack providers.
        Security.addProvider(new CryptixCrypto());
    }

    /**
     * Overwritten on each encrypt or decrypt call and not read anywhere else in this class.
     */
    Cipher cipher = null;

    public byte[] encrypt(byte[] iv, byte[] key, byte[] data)
    {
        byte[] ret = null;

        try
        {
            SecretKeySpec aesKey = new SecretKeySpec(key, "RC4");
            cipher = Cipher.getInstance("RC4");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, ivSpec);
            ret = cipher.doFinal(data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    public byte[] decrypt(byte[] iv, byte[] key, byte[] data)
    {
        byte[] ret = null;

        try
        {
            SecretKeySpec aesKey = new SecretKeySpec(key, "RC4");
            cipher = Cipher.getInstance("RC4");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, aesKey, ivSpec);
            ret = cipher.doFinal(data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

}
