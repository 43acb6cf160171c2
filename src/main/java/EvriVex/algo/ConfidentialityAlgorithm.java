package EvriVex.algo;

/**
 * A confidentiality algorithm: encrypts and decrypts the payload of an RMCP+ packet.
 */
public abstract class ConfidentialityAlgorithm
{
    /**
     * Decrypting needs the same iv and key that were used to encrypt.
     */
    public abstract byte[] encrypt(byte[] iv, byte[] key, byte[] data);

    public abstract byte[] decrypt(byte[] iv, byte[] key, byte[] data);
}
