/*
 * Gathers the system event log of each blade in a chassis and writes it to the file named by the
 * first parameter, as comma-separated lines. runCommand first finds each slot's blade IP by
 * routing a LAN command over IPMB through the chassis CMM interface. It then opens a separate
 * session to each blade it found, reads that blade's SDRs and SEL, and formats one line per entry.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.SELRecord;
import com.velvera.ipmi.SessionControllerFactory;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;

public class OEMBladeAllSELCommand extends SuperBladeCommand {

	/**
	 * Output path set by preValidate, so runCommand depends on preValidate having run first.
	 */
	String filename;

	@Override
	public boolean preValidate() {
		if (parameters == null) {
			MOut.println("Please specify filename");
			return false;
		}
		filename=parameters[0];
		return true;
	}

	@Override
	public void runCommand() throws Exception {
		// Byte 8 of the chassis system GUID is used as the slot count. Slots are numbered from 1,
		// so array index i holds node i + 1.
		byte maxNodeCount = IPMIMessagingCommand
				.getSystemGUIDByIP(config.getIp())[8];

		// first phase --> get all blades IP
		String simblIps[] = new String[maxNodeCount];
		MOut.println("Getting Blade IP ...");
		for (int i = 0; i < maxNodeCount; i++) {
			try {
				// A slot whose lookup throws stays null and is skipped in the second phase.
				simblIps[i] = showSIMBLIP((byte) (i + 1));
			} catch (Exception e2) {
			}
			try {
				// Waits 200 ms between IPMB queries to the chassis.
				Thread.sleep(200);
			} catch (InterruptedException e1) {
			}
		}
		// second phase --> get SEL
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < maxNodeCount; i++) {
			if (simblIps[i] != null) {
				try {

					String sel = getBladeSEL((byte) (i + 1), simblIps[i],
							config.getUserName(), config.getPassword());
					sb.append(sel);
					// The file is rewritten with the whole buffer after each blade. After every
					// successful blade it therefore holds all blades read so far, even if a later
					// one fails.
					saveSELtoFile(filename, sb.toString());
				} catch (Exception e) {
				}
			}
		}

	}

	public void saveSELtoFile(String fileName, String selContent)
			throws Exception {
		FileWriter fStream = new FileWriter(fileName);
		BufferedWriter out = new BufferedWriter(fStream);
		out.write(selContent);
		out.close();
    fStream.close();
  }
	
	/**
	 * Logs into one blade at its own IP with the chassis credentials and returns its SEL as lines
	 * of the form "Blade n,seq,time,type,name,event[,reading]". A failed session creation throws
	 * IPMIException. A failure after that is printed, and the lines built so far are returned.
	 */
	public String getBladeSEL(byte nodeNumber,String ip,String userName,String password) throws Exception{
		StringBuffer result=new StringBuffer();
		IPMIInterfaceConfig config=new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(userName);
		config.setPassword(password);
		// Privilege level 4 is Administrator in IPMI.
		config.setPrivilege((byte)4);
		IPMISELCommand selCommand=new IPMISELCommand(null);
		IPMISDRCommand sdrCommand=new IPMISDRCommand(null);
		IPMIOEMCommand oemCommand=	new IPMIOEMCommand(null);
		ISessionController sessionController=SessionControllerFactory.createSessionController(config, selCommand);
		if(sessionController==null)
			throw new IPMIException("Cannot create session");
		// The SDR and OEM commands share the SEL command's interface, so all three run on the one
		// session opened above.
		sdrCommand.setIPMIInterface(selCommand.getIPMIInterface());
		oemCommand.setIPMIInterface(selCommand.getIPMIInterface());
		try{
			byte productId[]=oemCommand.getProductID();
			if(productId==null)
				productId=new byte[2];
			MOut.println("Getting Blade "+nodeNumber+"("+ip+") SDR/SEL ...");
			sdrCommand.getSDRs(sdrCommand.getSDRRepositoryInfoModal().getRecordCount());
			ArrayList<SELRecord> selRecords=selCommand.getSELEntries(selCommand.getSELInfoModal().getLogEntries());
			if(selRecords.size()!=0){
				int count=0;
				for(SELRecord r:selRecords){
					result.append("Blade "+nodeNumber);
					result.append(","+(count+1));
					result.append(","+ByteUtility.fourByteToDate( r.getTimeStamp()));
					result.append(","+ GlobalDefine.getSensorType(r.getSensorType()&0xFF));

					if((parameters!=null)&&(parameters.length>=1)){
						String verbose=parameters[0];
						if(verbose.equals("-v")){
							System.out.println(r.toString());
						}
					}
					// Sensor types 0xC1 to 0xC5 append the type name and the sensor number cast to
					// a signed byte, so sensor 0x90 shows as -112. Other types look up the name by
					// the decimal sensor number, so 0x30 is looked up as "48", and an empty field
					// is left when no name is found.
					if (((r.getSensorType() & 0xFF) >= 0xC1)&& ((r.getSensorType() & 0xFF) <= 0xC5)) {
						// oem event
						result.append(GlobalDefine.getSensorType(r.getSensorType()&0xFF)+" "+(byte)(r.getSensorNumber()&0xFF));
					}else{
						Object sensorName=SDRRecord.sensorNumberToSensorName.get(""+(r.getSensorNumber()&0xFF));
						if (sensorName!=null)
							result.append("," + sensorName.toString());
						else
							result.append(",");
					}
					String reading = "";
					SDRRecord sdr = (SDRRecord) SDRRecord.sensorNumberToSDRRecord.get(""+(r.getSensorNumber()&0xFF));
					if (r.getEventType() == 0x01 && sdr != null) {
						// Event type 0x01 is threshold-based: data2 holds the reading and data3
						// holds the threshold, both converted by the sensor's SDR. If no SDR is
						// found for the sensor, no reading is added.
						double threadshod = sdr.calSensorReading(r.getEventData2() & 0xFF);
						double status = sdr.calSensorReading(r.getEventData3() & 0xFF);

						// In IPMI, types 0x04, 0x02 and 0x01 are fan, voltage and temperature.
						// Other threshold sensors get no reading text.
						if (r.getSensorType() == 0x04)
							reading += "," + "Reading = " + (int) threadshod + " RPM (Threshold = " + (int) status + " RPM)";
						else if (r.getSensorType() == 0x02)
							reading += "," + "Reading = " + String.format("%3.2f", threadshod) + " V (Threshold = " + String.format("%3.2f", status) + " V)";
						else if (r.getSensorType() == 0x1)
							reading += "," + "Reading = " + String.format("%3.2f", threadshod) + " C (Threshold = " + String.format("%3.2f", status) + " C)";
					}
					// Direction and type are OR'd into one byte and decoded together with the
					// three data bytes and the product ID.
					result.append(","+GlobalDefine.getEventType( ((byte)(r.getEventDir() | r.getEventType())),r.getSensorType(),r.getEventData1(),r.getEventData2(),r.getEventData3(),productId)+reading);
					result.append("\n");
					count+=1;
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			// The session is closed whether or not any entry was read.
			try{
				sessionController.closeSession();
			}catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result.toString();
	}
	/**
	 * Routes a LAN IP query to one blade: the CMM interface is wrapped in IPMB type 1, with the
	 * channel set to the node number. It throws when there is no session or no IP comes back, and
	 * runCommand catches that and skips the slot.
	 */
	public String showSIMBLIP(byte nodeID) throws Exception {
		String simb = null;
		IPMILanCommand iplc = new IPMILanCommand(null);
		iplc.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		IPMB ipmb = new IPMB(iplc.getIPMIInterface());
		ipmb.setIpmbType(1);
		iplc.setIPMIInterface(ipmb);
		ipmb.setChannel(nodeID);
		if (sessionController != null) {
			simb = iplc.getIP();
			if(simb!=null)
				return simb;
		}
		throw new IPMIException("IPMB error");

	}
}
