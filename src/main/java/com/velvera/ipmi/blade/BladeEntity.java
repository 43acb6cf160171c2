/*
 * Decodes one fixed-size blade status record into sixteen boolean flags and sixteen single-byte
 * fields, then shows them as a debug dump or as one row of a text table. fromRaw is the entry
 * point. It rejects any array whose length differs from BladeSystemEntity.BLADE_DATA_SIZE, reads
 * bytes 0 and 1 bit by bit, and reads bytes 2 to 17 as one field each. toFormatedHeader and
 * toFormatedString share one column layout. The row also takes the blade name from the attached
 * BladeMiscEntity, which is filled by a separate call to its own fromRaw. The setters let callers
 * build or adjust an entity without a raw record.
 */
package com.velvera.ipmi.blade;

import com.velvera.ipmi.ByteUtility;

import java.util.Observable;

public class BladeEntity extends Observable{

	/**
	 * The sixteen flags below are bits of raw bytes 0 and 1, in declaration order, running from
	 * bit 0 of byte 0 to bit 7 of byte 1.
	 */
	private boolean simCardDetectPin;
	private boolean v3_3v;
	private boolean i2cSMBEnable;
	private boolean v12vEnable;
	private boolean powerReqeust;
	private boolean clearPowerRequest;
	private boolean kvmRequest;
	private boolean clearKVMRequest;
	private boolean m1KVMEnable;
	private boolean m2KVMEnable;
	private boolean resetButton;
	private boolean powerButton;
	private boolean reducedPower;
	private boolean error1LED;
	private boolean uid_kvm_LED;
	private boolean error2LED;
	/**
	 * The sixteen byte fields below take raw bytes 2 to 17 in declaration order. They are stored
	 * signed, so values from 0x80 up read as negative.
	 */
	private byte i2cError;
	private byte present;
	private byte kvmEnable;
	private byte uidEnable;
	private byte powerWatt;
	private byte initialized;
	private byte channel;
	private byte busNumber;
	private byte pwrState;
	private byte miscFlag;
	private byte selReportError1;
	private byte selReportError2;
	private byte biosUpCountDown;
	private byte simblTimeFlag1;
	private byte simblTimeFlag2;
	private byte mbModel;

	/**
	 * Treats powerWatt as unsigned and scales it by 25. A stored 0xC8 is -56 as a Java byte, but
	 * masking with 0xFF gives 200, so the result is 5000; the result always lies between 0 and
	 * 6375.
	 */
	public int getWattByFormula(){
		return (0xFF & this.powerWatt) * 25; 
	}
	
	/**
	 * Dumps each decoded field as a "name =value" line with bytes shown as signed decimals;
	 * error2LED is labelled OVT and reducedPower ReducePower, and the SEL pair and the simbl pair
	 * each share one line. The last line is the hex form of raw, the array last stored by fromRaw
	 * or setRaw.
	 */
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append( "\nsimCardDetectPin =" + this.simCardDetectPin);
		buffer.append( "\nv3_3v =" + this.v3_3v);
		buffer.append( "\ni2cSMBEnable =" + this.i2cSMBEnable);
		buffer.append( "\nv12vEnable =" + this.v12vEnable);
		buffer.append( "\npowerReqeust =" + this.powerReqeust);
		buffer.append( "\nclearPowerRequest =" + this.clearPowerRequest);
		buffer.append( "\nkvmRequest =" + this.kvmRequest);
		buffer.append( "\nclearKVMRequest =" + this.clearKVMRequest);
		buffer.append( "\nm1KVMEnable =" + this.m1KVMEnable);
		buffer.append( "\nm2KVMEnable =" + this.m2KVMEnable);
		buffer.append( "\nresetButton =" + this.resetButton);
		buffer.append( "\npowerButton =" + this.powerButton);
		buffer.append( "\nReducePower =" + this.reducedPower);
		buffer.append( "\nerror1LED =" + this.error1LED);
		buffer.append( "\nuid_kvm_LED =" + this.uid_kvm_LED);
		buffer.append( "\nOVT =" + this.error2LED);
		buffer.append( "\ni2cError =" + this.i2cError);
		buffer.append( "\npresent =" + this.present);
		buffer.append( "\nkvmEnable =" + this.kvmEnable);
		buffer.append( "\nuidEnable =" + this.uidEnable);
		buffer.append( "\npowerWatt =" + this.powerWatt);
		buffer.append( "\ninitialized =" + this.initialized);
		buffer.append( "\nchannel =" + this.channel);
		buffer.append( "\nbusNumber =" + this.busNumber);
		buffer.append( "\nPwrState =" + this.pwrState);
		buffer.append( "\nmiscFlag =" + this.miscFlag);
		buffer.append( "\nSELReportError =" + this.selReportError1 + " " + this.selReportError2);
		buffer.append( "\nbiosUpCountDown =" + this.biosUpCountDown);
		buffer.append( "\nsimblTimeFlag =" + this.simblTimeFlag1 + " " +  this.simblTimeFlag2);
		buffer.append( "\nmbModel =" + this.mbModel);
		buffer.append( "\nRAW =" + ByteUtility.bytesToHex(raw)) ;
		
		return buffer.toString();
	}
	
	/**
	 * Board model codes held in mbModel. getMBModelName switches on these same constants, so a new
	 * code needs a constant here and a case there.
	 */
	public static final byte MB_B7DBE = 0x00;
	public static final byte MB_BHQME = 0x01;
	public static final byte MB_B7DW3 = 0x02;
	public static final byte MB_B7DCE = 0x03;
	public static final byte MB_B7DC3 = 0x04;
	public static final byte MB_BHDME = 0x05;
	public static final byte MB_B7DC3_IB = 0x06;
	public static final byte MB_B7DCL = 0x07;
	public static final byte MB_B8DT6E = 	0x08;
	public static final byte MB_B8DTLE = 	0x09;
	public static final byte MB_B8DTLL = 	0x0A;
	public static final byte MB_BHQIE = 	0x0B;
	public static final byte MB_B8DTT = 	0x0C;
	public static final byte MB_B8DTP = 	0x0D;
	public static final byte MB_B8DT6_ACER = 	0x0E;
	public static final byte MB_B8DTT_ACER = 	0x0F;
	public static final byte MB_BHDGT = 	0x10;
	public static final byte MB_BHQG6 = 	0x11;
	public static final byte MB_B8DTG = 	0x12;
	public static final byte MB_B9DR6 =  0x13;
	public static final byte MB_B9DRT =  0x14;
	public static final byte MB_B9DRG =  0x15;
	public static final byte MB_B9DRGX =  0x16;
	public static final byte MB_B9DR7 =  0x17;
	public static final byte MB_B9DRP =  0x18;
	
	
	/**
	 * Blade number shown in the table row. fromRaw leaves it alone, so only setModuleIndex sets
	 * it.
	 */
	private int moduleIndex;
	/**
	 * The array last passed to fromRaw or setRaw, held by reference and not copied, so later
	 * writes by the caller show through getRaw and toString; it is null until one of those runs.
	 */
	private byte[] raw;
	/**
	 * Created with the entity and never replaced. Its contents come from a separate call to its
	 * own fromRaw; until then the row's name column stays blank.
	 */
	private BladeMiscEntity miscEntity = new BladeMiscEntity();
	
	/**
	 * Returns false without touching any field when the length differs from
	 * BladeSystemEntity.BLADE_DATA_SIZE. A null array throws NullPointerException at that length
	 * check, and nothing here catches it.
	 */
	public boolean fromRaw(byte[] data){
		
		if(data.length != BladeSystemEntity.BLADE_DATA_SIZE) return false;
		
		try{

			// Each flag is one bit tested with a mask, starting at bit 0. For data[0] = 0x0A, bits
			// 1 and 3 are set, so v3_3v and v12vEnable become true and the other six flags from
			// this byte become false.
			this.simCardDetectPin = (data[0] & 0x01) == 0x01;
			this.v3_3v = (data[0] & 0x02) == 0x02;
			this.i2cSMBEnable = (data[0] & 0x04) == 0x04;
			this.v12vEnable = (data[0] & 0x08) == 0x08;
			this.powerReqeust = (data[0] & 0x10) == 0x10;
			this.clearPowerRequest = (data[0] & 0x20) == 0x20;
			this.kvmRequest = (data[0] & 0x40) == 0x40;
			this.clearKVMRequest = (data[0] & 0x80) == 0x80;

			this.m1KVMEnable = (data[1] & 0x01) == 0x01;
			this.m2KVMEnable = (data[1] & 0x02) == 0x02;
			this.resetButton = (data[1] & 0x04) == 0x04;
			this.powerButton = (data[1] & 0x08) == 0x08;
			this.reducedPower = (data[1] & 0x10) == 0x10;
			this.error1LED = (data[1] & 0x20) == 0x20;
			this.uid_kvm_LED = (data[1] & 0x40) == 0x40;
			this.error2LED = (data[1] & 0x80) == 0x80;

			// The remaining bytes are copied as they are, one field per index, with no check on
			// their values.
			this.i2cError = data[2];
			this.present = data[3];
			this.kvmEnable = data[4];
			this.uidEnable = data[5];
			this.powerWatt = data[6];
			this.initialized = data[7];
			this.channel = data[8];
			this.busNumber = data[9];
			this.pwrState =  data[10];
			this.miscFlag = data[11];
			this.selReportError1 = data[12];
			this.selReportError2 = data[13];
			this.biosUpCountDown = data[14];
			this.simblTimeFlag1 = data[15];
			this.simblTimeFlag2 = data[16];
			this.mbModel = data[17];
			
			// raw is assigned only after every field has been read. If the catch below fires,
			// fields read before the failing index keep their new values while raw still holds the
			// earlier array.
			this.raw = data;
			
			return true;
			
		}catch(ArrayIndexOutOfBoundsException e){
			return false;
		}
	}
	public byte getBusNumber() {
		return busNumber;
	}
	public byte getChannel() {
		return channel;
	}

	public boolean isClearKVMRequest() {
		return clearKVMRequest;
	}

	public boolean isClearPowerRequest() {
		return clearPowerRequest;
	}


	public boolean isError1LED() {
		return error1LED;
	}

	public boolean isError2LED() {
		return error2LED;
	}
	public boolean isI2cSMBEnable() {
		return i2cSMBEnable;
	}

	public byte getInitialized() {
		return initialized;
	}
	public byte getI2cError() {
		return i2cError;
	}

	public byte getKvmEnable() {
		return kvmEnable;
	}

	public boolean isKvmRequest() {
		return kvmRequest;
	}
	public boolean isM1KVMEnable() {
		return m1KVMEnable;
	}

	public boolean isM2KVMEnable() {
		return m2KVMEnable;
	}

	public boolean isPowerButton() {
		return powerButton;
	}
	public boolean isPowerReqeust() {
		return powerReqeust;
	}

	public byte getPowerWatt() {
		return powerWatt;
	}
	public byte getPresent() {
		return present;
	}

	public byte[] getRaw() {
		return raw;
	}

	public boolean isReducedPower() {
		return reducedPower;
	}
	public boolean isResetButton() {
		return resetButton;
	}

	/**
	 * Returns the inverse of the stored bit, so a clear bit 0 of byte 0 reads as true.
	 * setSimCardDetectPin stores its argument without inverting it, so setSimCardDetectPin(true)
	 * makes this return false; the BMC column of toFormatedString uses this getter.
	 */
	public boolean isSimCardDetectPin() {
		return !simCardDetectPin;
	}
	public boolean isUid_kvm_LED() {
		return uid_kvm_LED;
	}

	public byte getUidEnable() {
		return uidEnable;
	}

	public boolean isV12vEnable() {
		return v12vEnable;
	}

	public boolean isV3_3v() {
		return v3_3v;
	}
	
	public byte getMBModel() {
		return mbModel;
	}
	
	/**
	 * Maps mbModel to a display name through the MB_ constants; the returned names are the literal
	 * strings below and are not built from the constant names. A code with no case, such as 0x19,
	 * falls to the default and is shown as its ByteUtility.byteToHex form in parentheses with an h
	 * suffix.
	 */
	public String getMBModelName(){
		switch(this.mbModel){
		case MB_B7DBE: return "B7DBE";
		case MB_BHQME: return "BHQME";
		case MB_B7DW3: return "B7DW3";
		case MB_B7DCE: return "B7DCE";
		case MB_B7DC3: return "B7DC3";
		case MB_BHDME: return "BHDME";
		case MB_B7DC3_IB: return "B7DC3-IB";
		case MB_B7DCL: return "B7DCL";
		case MB_B8DT6E: return "B8DT6/E";
		case MB_B8DTLE: return "B8DTL-E";
		case MB_B8DTLL: return "B8DTL-L";
		case MB_BHQIE: return "BHQIE";
		case MB_B8DTT: return "B8DTT";
		case MB_B8DTP: return "B8DTP";
		case MB_B8DT6_ACER: return "B8DT6 ";
		case MB_B8DTT_ACER: return "B8DTT ";
		case MB_BHDGT: return "BHDGT";
		case MB_BHQG6: return "BHQG6/E";
		case MB_B8DTG: return "B8DTG";
		case MB_B9DR6: return "B9DRI";
		case MB_B9DRT: return "B9DRT";
		case MB_B9DRG: return "B9DRG";
		case MB_B9DRGX: return "B9DRGX";
		case MB_B9DR7: return "B9DR7";
		case MB_B9DRP: return "B9DRP";
		default: return "("+ByteUtility.byteToHex(this.mbModel) + "h)";
		}
	}
	public int getModuleIndex() {
		return this.moduleIndex;
	}

	public byte getBiosUpCountDown() {
		return biosUpCountDown;
	}

	public byte getMiscFlag() {
		return miscFlag;
	}

	public byte getPwrState() {
		return pwrState;
	}

	public byte getSelReportError1() {
		return selReportError1;
	}
	

	public byte getSelReportError2() {
		return selReportError2;
	}

	public byte getSimblTimeFlag1() {
		return simblTimeFlag1;
	}

	public byte getSimblTimeFlag2() {
		return simblTimeFlag2;
	}

	/**
	 * Returns the same instance the table row reads, so calling fromRaw on the result fills the
	 * name that toFormatedString prints.
	 */
	public BladeMiscEntity getMiscEntity() {
		return miscEntity;
	}

	public void setV3_3v(boolean v3_3v) {
		this.v3_3v = v3_3v;
	}

	public void setV12vEnable(boolean enable) {
		v12vEnable = enable;
	}

	public void setUidEnable(byte uidEnable) {
		this.uidEnable = uidEnable;
	}

	public void setUid_kvm_LED(boolean uid_kvm_LED) {
		this.uid_kvm_LED = uid_kvm_LED;
	}

	/**
	 * Stores the raw bit sense; isSimCardDetectPin reports the opposite.
	 */
	public void setSimCardDetectPin(boolean simCardDetectPin) {
		this.simCardDetectPin = simCardDetectPin;
	}

	public void setResetButton(boolean resetButton) {
		this.resetButton = resetButton;
	}

	public void setReducedPower(boolean reducedPower) {
		this.reducedPower = reducedPower;
	}

	/**
	 * Replaces only raw and leaves the decoded fields as they are, so toString's RAW line can then
	 * disagree with the lines above it.
	 */
	public void setRaw(byte[] raw) {
		this.raw = raw;
	}

	public void setPresent(byte present) {
		this.present = present;
	}

	/**
	 * Takes the stored byte, not watts. getWattByFormula multiplies its unsigned value by 25, so
	 * 40 here reports 1000.
	 */
	public void setPowerWatt(byte powerWatt) {
		this.powerWatt = powerWatt;
	}

	public void setPowerReqeust(boolean powerReqeust) {
		this.powerReqeust = powerReqeust;
	}

	public void setPowerButton(boolean powerButton) {
		this.powerButton = powerButton;
	}

	public void setM2KVMEnable(boolean m2kvmEnable) {
		m2KVMEnable = m2kvmEnable;
	}

	public void setM1KVMEnable(boolean m1kvmEnable) {
		m1KVMEnable = m1kvmEnable;
	}

	public void setKvmRequest(boolean kvmRequest) {
		this.kvmRequest = kvmRequest;
	}

	public void setKvmEnable(byte kvmEnable) {
		this.kvmEnable = kvmEnable;
	}

	public void setInitialized(byte initialized) {
		this.initialized = initialized;
	}

	public void setI2cSMBEnable(boolean enable) {
		i2cSMBEnable = enable;
	}

	public void setI2cError(byte i2cError) {
		this.i2cError = i2cError;
	}

	public void setError1LED(boolean error1led) {
		error1LED = error1led;
	}

	public void setError2LED(boolean error2led) {
		error2LED = error2led;
	}

	public void setClearPowerRequest(boolean clearPowerRequest) {
		this.clearPowerRequest = clearPowerRequest;
	}

	public void setClearKVMRequest(boolean clearKVMRequest) {
		this.clearKVMRequest = clearKVMRequest;
	}

	public void setChannel(byte channel) {
		this.channel = channel;
	}

	public void setBusNumber(byte busNumber) {
		this.busNumber = busNumber;
	}

	public void setMbModel(byte mbModel) {
		this.mbModel = mbModel;
	}

	public void setModuleIndex(int moduleIndex) {
		this.moduleIndex = moduleIndex;
	}

	public void setBiosUpCountDown(byte biosUpCountDown) {
		this.biosUpCountDown = biosUpCountDown;
	}

	public void setMiscFlag(byte miscFlag) {
		this.miscFlag = miscFlag;
	}

	public void setPwrState(byte pwrState) {
		this.pwrState = pwrState;
	}

	public void setSelReportError1(byte selReportError1) {
		this.selReportError1 = selReportError1;
	}

	public void setSelReportError2(byte selReportError2) {
		this.selReportError2 = selReportError2;
	}

	public void setSimblTimeFlag1(byte simblTimeFlag1) {
		this.simblTimeFlag1 = simblTimeFlag1;
	}

	public void setSimblTimeFlag2(byte simblTimeFlag2) {
		this.simblTimeFlag2 = simblTimeFlag2;
	}
	/**
	 * Returns two lines, the column titles and a dash underline, built from the same format string
	 * as toFormatedString. Changing a width in one but not the other misaligns the table.
	 */
	public String toFormatedHeader(){
		// Every column is left-aligned except Watt, which is right-aligned in four characters.
		// String.format pads but never truncates, so a longer value widens only its own row.
		final String formater = " %-8s | %-6s | %-8s | %-3s | %-5s | %-3s | %4s | %-9s | %-10s\n";
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(String.format(formater, "Blade", "Power", "KVM", "UID", "Error", "BMC", "Watt", "MB", "Name" ));
		buffer.append(String.format(formater, "-----", "-----", "---", "---", "-----", "---", "----", "--", "----" ));
		
		return buffer.toString();
		
		
	}	
	public String toFormatedString(){
		// A present byte of 0 gives an empty string, so absent slots add no row; any other value,
		// negative bytes included, counts as present.
		if(this.getPresent() == 0 ) return "";
		final String formater = " %-8s | %-6s | %-8s | %-3s | %-5s | %-3s | %4s | %-9s | %-10s\n";
		StringBuffer buffer = new StringBuffer();
		String colBlade = "Blade " + this.moduleIndex; 
		// Shows On only when isV12vEnable and isV3_3v are both true; either one false gives Off.
		String colPower = this.isV12vEnable() && this.isV3_3v()  ? "On": "Off";
		// The KVM and UID bytes are compared as signed values, so 1 to 127 fill the column while 0
		// and 0x80 to 0xFF leave it blank.
		String colKVM = this.getKvmEnable() > 0 ? "Selected": "";
		String colUID = this.getUidEnable() > 0 ? "On": "";
		String colError = this.isError1LED() ? "Error" : "";
		// Shows Yes when bit 0 of byte 0 is clear, because isSimCardDetectPin inverts the stored
		// bit.
		String colBMC = this.isSimCardDetectPin() ? "Yes" : "";
		// A powerWatt byte of 8 gives 8 × 25, printed as 200W.
		String colWatt = this.getWattByFormula() + "W";
		String colMB = this.getMBModelName();
		// The name is used only once the misc entity's fromRaw has succeeded; until then the
		// column is blank.
		String colName = this.miscEntity.isIsAvailable() ? this.miscEntity.getBladeName() : "";
		
		
		buffer.append(String.format(formater, colBlade, colPower, colKVM, colUID, colError, colBMC, colWatt, colMB, colName ));
		
		return buffer.toString();
		
	}
}
