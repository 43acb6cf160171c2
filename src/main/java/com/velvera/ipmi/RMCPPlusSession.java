package com.velvera.ipmi;

import EvriVex.algo.XRC4_128;
import EvriVex.algo.XRC4_40;

/**
 * The state of one RMCP+ (IPMI 2.0) session: its IDs and sequence number, the cipher suite, the
 * keys that RAKP gives (SIK, K1 for integrity, K2 for confidentiality) and the xRC4 stream state.
 */
public class RMCPPlusSession {
	public CipherSuite cipherSuite = new CipherSuite();

	byte[] sessionID = { 0x00, 0x00, 0x00, 0x00 }; // managed system session ID, little endian
	byte[] sessionSeq = { 0x00, 0x00, 0x00, 0x00 }; // little endian

	byte[] SIK;
	byte[] K1;
	byte[] K2;

	byte[] ivForEncrypt;
	byte[] keyRcForEncrypt;
	byte[] ivForDecrypt;
	byte[] keyRcForDecrypt;
	byte[] dataOffsetBytes = new byte[4];
	int dataOffsetForEncrypt = 0;
	XRC4_128 xrc4_128_encrypt;
	XRC4_128 xrc4_128_decrypt;
	XRC4_40 xrc4_40_encrypt;
	XRC4_40 xrc4_40_decrypt;

	/**
	 * synchronized so two threads raising the number at once cannot both read the same value.
	 */
	synchronized public void IncreaseSessionSeq() {
		int seq = ByteUtility.fourBytesToIntByLSBFirst(sessionSeq) + 1;
		ByteUtility.intTo4Bytes(sessionSeq, 0, seq);
	}

	/**
	 * Returns the array itself; writing into it changes the session.
	 */
	public byte[] getSessionID() {
		return sessionID;
	}
}
