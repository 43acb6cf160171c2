/*
 * Builds OEM IPMI requests, sends them over the inherited ipmiInterface and turns the replies into
 * booleans, byte arrays, board names or a NetworkInfo object. Each request builder fills an
 * IPMIMessage with the 0xC0 byte, a command byte and a payload, then returns whatever send gives
 * back. The wrapper methods check that reply for null and a zero completionCode; on failure they
 * either post text to MessageCenter and return false or null, or throw IPMIException. Board names
 * and links come from matching the two product-ID bytes against the static idToBoard table.
 * Configuration backup, restore and listing move bytes between a file and a KIRAConfiguration
 * built on the same interface, and an interface must be set before any command runs.
 */
package com.velvera.ipmi;

import EvriVex.algo.AES_CBC_128;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * OEM command wrapper
 */
public class IPMIOEMCommand extends IPMICommand {
	
	public static final byte SIM_LAN_TYPE_DEDICATED =0;
	public static final byte SIM_LAN_TYPE_SHARED =1;
	
	public static final byte SIM_LAN_ETH0 =1;
	public static final byte SIM_LAN_ETH1 =2;
	public static final byte SIM_LAN_TCO_FML =3;
	public static final byte SIM_LAN_MCP55 =4;
	public static final byte SIM_LAN_ECO_I2C =5;
	

	static AES_CBC_128 aes=new AES_CBC_128() ;
	static byte[] iv = new byte[16] ;
	static byte[] key = new byte[16] ;

	/**
	 * Lookup table for board names. Each row holds a name, then two hex strings that are compared
	 * with the two product-ID bytes, and sometimes a fourth element, a web link. Rows are scanned
	 * in order and the first match wins, so when two rows share the same pair of hex strings, only
	 * the earlier row's name or link is ever returned. Each hex string is converted by
	 * ByteUtility.hexToBytes on every comparison, and only the first converted byte is used.
	 */
	public static String[][] idToBoard = {
		
		{"X7DB8","80","80"},
		{"X7DA8","81","80"},
		{"PDSMI-LN4","82","80"},
		{"X7DBP-X","83","80"},
		{"X7DBR-8+","84","80"},
		{"H8DCR-3","11","11"},
		{"PDSML","85","80"},
		{"H8DC8","12","11"},
		{"X7DVL","86","80"},
		{"PDSBA","87","80"},
		{"X7DBX","88","80"},
		{"X7DBP-8","89","80"},
		{"X7DB8-X","90","80"},
		{"PDSME+","91","80"},
		{"X7DBR-3","92","80"},
		{"PDSLM","93","80"},
		{"X7DAL-E","94","80"},
		{"H8QM8-2","13","11"},
		{"H8DA8-2","14","11"},
		{"H8DMR-82","15","11"},
		{"H8DM8-2","16","11"},
		{"H8SMI-2","17","11"},
		{"X6QT8","95","80"},
		{"X7DBN","96","80"},
		{"X7DBU","97","80"},
		{"X7DVL-3","A0","80"},
		{"PDSMU+","98","80"},
		{"X7DBT","99","80"},
		{"B7DBE","B0","80"},
		{"H8SSL-I2","18","11"},
		{"H8DM3-2","A0","11"},
		{"X7DBI+","B1","80"},
		{"H8DMU","19","11"},
		{"H8DA3-2","A1","11"},
		{"H8SMU","20","11"},
		{"X7DVL-L","B2","80"},
		{"X7DWN","B3","80"},
		{"AOC-UG-i4","B4","80"},
		{"X7DW3+","A2","80"},
		{"PDSBM-LN2","B5","80"},
		{"X7DGT-ATOKAP","B6","80"},
		{"AOC-USAS-L8I","A5","80"},
		{"C2SBA","B7","80"},
		{"X7SBi","D1","80"},
		{"X7QC3","A3","80"},
		{"H8QM3-2","A2","11"},
		{"X7DCL-3","A4","80"},
		{"X7DCA-3/i","D6","80"},
		{"C2SBX","BA","80"},
		{"X7SB4/E","D2","80"},
		{"M8QME","21","11"},
		{"X7SBA","D3","80"},
		{"X7DWT/-INF","BC","80"},
		{"C2SBM","BD","80"},
		{"C2SBC","BE","80"},
		{"AOC-USAS-H4i","C0","80"},
		{"AOC-USAS-H8i","C1","80"},
		{"X7SBL-LN1/LN2","AA","80"},
		{"C2SBC","BE","80"},
		{"C2SBi","BF","80"},
		{"C2SBM-Q","AB","80"},
		{"X7SBi-LN4","D4","80"},
		{"BHQME","AD","11"},
		{"X7SBF","D5","80"},
		{"AOC-UTG-I2","AF","80"},
		{"PDSMP-JN001","AE","80"},
		{"B7DW3","C2","80"},
		{"X7DWU","AC","80"},
		{"X7DWP","D0","80"},
		{"C2SBM-Q","DA","80"},
		{"X7DCU","DB","80"},
		{"X7DCA-L","DC","80"},
		{"X7SBX","DD","80"},
		{"X7DCA-3/i","A6","80"},
		{"X7DCT-10G","DE","80"},
		{"X7DWT-C-SG007","AA","80"},
		{"X7DWE","DF","80"},
		{"B7DCE","BB","80"},
		{"H8DMT","22","11"},
		{"B7DC3","A7","80"},
		{"X7SBT","F0","80"},
		{"X7SBU","F1","80"},
		{"C2SEA","B8","80"},
		{"AOC-USASLP-H8iR","C3","80"},
		{"X7DWT-CD-SG007","B7","80"},
		{"X8DTN+","F2","80","http://www.boards.example/products/motherboard/QPI/5500/X8DTN_.cfm?IPMI=O"},
		{"X8DA3/i","A8","80"},
		{"BHDME","23","11"},
		{"X7SB3","A9","80"},
		{"X7DCX","F4","80"},
		{"H8DMT-IBX","24","11"},
		{"H8QM3-EX","A3","11"},
		{"Winbond IPMI (AMI)","B9","80"},
		{"X8DT3/i/-LN4","00","01","http://www.boards.example/products/motherboard/QPI/5500/X8DT3-F.cfm"},
		{"X8SAX","F3","80"},
		{"X8ST3","F5","80","http://www.boards.example/products/motherboard/Xeon3000/X58/X8ST3-F.cfm"},
		{"C2SLM-OC012","00","02"},
		{"X8DTW-3/i/-LN4","00","03"},
		{"X8DTL-3/i","00","06","http://www.boards.example/products/motherboard/QPI/5500/X8DTL-3F.cfm"},
		{"X8DTT-IBX","00","07","http://www.boards.example/products/motherboard/QPI/5500/X8DTT-IBXF.cfm"},
		{"X8DTT-B-SG","00","08"},
		{"H8DME-2-LS006","25","11"},
		{"X8DAH+","01","00","http://www.boards.example/products/motherboard/QPI/5500/X8DAH_.cfm"},
		{"X7SLM-L","ba","80"},
		{"H8DI3+","A5","11"},
		{"X8STi-3/-LN4","00","09","http://www.boards.example/products/motherboard/Xeon3000/X58/X8STi-3F.cfm"},
		{"X8DTH-RC014","04","01"},
		{"B8DT3","00","0A"},
		{"X8DTU","06","00","http://www.boards.example/products/motherboard/QPI/5500/X8DTU.cfm"},
		{"x8DAL-3/i","06","01"},
		{"X8DTH-6/i","04","00","http://www.boards.example/products/motherboard/QPI/5500/X8DTH-6F.cfm"},
		{"X7SLA","06","02"},
		{"C2SEM-Q","06","03"},
		{"winbond IPMI (Aten)","06","04"},
		{"X8SIL","06","05","http://www.boards.example/products/motherboard/Xeon3000/3400/X8SIL.cfm?IPMI=Y"},
		{"X8DTG-4","06","06"},
		{"C2G41","06","07"},
		{"H8DA6+","04","08"},
		{"H8QI6/E(+)(-F)","04","09"},
		{"X8DA6/i-X","04","03"},
		{"X8DTL-6/L","04","10","http://www.boards.example/products/motherboard/QPI/5500/X8DTL-6.cfm"},
		{"X8DTW-6+/i+","04","0B"},
		{"X8DTG-DF","06","08","http://www.boards.example/products/motherboard/QPI/5500/X8DTG-DF.cfm"},
		{"X8DTS","06","09"},
		{"B8DTL","01","01"},
		{"X8DT6/E","04","04","http://www.boards.example/products/motherboard/QPI/5500/X8DT6-F.cfm?IPMI=N&SAS=Y"},
		{"X8SII/X8SI6","04","0D","http://www.boards.example/products/motherboard/Xeon3000/3400/X8SIE.cfm?IPMI=Y&TYP=SAS"},
		{"BHQIE","A6","11"},
		{"H8SGL","A7","11"},
		{"X7SPA","06","0A"},
		{"H8DGU","A8","11"},
		{"X8SIA","06","0B","http://www.boards.example/products/motherboard/Xeon3000/3400/X8SIA.cfm?IPMI=Y"},
		{"X8DTU+","06","0C"},
		{"X8SIT","06","0E","http://www.boards.example/products/motherboard/Xeon3000/3400/X8SIT.cfm?IPMI=Y"},
		{"X8DTN+-F","06","0F"},
		{"X8QB6/E","06","10","http://www.boards.example/products/motherboard/Xeon7000/7500/X8QB6.cfm?SAS=Y"},
		{"AOC-STGN-I2S","06","11"},
		{"B8DTT","06","12"},
		{"X8DTT-C-SG007","06","13"},
		{"X8DTU-F-AI034","06","14","http://www.boards.example/products/motherboard/QPI/5500/X8DTU-F.cfm"},
		{"H8DGU","A8","11"},
		{"H8DGG-QF","A9","11"},
		{"H8DGT","AA","11"},
		{"X8DTU-LN4F+","06","0C","http://www.boards.example/products/motherboard/QPI/5500/X8DTU_.cfm"},
		{"X8DTU-6TF+","06","0D","http://www.boards.example/products/motherboard/QPI/5500/X8DTU_.cfm?TYP=SAS&LAN=10"},
		{"X8SIU","06","1A","http://www.boards.example/products/motherboard/Xeon3000/3400/X8SIU.cfm?IPMI=Y"},
		{"X8DTT-HA","06","1B"},
		{"H8QG6","AB","11"},
		{"H8DGU-LN4","AC","11"},
		{"H8DGT-HIBQF-AI034","AD","11"},
		{"H8QGI-F-AI034","AE","11"},
		{"H8DGU-LN4F+-AI034","AF","11"},
		{"B8DT6-AI034","06","1C"},
		{"B8DTT-AI034","06","1E"},
		{"H8SCM-F","BA","11"},
		{"BHDGT","BB","11"},
		{"C7SIA","06","1D"},
		{"H8DG6/i(-F)","BC","11"},
		{"H8DCT-IBQF","BD","11"},
		{"X9SCL","06","1E"},
		{"B8DTP","06","1F"},
		{"B8DTG","06","20"},
		{"BHQG6/E","BC","11"},
		{"H8DGT-C","BD","11"},
		{"H8DCT","BE","11"},
		{"X8OBN","06","21","http://www.boards.example/products/motherboard/Xeon7000/7500/X8OBN-F.cfm"},
		{"C7P67","06","22"},
		{"C7Q67","06","23"},
		{"H8DME-EX-LS006","BF","11"},
		{"X9SCM","06","24","http://www.boards.example/products/motherboard/Xeon/C202_C204/X9SCM-F.cfm"},
		{"B9DRi","06","25"},
		{"X9DR3-LN4F+","06","26","http://www.boards.example/products/motherboard/Xeon/C600/X9DR3-LN4F_.cfm"},
		{"X7SPT-DF-D525","06","27"},
		{"H8QGL","CA","11"},
		{"X9DR3/i-F","06","28","http://www.boards.example/products/motherboard/Xeon/C600/X9DR3-F.cfm"},
		{"X9SRT-F","06","29"},
		{"X9SRA","06","2A","http://www.boards.example/products/motherboard/Xeon/C600/X9SRA.cfm"},
		{"X9SRi","06","2B","http://www.boards.example/products/motherboard/Xeon/C600/X9SRi-F.cfm"},
		{"X9DAi","06","2C","http://www.boards.example/products/motherboard/Xeon/C600/X9DAi.cfm"},
		{"H8DGT-CM","CB","11"},
		{"X8SIL-SIOM-FI005","06","2D"},
		{"X8STE-DS018","06","2E"},
		{"H8DCL-6F","CD","11"},
		{"X9DRT-HF","06","2F","http://www.boards.example/products/motherboard/Xeon/C600/X9DRT-HF.cfm"},
		{"X9DRW-3TF+","06","30","http://www.boards.example/products/motherboard/Xeon/C600/X9DRW-3TF_.cfm"},
		{"X9SCA/X9SCI","06","31","http://www.boards.example/products/motherboard/Xeon/C202_C204/X9SCA-F.cfm"},
		{"X8DTG-QF+","06","32","http://www.boards.example/products/motherboard/QPI/5500/X8DTG-QF_.cfm"},
		{"X9SCV-Q","06","33"},
		{"X9SCD","06","34","http://www.boards.example/products/motherboard/Xeon/C202_C204/X9SCD-F.cfm"},
		{"H8DCT-HLN4F","CE","11"},
		{"X9DAL-6/i","06","35"},
		{"X9DRW-3F","06","36","http://www.boards.example/products/motherboard/Xeon/C600/X9DRW-3F.cfm"},
		{"X9DBU-3F","06","37"},
		{"X8QB6-LF","06","38","http://www.boards.example/products/motherboard/Xeon7000/7500/X8QB6-LF.cfm"},
		{"X9DRD-3/iF","06","60","http://www.boards.example/products/motherboard/Xeon/C600/X9DRD-iF.cfm"},
		{"2208","06","90"},
		{"2308","06","91"},
		{"X9SRG","06","61","http://www.boards.example/products/motherboard/Xeon/C600/X9SRG-F.cfm"},
		{"X9DRG-QF+","06","62"},
		{"X9SRW","06","63","http://www.boards.example/products/motherboard/Xeon/C600/X9SRW-F.cfm"},
		{"X9DRH-7F","06","64","http://www.boards.example/products/motherboard/Xeon/C600/X9DRH-7F.cfm"},
		{"X9SCL/SCM-II","06","40","http://www.boards.example/products/motherboard/Xeon/C202_C204/X9SCL-F.cfm"},
		{"X9SCV-LN4F+","06","41"},
		{"X9DRG-QF","06","65","http://www.boards.example/products/motherboard/Xeon/C600/X9DRG-QF.cfm"},
		{"X9DRT-D-SG007","06","66"},
		{"X9DRL-3/iF","06","67","http://www.boards.example/products/motherboard/Xeon/C600/X9DRL-3F.cfm"},
		{"X9SRD","06","68"},
		{"X9DRX+-F","06","69","http://www.boards.example/products/motherboard/Xeon/C600/X9DRX_-F.cfm"},
		{"B9DRT","06","6A"},
		{"C7Q67-H","06","42"},
		{"X9SRL-F","06","6b"},
		{"B9DRG","06","6C"},
		{"X9DR6+-F-AI034","06","6d"},
		{"X9DR6-LN4F+-AI034","06","6e"},
		{"X9DRW-LN4F+-AI034","06","6f"},
		{"X9DRT-HF-AI034","07","00"},
		{"X9DRT-HIBQF-AI034","07","01","http://www.boards.example/products/motherboard/Xeon/C600/X9DRT-HIBQF.cfm"},
		{"X9DBL-6F","07","03"},
		{"X9DR7/E-TF+","07","04"},
		{"X9DR7/E-LN4F","07","05"},
		{"X9DRT-HF+","07","06"},
		{"X9SPU","07","43"},
		{"X9QR7-TF+","07","07"},
		{"X9DRT-F","07","08"},
		{"X9DA7/E","07","09"},
		{"X9DRF-F","07","0A"},
		{"X9SRL-CF" , "07","0B"},
		{"X9SRD-CD" , "07","0C"},
		{"x9SAE"    , "06","44"},
		{"B9DR7" , "07","0D"},
		{"X9DAX-7" , "07","0E"},
		{"X9QR7-TF" , "07","0F"},
		{"X9SRE" , "07","10","http://www.boards.example/products/motherboard/Xeon/C600/X9SRE-F.cfm"},
		{"X9DRG-HTF+" , "07","11","http://www.boards.example/products/motherboard/Xeon/C600/X9DRG-HTF.cfm"},
		{"C7H61" , "06","45"},
		{"B9DRG-X" , "07","12"},
		{"X9DRFF-7" , "07","13"},
		{"X9SRH-7F" , "07","14"},
		{"X9DRAW-7TPF" , "07","15"},
		{"X9SCFF" , "06","46"},
		{"X9DBU-3F-AI034" , "07","16"},
		{"X9SCAA" , "06","47"},
		{"C7B75" , "06","48"},
		{"X9DRFF-7+/i+" , "07","17"},
		{"x9DRFF-7G+" , "07","18"},
		{"B9DRP" , "07","19"},
		{"H8SML-7/i(F)" , "CF","11" }
	};

	/**
	 *  constructor
	 * 
	 * @param ii a IPMIInterface 
	 */
	public IPMIOEMCommand(IPMIInterface ii) {
		// Stores the interface in the superclass, where every command method reads it as
		// ipmiInterface. A null passed here must be replaced through setIPMIInterface before any
		// command is sent, as main does.
		super(ii);
	}
	
	/**
	 * Has no body; the members after it build and send single requests and return the raw reply
	 * message.
	 */
	private void CMD____________(){}
	/**
	 *  CMD
	 * clear chassis intrusion status.
	 * 
	 * @return IPMIMessage

	 */
	
	public IPMIMessage clearChassisIntrusionCommand() {
		IPMIMessage msg = new IPMIMessage();
		msg.setCommandAndData((byte)0xC0,(byte)0x03, new byte[0]);
		// The returned message is the reply, or null when send gives none; the API wrappers below
		// treat null as a failure to execute.
		return ipmiInterface.send(msg);
	}
	
	/**
	 *  CMD
	 * graceful power control.
	 * 
	 * @return IPMIMessage

	 */
	public IPMIMessage gracefulPowerControlCommand(byte ctrlcode) {
		IPMIMessage msg = new IPMIMessage();
		// One-byte payload carrying the control code. The wrappers below pass 0x01, 0x02 or 0x03,
		// and any other value is sent unchecked.
		byte[] data=new byte[1];
		data[0]=ctrlcode;
		msg.setCommandAndData((byte)0xC0,(byte)0x04, data);
		return ipmiInterface.send(msg);
	}
	

	/**
	 *  CMD
	 * returns 1 if UID is present for the hardware and OS<br>
	 * 0 means UID not present for the hardware and OS. <br>
	 * 
	 * 
	 * @return IPMIMessage

	 */
	
	public IPMIMessage isUIDPresentCommand() {
		IPMIMessage msg = new IPMIMessage();
		// Reply byte data[0] is read by isUIDPresent, where 1 means present.
		msg.setCommandAndData((byte)0xC0,(byte)0x10, new byte[0]);
		return ipmiInterface.send(msg);
	}
	
	/**
	 *  CMD
	 * Enables UID LED.
	 * 
	 * @return IPMIMessage

	 */
	
	public IPMIMessage enableUIDLEDCommand() {
		IPMIMessage msg = new IPMIMessage();
		// Enable and disable differ only in the command byte, 0x0d versus 0x0e; neither carries a
		// payload.
		msg.setCommandAndData((byte)0xC0,(byte)0x0d, new byte[0]);
		return ipmiInterface.send(msg);
	}
	/**
	 *  CMD
	 * Disables UID LED.
	 * 
	 * @return IPMIMessage

	 */

	public IPMIMessage disableUIDLEDCommand() {
		IPMIMessage msg = new IPMIMessage();
		msg.setCommandAndData((byte)0xC0,(byte)0x0e, new byte[0]);
		return ipmiInterface.send(msg);
	}	
	/**
	 *  CMD
	 * read sensors.
	 * 
	 * @return IPMIMessage

	 */

	public IPMIMessage getSensorsCommand() {
		IPMIMessage msg = new IPMIMessage();
		// getSensors returns this reply's payload unparsed.
		msg.setCommandAndData((byte)0xC0,(byte)0x11, new byte[0]);
		return ipmiInterface.send(msg);
	}
	/**
	 *  CMD
	 * Get the Product ID of the Board.
	 * 
	 * @return IPMIMessage

	 */

	public IPMIMessage getProductIDCommand() {
		IPMIMessage msg = new IPMIMessage();
		// The first two reply bytes form the product ID used by the board-name and link lookups.
		msg.setCommandAndData((byte)0xC0,(byte)0x21, new byte[0]);
		return ipmiInterface.send(msg);
	}	
	/**
	 * CMD
	 * Set the Product ID of the Board.
	 * @param b product ID bytes
	 * @return IPMIMessage
	 */
	public IPMIMessage setProductIDCommand(byte[] b) {
		IPMIMessage msg = new IPMIMessage();
		// The payload is eight bytes: the two ID bytes in reversed order, then 0x02, then five
		// zeros. The caller's array must hold at least two bytes, or indexing throws
		// ArrayIndexOutOfBoundsException.
		byte[] data={0x00,0x00,(byte)0x2,0,0,0,0,0};

		// Reverses the order: for b = {0x06, 0x24}, the payload begins 0x24, 0x06, 0x02.
		data[0]=b[1];
		data[1]=b[0];

		msg.setCommandAndData((byte)0xC0,(byte)0x20, data);
		return ipmiInterface.send(msg);
	}	
	/**
	 *  CMD
	 * get SIMxxx Lan Driver Command.
	 * 
	 * @return IPMIMessage

	 */

	public IPMIMessage getSIMxxLanDriverCommand() {
		IPMIMessage msg = new IPMIMessage();
		msg.setCommandAndData((byte)0xC0,(byte)0x14, new byte[0]);
		return ipmiInterface.send(msg);
	}	
	/**
	 *  CMD
	 *  return : 1 :this board has neither VM not webcam 
	 * 			 0 :board has VM or webcam 
	 * @return IPMIMessage

	 */

	public IPMIMessage checkNoVMandWebCommand() {
		IPMIMessage msg = new IPMIMessage();
		// checkNoVMAndWeb tests reply byte data[0] for the value 1.
		msg.setCommandAndData((byte)0xC0,(byte)0x27, new byte[0]);
		return ipmiInterface.send(msg);
	}	

	/**
	 *  CMD
	 *  To Find out If the OEM Specified Function Supported or not
	 * @return IPMIMessage

	 */
	public IPMIMessage isOEMCommandSupported(byte commandcode) {
		IPMIMessage msg = new IPMIMessage();
		// The payload is the command code being asked about; isVLANCommandSupported passes 0x01
		// and reads data[0] == 1 as supported.
		byte[] data={0};
		data[0]=commandcode;
		msg.setCommandAndData((byte)0xC0,(byte)0x29, data);
		return ipmiInterface.send(msg);
	}	
	/**
	 *  CMD
	 *  To check if the base board is an office blade
	 * @return IPMIMessage

	 */

	public IPMIMessage isOfficeBladeCommand() {
		IPMIMessage msg = new IPMIMessage();
		msg.setCommandAndData((byte)0xC0,(byte)0x41, new byte[0]);
		return ipmiInterface.send(msg);
	}	

	/**
	 *  CMD
	 *  To check if the backup and restore function exists
	 * @return IPMIMessage

	 */
	public IPMIMessage isBackupAndRestoreFuncExistCommand() {
		IPMIMessage msg = new IPMIMessage();
		// Only the completion code of this reply is used; isBackupAndRestoreFuncExist ignores its
		// data.
		msg.setCommandAndData((byte)0xC0,(byte)0x28, new byte[0]);
		return ipmiInterface.send(msg);
	}	
	/**
	 *  CMD
	 *  Get Fan Speed Mode
	 * @return IPMIMessage

	 */
	public IPMIMessage getFanSpeedModeCommand() {
		IPMIMessage msg = new IPMIMessage();
		// A lone 0 makes this a read. setFanSpeedModeCommand sends the same command 0x45 with a
		// leading 1 and the new mode, so the first payload byte selects get or set.
		byte[] data={0};
		msg.setCommandAndData((byte)0xC0,(byte)0x45, data);
		return ipmiInterface.send(msg);
	}	

	/**
	 *  CMD
	 *  Set Fan Speed Mode
	 * @return IPMIMessage

	 */
	public IPMIMessage setFanSpeedModeCommand(byte value) {
		IPMIMessage msg = new IPMIMessage();
		// Layout is {1, mode}: for mode 0x02, the payload is {0x01, 0x02}.
		byte[] data={1,0};
		data[1]=value;
		msg.setCommandAndData((byte)0xC0,(byte)0x45, data);
		return ipmiInterface.send(msg);
	}	
	/**
	 * Has no body; the members after it wrap the requests above and interpret their replies.
	 */
	private void API____________(){}
	/**
	 *  API
	 * graceful Power Cycle.
	 */
	public boolean gracefulPowerCycle(){
		// Sends control code 0x03. A zero completion code returns true. A nonzero code posts its
		// text from GlobalDefine to MessageCenter, and a null reply posts a fixed message; both
		// return false.
		IPMIMessage msg = gracefulPowerControlCommand((byte) 0x03);
		if (msg != null) {
			if (msg.completionCode == 0) {
				return true;
			}else{
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode) );				
				return false;
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute gracefulPowerCycle");
			return false;
		}
		
	}
	/**
	 *  API
	 * graceful Power Reset.
	 */
	
	public boolean gracefulPowerReset(){
		// Same reply handling as gracefulPowerCycle, with control code 0x02.
		IPMIMessage msg = gracefulPowerControlCommand((byte) 0x02);
		if (msg != null) {
			if (msg.completionCode == 0) {
				return true;
			}else{
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode) );				
				return false;
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute gracefulPowerReset");
			return false;
		}
		
	}
	/**
	 *  API
	 * graceful Power ShutDown.
	 */
	
	public boolean gracefulPowerShutDown(){
		// Same reply handling as gracefulPowerCycle, with control code 0x01.
		IPMIMessage msg = gracefulPowerControlCommand((byte) 0x01);
		if (msg != null) {
			if (msg.completionCode == 0) {
				return true;
			}else{
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode) );				
				return false;
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute gracefulPowerShutDown");
			return false;
		}
		
	}
	/**
	 *  API
	 * clear chassis intrusion status.
	 */
	
	public boolean clearChassisIntrusion(){
		// Failures are reported only through MessageCenter, with this instance as the source;
		// callers see just false.
		IPMIMessage msg = clearChassisIntrusionCommand();
		if (msg != null) {
			if (msg.completionCode == 0) {
				return true;
			}else{
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode) );
				return false;
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute clear chassis intrusion command");
			return false;
		}
		
	}
	/**
	 *  API
	 * enable UID LED.
	 */
	
	public boolean enableUIDLED(){
		// Enabling and disabling share identical reply handling; only the request method differs.
		IPMIMessage msg = enableUIDLEDCommand();
		if (msg != null) {
			if (msg.completionCode == 0) {
				return true;
			}else{
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode) );
				return false;
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute enable UID LED");
			return false;
		}
		
	}	
	/**
	 *  API
	 * disable UID LED.
	 */

	public boolean disableUIDLED(){
		IPMIMessage msg = disableUIDLEDCommand();
		if (msg != null) {
			if (msg.completionCode == 0) {
				return true;
			}else{
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode) );
				return false;
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute disable UID LED");
			return false;
		}
		
	}

	/**
	 *  API
	 * returns true if UID is present for the hardware and OS<br>
	 * false means UID not present for the hardware and OS. <br>
	 */
	public boolean isUIDPresent(){
		// Returns false in three cases: no reply, a nonzero completion code, or data[0] other than
		// 1. False alone therefore does not tell the caller whether the query succeeded, and
		// MessageCenter receives text only in the first two cases.
		IPMIMessage msg = isUIDPresentCommand();
		if (msg != null) {
			if (msg.completionCode == 0) {
				// Any value but 1, such as 0 or 2, reads as not present. A successful reply with
				// no data bytes throws ArrayIndexOutOfBoundsException here.
				if(msg.data[0]==1) return true;
				else return false;
			}else{
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode) );
				return false;				
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute isUIDPresent");
			return false;
		}
		
	}
	
	/**
	 *  API
	 * getProductID.
	 */

	public byte[] getProductID(){
		IPMIMessage msg = getProductIDCommand();
		if (msg != null) {
			if (msg.completionCode == 0) {
				// Copies only the first two reply bytes, in received order. Extra bytes are
				// dropped, and fewer than two throw.
				byte[] b=new byte[2];
				b[0]=msg.data[0];
				b[1]=msg.data[1];
				return b;
			}else{
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode) );
				// Null, not an empty array, signals failure; getBoardModel and getBoardModelLink
				// pass it on and return null for it.
				return null;				
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute get Product ID");
			return null;
		}
		
	}	

	/**
	 * set product ID
	 * @param productID
	 */
	public boolean setProductID(byte[] productID){
		// Passes the array through unchanged; setProductIDCommand does the byte swap.
		IPMIMessage msg = setProductIDCommand(productID);
		if (msg != null) {
			if (msg.completionCode == 0) {
				return true;
			}else{
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode) );
				return false;				
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute set Product ID");
			return false;
		}
		
	}	
	/**
	 *  API
	 * getProductID.
	 */

	public byte[] getBoardModelByte(){
		// Returns the same bytes as getProductID, from a fresh request on every call.
		return getProductID();
	}	

	/**
	 *  API
	 * getBoardModel.
	 */

	public static String getBoardModel(byte[] b){

		// Null input, as from a failed getProductID, yields null before the table is touched.
		if(b == null) return null;
		boolean flag=false;
		for(int i=0; i < idToBoard.length; i++){
			// First pass compares b[0] with column 1 and b[1] with column 2. For b = {0x06, 0x24},
			// the scan stops at the first row whose columns are "06" and "24".
			if(ByteUtility.hexToBytes(idToBoard[i][1])[0]==b[0] && ByteUtility.hexToBytes(idToBoard[i][2])[0]==b[1] ){
				flag=true;
				return idToBoard[i][0];
			}
		}
		if(flag==false){
			// retry with the two ID bytes swapped
			for(int i=0; i < idToBoard.length; i++){
				// Second pass compares crosswise, so b = {0x24, 0x06} still finds that row when no
				// row matched directly in the first pass. A one-byte array throws
				// ArrayIndexOutOfBoundsException once b[1] is read.
				if(ByteUtility.hexToBytes(idToBoard[i][1])[0]==b[1] && ByteUtility.hexToBytes(idToBoard[i][2])[0]==b[0] ){
					return idToBoard[i][0];
				}
			}
		}
		// No match in either order gives null, the same value as for null input.
		return null;
	}	
	/**
	 *  API
	 * getBoardModel.
	 */

	public String getBoardModel(){
		// Issues a fresh product-ID request on each call. If that request fails, it posts to
		// MessageCenter and this method returns null.
		return getBoardModel(getProductID());
		
	}
	/**
	 *  API
	 * getBoardModelWebLink.
	 */

	public String getBoardModelWebLink(){
		// Also sends its own product-ID request, so calling getBoardModel and then this method
		// queries the device twice.
		return getBoardModelLink(getProductID());
		
	}	
	/**
	 *  API
	 * getBoardModelLink.
	 */

	public String getBoardModelLink(byte[] b){

		// Mirrors the static getBoardModel scan, but returns the optional fourth element instead
		// of the name.
		if(b == null) return null;
		boolean flag=false;
		for(int i=0; i < idToBoard.length; i++){
			if(ByteUtility.hexToBytes(idToBoard[i][1])[0]==b[0] && ByteUtility.hexToBytes(idToBoard[i][2])[0]==b[1] ){
				flag=true;
				// The first matching row decides: a three-element row returns null at once, even
				// if a later row with the same ID pair carries a link.
				if(idToBoard[i].length==4)
					return idToBoard[i][3];
				else
					return null;
			}
		}
		if(flag==false){
			// retry with the two ID bytes swapped
			for(int i=0; i < idToBoard.length; i++){
				// Swapped-order retry, reached only when no row matched b[0] and b[1] directly.
				if(ByteUtility.hexToBytes(idToBoard[i][1])[0]==b[1] && ByteUtility.hexToBytes(idToBoard[i][2])[0]==b[0] ){
					if(idToBoard[i].length==4)
						return idToBoard[i][3];
					else
						return null;
				}
			}
		}
		return null;		
		
	}
	
	/**
	 *  API
	 * read sensors.
	 */

	public byte[] getSensors(){
		IPMIMessage msg = getSensorsCommand();
		if (msg != null) {
			if (msg.completionCode == 0) {
				// Returns the reply's own data array, with no parsing or length check.
				return msg.data;
			}else{
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode) );
				return null;				
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute get Sensors");
			return null;
		}
		
	}
	/**
	 *  API
	 * getSIMxxLanDriver.
	 */

	public byte[] getSIMxxLanDriver(){
		IPMIMessage msg = getSIMxxLanDriverCommand();
		if (msg != null) {
			if (msg.completionCode == 0) {
				// Returns the raw reply bytes, as getSensors does; null means the request failed.
				return msg.data;
			}else{
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode) );
				return null;				
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute get getSIMxxLanDriver");
			return null;
		}
		
	}

	/**
	 *  API
	 * checkNoVMAndWeb.
	 */

	public boolean checkNoVMAndWeb(){
		IPMIMessage msg = checkNoVMandWebCommand();
		if (msg != null) {
			if (msg.completionCode == 0) {
				// True only when the reply succeeds and data[0] is exactly 1. A failed request
				// also returns false, so false does not tell the two apart.
				if(msg.data[0]==1) return true;
				else return false;
			}else{
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode) );
				return false;				
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute checkNoVMandWebCommand");
			return false;
		}
		
	}

	/**
	 *  API
	 * isOfficeBlade.
	 */

	public boolean isOfficeBlade(){
		IPMIMessage msg = isOfficeBladeCommand();
		if (msg != null) {
			if (msg.completionCode == 0) {
				// data[0] equal to 1 gives true; any other value, or a failed request, gives
				// false.
				if(msg.data[0]==1) return true;
				else return false;
			}else{
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode) );
				return false;				
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute isOfficeBlade");
			return false;
		}
		
	}	

	/**
	 * The answer comes only from the completion code: zero means the function exists. Any other
	 * code returns false without posting to MessageCenter, and only a missing reply is reported.
	 */
	public boolean isBackupAndRestoreFuncExist(){
		IPMIMessage msg = isBackupAndRestoreFuncExistCommand();
		if (msg != null) {
			if (msg.completionCode == 0) {
				return true;
			}else{
				return false;				
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute isBackupAndRestoreFuncExist");
			return false;
		}
		
	}	
	/**
	 * backup configuration to a file
	 * @param file
	 * @param toEncrypt
	 * @throws IPMIException
	 * @throws IOException
	 */
	public boolean backupConfiguration(File file,boolean toEncrypt) throws IPMIException, IOException {
	    // Builds a KIRAConfiguration on this command's interface. The configuration bytes and CRC
	    // are fetched through it before the file is opened, so an exception while fetching leaves
	    // the file untouched.
	    KIRAConfiguration configuration = new KIRAConfiguration( this.ipmiInterface ) ;
	    byte[] data = configuration.backupConfiguration();
	    byte[] crc = configuration.getconfigCRC() ;
	    
	    try{
		    // The file layout before optional encryption is the configuration bytes followed by
		    // the CRC bytes. With a 4-byte CRC, as restoreConfiguration expects, 1000 data bytes
		    // give a 1004-byte array.
		    byte[] all=new byte[data.length+crc.length];
		    System.arraycopy(data, 0, all, 0 , data.length);
		    System.arraycopy(crc, 0, all, data.length, crc.length);
		    byte[] out;
		    // Encryption covers the CRC as well, so a restore must decrypt before it can split
		    // data from CRC.
		    if(toEncrypt)
		    	out = configuration.encrypt(all);
		    else 
		    	out=all;

	    	// append is false, so an existing file is truncated and overwritten.
	    	FileOutputStream fos=new FileOutputStream(file, false);
	    	FileChannel channel = fos.getChannel();
	    	
	    	channel.write(ByteBuffer.wrap(out));
	    	channel.close();
	      return true;
	    } catch (IOException e) {
	      // The IOException is rethrown unchanged; the catch adds no handling of its own.
	      throw (e);
	    }
	    
	} 
	/**
	 * restore configuration to cmm
	 * @param file
	 * @param toDcrypte
	 * @param type
	 * @throws IPMIException
	 * @throws IOException
	 */
	public boolean restoreConfiguration(File file,boolean toDcrypte,byte type) throws IPMIException, IOException {
	    // The configuration object is created before the file is read. The size check below
	    // rejects files whose length cannot fit a Java array.
	    KIRAConfiguration configuration = new KIRAConfiguration( this.ipmiInterface ) ;
		if(file.length()>Integer.MAX_VALUE){
			throw new IOException("File size is more than Integer.MAX_VALUE"+file.length());
		}
		
		// The buffer is sized from file.length() taken before reading, so the file is expected not
		// to change while it is read.
		byte[] cdata = new byte[ (int) file.length()] ;
		InputStream is = null;
		
		try{	
		    int offset = 0;
			int numRead = 0;
			is = new FileInputStream(file);
			// read may return fewer bytes than asked, so the loop advances offset until the buffer
			// is full or read returns -1 at end of file.
			while (offset < cdata.length && (numRead=is.read(cdata, offset, cdata.length-offset)) >= 0) {
				offset += numRead;
		    } 
			// Fewer bytes than the reported length raises IOException rather than restoring a
			// partial buffer.
			if (offset < cdata.length) throw new IOException("Could not completely read file "+file.getName());
			byte[] out,data,crc;
			// With toDcrypte false, the file bytes are used as they are, matching a backup written
			// with toEncrypt false; the flag must match how the file was written.
			if(toDcrypte)
				out = configuration.decrypt(cdata);
			else
				out=cdata;
		    // The last 4 bytes are taken as the CRC and the rest as data, so a 1004-byte plaintext
		    // gives 1000 data bytes. Plaintext shorter than 4 bytes makes the data length negative
		    // and throws NegativeArraySizeException.
		    crc = new byte[4];
		    data=new byte[out.length-4];
	    
		    System.arraycopy(out,0, data, 0 , data.length);
			System.arraycopy(out, out.length-4, crc, 0, crc.length);

	    // Returns the result of KIRAConfiguration.restoreConfiguration as is, with true and type
	    // passed through unchanged.
	    return configuration.restoreConfiguration(data, crc,true,type);
	    
	    } catch (IOException e) {
	      throw (e);
	    } finally {
	      // The stream is closed on every path once it has been opened, including the rethrow and
	      // the short-read exception.
	      if (is != null) is.close();
	    }
	    
	} 
	
		/**
	 * list Decrypted Configuration File
	 * @param file
	 * @throws IPMIException
	 * @throws IOException
	 */
	public void listDecryptedConfigurationFile(File file) throws IPMIException, IOException {
	    // Unlike restoreConfiguration, there is no flag here: the file is always decrypted, so it
	    // expects a file written with toEncrypt true.
	    KIRAConfiguration configuration = new KIRAConfiguration( this.ipmiInterface ) ;
	    
		if(file.length()>Integer.MAX_VALUE){
			throw new IOException("File size is more than Integer.MAX_VALUE"+file.length());
		}
		
		byte[] cdata = new byte[ (int) file.length()] ;
		InputStream is = null;
		
		try{	
		    int offset = 0;
			int numRead = 0;
			is = new FileInputStream(file);
			// Same full-read loop and short-read check as restoreConfiguration.
			while (offset < cdata.length && (numRead=is.read(cdata, offset, cdata.length-offset)) >= 0) {
				offset += numRead;
		    } 
			if (offset < cdata.length) throw new IOException("Could not completely read file "+file.getName());
			byte[] out,data,crc;
			out = configuration.decrypt(cdata);
				
		    crc = new byte[4];
		    data=new byte[out.length-4];
	    
		    System.arraycopy(out,0, data, 0 , data.length);
			System.arraycopy(out, out.length-4, crc, 0, crc.length);
			// Prints the data as text using the platform default charset, then the 4-byte CRC as
			// hex. Nothing is sent to the device.
			System.out.println(new String(data));
			System.out.println("CRC= "+ByteUtility.bytesToHex(crc));

	    } catch (IOException e) {
	      throw (e);
	    } finally {
	      if (is != null) is.close();
	    }
	    
	}
	/**
	 * sync CMM configuration
	 * @throws IPMIException
	 */
	public boolean syncCMMCoinfiguration() throws IPMIException {
	    KIRAConfiguration configuration = new KIRAConfiguration( this.ipmiInterface ) ;
	    // Delegates entirely to KIRAConfiguration.syncCMMConfiguration on this interface and
	    // returns its result.
	    return configuration.syncCMMConfiguration( );
	} 
	/**
	 *  check if the board support VLAN config
	 */
	public boolean isVLANCommandSupported() {
		    // Asks the device, through isOEMCommandSupported, whether OEM command code 0x01 is
		    // supported.
		    IPMIMessage msg = IPMIOEMCommand.this.isOEMCommandSupported((byte)0x01);
			// A null reply and a nonzero completion code fall into the same branch and post the
			// same message. A successful reply returns true only for data[0] == 1.
			if (msg != null && msg.completionCode==0) {
				if(msg.data[0]==1) return true;
				else return false;
			}else{
				MessageCenter.getInstance().put(this, "Can't execute isOEMCommandSupported");
				return false;				
			}
	}
	
	/**
	 * NetworkInfo is an inner class that needs an enclosing IPMIOEMCommand, so this gives callers
	 * an empty instance bound to this object, with fields at their default values.
	 */
	public NetworkInfo createNetworkInfo(){
		return new NetworkInfo();
	}	
	/**
	 * get fan speed mode
	 * @throws IPMIException
	 */
	public byte getFANSpeedMode() throws IPMIException{
		// Unlike the boolean wrappers, failures throw here. A nonzero completion code goes through
		// ccode2Exception, and a null reply raises an IPMIException with a fixed message.
		IPMIMessage msg = getFanSpeedModeCommand();
		if (msg != null) {
			if (msg.completionCode == 0) {
				// The mode is the first reply byte, returned unchanged.
				return msg.data[0];
			}else{
				throw  ccode2Exception( msg );
			}
		} else {
			throw new IPMIException("Call getFanSpeedModeCommand failed") ;
		}
	}
	/**
	 * set fan speed mode
	 * @param smode
	 * @throws IPMIException
	 */
	public void setFANSpeedMode(byte smode) throws IPMIException{
		// Same error policy as getFANSpeedMode; on success it simply returns.
		IPMIMessage msg = setFanSpeedModeCommand(smode);
		if (msg != null) {
			if (msg.completionCode == 0) {
				return ;
			}else{
				throw  ccode2Exception( msg );
			}
		} else {
			throw new IPMIException("Call setFanSpeedModeCommand failed") ;
		}
	}	
	public IPMIMessage getAllNetworkInfoCommand() {
		IPMIMessage msg = new IPMIMessage();
		// The single 0 byte makes this a read; the reply data is the 15-byte layout parsed by
		// NetworkInfo.fromRaw.
		byte[]data={0};
		msg.setCommandAndData((byte)0xC0,(byte)0x2b, data);
		return ipmiInterface.send(msg);
	}
	/**
	 * 
	 * @param br raw network info
	 */
	public IPMIMessage setAllNetworkInfoCommand(byte[] br) {
		IPMIMessage msg = new IPMIMessage();
		// Prefixes the raw settings with a leading 1, so a 15-byte array from toRaw gives a
		// 16-byte payload.
		byte[]data=new byte[1+br.length];
		data[0]=1;
		
		System.arraycopy(br, 0, data, 1, br.length);
		msg.setCommandAndData((byte)0xC0,(byte)0x2b, data);
		return ipmiInterface.send(msg);
	}	
	/**
	 *   get all network info
	 * @throws IPMIException
	 */
	public NetworkInfo getAllNetworkInfo() throws IPMIException{
		IPMIMessage msg = getAllNetworkInfoCommand();
		// A null reply and a nonzero completion code throw the same IPMIException, so the
		// completion code is not passed on.
		if (msg != null && msg.completionCode==0) {
			NetworkInfo ni=new NetworkInfo(); 
			// fromRaw reads indexes 0 to 14, so a reply shorter than 15 bytes throws
			// ArrayIndexOutOfBoundsException here.
			ni.fromRaw(msg.data);
			return ni;
		}else{
			throw  new IPMIException("Call getAllNetworkInfoCommand failed") ;		
		}
		
	}	
	/**
	 *   set all network info
	 * @throws IPMIException
	 */
	public void setAllNetworkInfo(NetworkInfo ni) throws IPMIException{
		// The object is serialized by toRaw before sending, so the device receives exactly those
		// 15 bytes after the leading 1.
		IPMIMessage msg = setAllNetworkInfoCommand(ni.toRaw());
		
		if (msg != null && msg.completionCode==0) {
			return ;
		}else{
			throw  new IPMIException("Call setAllNetworkInfoCommand failed") ;		
		}
		
	}	
	// command  2b
	// subcommand : getcontrol 0  , setcontrol 1 
	public class NetworkInfo {
		/**
		 * Byte 0 of the layout, stored, sent and printed unchanged; no field is range-checked.
		 */
		public byte ipSource;
		public String ip;
		public String subnet;
		public String gateway;
		public boolean isVLANEnabled;
		/**
		 * Only 12 bits survive a round trip, because fromRaw keeps just the low nibble of byte 14,
		 * so values read back run from 0 to 4095.
		 */
		public int vLanID;
		/**
		 * Set only by fromRaw and read by toString; toRaw builds a separate array and does not
		 * update this one.
		 */
		byte[] raw;
		/**
		 * parse raw network info: ip source, ip, subnet, gateway, vlan
		 * 
		 * @param raw
		 */
		public void fromRaw(byte[] raw){
			// Layout: byte 0 is the ip source, bytes 1 to 4 the IP, 5 to 8 the subnet, 9 to 12 the
			// gateway, and 13 the low VLAN byte. Byte 14 holds the high VLAN nibble plus the
			// enable flag in bit 7.
			this.ipSource=raw[0];
			// Each byte is masked with 0xff so values above 127 print unsigned; for example,
			// (byte)0xC0 gives 192, not -64.
			ip = (raw[1]&0xff)+"."+(raw[2]&0xff)+"."+(raw[3]&0xff)+"."+(raw[4]&0xff);
			subnet = (raw[5]&0xff)+"."+(raw[6]&0xff)+"."+(raw[7]&0xff)+"."+(raw[8]&0xff);
			gateway = (raw[9]&0xff)+"."+(raw[10]&0xff)+"."+(raw[11]&0xff)+"."+(raw[12]&0xff);
			// Worked example: raw[13] = 0x64 and raw[14] = 0x81 give 100 + (1 << 8) = 356, and bit
			// 7 of raw[14] marks the VLAN enabled.
			vLanID=(raw[13]&0xff)+((raw[14]&0x0f)<<8);
			// This line only ever sets the flag to true; with bit 7 clear, the flag keeps its
			// prior value, which is false on a new object.
			if((byte)(raw[14]&0x80)==(byte)0x80) isVLANEnabled=true;
			// Keeps a reference to the caller's array for toString, not a copy.
			this.raw=raw;			
		}		
		public byte[] toRaw(){
			int pos=0;
			// Always 15 bytes, in the same layout fromRaw reads.
			byte[] raw=new byte[15];
			raw[pos++]=ipSource;
			// ipToBytes must return at least 4 bytes for each of ip, subnet and gateway; only the
			// first 4 are copied.
			System.arraycopy(ByteUtility.ipToBytes(ip), 0, raw, pos, 4);
			pos=pos+4;
			System.arraycopy(ByteUtility.ipToBytes(subnet), 0, raw, pos, 4);
			pos=pos+4;
			System.arraycopy(ByteUtility.ipToBytes(gateway), 0, raw, pos, 4);
			pos=pos+4;
			// Low VLAN byte: the cast keeps the bottom 8 bits, so 356 stores 0x64.
			raw[pos++]=(byte)vLanID;
			// The high byte is stored unmasked, so 356 stores 0x01; the enable bit is then ORed in
			// to give 0x81, which fromRaw reads back as 356 and enabled.
			raw[pos]=(byte)(vLanID>>8);
			if(isVLANEnabled)raw[pos]|=0x80;
			return raw;			
		}
		/**
		 * Multi-line summary with the ip source and raw array in hex, where raw is the array last
		 * passed to fromRaw.
		 */
		public String toString() {
			String out="";
			out=out+"\n IP Source = 0X"+ByteUtility.byteToHex( ipSource);
			out=out+"\n IP = "+ip;
			out=out+"\n Subnet = "+subnet;
			out=out+"\n gateway  = "+gateway;
			out=out+"\n vLanID  = "+vLanID;
			out=out+"\n isVlanEnable  = "+isVLANEnabled;
			out=out+"\n raw  = "+ByteUtility.bytesToHex(raw);
			return out;
		}
	}	
	/**
	 * Demonstration entry point: logs in with a fixed configuration, then prints the board ID and
	 * model, UID presence, VLAN support and network settings.
	 */
	public static void main(String[] args) {

		IPMIInterfaceConfig config=new IPMIInterfaceConfig();
		config.setIp("192.168.12.16");
		config.setUserName("ADMIN");
		config.setPassword("<password>");
		config.setPrivilege((byte)4);

		ISessionController sc = IPMIVersion.getSessionController(config);
		// The command object starts with a null interface and gets a usable one only from
		// setIPMIInterface after startup succeeds. Calling any command before that throws
		// NullPointerException.
		IPMIOEMCommand s=new IPMIOEMCommand(null);
		// A null result means the session could not be set up; only the else branch reports it.
		IPMINetworkInterface ni= sc.startup(config);
		if(ni!=null){
			MessageCenter.getInstance().put("RMCP Login successfully");
			s.setIPMIInterface(ni);

			// getBoardModelByte and getBoardModel each send their own product-ID request.
			byte[] bt = s.getBoardModelByte();
			String model = s.getBoardModel();
			System.out.println("board model is " + ByteUtility.bytesToHex(bt) +"["+model+"]");
			System.out.println("is UID present ? " + s.isUIDPresent() );
			System.out.println("is vlan command support ? " + s.isVLANCommandSupported() );
			try {
				// An IPMIException here is caught and ignored, so on failure nothing about the
				// network settings is printed.
				NetworkInfo info = s.getAllNetworkInfo();
				System.out.println(info.toString());

			} catch (IPMIException e) {

			}
				

		}else{
			MessageCenter.getInstance().put("Network error");			
		}
	}

	/**
	 * Round-trips the ten bytes 0 to 9 through KIRAConfiguration encrypt and decrypt and prints
	 * both in hex for comparison. The configuration is built with a null interface, since only the
	 * cipher methods are called.
	 */
	public static void main_(String[] args) {
		byte[] b={0,1,2,3,4,5,6,7,8,9};
		KIRAConfiguration kc = new KIRAConfiguration(null);
		byte[] enc=kc.encrypt(b);
		System.out.println("encdata ="+ByteUtility.bytesToHex( enc));
		byte[] dec=kc.decrypt(enc);
		System.out.println("decdata ="+ByteUtility.bytesToHex( dec));
	}

}
