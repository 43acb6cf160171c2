/*
 * Links the IPMI command classes to the local controller through a native library reached via JNA,
 * as a synchronous IPMIInterface. main shows the call order: loadIPMIDriver, then initialize,
 * after which isIPMIReady can probe the link. Each send drops the LUN from netFnLun, runs the
 * native executeCommand with fixed response and error buffers, and wraps the status and bytes in a
 * new IPMIMessage. receive always returns null, because each reply is returned within send. main
 * then reads device, ACPI, LAN, FRU, sensor and SEL data through the command classes.
 */
package com.velvera.ipmi;

import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;

import java.util.ArrayList;
import java.util.Calendar;

public class KCSChannel implements IPMIInterface {

	/**
	 * Delegates to NativeKcsAPI; main treats a thrown exception as fatal and exits with status 1,
	 * but a false return does not stop it.
	 */
	public boolean loadIPMIDriver() throws Exception {
		return NativeKcsAPI.loadIPMIDriver();
	}

	public void initialize(IPMIInterfaceConfig config) {
		// clean observers
		MessageCenter.getInstance().deleteObservers();
		NativeKcsAPI.Wraper.INSTANCE.initIPMIInterface();
	}

	public boolean isIPMIReady() {
		// Readiness is judged by a real Get Device round trip over this channel: a null DeviceInfo
		// means not ready.
		IPMIGlobalCommand global = new IPMIGlobalCommand(this);
		DeviceInfo deviceInfo = global.getDevice();
		if (deviceInfo == null)
			return false;
		return true;
	}

	/**
	 * Send a IPMI Message and executes the command.
	 * 
	 * @param netMessage
	 *            a message object with netfn, lun, command and data
	 * @return Return the response message; its completion code is 0 on
	 *         success, else its data holds the error information.
	 */
	public IPMIMessage send(IIPMIMessage netMessage) {
		IPMIMessage ipmiMessage = (IPMIMessage) netMessage;
		// Fixed 1024-byte buffers that the native call fills; returnDataLength receives the byte
		// count of the reply.
		byte[] responseData = new byte[1024];
		byte[] errorInfo = new byte[1024];
		IntByReference returnDataLength = new IntByReference();

		// The low two bits of netFnLun hold the LUN and are shifted out, e.g. 0x18 >> 2 gives
		// netfn 6; the LUN is never passed to the native call.
		int netfn = ipmiMessage.netFnLun >> 2;
		byte result = (byte) NativeKcsAPI.Wraper.INSTANCE
				.executeCommand(netfn, ipmiMessage.cmd,
						ipmiMessage.data.length, ipmiMessage.data,
						returnDataLength, responseData, errorInfo);

		IPMIMessage response = new IPMIMessage();
		if (result == 0) {
			// On success only returnDataLength bytes are copied, so a 15-byte reply yields a
			// 15-element data array.
			byte[] value = new byte[returnDataLength.getValue()];
			System.arraycopy(responseData, 0, value, 0,
					returnDataLength.getValue());
			response.data = value;
		} else {
			Native.toString(errorInfo);
			// On failure data receives all 1024 bytes of errorInfo, unused tail included, so
			// callers must find where the text ends.
			byte[] value = new byte[errorInfo.length];
			System.arraycopy(errorInfo, 0, value, 0, errorInfo.length);
			response.data = value;
		}
		response.completionCode = (byte) (result & 0xFF);
		return response;
	}

	/**
	 * @see com.velvera.ipmi.IPMIInterface#receive()
	 */
	public IPMIMessage receive() {
		return null;
	}

	/**
	 * Runs the command like send but keeps neither status nor reply.
	 */
	public void drop(IIPMIMessage netMessage) {
		byte[] responseData = new byte[1024];
		IPMIMessage ipmiMessage = (IPMIMessage) netMessage;
		byte[] errorInfo = new byte[1024];
		IntByReference returnDataLength = new IntByReference();

		// result is not used
		int netfn = ipmiMessage.netFnLun >> 2;
		NativeKcsAPI.Wraper.INSTANCE
				.executeCommand(netfn, ipmiMessage.cmd,
						ipmiMessage.data.length, ipmiMessage.data,
						returnDataLength, errorInfo, responseData);
	}

	public static void main(String argv[]) {
		KCSChannel kcs = new KCSChannel();
		try {
			kcs.loadIPMIDriver();
		} catch (Exception e) {
			System.exit(1);
		}
		kcs.initialize(null);
		IPMIGlobalCommand global = new IPMIGlobalCommand(kcs);

		DeviceInfo di = global.getDevice();
		ACPIInfo acpi = global.getACPI();

		MessageCenter.getInstance().put(di.toString());
		MessageCenter.getInstance().put(acpi.getDeviceStateInfo());
		MessageCenter.getInstance().put(acpi.getSystemStateInfo());

		IPMILanCommand lan = new IPMILanCommand(kcs);
		String ip;
		ip = lan.getIP();
		if (ip != null) {
			MessageCenter.getInstance().put("IP = " + ip);
		}
		String mac;
		mac = lan.getMAC();
		if (mac != null) {
			MessageCenter.getInstance().put("MAC = " + mac);
		}
		String subnet;
		subnet = lan.getSubnetMask();
		if (subnet != null) {
			MessageCenter.getInstance().put("Subnet Mask = " + subnet);
		}

		String gatewayIP;
		gatewayIP = lan.getGatewayIP();
		if (gatewayIP != null) {
			MessageCenter.getInstance().put("Getway IP = " + gatewayIP);
		}

		String gatewayMAC;
		gatewayMAC = lan.getGatewayMAC();
		if (gatewayMAC != null) {
			MessageCenter.getInstance().put("Getway MAC = " + gatewayMAC);
		}

		String community;
		community = lan.getCommunityString();
		if (community != null) {
			MessageCenter.getInstance().put("Community String = " + community);
		}
		int numberOfDestination;
		numberOfDestination = lan.getNumberOfDestination();

		MessageCenter.getInstance().put(
				"Number of Destination = " + numberOfDestination);

		for (int i = 0; i < numberOfDestination; i++) {
			String destinationIP = lan.getDestinationIP((byte) (i));
			String destinationMAC = lan.getDestinationMAC((byte) (i));
			if (ip != null) {
				MessageCenter.getInstance().put(
						"Destination IP address : " + destinationIP
								+ ", MAC : " + destinationMAC);
			}
		}

		IPMIFRUCommand fru = new IPMIFRUCommand(kcs);
		int fruSize = fru.getFRUSize();
		System.out.println("FRU size =" + fruSize);
		FRUInfo fruinfo = fru.getFRUData();
		System.out.println(fruinfo.toString());

		IPMISDRCommand sdr = new IPMISDRCommand(kcs);
		SDRInfo sdrRepositoryInfo = sdr.getSDRRepositoryInfoModal();
		if (sdrRepositoryInfo != null) {
			MessageCenter.getInstance().put(sdrRepositoryInfo.toString());
		}

		// The repository's record count bounds how many SDR records are fetched.
		ArrayList<SDRRecord> sdrRecords = sdr.getSDRs(sdrRepositoryInfo
				.getRecordCount());

		for (SDRRecord record : sdrRecords) {
			// sensor type == 5 or 8
			if (record.getSensorType() == 5 || record.getSensorType() == 8) {
				byte[] val = sdr.getFullSensorValue(record.getSensorNumber());
				System.out.println(record.getSensorName() + ",\t"
						+ "status = " + ByteUtility.bytesToHex(val));
				System.out.println(record.toSensorString());
				continue;
			}
			byte rawValue = sdr.getSensorReading(record.getSensorNumber());
			/**
			 * Possible value of raw data is 0 - 0xff(255); masking with 0xff
			 * maps a negative rawValue into that range (-1 = 255). Let the
			 * value be always between 0 and 255
			 */
			double value = record.calSensorReading((rawValue & 0xff));

			String doubleValue = record.doubleToString(value);
			// Limits are formatted with the record's own helper, the same way as the converted
			// reading.
			String hi = record.doubleToString(record.getHiLimit());
			String low = record.doubleToString(record.getLowLimit());

			System.out.println(record.getSensorName() + ",\t" + "value ="
					+ doubleValue + "(" + record.getUnit() + ")"
					+ ",\t Low = " + low + ",\t Hi = " + hi + ",\t rawValue = "
					+ rawValue);
		}

		// Dumps the static sensor number to name map held on SDRRecord.
		for (Object key : SDRRecord.sensorNumberToSensorName.keySet()) {
			Object value = SDRRecord.sensorNumberToSensorName.get(key);
			System.out.println(key + " = " + value);
		}

		IPMISELCommand sel = new IPMISELCommand(kcs);
		SDRInfo sdrInfo = sdr.getSDRRepositoryInfoModal();
		ArrayList<SDRRecord> sdrs = sdr.getSDRs(sdrInfo.getRecordCount());
		SELInfo selInfo = sel.getSELInfoModal();

		if (selInfo != null) {
			MessageCenter.getInstance().put(selInfo.toString());
		}

		// Sets the SEL clock to the host's current time, then reads it back formatted to show the
		// result.
		boolean set = sel.setSELTimeByCalendar(Calendar.getInstance());
		if (set)
			System.out.println("set sel time ok");
		else
			System.out.println("set sel time failed");

		String rr = sel.getSELTimeWithFormat();
		MessageCenter.getInstance().put("SEL Time =" + rr);
	}
}
