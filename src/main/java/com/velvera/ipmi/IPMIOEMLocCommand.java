/*
 * Reads and changes a location tag kept on the device as an SDR record. Each setter fetches the
 * stored record through forceGetTagLocSDR, which first adds a default record when none is found,
 * changes one or more tagLoc fields, then writes it back with updateTagLocSDR, which deletes the
 * record by recordID and adds its re-serialized bytes. getTagLocSDR also asks the LAN command for
 * the device IP and copies it into the tag. Every operation builds fresh SDR or LAN command
 * objects over the interface returned by getIPMIInterface.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.loc.TagLoc;
import com.velvera.ipmi.loc.TagLocSDR;

/**
 * IPMI OEM command for managing the location tag SDR.
 */

public class IPMIOEMLocCommand extends IPMICommand {

	public IPMIOEMLocCommand(IPMIInterface i) {
		super(i);
	}
	
	private void CMD____________(){}

	private void API____________(){}
	
	/**
	 * Adds the record's raw bytes as a new SDR; unlike updateTagLocSDR, nothing is deleted first.
	 */
	public void addTagLocSDR(TagLocSDR sdr) throws IPMIException 
	{
		IPMISDRCommand sdrCommand = new IPMISDRCommand(getIPMIInterface());
		sdrCommand.addSDR(sdr.toRaw());
	}
	
	public TagLocSDR getTagLocSDR() throws IPMIException 
	{
		IPMISDRCommand sdrCommand = new IPMISDRCommand(getIPMIInterface());
		// When this returns null, the setIP call below throws and the empty catch swallows it, so
		// null is returned; forceGetTagLocSDR relies on that null.
		TagLocSDR ret = sdrCommand.getTagLocSDR();

		//get ip address and put into OEM SDR class
		IPMILanCommand lanCommand = new IPMILanCommand(getIPMIInterface());
		// The IP lookup runs even when no record was found, and an IPMIException from it
		// propagates to the caller.
		String ip = lanCommand.getIP();
		
		try { 
			ret.tagLoc.setIP(ip);
		}
		catch (Exception e) {

		}
		
		return ret ;
	}	
	
	public TagLocSDR forceGetTagLocSDR() throws IPMIException 
	{
		// Whether or not a default record had to be added, the result is read back from the
		// device, so it carries the stored record's recordID and the current IP rather than the
		// local default object.
		TagLocSDR ret = getTagLocSDR();
		if(ret==null) {
			ret = new TagLocSDR();
			addTagLocSDR(ret);
		}
		return  getTagLocSDR();
	}	
	
	public void updateTagLocSDR(TagLocSDR sdr) throws IPMIException
	{
		IPMISDRCommand sdrCommand = new IPMISDRCommand(getIPMIInterface());
		// Updating is a delete followed by an add; if addSDR throws after the delete succeeds, the
		// device is left without the record.
		sdrCommand.deleteSDRRecord(sdr.recordID);
		sdrCommand.addSDR(sdr.toRaw());
	}

	public void removeTagLocSDR(TagLocSDR sdr) throws IPMIException
	{
		IPMISDRCommand sdrCommand = new IPMISDRCommand(getIPMIInterface());
		sdrCommand.deleteSDRRecord(sdr.recordID);
	}

	public void setTagLocDataCenter(int dataCenter) throws IPMIException 
	{
		// Read-modify-write: only dataCenter changes, while every other field keeps the value read
		// from the device.
		TagLocSDR sdr = forceGetTagLocSDR();
		sdr.tagLoc.dataCenter = dataCenter;
		
		updateTagLocSDR(sdr);
	}
	
	public void setTagLocRoom(int room) throws IPMIException 
	{
		TagLocSDR sdr = forceGetTagLocSDR();
		sdr.tagLoc.room = room;
		
		updateTagLocSDR(sdr);
	}

	public void setTagLocRow(int row) throws IPMIException
	{
		TagLocSDR sdr = forceGetTagLocSDR();
		sdr.tagLoc.row = row;
		
		updateTagLocSDR(sdr);		
	}
	
	public void setTagLocRack(int rack) throws IPMIException
	{
		TagLocSDR sdr = forceGetTagLocSDR();
		sdr.tagLoc.rack = rack;				
		updateTagLocSDR(sdr);		
	}

	public void setTagLocNumber(byte majorNumber, byte minorNumber) throws IPMIException
	{
		TagLocSDR sdr = forceGetTagLocSDR();
		sdr.tagLoc.majorNumber = majorNumber;	
		sdr.tagLoc.minorNumber = minorNumber;	
		updateTagLocSDR(sdr);		
	}

	public void setTagLocMBType(byte mbType) throws IPMIException
	{
		TagLocSDR sdr = forceGetTagLocSDR();
		sdr.tagLoc.mbType = mbType;	
		updateTagLocSDR(sdr);		
	}
	
	public void setTagLocChassisType(byte chassisType) throws IPMIException
	{
		TagLocSDR sdr = forceGetTagLocSDR();
		sdr.tagLoc.chassisType = chassisType;	
		updateTagLocSDR(sdr);		
	}
	
	public void setTagLocPowerType(byte powerType) throws IPMIException
	{
		TagLocSDR sdr = forceGetTagLocSDR();
		sdr.tagLoc.powerType = powerType;	
		updateTagLocSDR(sdr);		
	}	


	public void setTagLocOSType(byte osType) throws IPMIException
	{
		TagLocSDR sdr = forceGetTagLocSDR();
		sdr.tagLoc.osType = osType;	
		updateTagLocSDR(sdr);		
	}
	
	public void setTagLocOEMString(String oemString) throws IPMIException
	{
		TagLocSDR sdr = forceGetTagLocSDR();
		sdr.tagLoc.setOEMString(oemString);
		updateTagLocSDR(sdr);
	}
	
	/**
	 * Copies nine fields into the other overload; osType and the OEM string are not passed, so
	 * they keep the values already stored on the device.
	 */
	public void setTagLoc(TagLoc ntagLoc) throws IPMIException
	{
		setTagLoc(
				ntagLoc.dataCenter, 
				ntagLoc.room,
				ntagLoc.row,
				ntagLoc.rack,
				
				ntagLoc .majorNumber,
				ntagLoc .minorNumber, 
				
				ntagLoc.mbType, 
				ntagLoc.chassisType,
				ntagLoc.powerType);
	}
	
	/**
	 * All nine fields are written in one delete-and-add cycle, instead of one cycle for each field
	 * as the single-field setters would need.
	 */
	public void setTagLoc(int dataCenter, int room, int row, int rack, byte majorNumber, byte minorNumber, byte mbType, byte chassisType, byte powerType) throws IPMIException
	{
		TagLocSDR sdr = forceGetTagLocSDR();
		sdr.tagLoc.dataCenter = dataCenter;	
		sdr.tagLoc.room = room;
		sdr.tagLoc.row = row;
		sdr.tagLoc.rack = rack;
		sdr.tagLoc.majorNumber = majorNumber;	
		sdr.tagLoc.minorNumber = minorNumber;	
		sdr.tagLoc.mbType = mbType;	
		sdr.tagLoc.chassisType = chassisType;	
		sdr.tagLoc.powerType = powerType;	
		
		updateTagLocSDR(sdr);		
	}

	private void CLASS____________(){}
	
	private void MAIN____________(){}
	

	/**
	 * Only main_TagLocSDR runs; main_test exercises each setter in turn.
	 */
	public static void main(String[] argv)
	{	//just choose one for type testing
		main_TagLocSDR(argv);
	}
			
	public static void main_TagLocSDR(String[] argv)
	{
		//connect to device
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.23.93");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);
		
		// The command starts with a null interface and is handed to createSessionController; a
		// null session ends the example before any command is sent.
		IPMIOEMLocCommand oemCommand = new IPMIOEMLocCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController(config, oemCommand);
		if(session== null) return ;
				
		try {
			
			//set info
			{				
				
				// Uses getTagLocSDR rather than forceGetTagLocSDR, so a record must already exist
				// on the device or sdr is null at the next line.
				TagLocSDR sdr = oemCommand.getTagLocSDR();
				sdr.tagLoc.dataCenter = 2012;	
				sdr.tagLoc.room = 2013;
				sdr.tagLoc.row = 2014;
				sdr.tagLoc.rack = 2016;
				oemCommand.updateTagLocSDR(sdr);
				System.out.println(sdr.toString());					
				
			}
			
		} catch (IPMIException e) {
			e.printStackTrace();
			// The completion code comes from the IPMI message carried by the exception.
			System.out.println("completion code = " + ByteUtility.byteToHex(e.getIPMIMessage().completionCode));
		}
	
		session.closeSession();
	}
	

	public static void main_test(String[] argv)
	{	
		//connect to device
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.23.102");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);
		
		IPMIOEMLocCommand oemCommand = new IPMIOEMLocCommand(null);
		ISessionController session = SessionControllerFactory.createSessionController(config, oemCommand);
		if(session== null) return ;
				
		try {
			
			// Writes dataCenter 1111, room 2222, row 3333, rack 1024 and the byte fields 15, 26,
			// 37, 48, 59; each value read back afterwards should show only the one field just
			// changed.
			oemCommand.setTagLoc(1111, 2222, 3333, 1024, (byte)15, (byte)26, (byte)37, (byte)48, (byte)59);
										
			TagLocSDR sdr;
			sdr= oemCommand.getTagLocSDR();
			System.out.println(sdr.toString());
			
			System.out.println("change dataCenter to 1112");
			oemCommand.setTagLocDataCenter(1112);
			sdr= oemCommand.getTagLocSDR();
			System.out.println(sdr.toString());
			
			System.out.println("change room to 2223");
			oemCommand.setTagLocRoom(2223);
			sdr= oemCommand.getTagLocSDR();
			System.out.println(sdr.toString());
			
			System.out.println("change row to 3334");
			oemCommand.setTagLocRow(3334);
			sdr= oemCommand.getTagLocSDR();
			System.out.println(sdr.toString());

			System.out.println("change rack to 1025");
			oemCommand.setTagLocRack(1025);
			sdr= oemCommand.getTagLocSDR();
			System.out.println(sdr.toString());

			System.out.println("change number to 16,27");
			oemCommand.setTagLocNumber((byte)16,(byte)27);
			sdr= oemCommand.getTagLocSDR();
			System.out.println(sdr.toString());

			System.out.println("change MBType 33");
			oemCommand.setTagLocMBType((byte)33);
			sdr= oemCommand.getTagLocSDR();
			System.out.println(sdr.toString());

			System.out.println("change chassisType 55");
			oemCommand.setTagLocChassisType((byte)55);
			sdr= oemCommand.getTagLocSDR();
			System.out.println(sdr.toString());

			System.out.println("change PowerType 66");
			oemCommand.setTagLocPowerType((byte)66);
			sdr= oemCommand.getTagLocSDR();
			System.out.println(sdr.toString());
						
		} catch (IPMIException e) {
			e.printStackTrace();
			System.out.println("completion code = " + ByteUtility.byteToHex(e.getIPMIMessage().completionCode));
		}
	
		session.closeSession();
	}

}
