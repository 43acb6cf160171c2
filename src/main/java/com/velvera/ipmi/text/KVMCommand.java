/*
 * Launches a separate KVM viewer process for the configured host. isKVMSupported reads the system
 * GUID by IP and accepts it by GUID family; a controller GUID counts only when that controller is
 * master. runCommand then checks that KVMPlugIn.jar exists and that a graphics display is
 * available. It then spawns a child JVM, passing the host's IP, user name and password as
 * arguments.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

public class KVMCommand extends SuperBladeCommand {
	public boolean isKVMSupported() {
		byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
		
		if (guid == null) {
			return false;
		}
		// A controller GUID skips every later check: the result is simply whether the current
		// controller is master.
		if (IPMIMessagingCommand.isCMMGUID(guid)) {
			if (isCurrentCMMMaster()) {
				return true;
			} else {
				return false;
			}
		} 
		
		if (IPMIMessagingCommand.isPepperconGUID(guid)) {
			return true;
		}
		if (IPMIMessagingCommand.isPepperconNoneKVMGUID(guid)) {
			return true;
		}
		if (IPMIMessagingCommand.isSIMBL(guid)) {
			return true;
		}
		if (IPMIMessagingCommand.isOSAGUID(guid)) {
			return false;
		}
		
		
		return false;
	}
	@Override
	public void runCommand() throws Exception {
		if (!isKVMSupported()) {
			printSlaveCMMUnavailableMessage();			
			return ;
		}
		
		// The path is relative, so the jar is looked up in the process's current working
		// directory.
		File f = new File("KVMPlugIn.jar");
		if (!f.exists()) {
			MOut.println("Cannot find KVMPlugIn.jar");
			statusCode = 149;
			return ;
		}
		
		if( GraphicsEnvironment.isHeadless() )
		{
			MOut.print( "No graphic environment here !" );
			return;
		}
		
		MOut.print("Starting KVM Process...");

		String javaExecutable = null;

		String JVMFolder = "";
		// JVMFolder is empty, so this tests for a "jre" folder under the working directory.
		boolean noJRE = !(new File(JVMFolder + "jre").isDirectory());

		// Use the bundled JRE when a local "jre" folder exists
		if ( noJRE )
			javaExecutable = "java";
		else
		{
			if(System.getProperty("os.name").indexOf("Windows") >= 0) {
				javaExecutable = JVMFolder + ".\\jre\\bin\\java";
			} else {
				javaExecutable = JVMFolder + "./jre/bin/java";
			}
		}

		String[] command = { javaExecutable, "-jar", "KVMPlugIn.jar",
				config.getIp(), config.getUserName(), config.getPassword() };


		try {
			// exec returns without waiting for the viewer, which then runs on its own; only a
			// failure to start it is reported.
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			MOut.println(" Failed");
			return ;
		}
		
		MOut.println("Done");
		MOut.println("Please wait for KVM window");
	}
}
