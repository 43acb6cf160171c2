/*
 * Parses a chassis power subcommand in preValidate and stores the choice in subCommand, bootDevice
 * and cycleInterval. runCommand then acts on that stored state through chassis and global command
 * objects built on the CMM's IPMI interface, so preValidate must run first; without it subCommand
 * stays NO_COMMAND and only the ACPI state and usage are printed. A PXE boot override is applied
 * before the power action, and each action sets statusCode to 0 on success or 149 on failure.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ACPIInfo;
import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMIGlobalCommand;

public class IPMIPowerCommand extends SuperBladeCommand {
	enum SubCommand {
		STATUS, ON, OFF, GRACEFULSHUTDOWN, RESET, CYCLE, NO_COMMAND, DIAG
	};

	/**
	 * NO_COMMAND is both the starting value and the choice when no parameters are given.
	 */
	private SubCommand subCommand = SubCommand.NO_COMMAND;
	/**
	 * Stays BIOS unless a PXE word is parsed; only PXE makes runCommand touch the boot device
	 * settings.
	 */
	private GlobalDefine.BootDevice bootDevice = GlobalDefine.BootDevice.BIOS;
	/**
	 * Only a value above 0 is sent to the chassis before a power cycle.
	 */
	private byte cycleInterval = 0;

	/**
	 * These words differ from the enum names: preValidate maps "up" to ON, "down" to OFF and
	 * "softshutdown" to GRACEFULSHUTDOWN.
	 */
	public String[] getSubCommandsForTabCompletion() {
		String subCommands[] = { "status", "up", "down", "softshutdown",
				"reset", "cycle", "diag" };
		return subCommands;
	}

	public boolean preValidate() {
		boolean valid = false;
		// A null parameter array means the bare command, which is valid; an unrecognised first
		// word leaves valid false, so usage is printed.
		if (parameters != null) {
			if (parameters[0].equalsIgnoreCase("status")) {
				subCommand = SubCommand.STATUS;
				valid = true;
			} else if (parameters[0].equalsIgnoreCase("up")) {
				subCommand = SubCommand.ON;
				valid = true;
			} else if (parameters[0].equalsIgnoreCase("down")) {
				subCommand = SubCommand.OFF;
				valid = true;
			} else if (parameters[0].equalsIgnoreCase("softshutdown")) {
				subCommand = SubCommand.GRACEFULSHUTDOWN;
				valid = true;
			} else if (parameters[0].equalsIgnoreCase("reset")) {
				subCommand = SubCommand.RESET;
				valid = true;
			} else if (parameters[0].equalsIgnoreCase("cycle")) {
				subCommand = SubCommand.CYCLE;
				valid = true;
			} else if (parameters[0].equalsIgnoreCase("diag")) {
				subCommand = SubCommand.DIAG;
				valid = true;
			}
		} else {
			subCommand = SubCommand.NO_COMMAND;
			valid = true;
		}

		switch (subCommand) {
		case OFF:
		case GRACEFULSHUTDOWN:
		case RESET:
			// These three accept an optional PXE word: length 1 is valid, length 2 is valid only
			// with PXE, and longer fails. Case 2 falls through to case 1's break, so valid keeps
			// what case 2 set.
			switch (parameters.length) {
			case 2:
				if (parameters[1].equalsIgnoreCase("PXE")) {
					bootDevice = GlobalDefine.BootDevice.PXE;
				} else
					valid = false;

			case 1:
				break;
			default:
				valid = false;
				break;
			}
			break;
		default:
			break;
		}

		switch (subCommand) {
		case CYCLE:
			// Accepted forms are "cycle PXE 10", "cycle 10", "cycle PXE" and bare "cycle".
			// Byte.valueOf throws NumberFormatException for a value outside -128..127.
			switch (parameters.length) {
			case 3:
				if (parameters[1].equalsIgnoreCase("PXE")) {
					bootDevice = GlobalDefine.BootDevice.PXE;
					if (ByteUtility.isNumeric(parameters[2])) {
						cycleInterval = Byte.valueOf(parameters[2]).byteValue();
					} else // error
						valid = false;
				} else // error
					valid = false;
				break;
			case 2:
				if (ByteUtility.isNumeric(parameters[1])) {
					cycleInterval = Byte.valueOf(parameters[1]).byteValue();
				} else if (parameters[1].equalsIgnoreCase("PXE")) {
					bootDevice = GlobalDefine.BootDevice.PXE;
				} else { // error
					valid = false;
				}
			case 1:
				break;
			default:
				valid = false;
			}
			break;
		default:
			break;
		}

		if (!valid) {
			printUsage();
			return false;
		} else {
			return true;
		}

	}

	public void printUsage() {
		MOut.println("Available commands:");
		MOut.println("status                   power status");
		MOut.println("up                       power up system");
		MOut.println("down                     power down system");
		MOut.println("softshutdown             power softshotdown");
		MOut.println("reset [PXE]              power reset");
		MOut.println("cycle [interval]         power cycle");
		MOut.println("diag                     pulse diagnostic interrupt");
		MOut.println("");
		MOut.println("");
		MOut.println("");
		MOut.println("PXE option means that force boot device as PXE in next boot only");
		MOut.println("Ex: set power cycle interval as 10 seconds and execute power cycle");
		MOut.println("IPMI>ipmi power cycle 10");
	}

	public void runCommand() throws Exception {
		boolean result;
		IPMIChassisCommand chassisCommand = new IPMIChassisCommand(
				ipmiCMMOEMCommand.getIPMIInterface());
		IPMIGlobalCommand globalCommand = new IPMIGlobalCommand(
				ipmiCMMOEMCommand.getIPMIInterface());

		// The override and its kept valid bit are set before the power action; if either call
		// fails the method returns with 149 and no power action is sent.
		switch (bootDevice) {
		case PXE:
			if (!chassisCommand.setBootDeviceOption(bootDevice)) {
				MOut.println("Set boot device failed");
				statusCode = 149;
				return;
			} else if (!chassisCommand.keepBootFlagValidBit()) {
				MOut.println("Can't keep boot flag valid bit");
				statusCode = 149;
				return;
			}
			break;
		default:
			break;
		}

		switch (subCommand) {
		case OFF:
			result = chassisCommand.powerDown();
			if (result) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case GRACEFULSHUTDOWN:
			result = chassisCommand.softShutdown();
			if (result) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case RESET:
			result = chassisCommand.reset();
			if (result) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case CYCLE:
			// If setting the interval fails, a message is printed and the power cycle is skipped.
			if (cycleInterval > 0) {
				if (!chassisCommand.setPowerCycleInterval(cycleInterval)) {
					MOut.println("Set power cycle interval fail");
					break;
				}
			}
			result = chassisCommand.powerCycle();
			if (result) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case STATUS:
			ACPIInfo acpi = globalCommand.getACPI();
			MOut.println("ACPI Power Status: " + acpi.getSystemStateInfo()
					+ " (" + acpi.getSystemStateDescription() + ")");
			statusCode = 0;
			break;
		case ON:
			result = chassisCommand.powerUp();
			if (result) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case DIAG:
			result = chassisCommand.injectNMI();
			if (result) {
				MOut.println("Done");
				statusCode = 0;
			} else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		// With no subcommand the ACPI state is shown, followed by the usage text, and the run
		// still counts as success.
		case NO_COMMAND:
			acpi = globalCommand.getACPI();
			MOut.println("ACPI Power Status: " + acpi.getSystemStateInfo()
					+ " (" + acpi.getSystemStateDescription() + ")");
			printUsage();
			statusCode = 0;
			break;
		default:
			break;
		}
	}

}
