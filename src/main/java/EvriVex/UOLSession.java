/*
 * Holds per-connection counters and state bytes for a remote boot session. The packet sequence
 * starts at 1 and never becomes 0. The keep-session sequence starts at -1 and never becomes -1
 * again after incrementing.
 */
package EvriVex;

public class UOLSession {
	private byte packetSequence = (byte) 1;
	private byte keepSessionPacketSequence = (byte) -1;
	private byte messageType;

	// UOL state
	private byte state = 0;

	private boolean sendKeepSession = false;

	public UOLSession() {
	}

	public byte getPacketSequence() {
		return packetSequence;
	}

	/**
	 * Leaves the field unchanged and does not skip 0: 127 gives -128 and -1 gives 0.
	 */
	public byte getPacketSequencePlusOne() {
		return (byte) (this.packetSequence + 1);
	}

	public void setPacketSequence(byte packetSequence) {
		this.packetSequence = packetSequence;
	}

	/**
	 * Wraps through the byte range: 127 becomes -128, and -1 becomes 0 and is then bumped to 1.
	 */
	public byte incSequence() {
		// increment, skipping 0 on wrap-around
		this.packetSequence++;
		if (this.packetSequence == (byte) 0) {
			this.packetSequence = (byte) 1;
		}

		return this.packetSequence;
	}

	/**
	 * Mirrors incSequence downward: 1 becomes 0 and is then set to -1. Each call is logged.
	 */
	public byte decSequence() {
		this.packetSequence--;
		if (this.packetSequence == (byte) 0) {
			this.packetSequence = (byte) -1;
		}
		Logger.writeLog("call decSequence! give up last packet. now seq = "
				+ this.packetSequence);

		return this.packetSequence;
	}

	/**
	 * Starts at -1, so the first call returns 0; -2 becomes -1 and is then bumped to 0.
	 */
	public byte incKeepSessionSequence() {
		// increment, skipping -1
		this.keepSessionPacketSequence++;
		if (this.keepSessionPacketSequence == (byte) -1) {
			this.keepSessionPacketSequence = (byte) 0;
		}

		return this.keepSessionPacketSequence;
	}

	public byte getMessageType() {
		return messageType;
	}

	public void setMessageType(byte messageType) {
		this.messageType = messageType;
	}

	public byte getState() {
		return this.state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public byte getKeepSessionPacketSequence() {
		return keepSessionPacketSequence;
	}

	public void setKeepSessionPacketSequence(byte keepSessionPacketSequence) {
		this.keepSessionPacketSequence = keepSessionPacketSequence;
	}

	public boolean isSendKeepSession() {
		return sendKeepSession;
	}

	public void setSendKeepSession(boolean sendKeepSession) {
		this.sendKeepSession = sendKeepSession;
	}

	/**
	 * Prints 1000 post-incremented byte values starting at 0, showing 127 followed by -128.
	 */
	public static void main(String[] args) {
		byte a = 0;
		for (int i = 0; i < 1000; i++) {
			System.out.println(a++);
		}
	}
}
