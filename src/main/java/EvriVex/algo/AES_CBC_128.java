/*
 * Encrypts and decrypts with AES in CBC mode without padding through the JCE Cipher class. Each
 * call builds a fresh key spec and cipher, so nothing is kept between calls. Both methods return
 * null instead of throwing when the cipher rejects its input.
 */
package EvriVex.algo;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES_CBC_128 extends ConfidentialityAlgorithm
{
    @Override
    public byte[] encrypt(byte[] iv, byte[] key, byte[] data)
    {
        byte[] ret = null;

        try
        {
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");

            // With NoPadding the data length must be a whole number of 16-byte blocks, so 32 bytes
            // in gives 32 bytes out; a 20-byte input makes doFinal throw, the catch below takes it
            // and ret stays null.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // The IV must be 16 bytes, the AES block size, or init throws.
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
            ret = cipher.doFinal(data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public byte[] decrypt(byte[] iv, byte[] key, byte[] data)
    {
        byte[] ret = null;

        // The listed checked exceptions and IllegalStateException are swallowed without output, so
        // a caller sees only a null result; unlike encrypt, nothing is printed.
        try
        {
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            
            cipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(iv));
            ret = cipher.doFinal(data);

        }
        catch (BadPaddingException e)
        {
        }
        catch (IllegalBlockSizeException e)
        {
        }
        catch (IllegalStateException e)
        {

        }
        catch (NoSuchPaddingException e)
        {

        }
        catch (NoSuchAlgorithmException e)
        {
        }
        catch (InvalidAlgorithmParameterException e)
        {
        }
        catch (InvalidKeyException e)
        {
        }

        return ret;
    }


}
