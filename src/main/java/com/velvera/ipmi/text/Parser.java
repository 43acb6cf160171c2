/*
 * Builds a tree of Argument nodes for the tool's command words and uses it in three ways. parse
 * walks command-line tokens down the tree to a leaf and returns that leaf's Command, with the
 * consumed words and any leftover tokens attached. complete walks the same tree to supply jline
 * tab-completion candidates, and the help methods print the tree level by level or filtered by a
 * keyword. The field initializers create the nodes; the constructor stores shellMode and then
 * calls initialFunctions, which links children, aliases, plug-ins and hidden flags, with shellMode
 * choosing some of the top-level entries. Each node owns one Command object that parse returns on
 * every match, and the index placeholders store the last token they took in the node itself, so
 * parse and complete both change shared tree state. The recursive help printers share the
 * commandListTemp path stack.
 */
package com.velvera.ipmi.text;

import com.ami.iusb.SMCVMPlugIn;
import com.velvera.ipmi.text.plug.SOLCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import jline.Completor;

import nn.pp.drvredir.DrvRedirPlugIn;

/**
 * Implements jline's Completor, so a console reader can call complete whenever the user presses
 * tab.
 */
public class Parser implements Completor 
{
	/**
	 * Set once by the constructor. True drops the shell entry, adds ch and trap at the root, and
	 * makes initialFunctions skip plug-in loading; loadPlugInCommands also reads it to pick which
	 * plug-in capability to check.
	 */
	boolean shellMode = false;
	
	/**
	 * Root of the command tree: complete walks from it directly, main prints help from it, and
	 * initialFunctions hangs every top-level word on it.
	 */
	Argument argumentRoot = new Argument("Main available commands", "");	

	/**
	 * Top-level nodes. A node built with a Command and never given children ends a parse at once
	 * and runs; the ones built without a Command are given children in initialFunctions, so typing
	 * only their word prints their sub-command list.
	 */
	Argument system=new Argument("system","system","SuperBlade system status overview",new SystemCommand());
	Argument failure=new Argument("failure","failure","SuperBlade system failure report",new FailureCommand());
	Argument blade=new Argument("blade", "blade","SuperBlade blade management");
	Argument gigabit=new Argument("gigabit", "gigabit","SuperBlade gigabit switch management");
	Argument power=new Argument("power","power","SuperBlade power supply management");
	Argument ib=new Argument("ib","ib","SuperBlade infiniband management");
	Argument cmm=new Argument("cmm","cmm","SuperBlade CMM management");
	Argument lstemp=new Argument("listtemp","listtemp","SuperBlade system temperatures",new ListSystemTemperatureCommand());		
	Argument burst=new Argument("burst","burst","SuperBlade power burst control");
	Argument ipmi=new Argument("ipmi","ipmi","IPMI device management");
	Argument sel=new Argument("sel","sel","IPMI system event log");	
	Argument user=new Argument("user","user","IPMI user management");	
	Argument ver=new Argument("ver","ver","SMCIPMITool version",new VerCommand());
	/**
	 * shell and ch never sit at the root together: initialFunctions attaches shell only when
	 * shellMode is false and ch only when it is true.
	 */
	Argument shell=new Argument("shell","shell","Shell mode",new ShellCommand());	
	Argument ch=new Argument("ch","ch","Change managed device in shell mode",new ChangeHostCommand());	
	Argument allHelp=new Argument("list [keyword]","list","List all or find available commands",new AllCommandHelpCommand());	
	Argument find=new Argument("find [<Start> <End> <netMask>]","find","Find IPMI device from local or IP range",new FindCommand());
	Argument foundOld=new Argument("found [clear]","found","List or clear found IPMI devices",new FoundCommand());	
	
	/**
	 * Root-level found node without a Command; its list, clear, copy, copyall, saveAs and refresh
	 * children are attached in initialFunctions.
	 */
	Argument found=new Argument("found","found","found IPMI devices");
	Argument exec=new Argument("exec <filename> [loop] [delay]","exec","Execute commands from file",new ExecCommand());
	Argument host=new Argument("host","host","Host management");
	Argument hostRun=new Argument("hostrun <host|group> <command>","hostrun","Run a command on host or group",new HostRunCommand());
	Argument trap=new Argument("trap","trap","IPMI SNMP Trap receiver management");
	Argument shellCmd=new Argument("sc","sc","Execute DOS/Linux shell command",new ShellCmdCommand());	
	Argument pmInfo=new Argument("pminfo [<busId> <SlaAddr>]","pminfo","Power supply PMBus health", new PMBusInfoCommand());	
	Argument psfruInfo = new Argument("psfruinfo [<busId> <SlaAddr>]", "psfruinfo","Power supply FRU health", new PSFRUInfoCommand());	
	Argument nm = new Argument("nm","nm","Node Management V1.5");
	Argument deploy = new Argument("deploy","deploy","Deployment Utility");	
	Argument dr=new Argument("dr","dr","SIM Virtual Media Drive Redirection",new DrvRedirPlugIn());	
	Argument vm=new Argument("vm","vm","SIM Virtual Media Management");	
	Argument vmw=new Argument("vmw","vmw","SIM(W) Virtual Media",new SMCVMPlugIn());	
	Argument vmwa=new Argument("vmwa","vmwa","SIM(WA) Virtual Media",new VMWACommand());
	Argument dcmi = new Argument("dcmi","dcmi","DCMI Management");	
	/**
	 * nm and nm20 are separate top-level words; matching compares whole tokens, so nm never takes
	 * the input nm20.
	 */
	Argument nm20 = new Argument("nm20","nm20","Node Management V2.0 (X9 MBs)");
	/**
	 * Also gets the alias d and is hidden at the end of initialFunctions, so it runs when typed
	 * but is left out of the plain listing.
	 */
	Argument debug=new Argument("debug [0|1|2|3]","debug","Display raw data between you and BMC",new DebugCommand());	
	Argument bios = new Argument("bios","bios", "BIOS update for X9 motherboards");
	Argument mg = new Argument("mg", "mg", "Manage group command");
	Argument allBladeSEL=new Argument("allsel <filename>","allsel","SuperBlade all Blade SEL to CSV (OEM)",new OEMBladeAllSELCommand());
	Argument kvm=new Argument("kvm","kvm","SIM KVM console (graphic mode)",new KVMCommand());		
	Argument kvmw=new Argument("kvmw","kvmw","SIM(W) KVM console (graphic mode)",new AMIX8KVMCommand());
	Argument kvmwa=new Argument("kvmwa","kvmwa","SIM(WA) KVM console (graphic mode)",new ATENKVMCommand());
	Argument kvmwx9=new Argument("kvmwx9","kvmwx9","SIM(X9) KVM console (graphic mode)",new AMIX9KVMCommand());
	Argument ukvm=new Argument("ukvm","ukvm","KVM launcher (CMM,SIM,SIM(W),SIM(WA),SIM(X9))",new UKVMCommand());	
	
	/**
	 * Has the same value as the root-level find but hangs under dcmi. Matching only looks at the
	 * children of the current node, so the two never compete.
	 */
	Argument dcmiFind=new Argument("find [<Start> <End> <netMask>]","find","Find DCMI device from local or IP range",new DCMIFindCommand());	
	Argument dcmiCap = new Argument("cap","cap","List DCMI Capabilities Info",new DCMICapCommand());
	Argument prompt=new Argument("prompt <type> <on|off>","prompt","Config information displayed on prompt",new PromptCommand());
	/**
	 * The mixed-case value still matches tagloc typed in any case in parse, but completion
	 * compares prefixes case-sensitively, so only input starting with tagL is offered this word.
	 */
	Argument tagLoc=new Argument("tagLoc","tagLoc","Tag for Location");
	Argument sol=new Argument("sol","sol","SOL Commands",new SOLCommand());
	Argument testTime=new Argument("testtime","testtime","Test Command execution time",new TestTimeCommand());
	Argument hdd=new Argument("hdd","hdd","HDD status");
	
	
	/**
	 * One group-wide status leaf per group, each later given the alias st. initialFunctions adds
	 * each one to its group before that group's index placeholder, so the word status is tried
	 * first and is not taken as an index.
	 */
	Argument allBladeStatus=new Argument("status","status","Blade status",new AllBladeStatusCommand());	
	Argument allGigabitStatus=new Argument("status","status","Gigabit switch status",new AllGigabitSwitchStatusCommnad());	
	Argument allPowerStatus=new Argument("status","status","Power supply status",new AllPowerSupplyStatusCommand());
	Argument allIBStatus=new Argument("status","status","Infiniband status",new AllInfinibandStatusCommand());	
	Argument allCmmStatus=new Argument("status","status","CMM status",new AllCMMStatusCommand());
	
	/**
	 * Index placeholders. isPlaceholder recognises them by identity, so at their position any
	 * token is written into the node with setValue and then checked with validate; parse fails on
	 * a rejected token, while complete just moves on to the next child.
	 */
	Argument bladeIndex=new Argument("<blade index(es)>","","Index number of blade");
	Argument gigabitIndex=new Argument("<gigabit index(es)>","","Index number of gigabit switch");	
	Argument powerIndex=new Argument("<power index(es)>","","Index number of power supply");
	Argument ibIndex=new Argument("<ib index(es)>","","Index number of Infiniband switch");
	Argument cmmIndex=new Argument("<cmm index>","","Index number of a CMM");
	
	/**
	 * Operations reached after a blade index, as in blade 3 status. bladeBMC has no Command and
	 * carries its own LAN children, so blade 3 bmc alone lists them.
	 */
	Argument bladeStatus=new Argument("status","status","Blade status",new BladeStatusMultiCommand());	
	Argument bladePower=new Argument("power","power","Power control",new BladePowerMultiCommand());	
	Argument bladeKVM=new Argument("kvm","kvm","Request KVM switch",new BladeKVMCommand());	
	Argument bladeUID=new Argument("uid","uid","on/off UID LED",new BladeUIDMultiCommand());
	Argument bladeSensors=new Argument("sensor","sensor","Sensors status",new BladeSensorsMultiCommand());
	Argument bladeBMC=new Argument("bmc","bmc","BMC(SIMBL) LAN configuration");
	Argument bladeConfig=new Argument("config","config","Blade motherboard configuration",new BladeConfigMultiCommand());
	Argument bladeAlias=new Argument("alias [name]","alias","Get/Set Blade alias name",new BladeAliasMultiCommand());
	
	/**
	 * Children of bladeBMC, addressed as blade followed by an index, bmc, then the word. Any token
	 * after the leaf word becomes a parameter of the Command.
	 */
	Argument bladeBMCIP=new Argument("ip [IP]","ip","Get/Set IP. Format:###.###.###.###",new BladeBMCIPSettingMultiCommand());
	Argument bladeBMCMac=new Argument("mac [mac]","mac","Get/Set MAC. Format:##:##:##:##:##:##",new BladeBMCMacSettingMultiCommand());
	Argument bladeBMCGateway=new Argument("gateway [gateway_IP]","gateway","Get/Set gateway. Format:###.###.###.###",new BladeBMCGatewaySettingMultiCommand());
	Argument bladeBMCNetmask=new Argument("netmask [netmask]","netmask","Get/Set netmask. Format:###.###.###.###",new BladeBMCNetmaskSettingMultiCommand());
	Argument bladeBMCDHCP=new Argument("dhcp [enable|disable]","dhcp","Enable/Disable DHCP",new BladeBMCDHCPMultiCommand());
	Argument bladeBMCVLAN=new Argument("vlan [<enable|disable> <tag>]","vlan","Display/Enable/Disable VLAN",new BladeBMCVLANMultiCommand());	
	Argument bladeBMCIPMB=new Argument("ipmb <netFn> <cmd> [data] ","ipmb","Send IPMI raw command",new BladeBMCIPMBMultiCommand());
	
	Argument gbStatus=new Argument("status","status","Gigabit Switch status",new GBStatusMultiCommand());
	Argument gbPower=new Argument("power","power","Power control",new GBPowerMultiCommand());
	Argument gbWSS=new Argument("wss","wss","WSS web configuration",new GBWSSMultiCommand());	
	Argument gbIPMode=new Argument("ipmode []","ipmode","IP Mode.1->static IP, 2->DHCP",new GBIPModeMultiCommand());
	Argument gbBoot=new Argument("boot []","boot","Boot Image.1->main image, 2->fallback image",new GBBootMultiCommand());
	Argument gbRestart=new Argument("restart","restart","Soft restart",new GBRestartMultiCommand());
	Argument gbRfd=new Argument("fd","fd","Reset to factory default",new GBRFDMultiCommand());

	Argument powerStatus=new Argument("status","status","Power Supply status",new PowerSupplyStatusMultiCommand());
	Argument powerPower=new Argument("power","power","Power supply power control",new PowerSupplyPowerMultiCommand());
	Argument powerFanSpeed = new Argument("fan", "fan", "Power supply fan control", new PowerSupplyFanMultiCommand());
	Argument ibStatus=new Argument("status","status","Infiniband status",new InfinibandStatusMultiCommand());
	Argument ibPower=new Argument("power","power","Infiniband power control",new InfinibandPowerMultiCommand());
	Argument cmmStatus=new Argument("status","status","CMM status",new CMMStatusCommand());
	Argument cmmTime=new Argument("dtime [datetime]","dtime","Get/Set CMM date/time",new CMMDateTimeCommand());
	Argument cmmNTP=new Argument("ntp <UTC offset> <NTP1> [NTP2]","ntp","Sync time with NTP servers",new CMMNtpCommand());
	Argument cmmReset=new Argument("reset","reset","Reset CMM",new CMMResetCommand());
	Argument cmmFlash=new Argument("flash <filename>","flash","Flash CMM firmware",new CMMFlashCommand());
	Argument cmmVer=new Argument("ver","ver","CMM firmware version",new CMMVersionCommand());
	Argument cmmIP=new Argument("ip [ip]","ip","Get/Set IP. Format:###.###.###.###",new CMMIPCommand());
	Argument cmmMAC=new Argument("mac [mac]","mac","Get/Set MAC. Format:##:##:##:##:##:##",new CMMMACCommand());
	Argument cmmGateway=new Argument("gateway [gateway_IP]","gateway","Get/Set gateway. Format:###.###.###.###",new CMMGatewayCommand());
	Argument cmmnetmask=new Argument("netmask [netmask]","netmask","Get/Set netmask. Format:###.###.###.###",new CMMNetmaskCommand());
	Argument cmmSyncfg=new Argument("syncfg","syncfg","Sync configuration to slave CMM",new CMMSyncfgCommand());
	Argument cmmBladeMode = new Argument("opmode [mode]","opmode","Get/Set CMM OP mode. 0:Enterprise, 1:Office",new CMMBladeModeCommand());	
	
	
	Argument burstAllUp=new Argument("allUp","allUp","Power burst up all blades",new BladeBurstAllUpCommand());	
	Argument burstAllDown=new Argument("allDown","allDown","Power burst down all blades",new BladeBurstAllDownCommand());	
	Argument burstAllReset=new Argument("allReset","allReset","Power burst reset all blades",new BladeBurstAllResetCommand());
	Argument burstAllSoftDown=new Argument("allSoftshutdown","allSoftshutdown","Power burst softshutdown all blades",new BladeBurstAllSoftShutDownCommand());

	/**
	 * The burst commands are all leaves with no index node below them. For the up, down, reset and
	 * softshutdown forms, the index numbers typed afterwards reach the Command as parameters
	 * instead of being matched by the tree: burst up 1 2 5 yields the parameters 1, 2 and 5.
	 */
	Argument burstUp=new Argument("up <index(es)>","up","Power burst up blades (ex: 1 2 5)",new BladeBurstUpCommand());	
	Argument burstDown=new Argument("down <index(es)>","down","Power burst down blades (ex: 1 2 5)",new BladeBurstDownCommand());	
	Argument burstReset=new Argument("reset <index(es)>","reset","Power burst reset blades (ex: 1 2 5)",new BladeBurstResetCommand());
	Argument burstSoftDown=new Argument("softshutdown <index(es)>","softshutdown","Power burst softshutdown blades (ex: 1 2 5)",new BladeBurstSoftShutDownCommand());

	Argument selInfo=new Argument("info","info","System event log information",new SELInfoCommand());	
	Argument selList=new Argument("list","list","List system event log",new SELListCommand());	
	Argument selCSV=new Argument("csv <filename>","csv","Save SEL as csv to file",new SELCSVCommand());
	Argument selClear=new Argument("clear","clear","Clear system event log",new SELClearCommand());
	
	Argument userList=new Argument("list","list","List user",new UserListCommand());	
	Argument userAdd=new Argument("add","add","Add user",new UserAddCommand());	
	Argument userDelete=new Argument("delete","delete","Delete user",new UserDeleteCommand());
	Argument userLevel=new Argument("level","level","Update user level",new UserLevelCommand());
	Argument userTest=new Argument("test","test","Test login",new UserTestCommand());
	
	Argument vmStatus=new Argument("status","status","Virtual media status",new VMStatusCommand());	
	Argument vmStop=new Argument("stop","stop","Stop virtual media",new VMStopCommand());	
	Argument vmFloppy=new Argument("floppy","floppy","Upload a floppy image as virtual media",new VMFloppyCommand());	
	Argument vmISO=new Argument("iso","iso","Virtual media via windows share",new VMISOCommand());
	
	Argument ipmiSensors=new Argument("sensor","sensor","Sensor status",new IPMISensorCommand());
	Argument ipmiPower=new Argument("power","power","Power control",new IPMIPowerCommand());
	Argument ipmiACPI=new Argument("acpi","acpi","ACPI status",new IPMIACPICommand());
	Argument ipmiLan=new Argument("lan","lan","LAN configruation");	
	Argument ipmiFRU=new Argument("fru","fru","FRU information",new IPMIFRUListCommand());
	Argument ipmiFRUW=new Argument("fruw <field> <value>","fruw","Write FRU",new IPMIFRUWriteCommand());
	Argument ipmiFRUBackup=new Argument("frubackup <filename>","frubackup","Backup FRU information",new IPMIFRUBackupCommand());
	Argument ipmiFRURestore=new Argument("frurestore <filename>","frurestore","Restore FRU information",new IPMIFRURestoreCommand());
	Argument ipmiOEM=new Argument("oem","oem","OEM Commands");	
	Argument ipmiReset=new Argument("reset","reset","Reset BMC",new IPMIResetBMCCommand());
	Argument ipmiVer=new Argument("ver","ver","IPMI device version",new IPMIVerCommand());	
	Argument ipmiFlash=new Argument("flash <filename>","flash","Flash SIM IPMI firmware",new IPMIFlashCommand());
	Argument ipmiFlashw=new Argument("flashw <filename>","flashw","Flash SIM(W) IPMI firmware",new IPMIFlashwCommand());
	Argument ipmiFlashX9=new Argument("flashr <filename>","flashr","Flash Renesas (X9&B9,*.ima) IPMI firmware",new IPMIFlashX9Command());
	Argument ipmiFlashAten=new Argument("flashh <filename>","flashh","Flash Hermon (X8&X9,*.bin) IPMI firmware",new IPMIFlashATENCommand());
	
	Argument ipmiRaw=new Argument("raw <netFn> <cmd> [data]","raw","Send IPMI raw command",new IPMIRawCommand());
	Argument ipmiIPMB=new Argument("ipmb <ch> <addr> <netFn> <cmd> ...","ipmb","Send IPMB raw command",new IPMIIPMBCommand());
	Argument ipmiIPMBOEM=new Argument("ipmboem <ch> <addr> <netFn> <cmd> ...","ipmboem","Send IPMB(OEM) raw command",new IPMIIPMBOEMCommand());
		
	Argument ipmiDeleteSDR = new Argument("delsdr <SDR record ID>","delsdr","Delete SDR",new IPMIDeleteSDRCommand());
	Argument ipmiSessionInfo = new Argument("sessioninfo","sessioninfo","Session Info",new IPMISessionInfoCommand());
	Argument ipmiFan = new Argument("fan [mode]","fan","Get/Set Fan Mode",new IPMIFanModeCommand());	
	
	Argument ipmiLanIP=new Argument("ip [ip]","ip","Get/Set IP. Format:###.###.###.###",new IPMILanIPCommand());	
	Argument ipmiLanMAC=new Argument("mac [mac]","mac","Get/Set MAC. Format:##:##:##:##:##:##",new IPMILanMACCommand());	
	Argument ipmiLanGateway=new Argument("gateway [gateway_IP]","gateway","Get/Set gateway. Format:###.###.###.###",new IPMILanGatewayCommand());
	Argument ipmiLanNetmask=new Argument("netmask [netmask]","netmask","Get/Set netmask. Format:###.###.###.###",new IPMILanNetmaskCommand());
	Argument ipmiLanSNMPDest=new Argument("snmp [<seq> <ip> [mac]]","snmp","Get/Set SNMP destination",new IPMILanSNMPCommand());
	Argument ipmiLanSNMPComm=new Argument("snmpcomm [community string]","snmpcomm","Get/Set SNMP community string",new IPMILanSNMPCommCommand());
	Argument ipmiLanArp=new Argument("arp [on|off]","arp","On/Off Gratuitous ARP",new IPMILanARPCommand());
	Argument ipmiLanDHCP=new Argument("dhcp [enable|disable]","dhcp","Enable/Disable DHCP",new IPMILanDHCPCommand());
	Argument ipmiLanVLAN=new Argument("vlan [<enable|disable> <tag>]","vlan","Display/Enable/Disable VLAN",new IPMILanVLANCommand());	
	Argument ipmiLanDNS=new Argument("dns [<Pri._IP> <Sec._IP>]","dns","Get/Set DNS server (OEM)",new IPMILanDNSCommand());
	
	Argument ipmiOEMClearChassisIntrusion=new Argument("clrint","clrint","Clear chassis Intrusion",new IPMIOEMClearChassisIntrusionCommand());	
	Argument ipmiOEMBoardID=new Argument("id","id","MB ID. Only available for SIMxx IPMI",new IPMIOEMBoardIDCommand());	
	Argument ipmiOEMUID=new Argument("uid [on|off]","uid","On/Off UID LED",new IPMIOEMUIDCommand());
	Argument ipmiOEMBackup=new Argument("backup <filename>","backup","Configuration backup to file",new IPMIOEMBackupCommand());
	Argument ipmiOEMRestore=new Argument("restore <filename> <option>","restore","Configuration restore from file",new IPMIOEMRestoreCommand());
	Argument ipmiOEMLANMode = new Argument("lani [0|1|2]","lani","LAN Interface",new IPMIOEMLANInterfaceCommand());
	Argument ipmiOEMConfigurationUpload = new Argument("configupload <filename>","configupload","Upload IPMI configuration file",new IPMIUploadConfigurationFileCommand());
	Argument ipmiOEMConfigurationDownload = new Argument("configdownload <filename>","configdownload","Download IPMI configuration file",new IPMIDownloadConfigurationFileCommand());
	Argument ipmiOEMGeneralFileUpload = new Argument("generalfileupload <option> <filename>","generalfileupload","General file upload",new GeneralFileUploadCommand());
	Argument ipmiOEMGeneralFileDownload = new Argument("generalfiledownload <option> <filename>","generalfiledownload","General file download",new GeneralFileDownloadCommand());
	
	Argument hostList=new Argument("list","list","List host data",new HostListCommand());	
	Argument hostReload=new Argument("reload","reload","Reload host data",new HostReloadCommand());	
	Argument hostAdd=new Argument("add <host> <ip> [username] [password]","add","Add a host",new HostAddCommand());	
	Argument hostRemove=new Argument("remove <host>","remove","Remove a host",new HostRemoveCommand());	
	Argument hostRename=new Argument("rename <old name> <new name>","rename","Rename a host",new HostRenameCommand());
	
	//Host Group
	Argument hostGroup=new Argument("group","group","Host group data management");
	Argument hostGroupAdd=new Argument("add <group> [host] ...","add","Add a host group",new HostGroupAddCommand());	
	Argument hostGroupRemove=new Argument("remove <group>","remove","Remove a host group",new HostGroupRemoveCommand());			
	Argument hostGroupRename=new Argument("rename <old name> <new name>","rename","Rename a host group",new HostGroupRenameCommand());
	Argument hostGroupremoveHost=new Argument("removehost <group> <host> ...","removehost","Remove a host from group",new HostGroupRemoveHostCommand());
	Argument hostGroupAddHost=new Argument("addhost <group> <host> ...","addhost","Add a host into group",new HostGroupAddHostCommand());
	
	Argument hostRemoveGroup=new Argument("removegroup <group>","removegroup","Remove a host group",new HostRemoveCommand());	

	
	Argument trapStart=new Argument("start","start","Strat Trap receiver",new TrapStartCommand());	
	Argument trapStop=new Argument("stop","stop","Stop Trap receiver",new TrapStopCommand());	
	Argument trapList=new Argument("list","list","List the received Traps",new TrapListCommand());
	Argument trapClear=new Argument("clear","clear","Clear the received Traps",new TrapClearCommand());
	Argument trapSave=new Argument("save","save","Save the received Traps to file",new TrapSaveCommand());
	Argument trapSavePET=new Argument("savepet","savepet","Save as the IPMIView TrapReceiver PET format",new TrapSavePETCommand());	
	Argument trapStatus=new Argument("status","status","Trap receiver status",new TrapStatusCommand());	

	Argument nmDetect=new Argument("detect","detect","detect if ME presented",new NMDetectCommand());
	Argument nmStat =new Argument("stat [id]","stat","Get power statistics(or by PolicyId)",new NMStatCommand());
	Argument nmResetStat = new Argument("resetStat [id]","resetStat","Reset power statistics(or by PolicyId)",new NMResetStatCommand());
	Argument nmStatus = new Argument("status [enable|disable]","status", "Enable/Disable Node Manager",new NMStatusCommand());
	Argument nmCap = new Argument("cap","cap", "Node Manager capabilities",new NMCapabilitiesCommand());
	Argument nmVer = new Argument("ver","ver", "Node Manager version",new NMVerCommand());
	Argument nmPState = new Argument("pstate [value]","pstate","Get/Set P-State",new NMPStateCommand());
	Argument nmTState = new Argument("tstate [value]","tstate","Get/Set T-State",new NMTStateCommand());
	Argument nmPTState = new Argument("ptstate","ptstate","Show P-State and T-State",new NMPTStateCommand());
	Argument nmAlert = new Argument("alert [dest]","alert","Get/Set alert destination (See LAN Config)",new NMAlertCommand());
	Argument nmScanPolicy = new Argument("scanPolicy [end]","scanPolicy","Scan Policy",new NMScanPolicyCommand());
	Argument nmAddPolicy = new Argument("addPolicy <id> <limit> <t> <p>","addPolicy","Add Policy",new NMAddPolicyCommand());
	Argument nmDelPolicy = new Argument("delPolicy <id>","delPolicy","Delete Policy",new NMDelPolicyCommand());
	Argument nmGetPolicy = new Argument("getPolicy <id>","getPolicy","Get Policy",new NMGetPolicyCommand());
	Argument nmEnablePolicy = new Argument("enablePolicy <id>","enablePolicy","Enable Policy",new NMEnablePolicyCommand());
	Argument nmDisablePolicy = new Argument("disablePolicy <id>","disablePolicy","Disable Policy",new NMDisablePolicyCommand());
	
	Argument nm20nmSDR=new Argument("nmSDR","nmSDR","Display NM SDR",new NM20NMSDRCommand());
	Argument nm20nmSelTime=new Argument("selTime","selTime","Get SEL time",new NM20SELTimeCommand());
	Argument nm20DeviceID=new Argument("deviceID","deviceID","Get ME Device ID",new NM20DeviceIDCommand());
	Argument nm20SelfTest=new Argument("selfTest","selfTest","Get Self Test Results",new NM20SelfTestCommand());
	Argument nm20reset=new Argument("reset","reset","Reboots ME",new NM20ResetCommand());
	Argument nm20reset2Default=new Argument("reset2Default","reset2Default","Force ME reset to Default",new NM20Reset2DefaultModeCommand());
	Argument nm20UpdateMode=new Argument("updateMode","updateMode","Force ME to Update Mode",new NM20UpdateModeCommand());
	Argument nm20PowerOff=new Argument("powerOff","powerOff","Set ME power state off",new NM20PowerOffCommand());
	Argument nm20runMode=new Argument("mode","mode","Get ME running Mode",new NM20RunModeCommand());
	Argument nm20ListImagesInfo=new Argument("listImagesInfo","listImagesInfo","List ME Images information",new NM20ListImagesInfoCommand());
	Argument nm20oemGetPower=new Argument("oemGetPower","oemGetPower","OEM Power command for ME",new NM20OEMGetPowerCommand());
	Argument nm20oemGetTemp=new Argument("oemGetTemp","oemGetTemp","OEM Temp. command for ME",new NM20OEMGetTempCommand());
	
	Argument nm20GlobalEnable=new Argument("globalEnable","globalEnable","Global Enable NM policy control",new NM20GlobalEnableMECommand());
	Argument nm20GlobalDisable=new Argument("globalDisable","globalDisable","Global Disable NM policy control",new NM20GlobalDisableMECommand());
	Argument nm20DomainEnable=new Argument("domainEnable <domain ID>","domainEnable","per Domain Enable NM policies",new NM20DomainEnableMECommand());
	Argument nm20DomainDisable=new Argument("domainDisable <domain ID>","domainDisable","per Domain Disable NM policies",new NM20DomainDisableMECommand());
	Argument nm20PolicyEnable=new Argument("policyEnable <domain ID> <policy ID>","policyEnable","per Policy Enable NM policy",new NM20PolicyEnableMECommand());
	Argument nm20PolicyDisable=new Argument("policyDisable <domain ID> <policy ID>","policyDisable","per Policy Disable NM policy",new NM20PolicyDisableMECommand());
	Argument nm20AddPowerPolicy=new Argument("addPowerPolicy <pID> <limit> <t> <p>","addPowerPolicy","Add Power Policy",new NM20AddPowerPolicyCommand());
	Argument nm20AddPolicy=new Argument("addPolicy <dID> <pID> <ptt> <agg> <a> <l> <t> <tl> <p>","addPolicy","Add Policy",new NM20AddPolicyCommand());
	Argument nm20DelPolicy=new Argument("delPolicy <domain ID> <policy ID>","delPolicy","Delete Policy",new NM20DelPolicyCommand());
	Argument nm20GetPolicy=new Argument("getPolicy <domain ID> <policy ID>","getPolicy","Get Policy",new NM20GetPolicyCommand());
	Argument nm20ScanPolicy=new Argument("scanPolicy","scanPolicy","Scan all presented Policies",new NM20ScanPolicyCommand());
	
	
	Argument nm20Statistics=new Argument("statistics <mode> <domainID> <policy ID>","statistics","NM statistics",new NM20StatisticsCommand());
	Argument nm20ResetStatistics=new Argument("resetStatistics <mode> <domain ID> <policy ID>","resetStatistics","Reset NM statistics",new NM20ResetStatisticsCommand());
	
	Argument nm20Cap = new Argument("cap <domain ID> <Trigger Type>","cap", "NM Capabilities",new NM20CapCommand());
	Argument nm20Ver = new Argument("ver","ver", "NM Version",new NM20VerCommand());
	Argument nm20Alert = new Argument("alert [dest]","alert","NM Alert",new NM20AlertCommand());
	Argument nm20SetTotalPower = new Argument("totalPower <domainID> [watts]","totalPower","Get/Set Total Power Budget",new NM20TotalPowerCommand());
	Argument nm20PState = new Argument("pstate [value]","pstate","Get/Set Max allowed CPU P-State",new NM20PStateCommand());
	Argument nm20TState = new Argument("tstate [value]","tstate","Get/Set Max allowed CPU T-State",new NM20TStateCommand());
	Argument nm20PTState = new Argument("ptstate","ptstate","Show CPU P-State and T-State",new NM20PTStateCommand());
	Argument nm20CPUCore = new Argument("cpuCore [cores]","cpuCore","Get/Set max allowed logical processors ",new NM20CPUCoreCommand());
	Argument nm20CpuMemTemp = new Argument("cpuMemTemp","cpuMemTemp", "Get CPU/Memory temperature",new NM20CpuMemoryTemperatureCommand());
	Argument nm20HostCpuData = new Argument("hostCpuData","hostCpuData", "Get host CPU data",new NM20HostCpuDataCommand());
	
	Argument deployOne=new Argument("one <ISO file>","one","Deploy BIOS/FW for general Server",new DeployOneCommand());
	Argument deployAll=new Argument("all <ISO file>","all","Deploy BIOS/FW for SuperBlade",new DeployAllCommand());
	Argument deployCheck=new Argument("check","check","Check SuperBlade for deploy task",new DeployCheckCommand());
	Argument deployStatus=new Argument("status","status","Display current status of deployment process",new DeployStatusCommand());
	Argument deployClear=new Argument("clear","clear","clear and remove all Virtual Media session",new DeployClearCommand());
	
	Argument biosVer=new Argument("ver","ver","Check BIOS info",new BIOSVerCommand());	
	Argument biosImageVer=new Argument("image <filename>","image","Check BIOS image file",new BIOSImageVerCommand());	
	Argument biosUpdate=new Argument("update <filename> [options]","update","Update BIOS",new BIOSUpdateCommand());
	Argument biosBackup=new Argument("backup <filename>","backup","Backup BIOS ROM into file");	
	Argument biosSetKey=new Argument("setKey <ProductKey>","setKey","Activate Product Key for BIOS update",new BIOSSetKeyCommand());
	Argument biosGetMACs=new Argument("getMACs <start> <end> <netMask> < file>","getMACs","Collect MAC addresses into file",new BIOSGetMACsCommand());
	Argument biosSetKeys=new Argument("setKeys < file>","setKeys","Activate product keys for BIOS update",new BIOSSetKeysCommand());	
	Argument biosConfigurationUpload = new Argument("configupload <filename> [options]","configupload","Upload BIOS configuration file.",new IPMIUploadBIOSConfigurationCommand());
	Argument biosConfigurationDownload=new Argument("configdownload <filename>","configdownload","Download BIOS configuration file.",new IPMIDownloadBIOSConfigurationCommand());
	
	Argument tagLocFullTag=new Argument("fullTag <dc> <rm> <ro> <rk> <n1> <n2> <mt> <et> <pt>","fullTag","write full location tag",new TagLocFullTagCommand());
	Argument tagLocDatacenter=new Argument("dataCenter <id>","dataCenter","get/set data Center tag",new TagLocDataCenterCommand());
	Argument tagLocRoom=new Argument("room <id>","room","Get/Set room tag",new TagLocRoomCommand());
	Argument tagLocRow=new Argument("row <id>","row","Get/Set row tag",new TagLocRowCommand());
	Argument tagLocRack=new Argument("rack [id>","rack","Get/Set rack tag",new TagLocRackCommand());
	Argument tagLocNumber=new Argument("number <major id> [minor id]","number","Get/Set number tag",new TagLocNumberCommand());
	Argument tagLocMBType=new Argument("mbType <id>","mbType","Get/Set mb type tag",new TagLocMBTypeCommand());
	Argument tagLocChassis=new Argument("chassisType <id>","chassisType","Get/Set chassis type tag",new TagLocChassisTypeCommand());
	Argument tagLocPower=new Argument("PowerType <id>","powerType","Get/Set power supply type tag",new TagLocPowerTypeCommand());
	Argument tagLocOS=new Argument("osType <id>","osType","Get/Set OS type tag",new TagLocOSTypeCommand());
	Argument tagLocOEMString=new Argument("string <text>","string","OEM String (20 characters maximum)",new TagLocOEMStringCommand());
	Argument tagLocInfo=new Argument("info","info","Display tag Info",new TagLocInfoCommand());
	Argument tagLocLabel=new Argument("label","label","Display tag Label",new TagLocLabelCommand());	
	Argument tagLocClear=new Argument("clear","clear","Clear tag",new TagLocClearCommand());
	Argument tagLocExport=new Argument("export [filename]","export","Export to file",new TagLocExportCommand());
	Argument tagLocImport=new Argument("import [filename]","import","Import from file",new TagLocImportCommand());
	
	
	Argument foundList= new Argument("list", "list", "List found IPMI devices", new FoundListCommand());
	Argument foundClear=new Argument("clear", "clear", "Clear found IPMI devices", new FoundClearCommand());
	Argument foundSaveAs=new Argument("saveAs <filename>", "saveAs", "Save found IPMI devices to file", new FoundSaveAsCommand());
	Argument foundCopy=new Argument("copy <index1> [index2] [...]", "copy", "Copy to default managed group", new FoundCopyCommand());
	Argument foundCopyAll=new Argument("copyall", "copyall", "Copy all to default managed group", new FoundCopyAllCommand());
	Argument foundRefresh=new Argument("refresh", "refresh", "Refresh found IPMI devices", new FoundRefreshCommand());

	Argument mgList=new Argument("list", "list", "List current managed devices", new MgListCommand());
	Argument mgSave=new Argument("save <filename>", "save", "Save current managed devices to file", new MgSaveCommand());
	Argument mgLoad=new Argument("load <filename>", "load", "Load managed devices from file", new MgLoadCommand());
	Argument mgCurr=new Argument("default", "default", "Manage default group", new MgDefaultCommand());
	Argument mgFound=new Argument("found", "found", "Manage found group", new MgFoundCommand());
	Argument mgSort=new Argument("sort", "sort", "Sort current managed devices", new MgSortCommand());
	Argument mgClear=new Argument("clear", "clear", "Clear all current managed devices", new MgClearCommand());
	Argument mgRefresh=new Argument("refresh", "refresh", "Refresh managed devices", new MgRefreshCommand());
	
	Argument hddMap=new Argument("map","map","Display HDD present/error status",new HDDMapCommand()); 
	Argument hddInfo=new Argument("info","info","Display HDD info table",new HDDInfoCommand()); 
	Argument hddDisk=new Argument("disk <index>","disk","Display HDD detail info by index",new HDDDiskCommand()); 
	Argument hddMapLogical=new Argument("lmap","lmap","Display Logical HDD present status",new HDDMapLogicalCommand()); 
	Argument hddInfoLogical=new Argument("linfo","linfo","Display Logical HDD info table",new HDDInfoLogicalCommand()); 
	Argument hddDiskLogical=new Argument("ldisk <index>","ldisk","Display Logical HDD detail info by index",new HDDDiskLogicalCommand()); 
	
	/**
	 * Path stack used only by the recursive help printers. Each call pushes its node's label
	 * before visiting the children and removes it afterwards, and previousCommandToString joins
	 * the entries after the first into the Command: prefix.
	 */
	ArrayList commandListTemp = new ArrayList();
	
	/**
	 * Builds the command-line variant of the tree, which has the shell entry and loads plug-ins.
	 */
	public Parser() 
	{
		this(false);
	}
	
	/**
	 * The field initializers have already created every node when this body runs. shellMode must
	 * be stored before initialFunctions, because that method reads it to decide which root entries
	 * and plug-ins to attach.
	 */
	public Parser(boolean shellMode)
	{
		this.shellMode = shellMode;
		initialFunctions();
	}
	
	/**
	 * Wires the tree. The order of the addNextArgument calls is the order in which help lists
	 * children and in which parse and complete try them, which matters wherever a placeholder
	 * shares a parent with fixed words. Aliases are added after linking, plug-ins after the
	 * built-in entries, and hidden flags last.
	 */
	public void initialFunctions()
	{
		argumentRoot.addNextArgument(system);
		argumentRoot.addNextArgument(failure);
		argumentRoot.addNextArgument(blade);
		argumentRoot.addNextArgument(gigabit);
		argumentRoot.addNextArgument(power);
		argumentRoot.addNextArgument(ib);
		argumentRoot.addNextArgument(cmm);
		argumentRoot.addNextArgument(lstemp);
		argumentRoot.addNextArgument(allBladeSEL);
		argumentRoot.addNextArgument(burst);
		argumentRoot.addNextArgument(ipmi);
		argumentRoot.addNextArgument(sel);
		argumentRoot.addNextArgument(user);
		argumentRoot.addNextArgument(nm);
		argumentRoot.addNextArgument(nm20);
		argumentRoot.addNextArgument(dcmi);
		argumentRoot.addNextArgument(bios);
		argumentRoot.addNextArgument(pmInfo);
		argumentRoot.addNextArgument(psfruInfo);		
		
		// Only a command-line Parser offers shell, and only a shell-mode Parser offers ch and,
		// further down, trap; the other root entries are common to both modes.
		if(shellMode == false)
			argumentRoot.addNextArgument(shell);
		argumentRoot.addNextArgument(ver);
		if(shellMode == true)
			argumentRoot.addNextArgument(ch);
		argumentRoot.addNextArgument(allHelp);
		argumentRoot.addNextArgument(exec);
		argumentRoot.addNextArgument(find);
		argumentRoot.addNextArgument(found);
		argumentRoot.addNextArgument(host);		
		argumentRoot.addNextArgument(hostRun);
		argumentRoot.addNextArgument(mg);
		if(shellMode == true)
			argumentRoot.addNextArgument(trap);
		argumentRoot.addNextArgument(shellCmd);
		argumentRoot.addNextArgument(deploy);
		argumentRoot.addNextArgument(ukvm);		
		argumentRoot.addNextArgument(kvm);
		argumentRoot.addNextArgument(kvmw);
		argumentRoot.addNextArgument(kvmwa);
		argumentRoot.addNextArgument(kvmwx9);
		argumentRoot.addNextArgument(dr);
		argumentRoot.addNextArgument(vm);
		argumentRoot.addNextArgument(vmw);
		argumentRoot.addNextArgument(vmwa);
		argumentRoot.addNextArgument(debug);
		argumentRoot.addNextArgument(prompt);
		argumentRoot.addNextArgument(tagLoc);
		argumentRoot.addNextArgument(sol);
				
		argumentRoot.addNextArgument(testTime);
		argumentRoot.addNextArgument(hdd);		
		
		// Each group gets its status leaf before its index placeholder. For blade status, the
		// first child allBladeStatus matches, so bladeIndex is never reached. For blade 3 status,
		// the token 3 misses allBladeStatus and falls to bladeIndex, which stores and validates
		// it, and status then matches bladeStatus one level down.
		blade.addNextArgument(allBladeStatus);
		gigabit.addNextArgument(allGigabitStatus);
		power.addNextArgument(allPowerStatus);
		ib.addNextArgument(allIBStatus);
		cmm.addNextArgument(allCmmStatus);
		
		blade.addNextArgument(bladeIndex);
		gigabit.addNextArgument(gigabitIndex);
		power.addNextArgument(powerIndex);
		ib.addNextArgument(ibIndex);
		cmm.addNextArgument(cmmIndex);
		
		bladeIndex.setArgumentType(1);
		gigabitIndex.setArgumentType(1);
		powerIndex.setArgumentType(1);
		ibIndex.setArgumentType(1);
		cmmIndex.setArgumentType(1);
		
		bladeIndex.addNextArgument(bladeStatus);
		bladeIndex.addNextArgument(bladePower);
		bladeIndex.addNextArgument(bladeKVM);
		bladeIndex.addNextArgument(bladeUID);
		bladeIndex.addNextArgument(bladeSensors);
		bladeIndex.addNextArgument(bladeBMC);
		
		bladeIndex.addNextArgument(bladeConfig);
		bladeIndex.addNextArgument(bladeAlias);
		
		bladeBMC.addNextArgument(bladeBMCIP);
		bladeBMC.addNextArgument(bladeBMCMac);
		bladeBMC.addNextArgument(bladeBMCGateway);
		bladeBMC.addNextArgument(bladeBMCNetmask);
		bladeBMC.addNextArgument(bladeBMCDHCP);		
		bladeBMC.addNextArgument(bladeBMCVLAN);
		bladeBMC.addNextArgument(bladeBMCIPMB);
		
		gigabitIndex.addNextArgument(gbStatus);
		gigabitIndex.addNextArgument(gbPower);
		gigabitIndex.addNextArgument(gbWSS);		
		gigabitIndex.addNextArgument(gbIPMode);
		gigabitIndex.addNextArgument(gbBoot);
		gigabitIndex.addNextArgument(gbRestart);
		gigabitIndex.addNextArgument(gbRfd);
		
		powerIndex.addNextArgument(powerStatus);
		powerIndex.addNextArgument(powerPower);
		powerIndex.addNextArgument(powerFanSpeed);
		
		ibIndex.addNextArgument(ibStatus);
		ibIndex.addNextArgument(ibPower);
		
		cmmIndex.addNextArgument(cmmStatus);
		cmmIndex.addNextArgument(cmmTime);
		cmmIndex.addNextArgument(cmmNTP);
		cmmIndex.addNextArgument(cmmReset);
		cmmIndex.addNextArgument(cmmFlash);
		cmmIndex.addNextArgument(cmmVer);
		cmmIndex.addNextArgument(cmmIP);	
		
		cmmIndex.addNextArgument(cmmMAC);
		cmmIndex.addNextArgument(cmmGateway);
		cmmIndex.addNextArgument(cmmnetmask);
		cmmIndex.addNextArgument(cmmSyncfg);
		cmmIndex.addNextArgument(cmmBladeMode);
		// The same ipmiLanDHCP node used under ipmi lan is also a child of the CMM index, so cmm
		// with an index then dhcp, and ipmi lan dhcp, reach one shared node and one Command
		// object.
		cmmIndex.addNextArgument(ipmiLanDHCP);
				
		sel.addNextArgument(selInfo);
		sel.addNextArgument(selList);
		sel.addNextArgument(selCSV);
		sel.addNextArgument(selClear);
		
		user.addNextArgument(userAdd);
		user.addNextArgument(userList);
		user.addNextArgument(userDelete);
		user.addNextArgument(userLevel);
		user.addNextArgument(userTest);
		
		
		vm.addNextArgument(vmStatus);
		vm.addNextArgument(vmStop);
		vm.addNextArgument(vmFloppy);
		vm.addNextArgument(vmISO);		
		
		ipmi.addNextArgument(ipmiSensors);
		ipmi.addNextArgument(ipmiPower);
		ipmi.addNextArgument(ipmiACPI);
		ipmi.addNextArgument(ipmiLan);
		ipmi.addNextArgument(ipmiFRU);
		ipmi.addNextArgument(ipmiFRUW);
		ipmi.addNextArgument(ipmiFRUBackup);
		ipmi.addNextArgument(ipmiFRURestore);
		ipmi.addNextArgument(ipmiOEM);	
		ipmi.addNextArgument(ipmiReset);
		ipmi.addNextArgument(ipmiVer);
		ipmi.addNextArgument(ipmiFlash);
		ipmi.addNextArgument(ipmiFlashw);
		ipmi.addNextArgument(ipmiFlashX9);
		ipmi.addNextArgument(ipmiFlashAten);
		ipmi.addNextArgument(ipmiRaw);
		ipmi.addNextArgument(ipmiIPMB);
		ipmi.addNextArgument(ipmiIPMBOEM);		
		ipmi.addNextArgument(ipmiDeleteSDR);
		ipmi.addNextArgument(ipmiSessionInfo);	
		ipmi.addNextArgument(ipmiFan);
			
		ipmiLan.addNextArgument(ipmiLanIP);
		ipmiLan.addNextArgument(ipmiLanMAC);
		ipmiLan.addNextArgument(ipmiLanGateway);
		ipmiLan.addNextArgument(ipmiLanNetmask);
		ipmiLan.addNextArgument(ipmiLanSNMPDest);
		ipmiLan.addNextArgument(ipmiLanSNMPComm);
		ipmiLan.addNextArgument(ipmiLanArp);
		ipmiLan.addNextArgument(ipmiLanDHCP);
		ipmiLan.addNextArgument(ipmiLanVLAN);		
		ipmiLan.addNextArgument(ipmiLanDNS);
		
		ipmiOEM.addNextArgument(ipmiOEMClearChassisIntrusion);		
		ipmiOEM.addNextArgument(ipmiOEMBoardID);		
		ipmiOEM.addNextArgument(ipmiOEMUID);
		ipmiOEM.addNextArgument(ipmiOEMBackup);
		ipmiOEM.addNextArgument(ipmiOEMRestore);
		ipmiOEM.addNextArgument(ipmiOEMLANMode);
		ipmiOEM.addNextArgument(ipmiOEMConfigurationUpload);
		ipmiOEM.addNextArgument(ipmiOEMConfigurationDownload);
		ipmiOEM.addNextArgument(ipmiOEMGeneralFileUpload);
		ipmiOEM.addNextArgument(ipmiOEMGeneralFileDownload);
		
		host.addNextArgument(hostList);
		host.addNextArgument(hostReload);
		host.addNextArgument(hostAdd);
		host.addNextArgument(hostRemove);
		host.addNextArgument(hostRename);
		
		// host group adds a nested level with its own children; group is matched like any fixed
		// word under host.
		host.addNextArgument(hostGroup);
		hostGroup.addNextArgument(hostGroupAdd);
		hostGroup.addNextArgument(hostGroupRemove);
		hostGroup.addNextArgument(hostGroupRename);
		hostGroup.addNextArgument(hostGroupAddHost);
		hostGroup.addNextArgument(hostGroupremoveHost);
		
		// trap's children are linked in both modes, but trap itself can only be reached when shell
		// mode attached it to the root above.
		trap.addNextArgument(trapStart);
		trap.addNextArgument(trapStop);		
		trap.addNextArgument(trapStatus);
		trap.addNextArgument(trapList);
		trap.addNextArgument(trapClear);		
		trap.addNextArgument(trapSave);
		trap.addNextArgument(trapSavePET);
		
		nm.addNextArgument(nmDetect);
		nm.addNextArgument(nmVer);
		nm.addNextArgument(nmCap);
		nm.addNextArgument(nmStatus);
		nm.addNextArgument(nmStat);
		nm.addNextArgument(nmResetStat);
		nm.addNextArgument(nmPState);
		nm.addNextArgument(nmTState);
		nm.addNextArgument(nmPTState);
		nm.addNextArgument(nmAlert);
		nm.addNextArgument(nmScanPolicy);
		nm.addNextArgument(nmAddPolicy);
		nm.addNextArgument(nmDelPolicy);
		nm.addNextArgument(nmGetPolicy);
		nm.addNextArgument(nmEnablePolicy);
		nm.addNextArgument(nmDisablePolicy);
		
		deploy.addNextArgument(deployOne);
		deploy.addNextArgument(deployAll);
		deploy.addNextArgument(deployCheck);
		deploy.addNextArgument(deployStatus);
		deploy.addNextArgument(deployClear);		
		
		dcmi.addNextArgument(dcmiFind);
		dcmi.addNextArgument(dcmiCap);	
		
		/** NM 2.0 **/		
		nm20.addNextArgument(nm20nmSDR);
		nm20.addNextArgument(nm20nmSelTime);
		nm20.addNextArgument(nm20DeviceID);
		nm20.addNextArgument(nm20reset);
		nm20.addNextArgument(nm20reset2Default);
		nm20.addNextArgument(nm20UpdateMode);
		nm20.addNextArgument(nm20PowerOff);
		
		nm20.addNextArgument(nm20SelfTest);
		nm20.addNextArgument(nm20runMode);
		nm20.addNextArgument(nm20ListImagesInfo);
		nm20.addNextArgument(nm20oemGetPower);
		nm20.addNextArgument(nm20oemGetTemp);
		nm20.addNextArgument(nm20GlobalEnable);
		nm20.addNextArgument(nm20GlobalDisable);		
		nm20.addNextArgument(nm20DomainEnable);
		nm20.addNextArgument(nm20DomainDisable);
		nm20.addNextArgument(nm20PolicyEnable);
		nm20.addNextArgument(nm20PolicyDisable);
		nm20.addNextArgument(nm20AddPowerPolicy);
		nm20.addNextArgument(nm20GetPolicy);
		nm20.addNextArgument(nm20DelPolicy);
		nm20.addNextArgument(nm20ScanPolicy);
		nm20.addNextArgument(nm20AddPolicy);
		nm20.addNextArgument(nm20Statistics);
		nm20.addNextArgument(nm20ResetStatistics);
		nm20.addNextArgument(nm20Cap);
		nm20.addNextArgument(nm20Ver);
		nm20.addNextArgument(nm20Alert);
		nm20.addNextArgument(nm20PState);
		nm20.addNextArgument(nm20TState);
		nm20.addNextArgument(nm20PTState);
		nm20.addNextArgument(nm20CPUCore);
		nm20.addNextArgument(nm20SetTotalPower);
		nm20.addNextArgument(nm20CpuMemTemp);
		nm20.addNextArgument(nm20HostCpuData);
		
		
		bios.addNextArgument(biosVer);
		bios.addNextArgument(biosImageVer);
		bios.addNextArgument(biosUpdate);
		bios.addNextArgument(biosSetKey);		
		bios.addNextArgument(biosGetMACs);
		bios.addNextArgument(biosSetKeys);	
		
		bios.addNextArgument(biosConfigurationUpload);
		bios.addNextArgument(biosConfigurationDownload);
		tagLoc.addNextArgument(tagLocFullTag);
		tagLoc.addNextArgument(tagLocDatacenter);
		tagLoc.addNextArgument(tagLocRoom);
		tagLoc.addNextArgument(tagLocRow);
		tagLoc.addNextArgument(tagLocRack);
		tagLoc.addNextArgument(tagLocNumber);
		tagLoc.addNextArgument(tagLocMBType);
		tagLoc.addNextArgument(tagLocChassis);
		tagLoc.addNextArgument(tagLocPower);
		tagLoc.addNextArgument(tagLocOS);
		tagLoc.addNextArgument(tagLocOEMString);
		tagLoc.addNextArgument(tagLocInfo);
		tagLoc.addNextArgument(tagLocLabel);
		tagLoc.addNextArgument(tagLocClear);
		tagLoc.addNextArgument(tagLocExport);
		tagLoc.addNextArgument(tagLocImport);
		
		found.addNextArgument(foundList);
		found.addNextArgument(foundClear);
		found.addNextArgument(foundCopy);
		found.addNextArgument(foundCopyAll);
		found.addNextArgument(foundSaveAs);
		found.addNextArgument(foundRefresh);
		
		mg.addNextArgument(mgList);
		mg.addNextArgument(mgSave);
		mg.addNextArgument(mgLoad);
		mg.addNextArgument(mgCurr);
		mg.addNextArgument(mgFound);
		mg.addNextArgument(mgSort);
		mg.addNextArgument(mgClear);
		mg.addNextArgument(mgRefresh);
		
		hdd.addNextArgument(hddMap);
		hdd.addNextArgument(hddInfo);
		hdd.addNextArgument(hddDisk);
		hdd.addNextArgument(hddMapLogical);
		hdd.addNextArgument(hddInfoLogical);
		hdd.addNextArgument(hddDiskLogical);
		
		burst.addNextArgument(burstAllUp);
		burst.addNextArgument(burstAllDown);
		burst.addNextArgument(burstAllReset);
		burst.addNextArgument(burstAllSoftDown);
		burst.addNextArgument(burstUp);
		burst.addNextArgument(burstDown);
		burst.addNextArgument(burstReset);
		burst.addNextArgument(burstSoftDown);
		
		
		// findAlternate matches aliases case-insensitively alongside the main value, and
		// populateArgument offers them during completion. Reusing st across groups causes no
		// clash, because an alias is only compared among the children of one parent.
		system.addAlternateValue("sys");
		failure.addAlternateValue("fail");
		blade.addAlternateValue("bl");
		gigabit.addAlternateValue("gb");
		power.addAlternateValue("ps");
		lstemp.addAlternateValue("lst");
		allBladeStatus.addAlternateValue("st");
		allGigabitStatus.addAlternateValue("st");
		allPowerStatus.addAlternateValue("st");
		allIBStatus.addAlternateValue("st");
		allCmmStatus.addAlternateValue("st");
		bladeStatus.addAlternateValue("st");
		gbStatus.addAlternateValue("st");
		powerStatus.addAlternateValue("st");
		ibStatus.addAlternateValue("st");
		cmmStatus.addAlternateValue("st");
		vmStatus.addAlternateValue("st");
		bladeSensors.addAlternateValue("sr");
		ipmiSensors.addAlternateValue("sr");
		trapStatus.addAlternateValue("st");
		hostRun.addAlternateValue("hr");
		debug.addAlternateValue("d");
		
		// Plug-ins are loaded only for a command-line Parser and after the built-in root entries,
		// so they come last in the root listing and are tried after every built-in word.
		if(shellMode == false)
			loadPlugInCommands();
		
		// Only helpPrintAvailableCommand skips hidden nodes; parse still runs them, completion
		// still offers them and keyword search still lists them.
		debug.setIsHidden(true);
		deploy.setIsHidden(true);
		testTime.setIsHidden(true);
		ipmiOEMConfigurationUpload.setIsHidden(true);
		ipmiOEMConfigurationDownload.setIsHidden(true);
		biosConfigurationUpload.setIsHidden(true);
		biosConfigurationDownload.setIsHidden(true);
		ipmiOEMGeneralFileUpload.setIsHidden(true);
		ipmiOEMGeneralFileDownload.setIsHidden(true);
	}
		
	/**
	 * Asks PlugInJarClassLoader for plug-in nodes and attaches to the root those whose
	 * CommandPlugIn supports the current mode. Each list entry is cast directly to Argument and
	 * its Command to CommandPlugIn.
	 */
	public void loadPlugInCommands()
	{
		PlugInJarClassLoader pjcl = new PlugInJarClassLoader();		
		ArrayList pluginList = pjcl.load();		
		
		for(int i=0;i<pluginList.size();i++)
		{
			CommandPlugIn command = (CommandPlugIn)((Argument)pluginList.get(i)).getCommand();			
			// initialFunctions calls this only with shellMode false; this branch applies when the
			// public method is called on a shell-mode Parser, and only that path prints a load
			// message.
			if(shellMode == true)
			{
				if(command.isSupportShellMode() == true)
				{
					argumentRoot.addNextArgument((Argument)pluginList.get(i));
					MOut.println("PlugIn Command: \"" + command.getName() + "\" Loaded.");
				}
			}
			else
			{
				if(command.isSupportCLIMode() == true)			
					argumentRoot.addNextArgument((Argument)pluginList.get(i));				
			}							
		}		
	}
		
	/**
	 * Walks args from root one token per level. It returns the leaf's Command after clearing it
	 * and attaching the consumed words and any leftover tokens. Otherwise it returns null after
	 * printing an error, the sub-command list of an incomplete command, or a not-implemented
	 * notice. Example: sel csv out.csv matches sel and then the leaf csv, so preParameters holds
	 * sel and csv and the parameters hold out.csv.
	 */
	public Command parse(Argument root,String args[])
	{		
		Argument argument = root;
		Argument parent = root;
		// Every token the tree walk consumes, in order, placeholder values included; it is echoed
		// as the typed prefix when the command turns out to be incomplete.
		ArrayList preParameters = new ArrayList();
		// Stays null when nothing follows the leaf, in which case setParameters is not called.
		String[] parameters=null;
	
		for(int i=0;i<args.length;i++)
		{
			preParameters.add(args[i]);
			for(int j=0;j<argument.getNextArguments().size();j++)
			{
				Argument nextArgument = (Argument)argument.getNextArguments().get(j);
				// Children are tried in list order and the first hit wins. A placeholder accepts
				// whatever token reaches it, so fixed words must come before it in the list. A
				// token its validate rejects ends the whole parse with a format error, without
				// later siblings being tried.
				if(isPlaceholder(nextArgument))
				{
					// Writes the token into the shared node, so the node keeps this value after
					// parse returns until the next parse or complete overwrites it.
					nextArgument.setValue(args[i]);
					if(nextArgument.validate() == false)
					{
						MOut.println(nextArgument.getValue()+","+nextArgument.getName()+" format error ");
						return null;//Error!!						
					}
					argument = nextArgument;
					break;//Find
				}
				else if(findAlternate(args[i],nextArgument))
				{
					argument = nextArgument;
					break;//Find
				}
				else if(nextArgument.getValue().equalsIgnoreCase(args[i]))
				{
					argument = nextArgument;
					break;//Find
				}										
			}//end for
			
			// When no child matched, argument was never reassigned and still equals parent, which
			// is how an unknown word is detected. Example: for ipmi foo, ipmi matches, but no ipmi
			// child has the value or alias foo, so Invalid command is printed and null returned.
			if(argument.equals(parent))
			{
				MOut.println("Invalid command");
				return null;// Error!!
			}
			else
				parent = argument;
			
			// A leaf reached with tokens left over ends the walk, and the remaining tokens are
			// copied out as parameters. Example: for burst up 1 2 5 the leaf up is matched at i =
			// 1, so 5 - 1 - 1 = 3 tokens are copied starting at index 2: 1, 2 and 5.
			if(argument.getNextArguments().size() == 0 && args.length-1 > i)
			{
				parameters = new String[args.length-i-1];
				System.arraycopy(args,i+1,parameters,0,parameters.length);
				break;
			}
		}//End for

		// The walk stopped at a node that still has children, either because the input ran out
		// early or because args was empty and the root itself remained. The user gets the typed
		// prefix and that node's visible children instead of a Command; ipmi lan, for example,
		// lists the lan sub-commands.
		if(argument.getNextArguments().size() != 0)
		{
			printPreParameter(preParameters);
			helpPrintAvailableCommand(argument);
			return null;//Error!!
		}
		// Only leaves get this far. A leaf may carry no Command, in which case the notice below is
		// printed and null is returned, as on the error paths.
		Command command = argument.getCommand();
		
		if(command != null)
		{
			// The Command object belongs to the node and is returned by every parse that ends
			// there, so it is cleared before this parse's prefix and parameters are stored. When
			// nothing followed the leaf, only the prefix is set.
			command.clearParameter();
			command.setPreParameters(preParameters);
			if(parameters != null)
				command.setParameters(parameters);			
		}
		else
			MOut.println("Not yet implemented");
				
		return command;
	}
	
	/**
	 * Compares the token, ignoring case, with every alias of the node; a node with no aliases
	 * gives false. The loop does not stop at the first hit, so alias order never changes the
	 * answer. Example: ST matches a status node carrying st.
	 */
	private boolean findAlternate(String value,Argument argument)
	{
		boolean flag = false;
		if(argument.getAlternateValue().size() != 0)
		{
			for(int i=0;i<argument.getAlternateValue().size();i++)
			{				
				if(((argument.getAlternateValue().get(i))).equalsIgnoreCase(value))
					flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * True for a node that takes any token: one declared with an empty value, or one of the
	 * index placeholders, whose value holds the token last stored by setValue().
	 */
	private boolean isPlaceholder(Argument argument)
	{
		// Both parse and complete test this before comparing words, so the token a placeholder
		// happens to hold is never matched as a fixed word.
		return argument.getValue().length() == 0 || argument == bladeIndex || argument == gigabitIndex
			|| argument == powerIndex || argument == ibIndex || argument == cmmIndex;
	}
		
	/**
	 * Echoes the words parse consumed, each followed by a space, on one Command: line ahead of the
	 * sub-command list of an incomplete command.
	 */
	public void printPreParameter(ArrayList preParameters)
	{		
		MOut.print("Command:");
		for(int i=0;i<preParameters.size();i++)
		{							
			MOut.print(preParameters.get(i)+" ");
		}	
		MOut.println("");
	}
	
	/**
	 * Lists the visible children of one node, one per line: the label padded to 25 columns, then
	 * the description with markers. (!) flags a child with neither a Command nor children, and a
	 * number in brackets gives how many children it has. Example: at the root, sel shows IPMI
	 * system event log (4) for info, list, csv and clear. A node with no children prints nothing,
	 * not even the heading.
	 */
	public void helpPrintAvailableCommand(Argument argument)
	{
		if(argument.getNextArguments().size() != 0)
		{
			MOut.println("Command(s): ");
			for(int i=0;i<argument.getNextArguments().size();i++)
			{
				Argument tempArgument = (Argument)argument.getNextArguments().get(i);
				if(tempArgument.getIsHidden() == false)
				{
					String s1 = tempArgument.getName();
					String s2 = tempArgument.getComment();
					Command c = tempArgument.getCommand();				
					int size = tempArgument.getNextArguments().size();
					
					// A null description is shown as empty text so the markers can still be
					// appended.
					if(s2 == null)
						s2 = "";
					
					String s3 = s2;
				
					if(c == null && tempArgument.nextArguments.size() == 0)
						s3 = s3+" (!)";
					
					if(size > 0)
						s3 = s3+" ("+size+")";
						
					MOut.printf("%-25s \t %-20s \n",s1,s3);
				}
			}
			MOut.println("");
		}		
	}
	
	
	/**
	 * Depth-first dump of the tree from the given node. Each node with children gets a Command:
	 * header naming its path, followed by its listing, and then its children are visited in order
	 * while its label sits on commandListTemp. Leaves print nothing themselves and appear only in
	 * their parent's listing. Example: at ipmi lan the stack holds the root's label and ipmi, so
	 * the header reads Command: ipmi lan.
	 */
	public void printAllCommandsHelp(Argument argument)
	{		
		if(argument.getNextArguments().size() != 0)
		{
			// The header is skipped for a node with an empty label; its listing still prints.
			if(argument.getName().length() != 0)
				MOut.println("Command: "+previousCommandToString()+argument.getName());								
			helpPrintAvailableCommand(argument);			
		}
		
		ArrayList nextArgs = argument.getNextArguments();
		if(nextArgs == null)
			return;
		
		// Pushed before the children are visited and removed by value after them;
		// previousCommandToString reads it to build the children's headers.
		commandListTemp.add(argument.getName());
		for(int i=0;i<nextArgs.size();i++)
		{		
			Argument nextArguemnt = (Argument)nextArgs.get(i);			
			printAllCommandsHelp(nextArguemnt);			
		}
		
		commandListTemp.remove(argument.getName());
	}
	
	/**
	 * Joins the stack entries from index 1 on, each followed by a space. Entry 0 is the label of
	 * the node the help walk started from, so it never appears in a path. With the stack holding
	 * the root's label and ipmi this returns ipmi plus a space; with a single entry it returns
	 * empty text.
	 */
	public String previousCommandToString()
	{
		String s1 = "";		
		for(int i=1;i<commandListTemp.size();i++)
		{
			s1 = s1+(String)commandListTemp.get(i)+" ";
		}				
		
		return s1;
	}
	
	/**
	 * Same depth-first walk as printAllCommandsHelp, but a node's children are printed only when
	 * the keyword occurs, ignoring case, in a child's label with its aliases or in its
	 * description; a header appears only for nodes with at least one hit. Hidden children are not
	 * filtered out here. Example: flash hits flash, flashw, flashr and flashh under Command: ipmi,
	 * and the CMM flash leaf under Command: cmm <cmm index>.
	 */
	public void printAllCommandsHelpByKeyword(Argument argument,String keyword)	
	{
		String header = "Command: "+previousCommandToString()+argument.getName();
		
		boolean needPrint = false;
		String s4 = "";
		
		if(argument.getNextArguments().size() != 0)
		{						
			for(int i=0;i<argument.getNextArguments().size();i++)
			{
				Argument tempArgument = (Argument)argument.getNextArguments().get(i);
				// The alias text from getAlternateValueString is appended to the label, so aliases
				// are both searched and printed together with the label.
				String s1 = tempArgument.getName()+tempArgument.getAlternateValueString();
				String s2 = tempArgument.getComment();
				Command c = tempArgument.getCommand();				
			
				if(s1.toUpperCase().indexOf(keyword.toUpperCase()) >= 0 || s2.toUpperCase().indexOf(keyword.toUpperCase()) >= 0)
				{
					if(s2 == null)
						s2 = "";
					
					String s3 = s2;
				
					if(c == null && tempArgument.nextArguments.size() == 0)
						s3 = s3+" (!)";
						
					needPrint = true;
					// Matches are collected into one block so that the header is printed once,
					// ahead of them, and only when something matched.
					s4 = s4+String.format("%-25s \t %-20s \n",s1,s3);
				}		
			}					
			
			if(needPrint == true)
			{
				
				MOut.println(header);
				MOut.println(s4);
			}
		}
			
		
		ArrayList nextArgs = argument.getNextArguments();
		if(nextArgs == null)
			return;		
		
		commandListTemp.add(argument.getName());		
		for(int i=0;i<nextArgs.size();i++)
		{			
			Argument nextArguemnt = (Argument)nextArgs.get(i);			
			printAllCommandsHelpByKeyword(nextArguemnt,keyword);						
		}		
		commandListTemp.remove(argument.getName());				
	}
	
	/**
	 * jline tab-completion callback. It fills candidates with the words that may come next and
	 * returns the buffer offset where the word being completed starts: just after the last space,
	 * or 0 for an empty buffer. The whole buffer is read, not only the text before the cursor. A
	 * fully typed word with no trailing space adds no candidates and returns the cursor unchanged.
	 * Example: ipmi la matches ipmi, finds no child equal to la, offers lan and returns 5.
	 */
	public int complete(java.lang.String buffer, int cursor, java.util.List candidates)
	{
		int end = cursor;
		
		StringTokenizer st=new StringTokenizer(buffer," ");		
		String[] args = null;		
		
		// A trailing space means the last word is finished, so an empty token is appended and
		// completion lists everything that may follow. Example: ipmi followed by a space gives the
		// tokens ipmi and empty; the empty word matches no ipmi child, so every ipmi child becomes
		// a candidate.
		if(buffer.length() != 0 && buffer.charAt(buffer.length()-1) == ' ')
		{						
			args = new String[st.countTokens()+1];
			// No token has been consumed yet, so countTokens still equals the number of words and
			// names the extra last slot; the while loop below fills the slots before it.
			args[st.countTokens()] = "";			
		}
		else
		{			
			args = new String[st.countTokens()];
		}				
		
		int index = 0;
		
		while(st.hasMoreTokens())
		{
			args[index] = st.nextToken();			
			index++;
		}		
		
		// Only an empty buffer reaches this branch, since a buffer of spaces still yields the
		// single empty token. Every root word and alias is offered from offset 0.
		if(args.length == 0)
		{
			populateArgument(argumentRoot,"",candidates);
			return 0;
		}
		
		//cursor
		int lastSpace = buffer.lastIndexOf(" ");
		// lastIndexOf gives -1 when there is no space, so the word being completed starts at 0;
		// otherwise it starts one past the last space.
		lastSpace++;
		
		Argument argument = argumentRoot;
		Argument parent = argumentRoot;		
		
		for(int i=0;i<args.length;i++)
		{
			
			int until = argument.getNextArguments().size();						
			for(int j=0;j<until;j++)
			{
				Argument tempArgument = (Argument)argument.getNextArguments().get(j);			
				
				// Unlike parse, a placeholder whose validate rejects the token is skipped instead
				// of ending the walk, so a later sibling can still match it.
				if(!isPlaceholder(tempArgument))
				{
					if(findAlternate(args[i],tempArgument))
					{
						argument = tempArgument;												
						break;//Find
					}
					else if(tempArgument.getValue().equalsIgnoreCase(args[i]))			
					{
						argument = tempArgument;
						break;
					}
				}
				else
				{
					// Writes the partial token into the shared node, the same state parse uses, so
					// completing text changes what the node holds until the next parse.
					tempArgument.setValue(args[i]);
					if(tempArgument.validate() == true)
					{						
						argument = tempArgument;
						break;
					}										
				}				
			}
			
			//No match
			if(argument.equals(parent))
			{
				// The token matched nothing below argument, so it is treated as the word being
				// typed: each child whose value or alias starts with it becomes a candidate, and
				// the return value points at its start. Tokens after an unmatched one are ignored.
				populateArgument(argument,args[i],candidates);
				return lastSpace;
			}
			else
				parent = argument;
			
			
			//last one
			if(argument.getNextArguments().size() == 0 && i == args.length-2)
			{
				// A leaf matched at the second-to-last token hands the last token to the leaf's
				// Command for its own word list. Example: hostrun followed by a space gives the
				// tokens hostrun and empty. hostrun is a leaf at i = 0 = 2 - 2, so its
				// sub-commands are offered; on the next pass the empty token finds no children,
				// adds nothing more and returns the offset after the space.
				populateSubCommand(argument,args[args.length-1],candidates);
			}										
		}		
		
		// Reached when every token matched; candidates were added only if the leaf step above ran.
		return end;
	}
		
	/**
	 * Asks the leaf's Command for its completion words and keeps those that start with value,
	 * compared case-sensitively; an empty value keeps them all, and a null array adds nothing.
	 */
	public void populateSubCommand(Argument argument,String value,List candidates)
	{		
		String[] subCommands = argument.getCommand().getSubCommandsForTabCompletion();
		
		if(subCommands == null)
			return;
		
		for(int i=0;i<subCommands.length;i++)
		{
			String command = subCommands[i];
			if(command.startsWith(value) || value.length() == 0)
            {            	
        		candidates.add(command);                 		
            }
		}		
	}
	
	/**
	 * Offers each child's value and each of its aliases that start with value, compared
	 * case-sensitively even though parse matches ignoring case. Hidden children are included, and
	 * a placeholder child contributes whatever token its node last stored. Example: among the
	 * built-in root entries in command-line mode, s yields system, sys, sel, shell, sc and sol.
	 */
	public void populateArgument(Argument argument,String value,List candidates)
	{		
		for (  Argument a : (ArrayList<Argument>)argument.getNextArguments() ) 												
        {
            if ( a.getValue().startsWith(value) || value.length() == 0 )
            {            	
        		candidates.add( a.getValue() );
            }  
            
            for(String s : a.getAlternateValue())
            {
                if ( s.startsWith(value) || value.length() == 0 )
                {                
                	candidates.add( s );
                }
            }
        }
	}
	
	/**
	 * Builds a command-line Parser, plug-ins included, and prints the help listing for the whole
	 * tree from the root.
	 */
	public static void main(String args[])
	{
		Parser parser = new Parser();
		parser.printAllCommandsHelp(parser.argumentRoot);
	}
	
}
