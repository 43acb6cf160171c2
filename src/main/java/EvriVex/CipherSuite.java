package EvriVex;

/**
 * 
 * Cipher Suite record
 *
 */
public class CipherSuite {	
	/**
	 * Authentication algorithm: RAKP-none
	 */
	public static final byte AUTHENTICATION_ALGORITHM_RAKP_NONE 		= 0x00; // RAKP-none
	/**
	 * Authentication algorithm: RAKP-HMAC-SHA1
	 */
	public static final byte AUTHENTICATION_ALGORITHM_RAKP_HMAC_SHA1 	= 0x01; // RAKP-HMAC-SHA1
	/**
	 * Authentication algorithm: RAKP-HMAC-MD5
	 */
	public static final byte AUTHENTICATION_ALGORITHM_RAKP_HMAC_MD5		= 0x02; // RAKP-HMAC-MD5

	/**
	 * Integrity algorithm: None
	 */
	public static final byte INTEGRITY_ALGORITHM_NONE 					= 0x00; // None
	/**
	 * Integrity algorithm: HMAC-SHA1-96
	 */
	public static final byte INTEGRITY_ALGORITHM_HMAC_SHA1_96 			= 0x01; // HMAC-SHA1-96
	/**
	 * Integrity algorithm: HMAC-MD5-128
	 */
	public static final byte INTEGRITY_ALGORITHM_HMAC_MD5_128			= 0x02; // HMAC-MD5-128
	/**
	 * Integrity algorithm: MD5-128
	 */
	public static final byte INTEGRITY_ALGORITHM_MD5_128 				= 0x03; // MD5-128

	/**
	 * Confidentiality algorithm: None
	 */
	public static final byte CONFIDENTIALITY_ALGORITHM_NONE				= 0x00; // None
	/**
	 * Confidentiality algorithm: AES-CBC-128
	 */
	public static final byte CONFIDENTIALITY_ALGORITHM_AES_CBC_128		= 0x01; // AES-CBC-128
	/**
	 * Confidentiality algorithm: xRC4-128
	 */
	public static final byte CONFIDENTIALITY_ALGORITHM_XRC4_128			= 0x02; // xRC4-128
	/**
	 * Confidentiality algorithm: xRC4-40
	 */
	public static final byte CONFIDENTIALITY_ALGORITHM_XRC4_40			= 0x03; // xRC4-40
	
	/**
	 * These name tables are indexed by the algorithm codes above, so their order must match the
	 * constants.
	 */
	public static final String[] AUTHENTICATION_ALGORITHMS 				= { "RAKP-none", "RAKP-HMAC-SHA1", "RAKP-HMAC-MD5" };
	public static final String[] INTEGIRTY_ALGORITHMS					= { "None", "HMAC-SHA1-96", "HMAC-MD5-128", "MD5-128" };
	public static final String[] CONFIDENTICALITY_ALGORITHMS 			= { "None", "AES-CBC-128", "xRC4-128", "xRC4-40" };
	/**
	 * Each row is one cipher suite ID, indexed by ID 0 to 14, holding authentication, integrity
	 * and confidentiality algorithm codes in that order.
	 */
	public static final byte[][] CIPHER_SUITES = {
		{ 0x00, 0x00, 0x00 },
		{ 0x01, 0x00, 0x00 },
		{ 0x01, 0x01, 0x00 }, 
		{ 0x01, 0x01, 0x01 }, 		
		{ 0x01, 0x01, 0x02 }, 
		{ 0x01, 0x01, 0x03 }, 
		{ 0x02, 0x00, 0x00 }, 
		{ 0x02, 0x02, 0x00 }, 
		{ 0x02, 0x02, 0x01 }, 
		{ 0x02, 0x02, 0x02 }, 
		{ 0x02, 0x02, 0x03 }, 
		{ 0x02, 0x03, 0x00 }, 
		{ 0x02, 0x03, 0x01 }, 
		{ 0x02, 0x03, 0x02 }, 
		{ 0x02, 0x03, 0x03 }
	};	
	
	/**
	 * A new record defaults to HMAC-SHA1 authentication, HMAC-SHA1-96 integrity and AES-CBC-128
	 * confidentiality until a suite is set.
	 */
	private byte authenticationAlgorithm = AUTHENTICATION_ALGORITHM_RAKP_HMAC_SHA1;
	private byte integrityAlgorithm = INTEGRITY_ALGORITHM_HMAC_SHA1_96;
	private byte confidentialityAlgorithm = CONFIDENTIALITY_ALGORITHM_AES_CBC_128;
	
	/**
	 * Get Authentication Algorithm
	 * 
	 * @return the Authentication Algorithm
	 */
	public byte getAuthenticationAlgorithm() {
		return authenticationAlgorithm;
	}
	/**
	 * Set Authentication Algorithm
	 * 
	 * @param authenticationAlgorithm the Authentication Algorithm
	 */
	public void setAuthenticationAlgorithm(byte authenticationAlgorithm) {
		this.authenticationAlgorithm = authenticationAlgorithm;
	}
	/**
	 * Get Integrity Algorithm
	 * 
	 * @return the Integrity Algorithm
	 */
	public byte getIntegrityAlgorithm() {
		return integrityAlgorithm;
	}
	/**
	 * Set Integrity Algorithm
	 * 
	 * @param integrityAlgorithm the Integrity Algorithm
	 */
	public void setIntegrityAlgorithm(byte integrityAlgorithm) {
		this.integrityAlgorithm = integrityAlgorithm;
	}
	/**
	 * Get Confidentiality Algorithm
	 * 
	 * @return the Confidentiality Algorithm
	 */
	public byte getConfidentialityAlgorithm() {
		return confidentialityAlgorithm;
	}
	/**
	 * Set Confidentiality Algorithm
	 * 
	 * @param confidentialityAlgorithm the Confidentiality Algorithm
	 */
	public void setConfidentialityAlgorithm(byte confidentialityAlgorithm) {
		this.confidentialityAlgorithm = confidentialityAlgorithm;
	}
	/**
	 * Set Cipher Suite ID
	 * 
	 * @param id the Cipher Suite ID
	 * @return true if success, or false otherwise
	 */
	public boolean setCipherSuiteById(byte id) {
		// Bounds match the 15 rows of CIPHER_SUITES; any other ID leaves the current algorithms
		// unchanged and returns false.
		if (id < 0 || id > 14) {
			return false;
		}
		setAuthenticationAlgorithm(CIPHER_SUITES[id][0]);
		setIntegrityAlgorithm(CIPHER_SUITES[id][1]);
		setConfidentialityAlgorithm(CIPHER_SUITES[id][2]);
		return true;
	}
	/**
	 * Overwrite API to print Cipher Suite information
	 * 
	 * @return the to string in the defined format
	 */
	public String toString() {
		// Codes outside the name tables, for example set through the individual setters, raise
		// ArrayIndexOutOfBoundsException here.
		StringBuffer sb = new StringBuffer();
		sb.append("Cipher Suite:\n");
		
		sb.append("Authentication Algorithm  : " + AUTHENTICATION_ALGORITHMS[getAuthenticationAlgorithm()] + "\n");
		sb.append("Integrity Algorithm       : " + INTEGIRTY_ALGORITHMS[getIntegrityAlgorithm()] + "\n");
		sb.append("Confidentiality Algorithm : " + CONFIDENTICALITY_ALGORITHMS[getConfidentialityAlgorithm()] + "\n");
		
		return sb.toString();
	}
}
