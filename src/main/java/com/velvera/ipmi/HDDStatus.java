/*
 * Decodes an 80-byte physical-drive status record into fields and renders them as a field/value
 * listing or as a table row. fromRaw fills the fields that every formatter reads; until it
 * succeeds, the formatters show null strings and zero numbers. The lookup tables turn the numeric
 * firmware state and link speed into labels, and setIndex supplies the row number printed in the
 * table form.
 */
package com.velvera.ipmi;

public class HDDStatus{
	public static byte MR_PD_STATE_UNCONFIGURED_GOOD = 0x00;
	public static byte MR_PD_STATE_UNCONFIGURED_BAD = 0x01;
	public static byte MR_PD_STATE_HOT_SPARE = 0x02;
	
	public static byte MR_PD_STATE_OFFLINE = 0x10;
	public static byte MR_PD_STATE_FAILED = 0x11;
	public static byte MR_PD_STATE_REBUILD = 0x14;
	public static byte MR_PD_STATE_ONLINE = 0x18;
	public static byte MR_PD_STATE_COPYBACK = 0x20;
	public static byte MR_PD_STATE_SYSTEM = 0x40;

	/**
	 * Codes of 0x80 and above are negative as Java bytes; the tables below key the same codes by
	 * decimal value, so 0x90 appears as "144".
	 */
	public static byte MR_PD_STATE_SHIELD_UNCONFIGURED = (byte)0x80;
	public static byte MR_PD_STATE_SHIELD_HOT_SPARE = (byte)0x82;
	public static byte MR_PD_STATE_SHIELD_CONFIGURED = (byte)0x90;
	
	/**
	 * Keys are decimal text because getFWStatusLabel compares them with fwstate turned into a
	 * string by concatenation.
	 */
	public static String[][] fwstateDescription = {
		{"0","Unconfigured good drive"},
		{"1","Unconfigured bad drive"},
		{"2","Hot spare drive"},
		{"16","Configured-good drive(data invalid)"},
		{"17","Configured-bad drive (data invalid)"},
		{"20","Configured-drive is rebuilding"},
		{"24","Configured-drive is online"},
		{"32","drive is getting copied"},
		{"64","drive is exposed and controlled by host"},
		{"128","UnConfigured - shielded"},
		{"130","Hot Spare - shielded"},
		{"144","Configured - shielded"},
	};
	
	public static String[][] fwstateShortDescription = {
		{"0","UNCONFIG_GOOD"},
		{"1","UNCONFIG_BAD"},
		{"2","HOT_SPARE"},
		{"16","OFFLINE"},
		{"17","FAILED"},
		{"20","REBUILD"},
		{"24","ONLINE"},
		{"32","COPYBACK"},
		{"64","SYSTEM"},
		{"128","S_UNCONFIG"},
		{"130","S_HOT_SPARE"},
		{"144","S_CONFIGURED"},
	};
	
	/**
	 * Keys are two-digit hex text, compared with ByteUtility.byteToHex of the link-speed byte.
	 */
	public static String[][] linkSpeedDescription = {
		{"00","N/A"},
		{"01","1.5Gb/s"},
		{"02","3.0Gb/s"},
		{"03","6.0Gb/s"},
		{"04","12.0Gb/s"},
	};

	String vendor;
	String modelname;
	String revision;
	int mediaErrCount;
	int otherErrCount;
	int predFailCount;
	int lastPredFailEventSeqNum;
	int fwstate;
	byte linkSpeed;
	long CoercedSize;
	byte temperature;
	byte enclosureID;
	
	byte[] raw;
	int index;
	
	public void setIndex(int index){
		this.index = index;
	}
	
	/**
	 * Scratch buffers reused by each fromRaw call; their lengths set the width of each field in
	 * the record.
	 */
	byte[] vendorBytes = new byte[8]; 
	byte[] modelnameBytes = new byte[16]; 
	byte[] revisionBytes = new byte[4]; 
	byte[] mediaErrCountBytes = new byte[4]; 
	byte[] otherErrCountBytes = new byte[4]; 
	byte[] predFailCountBytes = new byte[4]; 
	byte[] lastPredFailEventSeqNumBytes = new byte[4]; 
	byte[] fwstateBytes = new byte[2]; 
	byte[] coercedSizeLBytes = new byte[4]; 
	byte[] coercedSizeHBytes = new byte[4]; 

	
	public boolean fromRaw(byte[] data){
		// Rejects any other length and leaves the fields unchanged. The reads below use 57 bytes
		// (8+16+4 text, four 4-byte counters, 2, 1, 4+4, 1, 1); the remaining 23 bytes are kept
		// only in raw.
		if(data.length != 65 + 15){
			return false;
		}

		
		int pos = 0;
		System.arraycopy(data, pos, vendorBytes, 0, vendorBytes.length);pos+= vendorBytes.length;
		// Each string keeps every byte of its fixed-width field, including any padding, decoded
		// with the platform default charset.
		vendor = new String(vendorBytes);
		System.arraycopy(data, pos, modelnameBytes, 0, modelnameBytes.length);pos+= modelnameBytes.length;
		modelname = new String(modelnameBytes);
		System.arraycopy(data, pos, revisionBytes, 0, revisionBytes.length);pos+= revisionBytes.length;
		revision = new String(revisionBytes);
		
		System.arraycopy(data, pos, mediaErrCountBytes, 0, mediaErrCountBytes.length);pos+= mediaErrCountBytes.length;
		// The counters are stored least significant byte first.
		mediaErrCount = ByteUtility.fourBytesToIntByLSBFirst(mediaErrCountBytes);
		System.arraycopy(data, pos, otherErrCountBytes, 0, otherErrCountBytes.length);pos+= otherErrCountBytes.length;
		otherErrCount = ByteUtility.fourBytesToIntByLSBFirst(otherErrCountBytes);
		System.arraycopy(data, pos, predFailCountBytes, 0, predFailCountBytes.length);pos+= predFailCountBytes.length;
		predFailCount = ByteUtility.fourBytesToIntByLSBFirst(predFailCountBytes);
		System.arraycopy(data, pos, lastPredFailEventSeqNumBytes, 0, lastPredFailEventSeqNumBytes.length);pos+= lastPredFailEventSeqNumBytes.length;
		lastPredFailEventSeqNum = ByteUtility.fourBytesToIntByLSBFirst(lastPredFailEventSeqNumBytes);
		System.arraycopy(data, pos, fwstateBytes, 0, fwstateBytes.length);pos+= fwstateBytes.length;
		fwstate = ByteUtility.twoBytesToInt(fwstateBytes);
		linkSpeed = data[pos];pos++;
		System.arraycopy(data, pos, coercedSizeLBytes, 0, coercedSizeLBytes.length);pos+= coercedSizeLBytes.length;
		System.arraycopy(data, pos, coercedSizeHBytes, 0, coercedSizeHBytes.length);pos+= coercedSizeHBytes.length;
		// The block count is the high word shifted left 32 bits plus the low word. For example,
		// high 1 and low 0 give 4294967296.
		CoercedSize = (ByteUtility.fourBytesToLongByLSBFirst(coercedSizeHBytes)<<32) + ByteUtility.fourBytesToLongByLSBFirst(coercedSizeLBytes);
		temperature = data[pos];pos++;
		enclosureID = data[pos];pos++;
		raw = data;
		return true;
	}

	/**
	 * Returns "undefined" for codes not in the table. Speed 3 becomes "03" and maps to 6.0Gb/s,
	 * matching the keys' two-digit form.
	 */
	public String getlinkSpeedLabel(byte speed){
		String speedStr = ByteUtility.byteToHex(speed);
		for(int i=0; i<linkSpeedDescription.length; i++){
			if(speedStr.equals(linkSpeedDescription[i][0])){
				return linkSpeedDescription[i][1];
			}
		}
		return "undefined";
	}
	/**
	 * fwstate is turned into decimal text for the lookup. For example, 20 maps to the rebuilding
	 * label, and any unlisted value maps to "undefined".
	 */
	public String getFWStatusLabel(int fwstate){
		String stateStr = fwstate + "";
		for(int i=0; i<fwstateDescription.length; i++){
			if(stateStr.equals(fwstateDescription[i][0])){
				return fwstateDescription[i][1];
			}
		}
		return "undefined";
	}
	/**
	 * Same lookup against the short table, with "UNDEFINED" in upper case for unknown states.
	 */
	public String getFWStatusShortLabel(int fwstate){
		String stateStr = fwstate + "";
		for(int i=0; i<fwstateShortDescription.length; i++){
			if(stateStr.equals(fwstateShortDescription[i][0])){
				return fwstateShortDescription[i][1];
			}
		}
		return "UNDEFINED";
	}

	public String toFormatedHeader() {
		String template = " %-20s | %-20s\n";
		StringBuffer sb = new StringBuffer();
		sb.append(String.format(template,"Field","Value"));
		sb.append(String.format(template,"-----","-----"));

		return sb.toString();
	}
	public String toFormatedString() {
		String template = " %-20s | %-20s\n";

		StringBuffer sb = new StringBuffer();

		sb.append(String.format(template,"Vendor",vendor));
		sb.append(String.format(template,"Name",modelname));
		sb.append(String.format(template,"Revision",revision));
		sb.append(String.format(template,"Media Err Count",mediaErrCount));
		sb.append(String.format(template,"Other Err Count",otherErrCount));
		sb.append(String.format(template,"Pred Fail Count",predFailCount));
		sb.append(String.format(template,"Last Pred Fail Seq",lastPredFailEventSeqNum));
		sb.append(String.format(template,"FW State",getFWStatusLabel(fwstate)));
		sb.append(String.format(template,"Link Speed", getlinkSpeedLabel(linkSpeed)));
		// CoercedSize counts 512-byte blocks and is scaled to bytes before formatting. For
		// example, 2048 blocks become 1048576 bytes.
		sb.append(String.format(template,"Size", ByteUtility.readableFileSize(CoercedSize*512L)));
		// Masking shows the enclosure byte unsigned, so 0xFE prints as 254 rather than -2.
		sb.append(String.format(template,"Enclosure ID", enclosureID & 0xFF));
		
		return sb.toString();
	}
	
	public static String toTableFormatedHeader() {
		// The column widths must stay equal to those in toTableFormatedString so the header lines
		// up with the rows.
		String template = " %5s | %3s | %-8s | %-16s | %-4s | %-8s | %-8s | %-10s \n";

		StringBuffer sb = new StringBuffer();
		sb.append(String.format(template,"Index","EID","Vendor","Name","Ver","Speed","Size", "Status"));
		sb.append(String.format(template,"-----","---","------","----","---","-----","----", "------"));

		return sb.toString();
	}
	
	public String toTableFormatedString() {
		String template = " %5s | %3s | %-8s | %-16s | %-4s | %-8s | %-8s | %-10s \n";

		StringBuffer sb = new StringBuffer();

		sb.append(String.format(template,
				""+index,
				enclosureID & 0xFF, vendor, modelname, revision, getlinkSpeedLabel(linkSpeed),
				ByteUtility.readableFileSize(CoercedSize*512L),
				getFWStatusShortLabel(fwstate)));
		
		return sb.toString();
	}
	
	
    protected String showCandF(byte temp){
        // 0xff is the signed byte -1 and is shown as no reading.
        if (temp == (byte)0xff)
            return "N/A";
        // Celsius is a signed byte from -128 to 127 before conversion. For example, 25 becomes
        // round(77.0) = 77.
        long tempF = Math.round(32.0 + (1.8 * (double)temp));
        // A leading space pads readings under 100F to the width of three-digit ones, giving "25C/
        // 77F" beside "40C/104F".
        return temp + "C/"+(tempF<100?" ":"")+tempF+"F";
    }
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(toFormatedHeader());
		sb.append(toFormatedString());
		
		return sb.toString();
	}
	
}
