/*
 * Stands for no integrity check: it ignores both arguments and returns an empty array.
 */
package EvriVex.algo;

public class Integrity_NONE extends IntegrityAlgorithm
{

    public byte[] code(byte[] codekey, byte[] text)
    {
        return new byte[0];
    }

}
