/*
 * Holds a blade's extra record. fromRaw copies four ip bytes, two fail-count bytes, a status byte
 * and a 21-byte name from fixed offsets, then marks the entity available. That available flag is
 * what lets BladeEntity's table row show the name.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

public class BladeMiscEntity extends Observable{

	private byte[] ip = new byte[4];
	private byte[] ipmbFailCount = new byte[2]; 
	private byte status;
	private byte[] bladeName = new byte[21];
	private byte[] reserved = new byte[20]; 
	
	private byte[] raw;
	private boolean isAvailable;
	/**
	 * Decodes the bytes with the platform default charset; trim then drops leading and trailing
	 * spaces and NUL padding, so an all-zero name gives an empty string.
	 */
	public String getBladeName(){
		return new String(this.bladeName).trim();
	}
	/**
	 * Reads offsets 0 to 27, so it needs at least 28 bytes, but it never checks the length. Fields
	 * read before a short array runs out keep their new values, and isAvailable and raw change
	 * only when every read succeeds.
	 */
	public boolean fromRaw(byte[] data){
		try{
			this.ip[0] = data[0];
			this.ip[1] = data[1];
			this.ip[2] = data[2];
			this.ip[3] = data[3];
	
			this.ipmbFailCount[0] = data[4];
			this.ipmbFailCount[1] = data[5];
	
			this.status = data[6];
			
			System.arraycopy(data, 7, this.bladeName, 0, 21);
			
			this.isAvailable = true;
			
			this.raw = data;

			return true;
		}catch(ArrayIndexOutOfBoundsException e){
			return false;
		}
	}
	
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append( "\nip =" + ByteUtility.bytesToHex( this.ip ) );
		buffer.append( "\nipmbFailCount =" + ByteUtility.bytesToHex(this.ipmbFailCount ) );
		buffer.append( "\nstatus =" + ByteUtility.byteToHex(this.status ));
		buffer.append( "\nbladeName =" + ByteUtility.bytesToHex(this.bladeName ) );
		buffer.append( "\nreserved =" + ByteUtility.bytesToHex(this.reserved ));
		buffer.append( "\nRAW =" + ByteUtility.bytesToHex(this.raw ));
		
		return buffer.toString();
	}
		
	public boolean isIsAvailable() {
		return isAvailable;
	}
	
	
}
