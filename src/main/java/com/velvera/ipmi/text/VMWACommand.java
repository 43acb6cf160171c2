/*
 * Text command that drives two virtual media devices through the VirtualStorage object for the
 * current config: device 1 takes drives and device 2 takes CD/DVD drives or ISO files. preValidate
 * must run first. It checks the target's system GUID, parses the first parameter into the
 * subCommand field and checks the argument count. runCommand then dispatches on that field. Mount
 * handlers check the argument, refuse to mount over a device whose mount index is nonzero, and
 * print the storage object's last message.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

import java.io.File;

import tw.com.obterel.vstorage.VirtualStorage;
import tw.com.obterel.vstorage.VirtualStorageManager;

public class VMWACommand extends SuperBladeCommand {
	/**
	 * Set by preValidate and read by runCommand; it stays NO_COMMAND for an unknown keyword, and
	 * runCommand's switch has no case for that value.
	 */
	private SubCommand subCommand = SubCommand.NO_COMMAND;

	@Override
    public String[] getSubCommandsForTabCompletion() {
        // Keywords offered for completion; preValidate matches each of them case-insensitively.
        String[] rset = { "dev1list", "dev1drv", "dev2list", "dev2cd", "dev2dvd", "dev2iso","dev1stop","dev2stop","log","allstatus", "status" };
        return rset;
    }

	@Override
	public boolean preValidate() {

		boolean isValid = false;
		// The whole command is rejected unless the target's GUID check passes, and this happens
		// before any parameter is read.
		if (!isVirutalMediaSupported()) {
			printSlaveCMMUnavailableMessage();
			return false;
		}

		if (null == parameters) {
			printUsage();
			return false;
		}

		// Only the first parameter selects the subcommand. An unmatched keyword leaves isValid
		// false, so usage is printed.
		if (parameters[0].equalsIgnoreCase("dev1list")) {
			subCommand = SubCommand.DEV1_LIST;
			isValid = true;
		} else if (parameters[0].equalsIgnoreCase("dev1drv")) {
			subCommand = SubCommand.DEV1_DRV;
			isValid = true;
		} else if (parameters[0].equalsIgnoreCase("dev2list")) {
			subCommand = SubCommand.DEV2_LIST;
			isValid = true;
		} else if (parameters[0].equalsIgnoreCase("dev2cd")) {
			subCommand = SubCommand.DEV2_CD;
			isValid = true;
		} else if (parameters[0].equalsIgnoreCase("dev2dvd")) {
			subCommand = SubCommand.DEV2_DVD;
			isValid = true;
		} else if (parameters[0].equalsIgnoreCase("dev2iso")) {
			subCommand = SubCommand.DEV2_ISO;
			isValid = true;
		}  else if (parameters[0].equalsIgnoreCase("dev1stop")) {
			subCommand = SubCommand.DEV1_STOP;
			isValid = true;
		}  else if (parameters[0].equalsIgnoreCase("dev2stop")) {
			subCommand = SubCommand.DEV2_STOP;
			isValid = true;
		} else if (parameters[0].equalsIgnoreCase("log")) {
			subCommand = SubCommand.LOG;
			isValid = true;
		} else if (parameters[0].equalsIgnoreCase("allstatus")) {
			subCommand = SubCommand.ALL_STATUS;
			isValid = true;
		} else if (parameters[0].equalsIgnoreCase("status")) {
			subCommand = SubCommand.STATUS;
			isValid = true;
		} 
		// Mount subcommands need exactly one argument after the keyword. For example, "dev1drv 2"
		// has length 2 and passes, while "dev1drv" alone or "dev2iso a b" fails.
		switch(subCommand)
		{
		case DEV1_DRV:
		case DEV2_CD:
		case DEV2_DVD:
		case DEV2_ISO:
			if (parameters.length != 2)
				isValid = false;
			break;
		}

		if (!isValid) {
			printUsage();
			return false;
		}

		return true;
	}

	public void printUsage() {

		MOut.println("Available commands:");
		MOut.println("dev1list             List available devices for virtual device 1");
		MOut.println("dev1drv <index>      Mount drive for virtual device 1");
		MOut.println("dev1stop             Stop virtual device 1");
		MOut.println("dev2list             List available devices for virtual device 2");
		MOut.println("dev2cd  <index>      Mount CD/DVD for virtual device 2");
		MOut.println("dev2iso <filename>   Mount ISO file for virtual device 2");
		MOut.println("dev2stop             Stop virtual device 2");

		MOut.println("allstatus            Show all VMWA status");
		MOut.println("status               Show status");
		MOut.println("log                  Show log");

		MOut.println("");
		MOut.println("");
		MOut.println("Note: ");
		MOut.println("* Support 2 virtual devices (device 1 & device 2)");
		MOut.println("  Device 1 will be Hard Disk,USB or Floppy");
		MOut.println("  Device 2 will be CD,DVD or ISO file");
		MOut.println("* List available devices before mount virtual media when plug in ");
		MOut.println("  Removable device");
	}

	@Override
	public void runCommand() throws Exception {

		// Each case maps to one handler; NO_COMMAND has no case, so nothing runs for it.
		switch (subCommand) {
		case  DEV1_LIST:
			dev1List();
			break;
		case DEV2_LIST:
			dev2List();
			break;
		case DEV1_STOP:
			dev1Stop();
			break;
		case DEV2_STOP:
			dev2Stop();
			break;
		case LOG:
			log();
			break;
		case ALL_STATUS:
			allStatus();
			break;
		case STATUS:
			status();
			break;
		case DEV1_DRV:
			dev1Drv();
			break;
		case DEV2_CD:
			dev2cd();
			break;
		case DEV2_DVD:
			dev2dvd();
			break;
		case DEV2_ISO:
			dev2iso();
			break;				
				
		}
	}

	/**
	 * These handlers look up the VirtualStorage for this command's config from the shared manager
	 * and print what it returns.
	 */
	public void dev1List() {
		MOut.print(VirtualStorageManager.getInstance().getVirtualStorage(config).dev1List());
	}

	public void dev2List() {
		MOut.print(VirtualStorageManager.getInstance().getVirtualStorage(config).dev2List());
	}

	public void dev1Stop() {
		VirtualStorageManager.getInstance().getVirtualStorage(config).dev1Unmount();
		MOut.print("done");
	}

	public void dev2Stop() {
		VirtualStorageManager.getInstance().getVirtualStorage(config).dev2Unmount();
		MOut.print("done");
	}

	public void log() {
		MOut.print(VirtualStorageManager.getInstance().getVirtualStorage(config).getLog());
	}

	public void allStatus() {
		// Unlike the other handlers, this one asks the manager itself for status rather than this
		// config's storage.
		MOut.print(VirtualStorageManager.getInstance().getMountStatus());
	}

	public void status() {
		MOut.print(VirtualStorageManager.getInstance().getVirtualStorage(config).mountStatus());
	}
	
	
	

	/**
	 * Mounts the device 1 entry whose index is parameters[1]; preValidate has already required
	 * that element to exist.
	 */
	public void dev1Drv() {
		VirtualStorage vs = VirtualStorageManager.getInstance().getVirtualStorage(config);

		String lastParam = parameters[1];
		int devNo = 0;
		try {
			// A non-numeric index prints the parse error and returns before any mount is
			// attempted.
			devNo = Integer.parseInt(lastParam);
		} catch (NumberFormatException ex) {
			MOut.println(ex.getMessage());
			return;
		}
		
		// The index is validated before it is used to read getDev1Array below.
		if(!vs.checkIsDev1IndexValid(devNo))
		{
			MOut.print("Index invalid");
			return;
		}
		
		// A nonzero mount index counts as already mounted, so an existing mount must be stopped
		// with dev1stop before a new one.
		if(vs.getDev1MountIndex()!= 0)
		{
			MOut.print("Device 1 is mounted already");
			return;
		}
		
		MOut.println("Mounting " + vs.getDev1Array()[devNo]);
		vs.dev1Mount(devNo);

		// The outcome is reported from the storage object's last message, not from dev1Mount
		// itself.
		MOut.print(vs.lastMessage());
	}

	/**
	 * Same flow as dev1Drv, but uses the device 2 index check, list, mount index and CD mount.
	 */
	public void dev2cd() {
		VirtualStorage vs = VirtualStorageManager.getInstance().getVirtualStorage(config);

		String lastParam = parameters[1];
		int devNo = 0;
		try {
			devNo = Integer.parseInt(lastParam);
		} catch (NumberFormatException ex) {
			MOut.println(ex.getMessage());
			return;
		}
		
		if(!vs.checkIsDev2IndexValid(devNo))
		{
			MOut.print("Index invalid");
			return;
		}
		
		if(vs.getDev2MountIndex()!= 0)
		{
			MOut.print("Device 2 is mounted already");
			return;
		}
		
		MOut.println("Mounting " + vs.getDev2Array()[devNo]);
		vs.dev2CDMount(devNo);

		MOut.print(vs.lastMessage());
	}

	public void dev2dvd() {
		VirtualStorage vs = VirtualStorageManager.getInstance().getVirtualStorage(config);

		String lastParam = parameters[1];
		int devNo = 0;
		try {
			devNo = Integer.parseInt(lastParam);
		} catch (NumberFormatException ex) {
			MOut.println(ex.getMessage());
			return;
		}
		
		if(!vs.checkIsDev2IndexValid(devNo))
		{
			MOut.print("Index invalid");
			return;
		}
		
		if(vs.getDev2MountIndex()!= 0)
		{
			MOut.print("Device 2 is mounted already");
			return;
		}
		
		MOut.println("Mounting " + vs.getDev2Array()[devNo]);
		// Mounts through dev2CDMount, the same call that dev2cd makes.
		vs.dev2CDMount(devNo);

		MOut.print(vs.lastMessage());

	}

	public void dev2iso() {
		VirtualStorage vs = VirtualStorageManager.getInstance().getVirtualStorage(config);

		String filename = parameters[1];
		// Only the file's existence on the local file system is checked; the path string goes to
		// dev2ISOMount unchanged.
		File f = new File(filename);
		if (!f.exists()) {
			MOut.println(filename + " is not exist");
			return;
		}
		
		// As with the drive mounts, a nonzero device 2 mount index blocks the ISO mount.
		if(vs.getDev2MountIndex()!= 0)
		{
			MOut.print("Device 2 is mounted already");
			return;
		}
		
		MOut.println("Mounting ISO file: " + filename);
		vs.dev2ISOMount(filename);

		MOut.print(vs.lastMessage());
	}

	enum SubCommand {
		DEV1_LIST, DEV1_DRV, // Device 1 = hard disk
		DEV2_LIST, DEV2_CD, // Device 2 = cd
		DEV2_DVD, // Device 2 = dvd
		DEV2_ISO, // Device 2 = iso file
		DEV1_STOP, DEV2_STOP, 
		LOG, ALL_STATUS,STATUS, NO_COMMAND
	}
	

	@Override
	public boolean isVirutalMediaSupported() {		
		
		// If no GUID can be obtained for the config's IP, virtual media is treated as unsupported.
		byte[] pguid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
		if (null == pguid)
			return false;

		// Only an isATENGUID match enables this command.
		if (IPMIMessagingCommand.isATENGUID(pguid))
			return true;

		return false;
	}

	@Override
	public void printSlaveCMMUnavailableMessage() {
		MOut.println("This function is unavailable for this device");
	}

}
