package EvriVex.algo;

/**
 * An integrity algorithm: the authentication code of an RMCP+ packet.
 */
public abstract class IntegrityAlgorithm
{
    /**
     * Returns the code computed over text with codekey.
     */
    public abstract byte[] code(byte[] codekey, byte[] text);
}
