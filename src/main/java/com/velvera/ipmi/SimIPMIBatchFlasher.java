/*
 * Command-line tool that reads a device list file, one address per line, and flashes one firmware
 * file to each device with the given user name and password. main_seq handles the devices one
 * after another and prints a result table at the end. main starts a FlashThread per line instead.
 * Both clear the observers on the shared MessageCenter instance first, and both exit with status 1
 * on a wrong argument count or a file error.
 */
package com.velvera.ipmi;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SimIPMIBatchFlasher {
	
	public static void main_seq (String[] args) {
		// devicesList and resultMessage are parallel lists: entry i of each belongs to the same
		// device line.
		ArrayList devicesList = new ArrayList();
		ArrayList resultMessage = new ArrayList();
		
		String devicesFile = null;
		
		String username = null;
		String password = null;
		String firmwareFile = null;
		
		String line;
		
		if (args.length!=4)
		{
			System.out.println("SIM IPMI Batch flash tool (Build:070328) 2007 VelveRa Computer Inc.");
			System.out.println("Usage:");
			System.out.println("SimIPMIBatchFlasher FILENAME USERNAME PASSWORD FIRMWARE");
			System.out.println("  FILENAME: A devices list File");
			System.out.println("  USERNAME: username");
			System.out.println("  PASSWORD: password");
			System.out.println("  FIRMWARE: A SIM IPMI firmware (*.bin)");
			// Exiting here guarantees args[0] to args[3] exist for the code below.
			System.exit(1);
		}
		
		devicesFile = args[0];
		username = args[1];
		password = args[2];
		firmwareFile = args[3];
		
		// Observers are removed before any session is created, so nothing registered earlier
		// receives messages from this run.
		MessageCenter.getInstance().deleteObservers();
		System.out.println("SIM IPMI Batch flash tool v1.0(Build:070328) 2007 VelveRa Computer Inc.");

		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(devicesFile)));
			
			// Every line, a blank one included, is used unchanged as the device address.
			while ((line = in.readLine()) !=null) {
				devicesList.add(line);
				
				System.out.println("=== Flash frimware to " + line);
				
				IPMIInterfaceConfig ipmiConfig = new IPMIInterfaceConfig();
				ipmiConfig.setIp(line);
				ipmiConfig.setUserName(username);
				ipmiConfig.setPassword(password);
				// The same fixed privilege byte is used for every device.
				ipmiConfig.setPrivilege((byte) 0x04);
				
				IPMIRaritanOEMCommand fwfabric = new IPMIRaritanOEMCommand(null);
				// The factory's return value is not kept; flashFirmware is then called on the same
				// fwfabric object that was passed in.
				SessionControllerFactory.createSessionController(ipmiConfig, fwfabric);
				
				// Any exception is caught per device, so a failure still adds exactly one result
				// and the loop moves on to the next line.
				try {
					fwfabric.flashFirmware(firmwareFile);
					resultMessage.add("Done");
				}
				catch (Exception e) {
					resultMessage.add("Failed");
					System.out.println("Flash failed. " + e.getMessage());
				}
			}
		}
		catch (FileNotFoundException e) {
			System.out.println("Read file error!");
			System.exit(1);			
		}
		catch (IOException e) {
			System.out.println("IO error!");
			System.exit(1);
		}

		System.out.println("=== Result:");
		// Index i pairs each device with its result, which holds because each loop pass adds one
		// entry to each list.
		for (int i=0; i<devicesList.size(); i++)
		{
			System.out.println(devicesList.get(i) + " ....... " + resultMessage.get(i));
		}
	}

	public static void main (String[] args) {
		String devicesFile = null;

		String username = null;
		String password = null;
		String firmwareFile = null;

		String line;
		
		if (args.length!=4)
		{
			System.out.println("SIM IPMI Batch flash tool (Build:070411 Thread Version) 2007 VelveRa Computer Inc.");
			System.out.println("Usage:");
			System.out.println("SimIPMIBatchFlasher FILENAME USERNAME PASSWORD FIRMWARE");
			System.out.println("  FILENAME: A devices list File");
			System.out.println("  USERNAME: username");
			System.out.println("  PASSWORD: password");
			System.out.println("  FIRMWARE: A SIM IPMI firmware (*.bin)");
			System.exit(1);
		}
		
		devicesFile = args[0];
		username = args[1];
		password = args[2];
		firmwareFile = args[3];
		
		MessageCenter.getInstance().deleteObservers();
		System.out.println("SIM IPMI Batch flash tool v1.0(Build:070328) 2007 VelveRa Computer Inc.");
		System.out.println("Read devices list ...");
		
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(devicesFile)));
			// One thread is started per line as soon as it is read; main keeps no reference to the
			// threads and does not wait for them.
			while ((line = in.readLine()) !=null) {
				FlashThread oFlashThread = new FlashThread(line, username, password, firmwareFile);
				oFlashThread.start();
			}			
		}
		catch (FileNotFoundException e) {
			System.out.println("Read file error!");
			System.exit(1);			
		}
		catch (IOException e) {
			System.out.println("IO error!");
			System.exit(1);
		}
	}
}
