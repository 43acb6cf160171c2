/*
 * Reads or writes one setting of a gigabit switch: IP, netmask, gateway, date and time, username
 * or password. preValidate checks the index in preParameters.get(1) and matches parameters[0],
 * ignoring case, to one of six constants kept in nowCommand, which runCommand then switches on. A
 * lone setting name prints the current value through showData. A second parameter goes to the
 * matching setter, which checks it, writes it and then calls setGBCommit. Status is 0 when done,
 * 147 for bad input, 149 when the write or commit fails, 150 when isMaster is false and 151 when
 * the switch is absent.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMILanCommand;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * system:gb %index ws
 * Get or set Gigabit Switch Settings
 *
 */
public class GBWSSCommand extends SuperBladeCommand {

	/**
	 * The six constants are both the values stored in nowCommand and the case labels used in
	 * runCommand and showData.
	 */
	public static final int IP = 0;
	public static final int NETMASK = 1;
	public static final int GATEWAY = 2;
	public static final int DATETIME = 3;
	public static final int USERNAME = 4;
	public static final int PASSWORD = 5;
	/**
	 * Stays -1 until preValidate matches a setting name. A value of -1 matches no case in
	 * runCommand, so statusCode is not touched.
	 */
	private int nowCommand = -1;

	public String[] getSubCommandsForTabCompletion() {
		String[] s = {"ip","netmask","gateway","datetime","username","password"};
		return s;
	}

	public boolean preValidate() {
		byte index = Byte.parseByte(preParameters.get(1));
		if (index < 1 || index > 4) {
			System.out.println("Gigabit switch Index out of range");
			return false;
		}

		boolean success = false;
		// With no parameters at all, success stays false, so the usage list below is printed.
		if (parameters != null) {			
			// ip
			if (parameters[0].equalsIgnoreCase("ip")) {
				nowCommand = IP;
				success = true;
			// netmask
			} else if (parameters[0].equalsIgnoreCase("netmask")) {
				nowCommand = NETMASK;
				success = true;
			// gateway
			} else if (parameters[0].equalsIgnoreCase("gateway")) {
				nowCommand = GATEWAY;
				success = true;
			// datetime
			} else if (parameters[0].equalsIgnoreCase("datetime")) {
				nowCommand = DATETIME;
				success = true;
			// username
			} else if (parameters[0].equalsIgnoreCase("username")) {
				nowCommand = USERNAME;
				success = true;
			// password
			} else if (parameters[0].equalsIgnoreCase("password")) {
				nowCommand = PASSWORD;
				success = true;
			}

		}			

		if (!success) {
			MOut.println("Available command: ");
			MOut.println("ip []");
			MOut.println("netmask []");
			MOut.println("gateway []");
			MOut.println("datetime []");
			MOut.println("username []");
			MOut.println("password []");

		}	

		return success;
	}

	public void runCommand() throws Exception {

		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}

		byte index  = Byte.parseByte(preParameters.get(1));
		if (!isGigabitPresent(index)) {
			MOut.println("Gigabit Switch " + index + " is not presented");
			statusCode = 151;
			return;					
		}

		switch (nowCommand) {
			case IP:
				if (parameters.length == 1)
					showData(IP , index , ipmiCMMOEMCommand);
				else 
					setIP(index,ipmiCMMOEMCommand,parameters[1]);  
				break;		  	    
			case NETMASK:
				if (parameters.length == 1) 
					showData(NETMASK , index , ipmiCMMOEMCommand);
				else 
					setNetmask(index , ipmiCMMOEMCommand , parameters[1]);
				break;
			case GATEWAY:
				if (parameters.length == 1) 
					showData(GATEWAY , index , ipmiCMMOEMCommand);
				else 
					setGateway(index , ipmiCMMOEMCommand , parameters[1]);
				break;
			case DATETIME:
				if (parameters.length == 1) 
					showData(DATETIME , index , ipmiCMMOEMCommand);
				else 
					setDatetime(index , ipmiCMMOEMCommand , parameters[1]);
				break;
			case USERNAME:
				if (parameters.length == 1) 
					showData(USERNAME , index , ipmiCMMOEMCommand);
				else 
					setUsername(index , ipmiCMMOEMCommand , parameters[1]);
				break;		  	    
			case PASSWORD:
				if (parameters.length == 1) 
					showData(PASSWORD , index , ipmiCMMOEMCommand);
				else 
					setPassword(index , ipmiCMMOEMCommand , parameters[1]) ;
				break;
		}
	}


	/**
	 * The int index is cast back to byte for each OEM getter, and an exception from a getter
	 * propagates out. The date and time are printed in the same MM/dd/yyyy HH:mm:ss pattern that
	 * setDatetime parses.
	 */
	public void showData(int command , int index , IPMICMMOEMCommand ipmiCMMOEMCommand) 
		throws Exception {
			Object o = null;
			switch (command) {
				case IP:
					MOut.println(ipmiCMMOEMCommand.getGBIP((byte)index));
					break;
				case NETMASK:
					MOut.println(ipmiCMMOEMCommand.getGBNetMask((byte)index));
					break;		  	    
				case GATEWAY:
					MOut.println(ipmiCMMOEMCommand.getGBGateway((byte)index));
					break;
				case DATETIME:
					Calendar calendar = ipmiCMMOEMCommand.getGBTime((byte)index);
					SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
					MOut.println(f.format(calendar.getTime()));
					break;
				case USERNAME:
					MOut.println(ipmiCMMOEMCommand.getGBUsername((byte)index));
					break;		  	    
				case PASSWORD:
					MOut.println(ipmiCMMOEMCommand.getGBPassword((byte)index));
					break;
			}
			statusCode = 0;
		}

	public void setIP(int index, IPMICMMOEMCommand ipmiCMMOEMCommand, String str) 
		throws Exception {
			if (!IPMILanCommand.isIPAddress(str)) {
				MOut.println("IP format error!");   
				statusCode = 147;
				return;
			}
			if (str.equals("0.0.0.0")) {
				MOut.println("IP cannot be 0.0.0.0!");
				statusCode = 147;
				return;
			}

			// Both calls are separate statements, so setGBCommit runs even when setGBIP returned
			// false. "Done" needs both to return true, and the other setters follow the same
			// order.
			boolean success1 = ipmiCMMOEMCommand.setGBIP((byte)index, str);
			boolean success2 = ipmiCMMOEMCommand.setGBCommit((byte)index);	
			if(success1 && success2) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");		    
				statusCode = 149;
			}
		}	

	public void setNetmask(int index , IPMICMMOEMCommand ipmiCMMOEMCommand , String str) 
		throws Exception {
			if (!IPMILanCommand.isIPAddress(str)) {
				MOut.println("Netmask format error!");
				statusCode = 147;
				return;
			}
			if (str.equals("0.0.0.0")) {
				MOut.println("Netmask cannot be 0.0.0.0!");
				statusCode = 147;
				return;
			}

			// A valid netmask has contiguous one bits: lowest set bit minus one fills every gap
			int netmaskInt=ByteUtility.ipToInt(str);
			// Worked example: 0xFFFFFF00 has lowest set bit 0x100, and 0x100 minus one is 0xFF;
			// OR-ing gives 0xFFFFFFFF, so it passes. 0xFF00FF00 gives 0xFF00FFFF and is rejected
			// with 147.
			int bcast = (0-netmaskInt)&netmaskInt;
			if (((bcast-1) | netmaskInt) != ~0) {				
				MOut.println("Wrong netmask!");    
				statusCode = 147;
				return;
			}

			boolean success1 = ipmiCMMOEMCommand.setGBNetMask((byte)index, str);
			boolean success2 = ipmiCMMOEMCommand.setGBCommit((byte)index);
			if(success1 && success2) {    
				MOut.println("Done");
				statusCode = 0;
			} else {    
				MOut.println("Failed");		    
				statusCode = 149;
			}

		}

	public void setGateway(int index , IPMICMMOEMCommand ipmiCMMOEMCommand , String str) 
		throws Exception {
			if (!IPMILanCommand.isIPAddress(str)) {
				MOut.println("Gateway format error!");
				statusCode = 147;
				return;
			}
			if (str.equals("0.0.0.0")) {
				MOut.println("Gateway cannot be 0.0.0.0!");
				statusCode = 147;
				return;
			}
			boolean success1 = ipmiCMMOEMCommand.setGBGateway((byte)index, str);
			boolean success2 = ipmiCMMOEMCommand.setGBCommit((byte)index);
			if(success1 && success2) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");		    
				statusCode = 149;
			}	
		}

	/**
	 * setLenient(false) makes out-of-range fields, such as month 13 or day 32, throw
	 * ParseException instead of rolling over. The parsed instant is put into a Calendar in the
	 * default time zone before it is sent. On a parse error the expected format and an example are
	 * printed and status is 147.
	 */
	public void setDatetime(int index , IPMICMMOEMCommand ipmiCMMOEMCommand , String str) 
		throws Exception {
			Calendar calendar2 = Calendar.getInstance();
			SimpleDateFormat f;
			try {
				f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				f.setLenient(false);
				calendar2.setTime(f.parse(str));
			} catch (ParseException  e) {
				MOut.println("Format error! " + e.getMessage());
				MOut.println("Format: MM/dd/yyyy HH:mm:ss");
				MOut.println("Example:\"05/07/2007 17:17:06\"");
				statusCode = 147;
				return;
			}
			boolean success1 = ipmiCMMOEMCommand.setGBTime((byte)index,calendar2);
			boolean success2 = ipmiCMMOEMCommand.setGBCommit((byte)index);
			if(success1 && success2) {
				MOut.println("Done");
				statusCode = 0;
			}else{
				MOut.println("Failed");
				statusCode = 149;
			}		
		}

	/**
	 * Username and password are sent exactly as given, with no format check, then committed.
	 */
	public void setUsername(int index , IPMICMMOEMCommand ipmiCMMOEMCommand , String str) 
		throws Exception {
			boolean success1 =ipmiCMMOEMCommand.setGBUsername((byte)index, str);
			boolean success2 = ipmiCMMOEMCommand.setGBCommit((byte)index);
			if(success1 && success2) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");		    
				statusCode = 149;
			}
		}

	public void setPassword(int index , IPMICMMOEMCommand ipmiCMMOEMCommand , String str) 
		throws Exception {
			boolean success1 = ipmiCMMOEMCommand.setGBPassword((byte)index, str);
			boolean success2 = ipmiCMMOEMCommand.setGBCommit((byte)index);
			if(success1 && success2) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");		    
				statusCode = 149;
			}
		}


}
