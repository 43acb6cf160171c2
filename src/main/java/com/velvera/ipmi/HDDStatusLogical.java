/*
 * Decodes a 32-byte logical-drive record into size, RAID-level, stripe, drive-count, span and
 * state fields, then formats them as a field/value listing or as a table row. fromRaw fills the
 * fields that the formatters read. setIndex sets the target ID shown in the first table column,
 * and the two lookup tables turn stripe and state codes into labels.
 */
package com.velvera.ipmi;

public class HDDStatusLogical{
	public static byte MR_LD_STATE_OFFLINE = 0;
	public static byte MR_LD_STATE_PARTIALLY_DEGRADED = 1;
	public static byte MR_LD_STATE_DEGRADED = 2;
	public static byte MR_LD_STATE_OPTIMAL = 3;
	
	/**
	 * Keys are hex text from ByteUtility.byteToHex, so "0B" matches code eleven (0x0B).
	 */
	public static String[][] stripeSizeDescription = {
		{"04","8K"},
		{"05","16K"},
		{"07","64K"},
		{"0B","1MB"},
	};
	
	/**
	 * Keys are decimal text, matched against state turned into a string, so 3 maps to OPTIMAL.
	 */
	public static String[][] stateDescription = {
		{"0","OFFLINE"},
		{"1","PARTIALLY_DEGRADED"},
		{"2","DEGRADED"},
		{"3","OPTIMAL"},
	};
	
	long size;
	byte prl;
	byte rlq;
	byte srl;
	byte stripeSize;
	byte numDrives;
	byte spanDepth;
	byte state;
	byte[] raw;
	int index;
	
	public void setIndex(int index){
		this.index = index;
	}

	byte[] sizeLBytes = new byte[4]; 
	byte[] sizeHBytes = new byte[4]; 

	
	public boolean fromRaw(byte[] data){
		// Accepts only 32 bytes. The fields take the first 15 (8 for size, then seven single
		// bytes), and the rest are kept only in raw.
		if(data.length != 17 + 15){
			return false;
		}
		
		int pos = 0;
		System.arraycopy(data, pos, sizeLBytes, 0, sizeLBytes.length);pos+= sizeLBytes.length;
		System.arraycopy(data, pos, sizeHBytes, 0, sizeHBytes.length);pos+= sizeHBytes.length;
		// Size in 512-byte blocks is the high word shifted 32 bits plus the low word, each read
		// least significant byte first.
		size = (ByteUtility.fourBytesToLongByLSBFirst(sizeHBytes)<<32) + ByteUtility.fourBytesToLongByLSBFirst(sizeLBytes);
		prl = data[pos];pos++;
		rlq = data[pos];pos++;
		srl= data[pos];pos++;
		stripeSize= data[pos];pos++;
		numDrives= data[pos];pos++;
		spanDepth= data[pos];pos++;
		state= data[pos];pos++;
		raw = data;
		
		
		return true;
	}

	/**
	 * Returns "undefined" for codes without an entry; for example, 6 has no key.
	 */
	public String getStripeSizeLabel(byte size){
		String sizeStr = ByteUtility.byteToHex(size);
		for(int i=0; i<stripeSizeDescription.length; i++){
			if(sizeStr.equals(stripeSizeDescription[i][0])){
				return stripeSizeDescription[i][1];
			}
		}
		return "undefined";
	}
	
	/**
	 * The byte state widens to int with its sign, so 0x80 becomes "-128" and gets "UNDEFINED".
	 */
	public String getStateShortLabel(int state){
		String stateStr = state + "";
		for(int i=0; i<stateDescription.length; i++){
			if(stateStr.equals(stateDescription[i][0])){
				return stateDescription[i][1];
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

		sb.append(String.format(template,"Size", ByteUtility.readableFileSize(size*512L)));
		// RAID levels and the qualifier print as signed byte values, so codes of 0x80 and above
		// show as negative numbers.
		sb.append(String.format(template,"Primary RAID Level",prl));
		sb.append(String.format(template,"Secondary RAID Level",srl));
		sb.append(String.format(template,"RAID Level Qualifier",rlq));
		sb.append(String.format(template,"Strip Size", getStripeSizeLabel(stripeSize)));
		sb.append(String.format(template,"Number of Drives",numDrives));
		sb.append(String.format(template,"Span Depth",spanDepth));
		sb.append(String.format(template,"State",getStateShortLabel(state)));
 
		return sb.toString();
	}
	
	public static String toTableFormatedHeader() {
		// These widths must stay equal to those in toTableFormatedString for the columns to line
		// up.
		String template = " %8s | %6s | %3s | %3s | %3s | %6s | %9s | %9s | %-6s \n";

		StringBuffer sb = new StringBuffer();
		sb.append(String.format(template,"TargetID","Size","PRL", "SRL","RLQ","Stripe","NumDrives","SpanDepth","State"));
		sb.append(String.format(template,"--------","----","---","---","---","------","---------","---------","-----"));

		return sb.toString();
	}
	
	public String toTableFormatedString() {
		String template = " %8s | %6s | %3s | %3s | %3s | %6s | %9s | %9s | %-6s \n";

		StringBuffer sb = new StringBuffer();

		sb.append(String.format(template,
				""+index,
				ByteUtility.readableFileSize(size*512L),
				prl,srl,rlq,
				getStripeSizeLabel(stripeSize),
				numDrives,spanDepth,getStateShortLabel(state)));

		return sb.toString();
	}
	
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(toFormatedHeader());
		sb.append(toFormatedString());
		
		return sb.toString();
	}

}
