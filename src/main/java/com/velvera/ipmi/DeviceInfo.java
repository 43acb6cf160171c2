/*
 * Holds the fields of a device-information response and renders them as text. fromRaw is the entry
 * point. It splits an array of at least 11 bytes into single-byte fields and fixed-size ID arrays,
 * and keeps the whole array in raw. toReadableString and toString format the parsed fields.
 * toNM20ReadableString reads several bytes straight from raw by index, so it needs raw to be set
 * and at least 15 bytes long.
 */
package com.velvera.ipmi;

public class DeviceInfo {
	public byte deviceID;
	public byte deviceRevision;
	public byte firmwareRevision1;
	public byte firmwareRevision2;
	public byte additionalDeviceSupport;
	public byte IPMIVersion;
	public byte[] manufacturerID;
	/**
	 * fromRaw allocates three bytes here but fills only the first two, so the third stays zero.
	 */
	public byte[] productID;
	public byte[] auxiliaryFirmwareRevisionInfo;

	/**
	 * The response array as passed to fromRaw, stored by reference rather than copied;
	 * toNM20ReadableString indexes it directly.
	 */
	public byte[] raw;

	public DeviceInfo() {

	}

	/**
	 * Returns null for fewer than 11 bytes instead of throwing. Bytes 0-5 become the single-byte
	 * fields in read order, with IPMIVersion taken from byte 4 and additionalDeviceSupport from
	 * byte 5. Bytes 6-8 go to manufacturerID and bytes 9-10 go to productID.
	 */
	public static DeviceInfo fromRaw(byte[] raw) {
		if (raw.length < 11)
			return null;
		int offset = 0;

		DeviceInfo di = new DeviceInfo();
		di.deviceID = raw[offset++];
		di.deviceRevision = raw[offset++];
		di.firmwareRevision1 = raw[offset++];
		di.firmwareRevision2 = raw[offset++];
		di.IPMIVersion = raw[offset++];
		di.additionalDeviceSupport = raw[offset++];
		di.manufacturerID = new byte[3];
		di.productID = new byte[3];
		di.auxiliaryFirmwareRevisionInfo = new byte[4];

		System.arraycopy(raw, offset, di.manufacturerID, 0, 3);
		offset += 3;
		System.arraycopy(raw, offset, di.productID, 0, 2);
		offset += 2;
		// Bytes 11-14 are copied only when the array is exactly 15 bytes long; any other length
		// leaves auxiliaryFirmwareRevisionInfo as four zero bytes.
		if (raw.length == 15)
			System.arraycopy(raw, offset, di.auxiliaryFirmwareRevisionInfo, 0,
					4);

		di.raw = raw;
		return di;
	}

	/**
	 * firmwareRevision1 prints as a signed decimal and firmwareRevision2 goes through
	 * ByteUtility.bcdToInt. The version line reads 2.0 only when the byte equals 2, otherwise
	 * Unknown.
	 */
	public String toReadableString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Firmware Revision  = " + firmwareRevision1 + "."
				+ ByteUtility.bcdToInt(firmwareRevision2) + "\n");
		sb.append("IPMI Version       = "
				+ (IPMIVersion == 2 ? "2.0" : "Unknown") + "\n");
		sb.append("Manufacturer ID    = " + ByteUtility.bytesToHex(manufacturerID) + "\n");
		sb.append("product ID         = " + ByteUtility.bytesToHex(productID));

		return sb.toString();
	}

	/**
	 * Dumps each parsed field as hex with an h suffix, one per line; raw itself is not printed
	 * here.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Device ID = " + ByteUtility.byteToHex(deviceID) + "h \n");
		sb.append("Device Revision = " + ByteUtility.byteToHex(deviceRevision)
				+ "h \n");
		sb.append("Firmware Revision 1 = "
				+ ByteUtility.byteToHex(firmwareRevision1) + "h \n");
		sb.append("Firmware Revision 2 = "
				+ ByteUtility.byteToHex(firmwareRevision2) + "h \n");
		sb.append("IPMI Version = " + ByteUtility.byteToHex(IPMIVersion)
				+ "h \n");
		sb.append("Additional Device Support = "
				+ ByteUtility.byteToHex(additionalDeviceSupport) + "h \n");
		sb.append("Device Revision = " + ByteUtility.byteToHex(deviceRevision)
				+ "h \n");
		sb.append("Manufacturer ID = "
				+ ByteUtility.bytesToHex(manufacturerID) + "h \n");
		sb.append("product ID = " + ByteUtility.bytesToHex(productID) + "h \n");
		sb.append("Auxiliary Firmware Revision Info = "
				+ ByteUtility.bytesToHex(auxiliaryFirmwareRevisionInfo)
				+ "h \n");

		return sb.toString();
	}

	public String toNM20ReadableString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Device ID         = " + ByteUtility.byteToHex(raw[0]) + "h "
				+ (raw[0] == 0x50 ? ("(Intel Management Engine)") : "") + " \n");
		// Byte 2 loses bit 7, byte 3 splits into high and low nibbles, and the low nibble of byte
		// 12 is followed by byte 13 shifted right four, with no dot between them. Example: bytes
		// 0x02, 0x13, 0x05, 0x20 give 2.1.3.52.
		sb.append("Firmware Version  = "
				+ (byte) (raw[2] & (byte) 0x7f) + "."
				+ (byte) ((raw[3] & 0xf0) >> 4) + "."
				+ (byte) (raw[3] & 0x0f) + "."
				+ (byte) (raw[12] & 0x0f)
				+ (byte) (raw[13] >> 4) + "\n");
		sb.append("IPMI Version      = "
				+ (raw[4] == 0x2 ? "2.0" : "Unknown") + "\n");
		sb.append("Manufacturer ID   = " + ByteUtility.bytesToHex(manufacturerID) + "\n");

		switch (raw[9]) {
		case 0:
			sb.append("product ID Minor Ver = Tylersburg platform \n");
			break;
		case 1:
			sb.append("product ID Minor Ver = Bromolow platform \n");
			break;
		case 2:
			sb.append("product ID Minor Ver = Romley platform \n");
			break;
		default:
			sb.append("product ID Minor Ver = unknown platform \n");
			break;
		}

		// The whole line is skipped when byte 11 equals 0x13. Example: 0x12 has high nibble 0x10
		// and low nibble 2, so both texts are appended.
		if (raw[11] != 19) {
			sb.append("firmware implemented version = ");
			if ((byte) (raw[11] & 0xf0) == 16)
				sb.append(" DCMI Revision 1 for Bromolow");
			if ((byte) (raw[11] & 0x0f) == 2)
				sb.append(" NM Revision v2.0");

			sb.append("\n");
		}

		// raw[14] bits 1-0 hold the operational image boot flag:
		// 00b -- recovery image
		// 01b -- operational image 1
		// 10b -- operational image 2
		switch (raw[14] & 0x3) {
		case 0x0:
			sb.append("Image Flag = recovery image \n");
			break;
		case 0x1:
			sb.append("Image Flag = operational image 1 \n");
			break;
		case 0x2:
			sb.append("Image Flag = operational image 2 \n");
			break;
		// After masking to two bits, only the value 3 reaches this branch.
		default:
			sb.append("Image Flag = unspecified \n");
			break;
		}

		// Appends the complete response in hex, whatever its length.
		sb.append("raw  = " + ByteUtility.bytesToHex(raw) + "\n");

		// when bit7 of firmwareRevision1 is set to 1, the firmware is in
		// following status.
		if ((byte) (firmwareRevision1 & 0x80) == (byte) 0x80) {
			// Tests the firmwareRevision1 field rather than raw[2]; the two agree only while the
			// field still holds what fromRaw parsed.
			sb.append("\n");
			sb.append("!!! Firmware is in following status !!!\n");
			sb.append("1. Device firmware update or self-initialization in progress \n");
			sb.append("2. Firmware in the recovery boot-loader mode \n");
		}

		return sb.toString();
	}

	// /////////////////////////////////////////////
	// Setters
	// ////////////////////////////////////////////
	public void setDeviceID(byte deviceID) {
		this.deviceID = deviceID;
	}

	public void setDeviceRevision(byte deviceRevision) {
		this.deviceRevision = deviceRevision;
	}

	public void setFirmwareRevision1(byte firmwareRevision1) {
		this.firmwareRevision1 = firmwareRevision1;
	}

	public void setFirmwareRevision2(byte firmwareRevision2) {
		this.firmwareRevision2 = firmwareRevision2;
	}

	public void setAdditionalDeviceSupport(byte additionalDeviceSupport) {
		this.additionalDeviceSupport = additionalDeviceSupport;
	}

	public void setManufacturerID(byte[] manufacturerID) {
		// Setters store values as given, without range checks, and keep arrays by reference.
		this.manufacturerID = manufacturerID;
	}

	public void setProductID(byte[] productID) {
		this.productID = productID;
	}

	public void setAuxiliaryFirmwareRevisionInfo(
			byte[] auxiliaryFirmwareRevisionInfo) {
		this.auxiliaryFirmwareRevisionInfo = auxiliaryFirmwareRevisionInfo;
	}

	public void setIPMIVersion(byte IPMIVersion) {
		this.IPMIVersion = IPMIVersion;
	}

	// ////////////////////////////////////////////
	// Getters
	// ////////////////////////////////////////////
	public byte getDeviceID() {
		return deviceID;
	}

	public byte getDeviceRevision() {
		return deviceRevision;
	}

	public byte getFirmwareRevision1() {
		return firmwareRevision1;
	}

	public byte getFirmwareRevision2() {
		return firmwareRevision2;
	}

	public byte getAdditionalDeviceSupport() {
		return additionalDeviceSupport;
	}

	public byte[] getManufacturerID() {
		// Returns the internal array itself, so changes the caller makes show up in this object
		// and in the text methods.
		return manufacturerID;
	}

	public byte[] getProductID() {
		return productID;
	}

	public byte[] getAuxiliaryFirmwareRevisionInfo() {
		return auxiliaryFirmwareRevisionInfo;
	}

	public byte getIPMIVersion() {
		return IPMIVersion;
	}
}
