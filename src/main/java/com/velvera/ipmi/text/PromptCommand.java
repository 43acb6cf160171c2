/*
 * Chooses which fields the interactive prompt shows, by setting flags on the shared StatusPrompt
 * instance from a "<type> <on|off>" pair. Each type is checked by its own block, and a matching
 * block calls the one setter for that field.
 */
package com.velvera.ipmi.text;

public class PromptCommand extends SuperBladeCommand {

	/**
	 * Lists the accepted types. Each one maps to one StatusPrompt setter in runCommand.
	 */
	public void printUsage() {
		MOut.println("Usage: prompt <type> <on|off>");
		MOut.println("  username <on|off> : show/hide username");
		MOut.println("  ip <on|off>       : show/hide IP address");
		MOut.println("  mb <on|off>       : show/hide Motherboard product Model");
		MOut.println("  acpi <on|off>     : show/hide ACPI status");
		MOut.println("  power <on|off>    : show/hide power watts");
		MOut.println("  fwver <on|off>    : show/hide BMC firmware ver");
		MOut.println("  time <on|off>     : show/hide Current time");
		MOut.println("  all <on|off>      : show/hide all information");
		MOut.println("  * The change will be stored to config file");
	}

	@Override
	public void runCommand() throws Exception {
		// Exactly two parameters are required. Any other count prints usage and sets status 0.
		if ((parameters != null) && (parameters.length == 2)) {
			String type = parameters[0];
			String status = parameters[1];
			// The type checks are separate ifs, but the names differ, so at most one matches. An
			// unknown type matches none of them, and nothing is printed.
			if (type.equalsIgnoreCase("username")) {
				// Matching is case-insensitive. A status other than on or off prints usage and
				// leaves the flag unchanged.
				if (status.equalsIgnoreCase("on"))
				{
					// The flag is set on the singleton, so any code reading that StatusPrompt
					// instance sees the change.
					StatusPrompt.getInstance().setFlag_username(true);
				} 
				else if (status.equalsIgnoreCase("off")) {
					StatusPrompt.getInstance().setFlag_username(false);
				}
				else{
					printUsage();
				}
			}
			if (type.equalsIgnoreCase("ip")) {
				if (status.equalsIgnoreCase("on"))
				{
					StatusPrompt.getInstance().setFlag_ip(true);
				} 
				else if (status.equalsIgnoreCase("off")) {
					StatusPrompt.getInstance().setFlag_ip(false);
				}
				else{
					printUsage();
				}
			}
			if (type.equalsIgnoreCase("mb")) {
				if (status.equalsIgnoreCase("on"))
				{
					StatusPrompt.getInstance().setFlag_mbName(true);
				} 
				else if (status.equalsIgnoreCase("off")) {
					StatusPrompt.getInstance().setFlag_mbName(false);
				}
				else{
					printUsage();
				}
			}
			if (type.equalsIgnoreCase("acpi")) {
				if (status.equalsIgnoreCase("on"))
				{
					StatusPrompt.getInstance().setFlag_ACPI(true);
				} 
				else if (status.equalsIgnoreCase("off")) {
					StatusPrompt.getInstance().setFlag_ACPI(false);
				}
				else{
					printUsage();
				}
			}
			if (type.equalsIgnoreCase("power")) {
				if (status.equalsIgnoreCase("on"))
				{
					StatusPrompt.getInstance().setFlag_powerW(true);
				} 
				else if (status.equalsIgnoreCase("off")) {
					StatusPrompt.getInstance().setFlag_powerW(false);
				}
				else{
					printUsage();
				}
			}
			if (type.equalsIgnoreCase("fwver")) {
				if (status.equalsIgnoreCase("on"))
				{
					StatusPrompt.getInstance().setFlag_fwVer(true);
				} 
				else if (status.equalsIgnoreCase("off")) {
					StatusPrompt.getInstance().setFlag_fwVer(false);
				}
				else{
					printUsage();
				}
			}
			if (type.equalsIgnoreCase("time")) {
				if (status.equalsIgnoreCase("on"))
				{
					StatusPrompt.getInstance().setFlag_time(true);
				} 
				else if (status.equalsIgnoreCase("off")) {
					StatusPrompt.getInstance().setFlag_time(false);
				}
				else{
					printUsage();
				}
			}
			if (type.equalsIgnoreCase("all")) {
				if (status.equalsIgnoreCase("on"))
				{
					StatusPrompt.getInstance().setFlag_All(true);
				} 
				else if (status.equalsIgnoreCase("off")) {
					StatusPrompt.getInstance().setFlag_All(false);
				}
				else{
					printUsage();
				}
			}
		} else {
			printUsage();
			// statusCode is set only on this path. The two-parameter path leaves whatever value it
			// already held.
			statusCode = 0;
		}
	}

}
