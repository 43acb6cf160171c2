package com.velvera.ipmi;

/**
 * A message that an IPMI interface can carry: an IPMI request or a SOL payload.
 */
public interface IIPMIMessage {

	public byte[] raw();

	public byte[] humanReadRaw();
}
