/*
 * Holds one choice each of authentication, integrity and confidentiality algorithm, stored as
 * small byte codes. The default choice is RAKP-HMAC-SHA1, HMAC-SHA1-96 and AES-CBC-128.
 * CIPHER_SUITES maps a suite ID, which is its row index 0..14, to such a trio. Those trios can be
 * read through the static ByID getters or applied with setCipherSuiteById. toString uses each code
 * directly as an index into the matching name array, so codes must stay contiguous from zero.
 */
package com.velvera.ipmi;

public class CipherSuite {
	public static final byte AUTHENTICATION_ALGORITHM_RAKP_NONE = 0x00;
	public static final byte AUTHENTICATION_ALGORITHM_RAKP_HMAC_SHA1 = 0x01;
	public static final byte AUTHENTICATION_ALGORITHM_RAKP_HMAC_MD5 = 0x02;

	public static final byte INTEGRITY_ALGORITHM_NONE = 0x00;
	public static final byte INTEGRITY_ALGORITHM_HMAC_SHA1_96 = 0x01;
	public static final byte INTEGRITY_ALGORITHM_HMAC_MD5_128 = 0x02;
	public static final byte INTEGRITY_ALGORITHM_MD5_128 = 0x03;

	public static final byte CONFIDENTIALITY_ALGORITHM_NONE = 0x00;
	public static final byte CONFIDENTIALITY_ALGORITHM_AES_CBC_128 = 0x01;
	public static final byte CONFIDENTIALITY_ALGORITHM_XRC4_128 = 0x02;
	public static final byte CONFIDENTIALITY_ALGORITHM_XRC4_40 = 0x03;

	/**
	 * Indexed by the algorithm code: AUTHENTICATION_ALGORITHMS[0x01] is "RAKP-HMAC-SHA1".
	 * INTEGIRTY_ALGORITHMS and CONFIDENTICALITY_ALGORITHMS work the same way.
	 */
	public static final String[] AUTHENTICATION_ALGORITHMS = { "RAKP-none", "RAKP-HMAC-SHA1", "RAKP-HMAC-MD5" };
	public static final String[] INTEGIRTY_ALGORITHMS = { "None", "HMAC-SHA1-96", "HMAC-MD5-128", "MD5-128" };
	public static final String[] CONFIDENTICALITY_ALGORITHMS = { "None", "AES-CBC-128", "xRC4-128", "xRC4-40" };

	/**
	 * The row index is the suite ID, and the columns are authentication, integrity and
	 * confidentiality. For example, ID 3 gives HMAC-SHA1, HMAC-SHA1-96 and AES-CBC-128.
	 */
	public static final byte[][] CIPHER_SUITES = { { AUTHENTICATION_ALGORITHM_RAKP_NONE, INTEGRITY_ALGORITHM_NONE, CONFIDENTIALITY_ALGORITHM_NONE },
			{ AUTHENTICATION_ALGORITHM_RAKP_HMAC_SHA1, INTEGRITY_ALGORITHM_NONE, CONFIDENTIALITY_ALGORITHM_NONE },
			{ AUTHENTICATION_ALGORITHM_RAKP_HMAC_SHA1, INTEGRITY_ALGORITHM_HMAC_SHA1_96, CONFIDENTIALITY_ALGORITHM_NONE },
			{ AUTHENTICATION_ALGORITHM_RAKP_HMAC_SHA1, INTEGRITY_ALGORITHM_HMAC_SHA1_96, CONFIDENTIALITY_ALGORITHM_AES_CBC_128 },
			{ AUTHENTICATION_ALGORITHM_RAKP_HMAC_SHA1, INTEGRITY_ALGORITHM_HMAC_SHA1_96, CONFIDENTIALITY_ALGORITHM_XRC4_128 },
			{ AUTHENTICATION_ALGORITHM_RAKP_HMAC_SHA1, INTEGRITY_ALGORITHM_HMAC_SHA1_96, CONFIDENTIALITY_ALGORITHM_XRC4_40 },
			{ AUTHENTICATION_ALGORITHM_RAKP_HMAC_MD5, INTEGRITY_ALGORITHM_NONE, CONFIDENTIALITY_ALGORITHM_NONE },
			{ AUTHENTICATION_ALGORITHM_RAKP_HMAC_MD5, INTEGRITY_ALGORITHM_HMAC_MD5_128, CONFIDENTIALITY_ALGORITHM_NONE },
			{ AUTHENTICATION_ALGORITHM_RAKP_HMAC_MD5, INTEGRITY_ALGORITHM_HMAC_MD5_128, CONFIDENTIALITY_ALGORITHM_AES_CBC_128 },
			{ AUTHENTICATION_ALGORITHM_RAKP_HMAC_MD5, INTEGRITY_ALGORITHM_HMAC_MD5_128, CONFIDENTIALITY_ALGORITHM_XRC4_128 },
			{ AUTHENTICATION_ALGORITHM_RAKP_HMAC_MD5, INTEGRITY_ALGORITHM_HMAC_MD5_128, CONFIDENTIALITY_ALGORITHM_XRC4_40 },
			{ AUTHENTICATION_ALGORITHM_RAKP_HMAC_MD5, INTEGRITY_ALGORITHM_MD5_128, CONFIDENTIALITY_ALGORITHM_NONE },
			{ AUTHENTICATION_ALGORITHM_RAKP_HMAC_MD5, INTEGRITY_ALGORITHM_MD5_128, CONFIDENTIALITY_ALGORITHM_AES_CBC_128 },
			{ AUTHENTICATION_ALGORITHM_RAKP_HMAC_MD5, INTEGRITY_ALGORITHM_MD5_128, CONFIDENTIALITY_ALGORITHM_XRC4_128 },
			{ AUTHENTICATION_ALGORITHM_RAKP_HMAC_MD5, INTEGRITY_ALGORITHM_MD5_128, CONFIDENTIALITY_ALGORITHM_XRC4_40 } };

	/**
	 * The three fields hold codes from the constants above; the setters accept any byte without
	 * checking it.
	 */
	private byte authenticationAlgorithm;
	private byte integrityAlgorithm;
	private byte confidentialityAlgorithm;

	public CipherSuite() {
		// These defaults are the same trio as suite ID 3.
		authenticationAlgorithm = AUTHENTICATION_ALGORITHM_RAKP_HMAC_SHA1;
		integrityAlgorithm = INTEGRITY_ALGORITHM_HMAC_SHA1_96;
		confidentialityAlgorithm = CONFIDENTIALITY_ALGORITHM_AES_CBC_128;
	}

	public byte getAuthenticationAlgorithm() {
		return authenticationAlgorithm;
	}

	public void setAuthenticationAlgorithm(byte authenticationAlgorithm) {
		this.authenticationAlgorithm = authenticationAlgorithm;
	}

	public byte getIntegrityAlgorithm() {
		return integrityAlgorithm;
	}

	public void setIntegrityAlgorithm(byte integrityAlgorithm) {
		this.integrityAlgorithm = integrityAlgorithm;
	}

	public byte getConfidentialityAlgorithm() {
		return confidentialityAlgorithm;
	}

	public void setConfidentialityAlgorithm(byte confidentialityAlgorithm) {
		this.confidentialityAlgorithm = confidentialityAlgorithm;
	}

	/**
	 * @param id
	 * @return authentication algorithm
	 */
	public static byte getAuthenticationAlgorithmByID(byte id) {
		// There is no range check here. An ID outside 0..14, including a negative byte, throws
		// ArrayIndexOutOfBoundsException.
		return CIPHER_SUITES[id][0];
	}

	/**
	 * @param id
	 * @return integrity algorithm
	 */
	public static byte getIntegrityAlgorithmByID(byte id) {
		return CIPHER_SUITES[id][1];
	}

	/**
	 * @param id
	 * @return confidentiality algorithm
	 */
	public static byte getConfidentialityAlgorithmByID(byte id) {
		return CIPHER_SUITES[id][2];
	}

	/**
	 * @param id
	 * @return boolean
	 */
	public boolean setCipherSuiteById(byte id) {
		// IDs outside 0..14 return false and leave all three fields unchanged. A byte above 127 is
		// negative, so it is rejected too.
		if (id >= 0 && id <= 14) {
			setAuthenticationAlgorithm(CIPHER_SUITES[id][0]);
			setIntegrityAlgorithm(CIPHER_SUITES[id][1]);
			setConfidentialityAlgorithm(CIPHER_SUITES[id][2]);
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("Cipher Suite:\n");
		// Each stored code is used as an array index. A code set outside a name array's range
		// makes toString throw ArrayIndexOutOfBoundsException.
		s.append("Authentication Algorithm  : " + AUTHENTICATION_ALGORITHMS[getAuthenticationAlgorithm()] + "\n");
		s.append("Integrity Algorithm       : " + INTEGIRTY_ALGORITHMS[getIntegrityAlgorithm()] + "\n");
		s.append("Confidentiality Algorithm : " + CONFIDENTICALITY_ALGORITHMS[getConfidentialityAlgorithm()] + "\n");
		return s.toString();
	}
}
