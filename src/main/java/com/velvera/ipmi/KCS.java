package com.velvera.ipmi;

import java.util.ArrayList;
import java.util.Calendar;

public class KCS implements IPMIInterface {

	public void initialize(IPMIInterfaceConfig config) {

		// The native library must be loadable before any of the native methods below are called.
		// The config argument is ignored.
		System.loadLibrary("KCSNativeMethod");// Load native library at runtime
	}

	/**
	 * Send a IPMI Message and executes the command.
	 *
	 * @param message
	 *            a message object with netfn, lun, command and data
	 * @return Message a message which is returned from executeCommand
	 */
	public IPMIMessage send(IIPMIMessage message) {
		IPMIMessage ipmiMessage = (IPMIMessage) message;
		// Only the completion code comes back from executeCommand; the response bytes are fetched
		// separately afterwards.
		byte completionCode = this.executeCommand(ipmiMessage.netFnLun,
				ipmiMessage.cmd, ipmiMessage.data);

		IPMIMessage responseMessage = new IPMIMessage();
		// Response data is read only on success; on failure data keeps whatever IPMIMessage
		// defaults it to, and callers must check completionCode first.
		if (completionCode == 0) {
			// getResult() holds the response data
			responseMessage.data = this.getResult();
		}
		responseMessage.completionCode = completionCode;
		return responseMessage;
	}

	/**
	 * @see com.velvera.ipmi.IPMIInterface#receive()
	 */
	public IPMIMessage receive() {
		// This transport does not support receiving separately; replies come back through send.
		return null;
	}

	public void drop(IIPMIMessage netMessage) {
		// Sends a command and discards both its completion code and any response.
		IPMIMessage ipmiMessage = (IPMIMessage) netMessage;
		// result is not used
		this.executeCommand(ipmiMessage.netFnLun, ipmiMessage.cmd,
				ipmiMessage.data);
	}

	/**
	 * Executes the command shell.
	 *
	 * @param netFnLun
	 *            a LUN and NetFn code(Upper 6 bit) for executing a command
	 * @param cmd
	 *            a Command
	 * @param data
	 *            a Data of command
	 * @return Return 0 if success else Return an error code. It can not trust
	 *         when the return code is larger 90.
	 */
	public native byte executeCommand(int netFnLun, int cmd, byte[] data);

	/**
	 * NOT USE.
	 *
	 * @param netFnLun
	 *            a LUN and NetFn code(Upper 6 bit) for executing a command
	 * @param cmd
	 *            a Command
	 * @param data
	 *            a Data of command
	 * @return Return 0 if success else Return an error code. It can not trust
	 *         when the return code is larger 90.
	 */
	public native byte executeAsyncCommand(int netFnLun, int cmd, byte[] data);

	/**
	 * Gets the result from the control shell after executing command.
	 *
	 * @return Return a byte array.
	 */
	public native byte[] getResult();

	/**
	 * Gets the result's length from the control shell after executing command.
	 *
	 * @return Return the length of result.
	 */
	public native int getResultLength();

	public static void main(String argv[]) {
		KCS kcs = new KCS();
		kcs.initialize(null);

		// This demo calls toString on results without null checks, so a failed command ends it
		// with an exception.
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

		// The destination index is cast to byte, so counts above 127 would wrap to negative
		// indexes.
		for (int i = 0; i < numberOfDestination; i++) {
			String destinationIP = lan.getDestinationIP((byte) (i));
			String destinationMAC = lan.getDestinationMAC((byte) (i));
			// This tests ip rather than the destination values, so null destinations are still
			// printed.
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

		// sdrRepositoryInfo was null-checked above only for printing; here a null value would
		// throw.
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
			String hi = record.doubleToString(record.getHiLimit());
			String low = record.doubleToString(record.getLowLimit());

			System.out.println(record.getSensorName() + ",\t" + "value ="
					+ doubleValue + "(" + record.getUnit() + ")"
					+ ",\t Low = " + low + ",\t Hi = " + hi + ",\t rawValue = "
					+ rawValue);
		}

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

		boolean set = sel.setSELTimeByCalendar(Calendar.getInstance());
		if (set)
			System.out.println("set sel time ok");
		else
			System.out.println("set sel time failed");

		String rr = sel.getSELTimeWithFormat();
		MessageCenter.getInstance().put("SEL Time =" + rr);
	}
}
