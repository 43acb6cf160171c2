package com.velvera.ipmi.trap;

import java.io.ByteArrayOutputStream;

/**
 * Builds the UDP payload of an SNMPv1 PET trap as a BMC sends it: enterprise 1.3.6.1.4.1.3183.1.1,
 * one binding 1.3.6.1.4.1.3183.1.1.1 holding the IPMI platform event, whose OEM field carries the
 * sensor name and type the receivers read.
 */
public class PetPacket {
	static final byte[] ENTERPRISE = { 0x2b, 6, 1, 4, 1, (byte) 0x98, 0x6f, 1, 1 };
	static final byte[] PET_OID = { 0x2b, 6, 1, 4, 1, (byte) 0x98, 0x6f, 1, 1, 1 };

	/**
	 * @param agent      the agent address in the trap (the sender the receivers show)
	 * @param specific   the specific trap: sensor type, event type, direction bit 0x80 and offset
	 * @param seconds    the event time, seconds since 1998-01-01 UTC
	 * @param sensorType the sensor type in the OEM field (1 to 4 are threshold sensors)
	 * @param eventData1 the first event data byte (its low nibble is the offset)
	 */
	public static byte[] trap(String agent, String community, int specific, int seconds, String sensor,
			int sensorType, int eventData1) {
		ByteArrayOutputStream pet = new ByteArrayOutputStream();
		pet.write(new byte[18], 0, 18); // GUID, sequence number
		// The time goes most significant byte first; write keeps the low 8 bits of each shift, so
		// 86400 gives 00 01 51 80.
		pet.write(seconds >> 24);
		pet.write(seconds >> 16);
		pet.write(seconds >> 8);
		pet.write(seconds);
		byte[] rest = { (byte) 0xff, (byte) 0xff, 0x20, 0x20, 0x08, 0x20, 0x01, 0x03, 0x01,
				(byte) eventData1, (byte) 0xff, (byte) 0xff, 0, 0, 0, 0, 0, 0x19, 0, 0, 0x2a, 0x7c, 0, 0,
				(byte) 0x80, (byte) sensor.length(), 0, (byte) sensorType };
		pet.write(rest, 0, rest.length);
		// The length byte above counts chars, so the sensor name must be ASCII for it to match the
		// bytes written.
		pet.write(sensor.getBytes(), 0, sensor.length());
		pet.write(0xc1);

		String[] octets = agent.split("\\.");
		byte[] address = new byte[4];
		// agent must be a dotted address of four numbers; fewer parts throw.
		for (int i = 0; i < 4; i++)
			address[i] = (byte) Integer.parseInt(octets[i]);
		byte[] binding = tlv(0x30, cat(tlv(0x06, PET_OID), tlv(0x04, pet.toByteArray())));
		// Generic trap 6 is enterprise-specific; the specific trap goes in three bytes, so only
		// its low 24 bits count.
		byte[] pdu = tlv(0xa4, cat(tlv(0x06, ENTERPRISE), tlv(0x40, address), tlv(0x02, new byte[] { 6 }),
				tlv(0x02, new byte[] { (byte) (specific >> 16), (byte) (specific >> 8), (byte) specific }),
				tlv(0x43, new byte[] { 0 }), tlv(0x30, binding)));
		// Version 0 is SNMPv1.
		return tlv(0x30, cat(tlv(0x02, new byte[] { 0 }), tlv(0x04, community.getBytes()), pdu));
	}

	/** A BER type-length-value, with the one-byte long form for lengths of 128 to 255. */
	static byte[] tlv(int type, byte[] value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(type);
		// Values must stay under 256 bytes, as only one length byte follows 81h; 200 bytes give 81
		// C8.
		if (value.length > 127)
			out.write(0x81);
		out.write(value.length);
		out.write(value, 0, value.length);
		return out.toByteArray();
	}

	static byte[] cat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts)
			out.write(part, 0, part.length);
		return out.toByteArray();
	}
}
