package com.velvera.ipmi;

/**
 * The status of one virtual media drive, from the reply of Get Virtual Media Status: device
 * status (0 empty, 1 floppy image, 2 CD-ROM image, 3 drive redirection), access mode (0 read
 * only, 1 read/write), image size (4 bytes, LS byte first) and its unit, then the image source
 * (file name, ISO path or IP address) up to the end or a zero byte.
 */
public class VirtualMediaInfo {
	byte deviceNumber;
	byte deviceStatus;
	byte accessMode;
	long imageSize;
	byte imageSizeUnit;
	String imageSource = "";

	public static VirtualMediaInfo fromRaw(byte deviceNumber, byte[] data) {
		VirtualMediaInfo info = new VirtualMediaInfo();
		info.deviceNumber = deviceNumber;
		// An empty array throws here. A reply shorter than 7 bytes sets only the status, and
		// leaves mode, size and unit at 0 and the source empty.
		info.deviceStatus = data[0];
		if (data.length >= 7) {
			info.accessMode = data[1];
			info.imageSize = ByteUtility.fourBytesToLongByLSBFirst(ByteUtility.getBytes(data, 2, 4));
			info.imageSizeUnit = data[6];
			// The source starts at byte 7 and stops before the first zero byte, so trailing
			// padding is dropped. It is decoded with the platform default charset.
			int end = 7;
			while (end < data.length && data[end] != 0) {
				end++;
			}
			info.imageSource = new String(data, 7, end - 7);
		}
		return info;
	}

	public byte getDeviceNumber() {
		return deviceNumber;
	}

	public byte getDeviceStatus() {
		return deviceStatus;
	}

	public byte getAccessMode() {
		return accessMode;
	}

	public long getImageSize() {
		return imageSize;
	}

	public byte getImageSizeUnit() {
		return imageSizeUnit;
	}

	public String getImageSource() {
		return imageSource;
	}

	/**
	 * One line for the command-line tool: the drive, what is in it, its mode and its image.
	 */
	public String toFormatedString() {
		String[] status = { "Empty", "Floppy image", "CD-ROM image", "Drive redirection" };
		// Codes outside 0 to 3, negative bytes included, print as Unknown.
		String s = "Drive " + deviceNumber + " : "
				+ (deviceStatus >= 0 && deviceStatus < status.length ? status[deviceStatus] : "Unknown");
		if (deviceStatus != 0) {
			// Any non-zero access mode prints as Read/Write.
			s += ", " + (accessMode == 0 ? "Read only" : "Read/Write") + ", " + imageSource;
		}
		return s;
	}

	@Override
	public String toString() {
		return "Drive " + deviceNumber + ": status = " + deviceStatus + ", access mode = " + accessMode
				+ ", image = " + imageSource + ", size = " + imageSize + " (unit " + imageSizeUnit + ")";
	}
}
