/*
 * Opens a KVM console by reading the system GUID for the configured IP and sending it through a
 * chain of type checks, where the first match wins. Each match either reports an unsupported or
 * unknown type with status 149, or calls one of four runner methods. Each runner stores a one-word
 * argument in subArgs and then calls runKVM, which parses that argument from the parser's root
 * into a Command, gives it this command's config and executes it. If no check matches, nothing is
 * printed and statusCode is left unchanged.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * The <code>UKVMCommand</code> is a console command handler for launching KVM
 * window. <br>
 */
public class UKVMCommand extends SuperBladeCommand {

	Parser parser;

	String[] subArgs;

	Command command;

	/** {@inheritDoc} */
	public void runCommand() throws Exception {
		byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config
				.getIp());
		// A null GUID means the type cannot be identified at all.
		if (guid == null) {
			MOut.println("Unknown KVM type");
			statusCode = 149;
		} else if (IPMIMessagingCommand.isAMIAddOnGUID(guid)) {
			runAMIKVM();
		} else if (IPMIMessagingCommand.isAMIGUID(guid)) {
			runAMIKVM();
		} else if (IPMIMessagingCommand.isAMIOnBoardGUID(guid)) {
			runAMIKVM();
		} else if (IPMIMessagingCommand.isAMISIMBLGUID(guid)) {
			runAMIKVM();
		} else if (IPMIMessagingCommand.isAMIX9GUID(guid)) {
			runAMIX9KVM();
		} else if (IPMIMessagingCommand.isATENGUID(guid)) {
			runATENKVM();
		} else if (IPMIMessagingCommand.isCMMGUID(guid)) {
			runPepperconKVM();
		} else if (IPMIMessagingCommand.isNormalBladeCMMGUID(guid)) {
			runPepperconKVM();
		} else if (IPMIMessagingCommand.isOfficeBladeCMMGUID(guid)) {
			runPepperconKVM();
		} else if (IPMIMessagingCommand.isOSAGUID(guid)) {
			MOut.println("Unsupported KVM type");
			statusCode = 149;
		} else if (IPMIMessagingCommand.isPepperconGUID(guid)) {
			runPepperconKVM();
		} else if (IPMIMessagingCommand.isPepperconNoneKVMGUID(guid)) {
			MOut.println("Unsupported KVM type");
			statusCode = 149;
		} else if (IPMIMessagingCommand.isSIMBL(guid)) {
			runPepperconKVM();
		} else if (IPMIMessagingCommand.isTwinBladeCMMGUID(guid)) {
			runPepperconKVM();
		} else if (IPMIMessagingCommand.isAMIX9GUID(guid)) {
			runAMIX9KVM();
		}
	}

	public void runPepperconKVM() {
		subArgs = new String[] { "kvm" };
		runKVM();
	}

	public void runAMIKVM() {
		subArgs = new String[] { "kvmw" };
		runKVM();
	}

	public void runAMIX9KVM() {
		subArgs = new String[] { "kvmwx9" };
		runKVM();
	}

	public void runATENKVM() {
		subArgs = new String[] { "kvmwa" };
		runKVM();
	}

	public void runKVM() {
		parser = new Parser();
		// subArgs must be set by one of the runner methods before this call, because it is the
		// only input to the parse.
		command = parser.parse(parser.argumentRoot, subArgs);
		command.setConfig(config);
		// Exceptions from the launched command are printed and swallowed, so a failed launch does
		// not change statusCode here.
		try {
			command.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
