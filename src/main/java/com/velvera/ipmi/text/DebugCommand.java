/*
 * Shows or changes the debug level that controls how raw IPMI traffic is displayed. runCommand
 * parses a single numeric argument and hands it to setLevel. setLevel updates
 * GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL for the running process and writes it to the properties
 * file so it persists. printUsage reports the current level and what levels 0 to 3 mean.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ConfigAccessor;
import com.velvera.ipmi.GlobalDefine;

public class DebugCommand extends SuperBladeCommand
{

	@Override
	public void runCommand() throws Exception {
		int level=0;
		// With no argument or more than one, only the usage and current level are printed and
		// nothing changes.
		if(parameters == null || parameters.length!=1 ){
			printUsage();
			statusCode = 0; 
			return; 
		}
		try{
			// level keeps its 0 default when parsing fails, so a non-numeric argument prints usage
			// and then still sets level 0.
			level=Integer.parseInt(parameters[0]);
		}catch(NumberFormatException e){
			printUsage();
		}
		setLevel(level);
		statusCode = 0; 
	}
	
	public void printUsage(){
		MOut.println("debug level = " + GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL);
		MOut.println("Usage:");
		MOut.println("debug [0|1|2|3] : Display raw data between you and BMC");
		MOut.println("level 0 : No raw displayed");
		MOut.println("level 1 : Human read raw data.");
		MOut.println("          IPMI Reqeuest (NetFn, Cmd, Data ...)");
		MOut.println("          BMC  Response (Completion, Data ...)");
		MOut.println("level 2 : IPMI Message raw format");
		MOut.println("level 3 : IPMI Message raw format with detailed field list");
	}

	public void setLevel(int level){
		// The properties file path is resolved against the current working directory.
		ConfigAccessor accessor=new ConfigAccessor(".","SMCIPMITool.properties");
		switch(level){
		case 0:
			GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL=level;
			accessor.setProperty("debug_level", ""+level);
			MOut.println("debug level = " + GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL);
			MOut.println("level 0 : No raw displayed");
			break;
		case 1:
			GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL=level;
			accessor.setProperty("debug_level", ""+level);
			MOut.println("debug level = " + GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL);
			MOut.println("level 1 : Human read raw data.");
			MOut.println("          IPMI Reqeuest (NetFn, Cmd, Data ...)");
			MOut.println("          BMC  Response (Completion, Data ...)");
			break;
		case 2:
			GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL=level;
			accessor.setProperty("debug_level", ""+level);
			MOut.println("debug level = " + GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL);
			MOut.println("level 2 : IPMI Message raw format");
			break;
		case 3:
			GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL=level;
			accessor.setProperty("debug_level", ""+level);
			MOut.println("debug level = " + GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL);
			MOut.println("level 3 : IPMI Message raw format with detailed field list");
			break;
		// Values outside 0..3 change neither the global level nor the file.
		default:
			printUsage();
			break;
		}
	}

}
