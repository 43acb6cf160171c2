/*
 * Models a server location tag: data center, room, row and rack numbers, a major.minor number,
 * coded board, chassis, power and OS types, a timestamp, an IP and a 20-byte OEM string. toRaw
 * packs these into a fixed 42-byte record and fromRaw unpacks one. toFile and fromFile store that
 * record behind a single length byte. The type codes index the static name tables, which the
 * formatting methods use for labels.
 */
package com.velvera.ipmi.loc;

import com.velvera.ipmi.ByteUtility;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class TagLoc {
	/**
	 * Identifier byte that TagLocSDR writes after the manufacturer ID and checks in isTagLocSDR.
	 */
	public static byte TAGLOC_ID = (byte)0x80;
	
	/**
	 * Name tables indexed by the unsigned value of mbType, chassisType, powerType and osType;
	 * index 0 is unspecified, and a code past the end of its table is shown without a name.
	 */
	public static String[] MB_TYPE = {"unspecified","MB_X9_UP", "MB_X9_DP", "MB_X9_MP", "MB_X8_UP", "MB_X8_DP", "MB_X8_MP", "MB_X7_UP", "MB_X7_DP", "MB_X7_MP", "MB_A+_UP", "MB_A+_DP", "MB_A+_MP", "MB_B9_UP", "MB_B9_DP", "MB_B9_MP", "MB_B8_UP", "MB_B8_DP", "MB_B8_MP", "MB_B7_UP", "MB_B7_DP", "MB_B7_MP"};
	public static String[] CHASSIS_TYPE = {"unspecified","1U", "2U", "3U", "4U", "5U", "6U", "7U", "Tower", "MidTower", "MicroCloud","1U-Twin", "2U-Twin", "2U-Twin2", "2U-Twin3" ,"SuperBlade", "CMM", "SBB", "DSS", "GPU Integrated"};
	public static String[] POWER_TYPE = {"unspecified", "PWS-1K01-1R", "PWS-1K22-1R", "PWS-1K21P-1R", "PWS-1K25P-PQ", "PWS-1K41P-1R", "PWS-1K41F-1R", "PWS-1K62P-1R", "PWS-1K81P-1R", "PWS-0020", "PWS-0043","PWS-0043-20","PWS-201-1H", "PWS-202-1H", "PWS-0019", "PWS-0021", "PWS-0055", "PWS-281-1H", "PWS-0054", "PWS-333-1H", "PWS-333-1H20", "PWS-0042-20", "PWS-0042-24", "PWS-351-1H", "PWS-361-1H", "PWS-361-1H20", "PWS-0036", "PWS-0064", "PWS-401-1R", "PWS-406P-1R", "PWS-0061", "PWS-0053", "PWS-0053-20", "PWS-451-1R", "PWS-0048", "PWS-501P-1R", "PWS-503P-1R", "PWS-504P-1R", "PWS-521-1H", "PWS-521-1H20", "PWS-0057", "PWS-561-1H","PWS-561-1H20", "PWS-562-1H", "PWS-562-1H20", "PWS-563-1H", "PWS-563-1H20", "PWS-601-1H", "PWS-605P-1H", "PWS-651-1R", "PWS-702A-1R", "PWS-703P-1R", "PWS-704P-1R", "PWS-707-1S", "PWS-781-1S", "PWS-711-1R", "PWS-721P-1R", "PWS-741P-1R", "PWS-1K11P-1R", "PWS-920P-1R", "PWS-981-1S"};
	public static String[] OS_TYPE = {"unspecified", "Microsoft Windows", "Linux", "Solaris", "BSD", "IBM OS/2", "Mac OS", "Other"};
	
	/**
	 * Each location number takes two bytes in the raw record.
	 */
	public int dataCenter;
	public int room;
	public int row;
	public int rack;
	public byte majorNumber;
	public byte minorNumber;
	public byte mbType;
	public byte chassisType;
	public byte powerType;
	public byte osType;
	/**
	 * Seconds since the epoch, written by setCurrentDateTime and read least-significant byte first
	 * by getDateTimeString.
	 */
	public byte[] date = new byte[4];
	public byte[] reserveIP = new byte[4];
	/**
	 * Must stay at most 20 bytes: toRaw copies its full length into bytes 22 to 41 of the 42-byte
	 * record.
	 */
	public byte[] oemString = new byte[20];
	/**
	 * Last array handed to fromRaw, shown by toString; it stays null until a parse completes.
	 */
	public byte[] raw;

	public TagLoc(){
		
	}
	
	/**
	 * Reads only the first four dot-separated tokens. The cast keeps the low eight bits, so 255 is
	 * stored as -1 and 300 as 44. Fewer than four tokens throws after the earlier octets are
	 * already overwritten, and a non-numeric token throws NumberFormatException.
	 */
	public void setIP(String ip) throws Exception{
		StringTokenizer token = new StringTokenizer(ip, ".");
		for (int i = 0; i < 4; i++) {
			if (token.hasMoreTokens()) {
				reserveIP[i] = (byte)Integer.parseInt(token.nextToken());	
			}else{
				throw new Exception("IP format error!");
			}
			
		}
	}
	
	public String getIPString(){
		String ip = "";
		
		return this.unsignedByte(reserveIP[0]) + "." + this.unsignedByte(reserveIP[1]) + "." +
			   this.unsignedByte(reserveIP[2]) + "." + this.unsignedByte(reserveIP[3]);
	}
	
	/**
	 * Layout: bytes 0-7 hold data center, room, row and rack (two each); 8 major; 9 minor; 10
	 * board; 11 chassis; 12 power; 13 OS; 14-17 date; 18-21 IP; 22-41 OEM string.
	 */
	public byte[] toRaw(){
		//42 bytes
		byte[] tmp1 = new byte[42];
		byte[] dataCenterB = new byte[2];
		byte[] roomB = new byte[2];
		byte[] rowB = new byte[2];
		byte[] rackB = new byte[2];
		
		//dataCenter, room, row, rack
		ByteUtility.intTo2Bytes(dataCenterB, 0, dataCenter);
		ByteUtility.intTo2Bytes(roomB, 0, room);
		ByteUtility.intTo2Bytes(rowB, 0, row);
		ByteUtility.intTo2Bytes(rackB, 0, rack);
		tmp1[0] = dataCenterB[0];
		tmp1[1] = dataCenterB[1];
		tmp1[2] = roomB[0];
		tmp1[3] = roomB[1];
		tmp1[4] = rowB[0];
		tmp1[5] = rowB[1];
		tmp1[6] = rackB[0];
		tmp1[7] = rackB[1];
		//major, minor
		tmp1[8] = majorNumber;
		tmp1[9] = minorNumber;
		//mbType
		tmp1[10] = mbType;
		//chassisType
		tmp1[11] = chassisType;
		//powerType
		tmp1[12] = powerType;
		//osType
		tmp1[13] = osType;
		//date
		setCurrentDateTime();
		// The date is restamped with the current time just before it is copied, so each
		// serialization replaces any timestamp read or set earlier.
		tmp1[14] = date[0];
		tmp1[15] = date[1];
		tmp1[16] = date[2];
		tmp1[17] = date[3];
		//IP
		tmp1[18] = reserveIP[0];
		tmp1[19] = reserveIP[1];
		tmp1[20] = reserveIP[2];
		tmp1[21] = reserveIP[3];
		//OEM String
		System.arraycopy(oemString, 0, tmp1, 22, oemString.length);
		
		return tmp1;
	}
	
	/**
	 * Walks the same 42-byte layout as toRaw with a running index. Any exception, such as one from
	 * a short array, is caught silently: fields before the failure keep their new values, later
	 * ones keep their old values, and the raw field is not updated.
	 */
	public void fromRaw(byte[] raw){
		try{
			int index = 0;
			dataCenter = ByteUtility.twoBytesToInt(ByteUtility.getBytes(raw, index, 2));
			index += 2;
			room =  ByteUtility.twoBytesToInt(ByteUtility.getBytes(raw, index, 2));
			index += 2;
			row =  ByteUtility.twoBytesToInt(ByteUtility.getBytes(raw, index, 2));
			index += 2;
			rack =  ByteUtility.twoBytesToInt(ByteUtility.getBytes(raw, index, 2));
			index += 2;
			majorNumber = raw[index];
			index++;
			minorNumber = raw[index];
			index++;
			mbType = raw[index];
			index++;
			chassisType = raw[index];
			index++;
			powerType = raw[index];
			index++;
			osType = raw[index];
			index++;
			date[0] = raw[index];
			index++;
			date[1] = raw[index];
			index++;
			date[2] = raw[index];
			index++;
			date[3] = raw[index];
			index++;
			reserveIP[0] = raw[index];
			index++;
			reserveIP[1] = raw[index];
			index++;
			reserveIP[2] = raw[index];
			index++;
			reserveIP[3] = raw[index];
			index++;
			// Copies exactly oemString.length bytes, so anything past offset 41 in a longer array
			// is ignored.
			System.arraycopy(raw, index, oemString, 0, oemString.length);
			index += oemString.length;
			this.raw = raw;
		}catch (Exception e) {
			
		}
	}
	
	public String toString(){
		String ret = "";
		ret += "dataCenter    = " + dataCenter + "\n";
		ret += "room          = " + room + "\n";
		ret += "row           = " + row + "\n";
		ret += "rack          = " + rack + "\n";
		ret += "majorNumber   = " + unsignedByte(majorNumber) + "\n";
		ret += "minorNumber   = " + unsignedByte(minorNumber) + "\n";
		ret += "mbType        = " + unsignedByte(mbType) + "\n";
		ret += "chassisType   = " + unsignedByte(chassisType) + "\n";
		ret += "powerType     = " + unsignedByte(powerType) + "\n";
		ret += "osType        = " + unsignedByte(osType) + "\n";
		ret += "date          = " + ByteUtility.bytesToHex(date) + "\n";
		ret += "ip            = " + ByteUtility.bytesToHex(reserveIP) + "\n";
		ret += "iDString      = " + ByteUtility.bytesToHex(oemString) + "\n";
		ret += "raw           = " + ByteUtility.bytesToHex(raw) + "\n";
		return ret;
	}
	
	/**
	 * new String decodes the OEM bytes with the platform charset, so zero padding appears as NUL
	 * characters.
	 */
	public String toShortFormatedString(){
		String ret = "";
		
		ret = String.format("DC:%2d |Room:%2d |Row:%2d |Rack:%2d |Num:%s |Type: %s",dataCenter,room,row,rack,getNumberString(),this.getChassisTypeString());
		ret += "\n-----------------------------------------------------------\n";
		ret += "OS          | " + this.getOSTypeString() + "\n";
		ret += "OEM String  | " + new String(this.oemString) + "\n";
		ret += "Update Time | " + this.getDateTimeString();
		
		return ret;
	}
	
	/**
	 * Shows the minor part only when it is non-zero: major 3 with minor 0 gives " 3", and with
	 * minor 5 gives " 3.5".
	 */
	public String getNumberString(){
		String ret = "";
		if (unsignedByte(minorNumber) != 0) {
			ret = String.format("%2d.%d", unsignedByte(majorNumber),unsignedByte(minorNumber));
		}else{
			ret = String.format("%2d", unsignedByte(majorNumber));
		}
		return ret;
	}
	
	/**
	 * Each row pads the label to 15 characters and the value to 6. A coded field shows its number
	 * plus its table name when the code lies inside the table, e.g. chassisType 2 prints "2 (2U)".
	 */
	public String toFormatedString(){
		String format = " %-15s | %-6s \n";
		StringBuffer str = new StringBuffer();
		
		str.append(String.format(format, "Tag Field", "ID"));
		str.append(String.format(format, "---------------", "------"));
		str.append(String.format(format, "Data Center", dataCenter));
		str.append(String.format(format, "Room", room));
		str.append(String.format(format, "Row", row));
		str.append(String.format(format, "Rack", rack));
		str.append(String.format(format, "Number major", unsignedByte(majorNumber)));
		str.append(String.format(format, "Number minor", unsignedByte(minorNumber)));
		
		if (unsignedByte(mbType)<MB_TYPE.length) {
			str.append(String.format(format, "MB Type", unsignedByte(mbType) + " (" + MB_TYPE[unsignedByte(mbType)] + ")"));
		}else{
			str.append(String.format(format, "MB Type", unsignedByte(mbType)));
		}
		
		if (unsignedByte(chassisType)<CHASSIS_TYPE.length) {
			str.append(String.format(format, "Chassis Type", unsignedByte(chassisType) + " (" + CHASSIS_TYPE[unsignedByte(chassisType)] + ")"));
		}else{
			str.append(String.format(format, "Chassis Type", unsignedByte(chassisType)));
		}
		
		if (unsignedByte(powerType)<POWER_TYPE.length) {
			str.append(String.format(format, "Power Type", unsignedByte(powerType )+ " (" + POWER_TYPE[unsignedByte(powerType)] + ")"));
		}else{
			str.append(String.format(format, "Power Type", unsignedByte(powerType)));
		}
		
		if (unsignedByte(osType)<OS_TYPE.length) {
			str.append(String.format(format, "OS Type", unsignedByte(osType) + " (" + OS_TYPE[unsignedByte(osType)] + ")"));
		}else{
			str.append(String.format(format, "OS Type", unsignedByte(osType)));
		}
		
		str.append(String.format(format, "Update Time", this.getDateTimeString()));
		str.append(String.format(format, "OEM String", new String(this.oemString)));		
		str.append(String.format(format, "IP (Runtime)", this.getIPString()));
		
		return str.toString();
	}
	
	/**
	 * These lookups return an empty string rather than throwing when a code is past its table.
	 */
	public String getMBTypeString(){
		if (unsignedByte(mbType)<MB_TYPE.length) {
			return MB_TYPE[unsignedByte(mbType)];
		}else{
			return "";
		}
	}
	
	public String getChassisTypeString(){
		if (unsignedByte(chassisType)<CHASSIS_TYPE.length) {
			return CHASSIS_TYPE[unsignedByte(chassisType)];
		}else{
			return "";
		}
	}

	public String getPowerTypeString(){
		if (unsignedByte(powerType)<POWER_TYPE.length) {
			return POWER_TYPE[unsignedByte(powerType)];
		}else{
			return "";
		}
	}
	
	public String getOSTypeString(){
		if (unsignedByte(osType)<OS_TYPE.length) {
			return OS_TYPE[unsignedByte(osType)];
		}else{
			return "";
		}
	}
	
	/**
	 * Encodes with the platform charset and keeps at most 20 bytes, zero-padding shorter input; a
	 * 25-byte string keeps its first 20. Each call replaces oemString with a fresh array.
	 */
	public void setOEMString(String str){
		byte[] tmp = str.getBytes();
		oemString = new byte[20];
		if (tmp.length > oemString.length) {
			System.arraycopy(tmp, 0, oemString, 0, oemString.length);
		}else{
			System.arraycopy(tmp, 0, oemString, 0, tmp.length);
		}
	}
	
	/**
	 * Whole seconds since the epoch; the division drops milliseconds.
	 */
	public void setCurrentDateTime(){
		long curTime = Calendar.getInstance().getTime().getTime()/1000;
		ByteUtility.longTo4Bytes(date, 0, curTime);
	}
	
	public String getDateTimeString(){
		long second = ByteUtility.fourBytesToLongByLSBFirst(date);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");		
		// Multiplying by 1000 restores milliseconds for Date, and the formatter uses the default
		// time zone.
		return sdf.format(new Date(second * 1000));
	}
	
	/**
	 * Widens a byte to 0..255, e.g. (byte)0x80 becomes 128 instead of -128.
	 */
	public int unsignedByte(byte b){
		return b & 0xff;
	}
	
	/**
	 * Writes one length byte, which is 42, followed by the record; toRaw runs for each write and
	 * restamps the date each time.
	 */
	public void toFile(String filename) throws IOException, FileNotFoundException{
		File recordFile = new File(filename);			
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(recordFile);
		} catch (FileNotFoundException e) {
			throw e; 
		}			
		DataOutputStream os = new DataOutputStream(fos);
		
		try {
			os.writeByte(toRaw().length);
			os.write(toRaw());
			os.close();
			fos.close();	
		} catch (IOException e) {
			throw e;
		}	
	}
	
	public void fromFile(String filename) throws IOException, FileNotFoundException{
		File recordFile = new File(filename);			
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(recordFile);
		} catch (FileNotFoundException e) {
			throw e; 
		}			
		DataInputStream di = new DataInputStream(fis);
		try {
			// Reads the length byte written by toFile, then that many bytes, which fromRaw parses.
			int len = (int)di.readByte();
			byte[] raw = new byte[len];			
			di.read(raw);
			this.fromRaw(raw);
			di.close();
			fis.close();	
		} catch (IOException e) {
			throw e;
		}	
	}
}
