/*
 * Stands for no RAKP authentication code: it ignores its arguments and returns an empty array.
 */
package EvriVex.algo;

public class RAKP_HMAC_NONE extends RAKPAlgorithm
{

    public byte[] mac(byte[] macKey, byte[] text)
    {
        return new byte[0];
    }

}
