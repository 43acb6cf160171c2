/*
 * Decodes one CMM module status record and shows it as a debug dump or as one row of a
 * three-column table. fromRaw accepts only arrays whose length equals
 * BladeSystemEntity.CMM_MODULE_DATA_SIZE. It maps bytes 0 to 10 onto present, masterSlave, status,
 * slot and the seven reserve fields. moduleIndex and connected are not part of the record and
 * change only through their setters. toFormatedHeader and toFormatedString share one format
 * string, so they must change together.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

public class CMMModuleEntity extends Observable{
	
	private byte present;  
	private byte masterSlave;
	private byte status;
	private byte slot;
	private byte reserve2;
	private byte reserve3;
	private byte reserve4;
	private byte reserve5;
	private byte reserve6;
	private byte reserve7;
	private byte reserve8;
	
	private int moduleIndex;
	
	private byte[] raw;
	
	/**
	 * Starts false and changes only through setConnected; fromRaw never touches it.
	 */
	private boolean connected = false;
	
	/**
	 * Prints each byte as a signed decimal, followed by the hex form of raw and the connected
	 * flag.
	 */
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append( "\npresent =" + this.present);
		buffer.append( "\nmasterSlave =" + this.masterSlave);
		buffer.append( "\nstatus =" + this.status);
		buffer.append( "\nslot =" + this.slot);
		buffer.append( "\nreserve2 =" + this.reserve2);
		buffer.append( "\nreserve3 =" + this.reserve3);
		buffer.append( "\nreserve4 =" + this.reserve4);
		buffer.append( "\nreserve5 =" + this.reserve5);
		buffer.append( "\nreserve6 =" + this.reserve6);
		buffer.append( "\nreserve7 =" + this.reserve7);
		buffer.append( "\nreserve8 =" + this.reserve8);
		buffer.append( "\nRAW =" + ByteUtility.bytesToHex(raw)) ;
		buffer.append( "\nconnected =" + this.connected) ;

		return buffer.toString();
	}
	
	/**
	 * A wrong length returns false before any field changes. A null array throws
	 * NullPointerException at the length check, and that exception is not caught.
	 */
	public boolean fromRaw(byte[] data){
		
		
		if( data.length != BladeSystemEntity.CMM_MODULE_DATA_SIZE) return false;
		
		try{
			this.present = data[0];
			this.masterSlave = data[1];
			this.status = data[2];
			this.slot = data[3];
			this.reserve2 = data[4];
			this.reserve3 = data[5];
			this.reserve4 = data[6];
			this.reserve5 = data[7];
			this.reserve6 = data[8];
			this.reserve7 = data[9];
			this.reserve8 = data[10];

			// raw keeps the caller's array itself, so later writes to that array show through
			// getRaw and toString.
			this.raw = data;
			
			return true;
			
		}catch(ArrayIndexOutOfBoundsException e){
			return false;
		}
	}

	

	public void setPresent(byte present) {
		this.present = present;
	}

	public void setMasterSlave(byte masterSlave) {
		this.masterSlave = masterSlave;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * Replaces only raw; the decoded fields keep their current values.
	 */
	public void setRaw(byte[] raw) {
		this.raw = raw;
	}

	public void setReserve2(byte reserve2) {
		this.reserve2 = reserve2;
	}
	
	public void setReserve3(byte reserve3) {
		this.reserve3 = reserve3;
	}

	public void setReserve4(byte reserve4) {
		this.reserve4 = reserve4;
	}

	public void setReserve5(byte reserve5) {
		this.reserve5 = reserve5;
	}

	public void setReserve6(byte reserve6) {
		this.reserve6 = reserve6;
	}

	public void setReserve7(byte reserve7) {
		this.reserve7 = reserve7;
	}

	public void setReserve8(byte reserve8) {
		this.reserve8 = reserve8;
	}

	public void setModuleIndex(int moduleIndex) {
		this.moduleIndex = moduleIndex;
	}
	public void setSlot(byte slot) {
		this.slot = slot;
	}
	
	public void setConnected(boolean connected){
		this.connected = connected;
	}
	public byte getPresent() {
		return present;
	}

	public byte getMasterSlave() {
		return masterSlave;
	}

	public byte getStatus() {
		return status;
	}

	public byte[] getRaw() {
		return raw;
	}

	public byte getReserve2() {
		return reserve2;
	}

	public byte getReserve3() {
		return reserve3;
	}

	public byte getReserve4() {
		return reserve4;
	}

	public byte getReserve5() {
		return reserve5;
	}

	public byte getReserve6() {
		return reserve6;
	}

	public byte getReserve7() {
		return reserve7;
	}

	public byte getReserve8() {
		return reserve8;
	}

	public int getModuleIndex() {
		return moduleIndex;
	}

	public byte getSlot() {
		return slot;
	}
	
	public boolean isConnected(){
		return connected;
	}
	
	/**
	 * Same format string as toFormatedString, so the two share column widths.
	 */
	public String toFormatedHeader(){
		final String formater = " %-5s | %-6s | %-8s\n";
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(String.format(formater, "CMM", "M/S", "Status" ));		
		buffer.append(String.format(formater, "---", "---", "------" ));		

		return buffer.toString();
		
		
	}
	public String toFormatedString(){
		// A present byte of 0 gives an empty string, so absent modules add no row.
		if(this.getPresent() == 0 ) return "";
		final String formater = " %-5s | %-6s | %-8s\n";
		StringBuffer buffer = new StringBuffer();
		String colModule = "CMM " + this.moduleIndex;		
		// Only a byte of 0 reads as Master here, and only 0 reads as OK below; every other value,
		// negative bytes included, gives Slave or Err.
		String colModuleType  = this.getMasterSlave() == 0 ? "Master" : "Slave";
		String colStatus = this.getStatus() == 0 ? "OK" : "Err";
		
		buffer.append(String.format(formater, colModule, colModuleType, colStatus ));
		
		return buffer.toString();
		
	}
}
