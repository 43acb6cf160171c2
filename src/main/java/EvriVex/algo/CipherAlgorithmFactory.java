/*
 * Maps the numeric algorithm ids held by a CipherSuite to concrete RAKP and integrity
 * implementations, creating a new instance on every call.
 */
package EvriVex.algo;

import com.velvera.ipmi.CipherSuite;

public class CipherAlgorithmFactory
{
    public CipherAlgorithmFactory()
    {
    }

    public static RAKPAlgorithm createRAKPAlgorithm(CipherSuite cipherSuite)
    {
        RAKPAlgorithm alg = null;
        // Ids 0, 1 and 2 select none, HMAC-SHA1 and HMAC-MD5; any other value falls through the
        // switch and null is returned.
        switch (cipherSuite.getAuthenticationAlgorithm())
        {
            case 0:
                alg = new RAKP_HMAC_NONE();
                break;
            case 1:
                alg = new RAKP_HMAC_SHA1();
                break;
            case 2:
                alg = new RAKP_HMAC_MD5();
                break;
        }
        return alg;
    }

    public static IntegrityAlgorithm createIntegrityAlgorithm(CipherSuite cipherSuite)
    {
        IntegrityAlgorithm alg = null;
        // Id 3 selects the plain MD5 digest; ids outside 0 to 3 return null, so callers must check
        // the result before use.
        switch (cipherSuite.getIntegrityAlgorithm())
        {
            case 0:
                alg = new Integrity_NONE();
                break;
            case 1:
                alg = new HMAC_SHA1_96();
                break;
            case 2:
                alg = new HMAC_MD5_128();
                break;
            case 3:
                alg = new MD5_128();
                break;
        }
        return alg;
    }

}
