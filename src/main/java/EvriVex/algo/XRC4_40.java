/*
 * Reuses the RC4 cipher of XRC4_128 with the key cut down to its first 5 bytes, so the key passed
 * in must hold at least 5 bytes.
 */
package EvriVex.algo;

public class XRC4_40 extends XRC4_128
{
    public XRC4_40()
    {
    }

    public byte[] encrypt(byte[] iv, byte[] key, byte[] data)
    {
        // A 16-byte key keeps only bytes 0 to 4, which is 40 bits.
        byte[] key2 = new byte[5];
        System.arraycopy(key, 0, key2, 0, 5);

        return super.encrypt(iv, key2, data);
    }

    public byte[] decrypt(byte[] iv, byte[] key, byte[] data)
    {
        byte[] key2 = new byte[5];
        System.arraycopy(key, 0, key2, 0, 5);
        return super.encrypt(iv, key2, data);
    }



}
