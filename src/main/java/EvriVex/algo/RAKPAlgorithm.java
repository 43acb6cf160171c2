package EvriVex.algo;

/**
 * An authentication algorithm of RAKP: the keyed hash of the handshake.
 */
public abstract class RAKPAlgorithm
{
    /**
     * Both ends must compute this over the same text with the same macKey.
     */
    public abstract byte[] mac(byte[] macKey, byte[] text);
}
