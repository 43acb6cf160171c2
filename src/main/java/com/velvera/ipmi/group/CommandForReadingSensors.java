/*
 * Reads the current values of a host's sensors over one IPMI session and returns them as text in a
 * Result. A Byte option can limit the output to one sensor type. The code opens a session through
 * the controller picked for the host's config and binds an SDR command and a global command to its
 * interface. On the first run it fetches the SDR info and records and caches them on the Host;
 * later runs reuse them. Each record's current value and availability are updated in place, and
 * the session is closed on success and on each failure after login.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SDRInfo;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.lang.L;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * this is read the current sensor value
 * 1.if there is no any sensor filter into the command
 * 	it will return all sensor values
 * 
 * 2.if filter the sensor type(i.e.Temperature),
 * 	it will return that sensor values
 * 
 */
public class CommandForReadingSensors extends Command {
	
	public static String SENSOR_RESULTS = "SENSOR_RESULTS";
	public Result execute(Host host) {
		IPMISDRCommand sdrCommand ;
		IPMIGlobalCommand globalCommand;
		ArrayList sdrRecords = new ArrayList();
		Result r;
		byte sensorFilter = 0;
		
		IPMINetworkInterface intf;
		
		
		// Only a Byte option sets the filter. Any other option, or none, leaves the filter at 0,
		// which the loop treats as no filter, so every record is reported.
		if(option != null && option instanceof Byte){
			sensorFilter = ((Byte) option).byteValue();
		}
		sdrCommand = new IPMISDRCommand(null);
		globalCommand = new IPMIGlobalCommand(null);
		r = new Result(this,host);
		
		ISessionController controller = IPMIVersion.getSessionController( host.config);
		if (controller == null) {
			r.booleanResult=false;
			r.description=L.t("group.Cannot_connect_to_the_host");
			return r;
		}
		
		intf = controller.startup( host.config);
		if (intf == null){
			r.booleanResult=false;
			r.description =  L.t("group.Cannot_login_to")+host.getIp();
			return r;
		}
		
		sdrCommand.setIPMIInterface(intf);
		globalCommand.setIPMIInterface(intf);
		
		/** sdr records*/
		if(host.sdrInfo == null){
			// The info and records are fetched only while host.sdrInfo is null. The record count
			// from the info decides how many records getSDRs asks for.
			SDRInfo sdrInfo = sdrCommand.getSDRRepositoryInfoModal();
			if (sdrInfo == null){
				r.booleanResult=false;
				r.description=L.t("group.Cannot_execute_get_SDR_info_command");
				controller.closeSession();
				return r;
			}
			host.sdrInfo = sdrInfo;
			
			sdrRecords = sdrCommand.getSDRs(host.sdrInfo.getRecordCount());
			if (sdrRecords == null){
				r.booleanResult=false;
				r.description=L.t("group.Cannot_execute_get_SDR_Records_command");
				// Clearing the cached info here means the next run fetches both again, instead of
				// reaching the loop with info cached but no records.
				host.sdrInfo = null;
				controller.closeSession();
				return r;
			}
			host.sdrRecords = sdrRecords;
		}
		r.description +="\n";
		for(Iterator itr = host.sdrRecords.iterator();itr.hasNext();){
			SDRRecord record = (SDRRecord)itr.next();
			
			if(option != null){//filter the sensor type
				// SENSOR_TYPE_POWER_SUPPLY_AND_INTRUSION keeps both power supply and intrusion
				// records. Any other filter keeps only its own type, except that a temperature
				// filter also keeps text temperature records.
				if(sensorFilter != 0){
					if(sensorFilter == SDRRecord.SENSOR_TYPE_POWER_SUPPLY_AND_INTRUSION){
						if(record.getSensorType() != SDRRecord.SENSOR_TYPE_INTRUSION
								&&record.getSensorType() != SDRRecord.SENSOR_TYPE_POWER_SUPPLY)
							continue;						
					}else if(sensorFilter != record.getSensorType()){
						if(!(sensorFilter == SDRRecord.SENSOR_TYPE_TEMPERATURE
								&& record.getSensorType() == SDRRecord.SENSOR_TYPE_TEXT_TEMPERATURE)){
							continue;
						}
					}
				}
			}
			// These three type codes take the full-response path and always end in continue. So
			// none of them gets the name, value and limits line; intrusion and power supply
			// records add a status line instead.
			if(record.getSensorType() == 5
					|| record.getSensorType() == 8
					|| record.getSensorType() == -64){//state sensors, read from the full sensor response
				byte[]value = sdrCommand.getFullSensorValue(record.getSensorNumber());
				if(record.getSensorType() == SDRRecord.SENSOR_TYPE_TEXT_TEMPERATURE){				
					if(value != null){
						byte data;
						byte currentValue = value[2];
						// When bit 0x20 of byte 1 is set, 7 is stored instead of the reading. A
						// null response leaves the record untouched.
						if((value[1]&0x20) > 0){//current value not available
							data = 7;
						}else
							data = value[2];
						record.setCurrentValue(data);
					}
				}else if(record.getSensorType() == SDRRecord.SENSOR_TYPE_INTRUSION){
					if(value != null){
						if((value[2]&0x01) == 1)
							r.description = r.description + "Chassis Opened ! \n";
						else
							r.description = r.description + "Chassis OK \n";
						record.setCurrentValue(value[2]);
						record.setIsValueAvailable(true);
					}else{
						r.description = r.description + "Chassis Intrusion state unknown ! \n";
						record.setCurrentValue((byte)-1);
						record.setIsValueAvailable(false);
					}
					
				}else if(record.getSensorType() == SDRRecord.SENSOR_TYPE_POWER_SUPPLY){
					if(value != null){
						// When isOSA holds, bit 0x02 clear means failed and the raw byte is
						// stored. Otherwise a zero byte means OK and the fixed value 2 is stored.
						if(globalCommand.isOSA()){
							if((value[2]&0x02) == 0)		// 0 -> Power Supply Failed 
								r.description = r.description + "Power Supply Failed !\n";
							else
								r.description = r.description + "Power Supply OK\n";
							record.setCurrentValue(value[2]);
						}else{
							if(value[2] == 0)
								r.description = r.description + "Power Supply OK !\n";
							else
								r.description = r.description + "Power Supply Failed\n";
							record.setCurrentValue((byte)2);
						}
						record.setIsValueAvailable(true);
					}else{
						r.description = r.description + "Power Supply state unknown ! \n";
						record.setCurrentValue((byte)-1);
						record.setIsValueAvailable(false);
					}
					
				}
				continue;
			}
			
			int currentValue = 0;
			String description = "";
			String value = "";
			String unit = "";
			String hi = "";
			String low = "";
			boolean isValueAvailable = true;
			
			byte readValue = sdrCommand.getSensorReading(record.getSensorNumber());
			// A -1 reading shows ? as the value and marks the record unavailable, but the limits
			// are still printed.
			if (readValue == -1){
				isValueAvailable = false;
				description = "?";
			}
			else{
				// Masking with 0xFF maps the signed byte to 0 to 255, so a raw byte of -56 becomes
				// 200.
				currentValue = readValue&0xFF;
				double rawValue = record.calSensorReading(currentValue);
				
				description = record.doubleToString(rawValue);
			}
			value = description;
			hi = record.doubleToString(record.getHiLimit());
			low = record.doubleToString(record.getLowLimit());
			r.description += record.getSensorName() +" \t" +"value = " + value + "("+record.getUnit() + ")"+ " \t Low = " + low + " \t Hi = " + hi + "\n";
			
			record.setCurrentValue(readValue);
			record.setIsValueAvailable(isValueAvailable);
		}
		
		r.booleanResult = true;
		controller.closeSession();
		return r;
	}
	public String toString(){
		return "Get Sensors Reading";
	}
}
