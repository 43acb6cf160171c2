/*
 * Holds IPMI protocol constants (network-function bytes, command codes, completion codes, message
 * byte offsets, version, privilege and hardware type values) as static fields, next to two
 * per-instance tables that turn sensor and event type codes into text. Table keys are hex strings
 * with no leading zeros, matched against Integer.toHexString output while ignoring case.
 * getEventType is the main entry: it splits the direction bit from the event type byte, then picks
 * a lookup by type range. Generic and threshold types use LookupEventType on this class's table;
 * sensor-specific types go to com.velvera.ipmi.GlobalDefine.LookupSensorType.
 */
package EvriVex;

public class GlobalDefine {


	// command type
	public static final byte ASFMessage = 0x06;
	public static final byte IPMIMessage = 0x07;
	
	/**
	 * Each value is a network function held in the upper six bits of a byte, with the low two bits
	 * left zero; each response value is its request value plus 4, the next netFn number (for
	 * example APP 0x18 and 0x1C, which are netFn 0x06 and 0x07 shifted left by two).
	 */
	public static final byte CHASSIS_REQUEST = 0x00;
	public static final byte CHASSIS_RESPONSE = 0x04;
	public static final byte BRIDGE_REQUEST = 0x08;
	public static final byte BRIDGE_RESPONSE = 0x0C;
	public static final byte SENSOR_EVENT_REQUEST = 0x10;
	public static final byte SENSOR_EVENT_RESPONSE = 0x14;
	public static final byte APP_REQUEST = 0x18;
	public static final byte APP_RESPONSE = 0x1C;
	public static final byte FW_REQUEST = 0x20;
	public static final byte FW_RESPONSE = 0x24;
	public static final byte STORAGE_REQUEST = 0x28;
	public static final byte STORAGE_RESPONSE = 0x2C;
	public static final byte TRANSPORT_REQUEST = 0x30;
	public static final byte TRANSPORT_RESPONSE = 0x34;

	
	/**
	 * Values above 0x7F need the (byte) cast and are stored as negative Java bytes, so 0xC0 reads
	 * back as -64 unless masked with 0xFF.
	 */
	public static final byte OEM_REQUEST = (byte)0xC0;
	public static final byte OEM_RESPONSE = (byte)0xC4;
	/**
	 * Same value as OEM_REQUEST, so a switch statement cannot use both as case labels.
	 */
	public static final byte DCM_SDK_GA_REQUEST = (byte)0xC0;

	// IPMI App commands
	public static final byte GET_DEVICE_ID = 0x01;
	/**
	 * Command codes repeat across netFn groups (0x02 is COLD_RESET here, and also
	 * PLATFORM_EVENT_MESSAGE and CHASSIS_CONTROL below), so a command byte only has meaning
	 * together with the netFn it was sent under.
	 */
	public static final byte COLD_RESET = 0x02;
	public static final byte WARM_RESET = 0x03;
	public static final byte GET_SELF_TEST_RESULTS = 0x04;
	public static final byte SET_ACPI_POWER_STATE = 0x06;
	public static final byte GET_ACPI_POWER_STATE = 0x07;
	public static final byte GET_DEVICE_GUID = 0x08;
	public static final byte GET_MESSAGE = 0x33;
	public static final byte SEND_MESSAGE = 0x34;
	public static final byte GET_SYSTEM_GUID = 0x37;
	
	public static final byte GET_CHANNEL_AUTH_CAP = 0x38;
	public static final byte GET_SESSION_CHALLENGE = 0x39;
	public static final byte ACTIVATE_SESSION = 0x3A;
	public static final byte SET_SESSION_PRIVILEGE = 0x3B;
	public static final byte CLOSE_SESSION = 0x3C;
	public static final byte GET_SESSION_INFO = 0x3D;
	public static final byte SET_USER_ACCESS = 0x43;
	public static final byte GET_USER_ACCESS = 0x44;
	public static final byte SET_USER_NAME = 0x45;
	public static final byte GET_USER_NAME = 0x46;
	public static final byte SET_USER_PASSWORD = 0x47;
	public static final byte ACTIVATE_PAYLOAD = 0x48;
	public static final byte DEACTIVATE_PAYLOAD = 0x49;
	public static final byte GET_CHANNEL_CIPHER_SUITES = 0x54;
	
	/**
	 * These three I2C master commands take consecutive codes 0x50 to 0x52; their results use the
	 * I2C_WRITE_STATUS values further down.
	 */
	public static final byte MASTER_WRITE_I2C = 0x50;
	public static final byte MASTER_READ_I2C = 0x51;
	public static final byte MASTER_WRITE_READ_I2C = 0x52;	
	
	public static final byte DUMP_TASK      = 0x5D;	
	
	public static final byte SET_USER_PAYLOAD_ACCESS = 0x4C;
	public static final byte GET_USER_PAYLOAD_ACCESS = 0x4D;	

	
	/**
	 * Same byte as COLD_RESET; which command is meant depends on the netFn it travels with.
	 */
	public static final byte PLATFORM_EVENT_MESSAGE = 0x02;
	
	// Sensor Event Commands
	public static final byte GET_DEVICE_SDR_INFO = 0x20;
	/**
	 * 0x20 is also GET_SDR_REPOSITORY_INFO in the storage group, so these two cannot be told apart
	 * by command byte alone.
	 */
	public static final byte GET_DEVICE_SDR = 0x21;

	public static final byte GET_SENSOR_HISTERISIS = 0x25;
	public static final byte GET_SENSOR_THRESHOLD = 0x27;
	public static final byte SET_SENSOR_EVENT_ENABLE = 0x28;
	public static final byte GET_SENSOR_EVENT_STATUS = 0x2B;
	public static final byte GET_SENSOR_READING = 0x2D;
	public static final byte GET_SENSOR_TYPE = 0x2F;


	// Storage Command Codes 
	public static final byte GET_FRU_INVENTORY_AREA_INFO = 0x10;
	public static final byte READ_FRU_INVENTORY_DATA = 0x11;
	public static final byte WRITE_FRU_INVENTORY_DATA = 0x12;
	public static final byte READ_BMC_MEMORY = (byte)0x1B;

	public static final byte GET_SDR_REPOSITORY_INFO = 0x20;
	public static final byte RESERVE_SDR_REPOSITORY = 0x22;
	public static final byte GET_SDR = 0x23;

	public static final byte PARTIAL_ADD_SDR = 0x25;
	public static final byte CLEAR_SDR_REPOSITORY = 0x27;
	public static final byte GET_SDR_REPOSITORY_TIME = 0x28;
	public static final byte GET_SEL_INFO = 0x40;
	public static final byte RESERVE_SEL_REPOSITORY = 0x42;
	public static final byte GET_SEL = 0x43;
	public static final byte ADD_SEL_ENTRY = 0x44;
	public static final byte PARTIAL_ADD_SEL = 0x45;
	public static final byte DELETE_SEL = 0x46;
	public static final byte CLEAR_SEL = 0x47;
	public static final byte GET_SEL_TIME = 0x48;
	public static final byte SET_SEL_TIME = 0x49;
	
	// Transport
	public static final byte SET_LAN_CONFIGURATION =(byte) 0x01;
	public static final byte GET_LAN_CONFIGURATION =(byte) 0x02;
	public static final byte SET_LAN_STATISTICS =(byte) 0x03;
	public static final byte GET_LAN_STATISTICS =(byte) 0x04;
	public static final byte SET_SOL_CONFIGURATION_PARAMETERS = 0x21;
	public static final byte GET_SOL_CONFIGURATION_PARAMETERS = 0x22;	
	

	// FW Update Commands
	public static final byte ENTER_FW_TRANSFER = 0x00;
	public static final byte FW_PROGRAM_MEMORY = 0x01;
	public static final byte FW_READ_MEMORY = 0x02;
	public static final byte GET_FW_CHECKSUM = 0x03;
	public static final byte EXIT_FW_TRANSFER = 0x04;
	public static final byte SET_SEGMENT = 0x05;


	public static final byte CHASSIS_CONTROL=(byte) 0x02;

	// OEM Commands
	public static final byte GET_BMC_MANUFACTORY = 0x0B;
	public static final byte GET_BIOS_TYPE = 0x0C;
	public static final byte GET_PRODUCT_ID = 0x21;

	public static final byte ENABLE_UID_LED = 0x0D;
	public static final byte DISABLE_UID_LED = 0x0E;
	public static final byte IS_UID_LED_PRESENT = 0x10;

	/**
	 * Both codes are above 0x7F, so they are negative once stored in a byte; compare them against
	 * a masked value or against another byte.
	 */
	public static final byte IS_SUPPORT_STANDARD_GRACEFUL_SHUTDOWN_FOR_OSA =(byte) 0x88;
	public static final byte IS_POWER_SUPPLY_FAILURE_REVERSE =(byte) 0x87;
	public static final byte GET_LAN_DRIVER = 0x14;
	public static final byte CHECK_NO_VM_AND_WEB = 0x27;

	// check if OEM command is supported
	public static final byte IS_OEM_COMMAND_SUPPORTED = 0x29;
	//define SEL_OPERATION 
	public static final byte APPEND_RECORD = 0x00;
	/**
	 * Selects whether a SEL write appends a new entry or overwrites an existing one.
	 */
	public static final byte REPLACE_RECORD = 0x01;

	//Add SEL entry in progress
	public static final byte PARTIAL_ADD_IN_PROGRESS = 0x00;
	/**
	 * Marks whether a partial-add chunk is an intermediate piece (0x00) or the last one (0x01).
	 */
	public static final byte LAST_RECORD_DATA = 0x01;

	/**
	 * Zero is success; every error code here lies between 0xC0 and 0xFF, so each is negative as a
	 * Java byte and a plain != COMPCODE_NORMAL test catches them all.
	 */
	public static final byte COMPCODE_NORMAL = 0x00;
	public static final byte COMPCODE_NODEBUSY = (byte)0xC0;
	public static final byte COMPCODE_INVALIDCMD = (byte)0xC1;
	public static final byte COMPCODE_INVALIDLUN = (byte)0xC2;
	public static final byte COMPCODE_TIMEOUT = (byte)0xC3;
	public static final byte COMPCODE_OUTOFSPACE = (byte)0xC4;
	public static final byte COMPCODE_RESVTNCNCLD = (byte)0xC5;
	public static final byte COMPCODE_REQDATATRUNC = (byte)0xC6;
	public static final byte COMPCODE_REQDATABADLEN = (byte)0xC7;
	public static final byte COMPCODE_REQDATATOOLONG = (byte)0xC8;
	public static final byte COMPCODE_OFFSETOUTOFRANGE = (byte)0xC9;

	public static final byte COMPCODE_RESPDATATRUNC = (byte)0xCA;
	public static final byte COMPCODE_NOTFOUND = (byte)0xCB;
	public static final byte COMPCODE_INVALIDFIELD = (byte)0xCC;
	public static final byte COMPCODE_COMMANDILLEGAL = (byte)0xCD;
	public static final byte COMPCODE_NORESPONSE = (byte)0xCE;
	public static final byte COMPCODE_DUPLCATEDREQ = (byte)0xCF;
	public static final byte COMPCODE_SDRINUPDATE = (byte)0xD0;
	public static final byte COMPCODE_FIRMWAREUPDATE = (byte)0xD1;
	public static final byte COMPCODE_BMCINITING = (byte)0xD2;
	public static final byte COMPCODE_DESTUNAVAIL     = (byte)0xD3;
	public static final byte COMPCODE_INSUFFPRIVLEVEL = (byte)0xD4;
	public static final byte COMPCODE_UNSPECIFIED = (byte) 0xFF;

	/**
	 * Write statuses run from 0 for success up through 6; the read-success value below shares zero
	 * with the write-success value.
	 */
	public static final byte I2C_WRITE_STATUS_NORMAL = 0x00;
	public static final byte I2C_WRITE_STATUS_LOST_ARB = 0x01;
	public static final byte I2C_WRITE_STATUS_BUS_ERROR = 0x02;
	public static final byte I2C_WRITE_STATUS_NAK_WRITE = 0x03;
	public static final byte I2C_WRITE_STATUS_TRUNC_READ = 0x04;
	public static final byte I2C_WRITE_STATUS_NAK_ADDRESS = 0x05;
	public static final byte I2C_WRITE_STATUS_BAD_LENGTH = 0x06;
	public static final byte I2C_READ_STATUS_NORMAL = 0x00;
	

	// IPMI Request Offset constants
	public static final byte REQ_OFFSET_NETFN = 0;
	/**
	 * Byte positions in an outgoing request buffer: netFn first, then the command, with request
	 * data from index 2 on.
	 */
	public static final byte REQ_OFFSET_CMD = 1;
	public static final byte REQ_OFFSET_DATA = 2;
	
	// IPMI Response Offset constants
	public static final byte RSP_OFFSET_ADDR = 0;
	/**
	 * A response buffer carries an address byte before netFn, which moves every later field one
	 * place right of its request position; the completion code sits at 3 and data starts at 4.
	 */
	public static final byte RSP_OFFSET_NETFN = 1;
	public static final byte RSP_OFFSET_CMD = 2;
	public static final byte RSP_OFFSET_COMPCODE=3;
	public static final byte RSP_OFFSET_DATA = 4;
	
	// IMB Response Offset Constant
	public static final byte IMB_RSP_OFFSET_RQADDR = 0;
	/**
	 * IMB responses add a checksum, a responder address and a sequence/LUN byte before the
	 * command, so the completion code sits at 6 and data starts at 7.
	 */
	public static final byte IMB_RSP_OFFSET_NETFN = 1;
	public static final byte IMB_RSP_OFFSET_CKSUM = 2;
	public static final byte IMB_RSP_OFFSET_RSADDR = 3;
	public static final byte IMB_RSP_OFFSET_RQSEQRSLUN = 4;
	public static final byte IMB_RSP_OFFSET_CMD = 5;
	public static final byte IMB_RSP_OFFSET_COMPCODE = 6;
	public static final byte IMB_RSP_OFFSET_DATA = 7;	
	
	
	/**
	 * Known versions rise with the number (0, 1, 2), so a >= test on these values can check for a
	 * minimum version; UNKNOWN is 121, well outside that range.
	 */
	public static final byte IPMIV20Plus = 2;	// Version 2 and Higher 
	public static final byte IPMIV20     = 1;
	public static final byte IPMIV15     = 0;
	public static final byte IPMIVERSION_UNKNOWN = 121;
	/**
	 * Results of the version probes of DeviceStatus; the same values as the IPMIV constants
	 * above, with no reply counted as unknown.
	 */
	public static final int RC_IPMI20PLUS = IPMIV20Plus;
	/**
	 * Each RC value widens the matching byte constant to int, keeping the numbers identical so a
	 * probe result can be compared against either set.
	 */
	public static final int RC_IPMI20     = IPMIV20;
	public static final int RC_IPMI15     = IPMIV15;
	public static final int RC_TIMEOUT    = IPMIVERSION_UNKNOWN;

	// IPMI Privilege
	public static final byte PRIVILEGE_HIGHEST        = 0;
	/**
	 * Roles run from CALLBACK (1) up to OEM (5); zero sits below all of them as a separate HIGHEST
	 * marker rather than at the top of the scale.
	 */
	public static final byte PRIVILEGE_CALLBACK       = 1;
	public static final byte PRIVILEGE_USER           = 2;
	public static final byte PRIVILEGE_OPERATOR       = 3;
	public static final byte PRIVILEGE_ADMINISTRATOR  = 4;
	public static final byte PRIVILEGE_OEM            = 5;
	
	// BIOS Type 
	public static final byte BIOS_UNKNOWN = 127;
	/**
	 * Known BIOS types are small numbers from 0; unknown is 127, the largest positive byte.
	 */
	public static final byte BIOS_AWARD   = 0;
	public static final byte BIOS_PHOENIX = 1;
	public static final byte BIOS_AMI     = 2;	

	/**
	 * Uses 127 for unknown, the same marker as BIOS_UNKNOWN and NIC_UNKNOWN.
	 */
	public static final byte BMC_UNKNOWN	        = 127;
	public static final byte BMC_VELVERA        = 1;

	// constant for NIC Type
	public static final byte NIC_UNKNOWN  = 0x7f;
	/**
	 * NIC types are numbered from 0x00 to 0x04, with 0x7F (127) reserved for a type that is not
	 * recognised.
	 */
	public static final byte NIC_B5721    = 0x00;
	public static final byte NIC_B5704    = 0x01;
	public static final byte NIC_I82546   = 0x02;
	public static final byte NIC_I82541   = 0x03;
	public static final byte NIC_I82573   = 0x04;
	
	
	/**
	 * Each row is {sensor type hex, event offset hex or "-", type name, event text}; "-" in the
	 * offset column means the type has one row with no per-offset events. Rows of a type must stay
	 * next to each other, because LookupSensorType walks them as one run. The final row is a
	 * sentinel of only three elements that stops LookupSensorType's loop. Being instance fields,
	 * both tables and every L.t call in them are built again for each new instance.
	 */
	String[][] SensorTypeCodes = {{"1","-", L.t("define.Temperature"), L.t("define.Temperature")},
	{"2","-", L.t("define.Voltage"), L.t("define.Voltage")},
	{"3","-", L.t("define.Current"), L.t("define.Current")},
	{"4","-", L.t("define.Fan"), L.t("define.Fan")},
	{"5","0", L.t("define.Physical_Security_Chassis_Intrusion"), L.t("define.General_Chassis_Intrusion")},
	{"5","1", L.t("define.Physical_Security_Chassis_Intrusion"), "Drive Bay intrusion"},
	{"5","2", L.t("define.Physical_Security_Chassis_Intrusion"), "I/O Card area intrusion"},
	{"5","3", L.t("define.Physical_Security_Chassis_Intrusion"), "Processor area intrusion"},
	{"5","4", L.t("define.Physical_Security_Chassis_Intrusion"), "LAN Leash Lost (system has been unplugged from LAN)"},
	{"5","5", L.t("define.Physical_Security_Chassis_Intrusion"), "Unauthorized dock/undock"},
	{"5","6", L.t("define.Physical_Security_Chassis_Intrusion"), "FAN area intrusion (supports detection of hot plug fan tampering)"},
	{"6","0", L.t("define.Platform_Security_Violation_Attempt"), "Secure Mode (Front Panel Lockout) Violation attempt"},
	{"6","1", L.t("define.Platform_Security_Violation_Attempt"), "Pre-boot Password Violation - user password"},
	{"6","2", L.t("define.Platform_Security_Violation_Attempt"), "Pre-boot Password Violation attempt - setup password"},
	{"6","3", L.t("define.Platform_Security_Violation_Attempt"), "Pre-boot Password Violation - network boot password"},
	{"6","4", L.t("define.Platform_Security_Violation_Attempt"), "Other pre-boot Password Violation"},
	{"6","5", L.t("define.Platform_Security_Violation_Attempt"), "Out-of-band Access Password Violation"},
	{"7","0", L.t("define.Processor"), "IERR"},
	{"7","1", L.t("define.Processor"), "Thermal Trip"},
	{"7","2", L.t("define.Processor"), "FRB1/BIST failure"},
	{"7","3", L.t("define.Processor"), "FRB2/Hang in POST failure."},
	{"7","4", L.t("define.Processor"), "FRB3/Processor Startup/Initialization failure (CPU didn't start)"},
	{"7","5", L.t("define.Processor"), "Configuration Error (for DMI)"},
	{"7","6", L.t("define.Processor"), "SM BIOS 'Uncorrectable CPU-complex Error'"},
	{"7","7", L.t("define.Processor"), "Processor Presence detected"},
	{"7","8", L.t("define.Processor"), "Processor disabled"},
	{"7","9", L.t("define.Processor"), "Terminator Presence Detected"},
	{"8","0", L.t("define.Power_Supply"), "Presence detected"},
	{"8","1", L.t("define.Power_Supply"), L.t("define.Power_Supply_Failure_detected")},
	{"8","2", L.t("define.Power_Supply"), "Predictive Failure asserted"},
	{"8","3", L.t("define.Power_Supply"), "Power Supply AC lost"},
	{"8","4", L.t("define.Power_Supply"), "AC lost or out-of-range"},
	{"8","5", L.t("define.Power_Supply"), "AC out-of-range, but present"},
	{"9","0", L.t("define.Power_Unit"), "Power Off / Power Down"},
	{"9","1", L.t("define.Power_Unit"), "Power Cycle"},
	{"9","2", L.t("define.Power_Unit"), "240VA Power Down"},
	{"9","3", L.t("define.Power_Unit"), "Interlock Power Down"},
	{"9","4", L.t("define.Power_Unit"), "AC lost"},
	{"9","5", L.t("define.Power_Unit"), "Soft Power Control Failure (unit did not respond to request to turn on)"},
	{"9","6", L.t("define.Power_Unit"), "Power Unit Failure detected"},
	{"A","-", "Cooling Device", "-"},
	{"B","-", "Other Units-based Sensor (per units given in SDR)", "-"},
	{"C","0", "Memory", "Correctable ECC"},
	{"C","1", "Memory", "Uncorrectable ECC"},
	{"C","2", "Memory", "Parity"},
	{"C","3", "Memory", "Memory Scrub Failed (stuck bit)"},
	{"C","4", "Memory", "Memory Device Disabled"},
	{"C","5", "Memory", "Correctable ECC / other correctable memory error logging limit reached"},
	{"D","-", "Drive Slot (Bay)", "-"},
	{"E","-", "POST Memory Resize", "-"},
	{"F","0", "System Firmware Progress (formerly POST Error)", "System Firmware Error (POST Error)"},
	{"F","1", "System Firmware Progress (formerly POST Error)", "System Firmware Hang (uses same Event Data 2 definition as following System Firmware Progress offset)"},
	{"F","2", "System Firmware Progress (formerly POST Error)", "System Firmware Progress"},
	{"10","0", "Event Logging Disabled", "Correctable Memory Error Logging Disabled"},
	{"10","1", "Event Logging Disabled", "Event 'Type' Logging Disabled."},
	{"10","2", "Event Logging Disabled", "Log Area Reset/Cleared"},
	{"10","3", "Event Logging Disabled", "All Event Logging Disabled"},
	{"11","0", "Watchdog 1", "BIOS Watchdog Reset"},
	{"11","1", "Watchdog 1", "OS Watchdog Reset"},
	{"11","2", "Watchdog 1", "OS Watchdog Shut Down"},
	{"11","3", "Watchdog 1", "OS Watchdog Power Down"},
	{"11","4", "Watchdog 1", "OS Watchdog Power Cycle"},
	{"11","5", "Watchdog 1", "OS Watchdog NMI / Diagnostic Interrupt"},
	{"11","6", "Watchdog 1", "OS Watchdog Expired, status only"},
	{"11","7", "Watchdog 1", "OS Watchdog pre-timeout Interrupt, non-NMI"},
	{"12","0", "System Event", "System Reconfigured"},
	{"12","1", "System Event", "OEM System Boot Event"},
	{"12","2", "System Event", "Undetermined system hardware failure"},
	{"13","0", "Critical Interrupt", "Front Panel NMI / Diagnostic Interrupt"},
	{"13","1", "Critical Interrupt", "Bus Timeout"},
	{"13","2", "Critical Interrupt", "I/O channel check NMI"},
	{"13","3", "Critical Interrupt", "Software NMI"},
	{"13","4", "Critical Interrupt", "PCI PERR"},
	{"13","5", "Critical Interrupt", "PCI SERR"},
	{"13","6", "Critical Interrupt", "EISA Fail Safe Timeout"},
	{"13","7", "Critical Interrupt", "Bus Correctable Error"},
	{"13","8", "Critical Interrupt", "Bus Uncorrectable Error"},
	{"13","9", "Critical Interrupt", "Fatal NMI (port 61h, bit 7)"},
	{"14","0", "Button", "Power Button pressed"},
	{"14","1", "Button", "Sleep Button pressed"},
	{"14","2", "Button", "Reset Button pressed"},
	{"15","-", "Module / Board", "-"},
	{"16","-", "Microcontroller / Coprocessor", "-"},
	{"17","-", "Add-in Card", "-"},
	{"18","-", "Chassis", "-"},
	{"19","-", "Chip Set", "-"},
	{"1A","-", "Other FRU", "-"},
	{"1B","-", "Cable / Interconnect", "-"},
	{"1C","-", "Terminator", "-"},
	{"1D","0", "System Boot Initiated", "Initiated by power up"},
	{"1D","1", "System Boot Initiated", "Initiated by hard reset"},
	{"1D","2", "System Boot Initiated", "Initiated by warm reset"},
	{"1D","3", "System Boot Initiated", "User requested PXE boot"},
	{"1D","4", "System Boot Initiated", "Automatic boot to diagnostic"},
	{"1E","0", "Boot Error", "No bootable media"},
	{"1E","1", "Boot Error", "Non-bootable diskette left in drive"},
	{"1E","2", "Boot Error", "PXE Server not found"},
	{"1E","3", "Boot Error", "Invalid boot sector"},
	{"1E","4", "Boot Error", "Timeout waiting for user selection of boot source"},
	{"1F","0", "OS Boot", "A: boot completed"},
	{"1F","1", "OS Boot", "C: boot completed"},
	{"1F","2", "OS Boot", "PXE boot completed"},
	{"1F","3", "OS Boot", "Diagnostic boot completed"},
	{"1F","4", "OS Boot", "CD-ROM boot completed"},
	{"1F","5", "OS Boot", "ROM boot completed"},
	{"1F","6", "OS Boot", "boot completed - boot device not specified"},
	{"20","0", "OS Critical Stop", "Stop during OS load / initialization"},
	{"20","1", "OS Critical Stop", "Run-time Stop"},
	{"21","0", "Slot / Connector", "Fault Status asserted"},
	{"21","1", "Slot / Connector", "Identify Status asserted"},
	{"21","2", "Slot / Connector", "Slot / Connector Device installed/attached"},
	{"21","3", "Slot / Connector", "Slot / Connector Ready for Device Installation."},
	{"21","4", "Slot / Connector", "Slot/Connector Ready for Device Removal"},
	{"21","5", "Slot / Connector", "Slot Power is Off"},
	{"21","6", "Slot / Connector", "Slot / Connector Device Removal Request."},
	{"21","7", "Slot / Connector", "Interlock asserted."},
	{"21","8", "Slot / Connector", "Slot is Disabled"},
	{"22","0", "System ACPI Power State", "S0 / G0 'working'"},
	{"22","1", "System ACPI Power State", "S1 'sleeping with system h/w & processor context maintained'"},
	{"22","2", "System ACPI Power State", "S2 'sleeping, processor context lost'"},
	{"22","3", "System ACPI Power State", "S3 'sleeping, processor & h/w context lost, memory retained.'"},
	{"22","4", "System ACPI Power State", "S4 'non-volatile sleep / suspend-to disk'"},
	{"22","5", "System ACPI Power State", "S5 / G2 'soft-off'"},
	{"22","6", "System ACPI Power State", "S4 / S5 soft-off, particular S4 / S5 state cannot be determined"},
	{"22","7", "System ACPI Power State", "G3 / Mechanical Off"},
	{"22","8", "System ACPI Power State", "Sleeping in an S1, S2, or S3 states"},
	{"22","9", "System ACPI Power State", "G1 sleeping (S1-S4 state cannot be determined)"},
	{"22","A", "System ACPI Power State", "S5 entered by override"},
	{"22","B", "System ACPI Power State", "Legacy ON state"},
	{"22","C", "System ACPI Power State", "Legacy OFF state"},
	{"22","E", "System ACPI Power State", "Unknown"},
	{"23","0", "Watchdog 2", "Timer expired, status only (no action, no interrupt)"},
	{"23","1", "Watchdog 2", "Hard Reset"},
	{"23","2", "Watchdog 2", "Power Down"},
	{"23","3", "Watchdog 2", "Power Cycle"},
	{"23","4", "Watchdog 2", "reserved"},
	{"23","5", "Watchdog 2", "reserved"},
	{"23","6", "Watchdog 2", "reserved"},
	{"23","7", "Watchdog 2", "reserved"},
	{"23","8", "Watchdog 2", "Timer interrupt"},
	{"24","0", "Platform Alert", "platform generated page"},
	{"24","1", "Platform Alert", "platform generated LAN alert"},
	{"24","2", "Platform Alert", "Platform Event Trap generated, formatted per IPMI PET specification"},
	{"24","3", "Platform Alert", "platform generated SNMP trap, OEM format"},
	{"25","0", "Entity Presence", "Entity Present."},
	{"25","1", "Entity Presence", "Entity Absent."},
	{"26","-", "Monitor ASIC / IC", "-"},
	{"27","0", "LAN", "LAN Heartbeat Lost"},
	{"27","1", "LAN", "LAN Heartbeat"},
	{"28","0", "Management Subsystem Healt", "sensor access degraded or unavailable"},
	{"28","1", "Management Subsystem Healt", "controller access degraded or unavailable"},
	{"28","2", "Management Subsystem Healt", "management controller off-line"},
	{"28","3", "Management Subsystem Healt", "management controller unavailable"},
	{"C1","1", "Blade", "OverHeat"},
	{"C2","1", "PowerSupply", "OverHeat"},
	{"C3","1", "GigabitSwitch", "OverHeat"},
	{"C4","1", "Inifiniband", "OverHeat"},
	{"C5","1", "CMM", "CMM"},
	{"-","-", ""}};

    /**
     * Each row is {event type hex, offset hex, text}; LookupEventType scans until the sentinel row
     * whose first column is "-", so that row's text is never returned.
     */
    String[][] EventTypeCodes = {{"1","0", L.t("define.Lower_Non-critical_-_going_low")},
	{"1","1", L.t("define.Lower_Non-critical_-_going_high")},
	{"1","2", L.t("define.Lower_Critical_-_going_low")},
	{"1","3", L.t("define.Lower_Critical_-_going_high")},
	{"1","4", L.t("define.Lower_Non-recoverable_-_going_low")},
	{"1","5", L.t("define.Lower_Non-recoverable_-_going_high")},
	{"1","6", L.t("define.Upper_Non-critical_-_going_low")},
	{"1","7", L.t("define.Upper_Non-critical_-_going_high")},
	{"1","8", L.t("define.Upper_Critical_-_going_low")},
	{"1","9", L.t("define.Upper_Critical_-_going_high")},
	{"1","A", L.t("define.Upper_Non-recoverable_-_going_low")},
	{"1","B", L.t("define.Upper_Non-recoverable_-_going_high")},
	{"2","0", "Transition to Idle"},
	{"2","1", "Transition to Active"},
	{"2","2", "Transition to Busy"},
	{"3","0", "State Deasserted"},
	{"3","1", "State Asserted"},
	{"4","0", "Predictive Failure deasserted"},
	{"4","1", "Predictive Failure asserted"},
	{"5","0", "Limit Not Exceeded"},
	{"5","1", "Limit Exceeded"},	
	{"6","0", "Performance Met"},	
	{"6","1", "Performance Lags"},	
	{"7","0", "transition to OK"},	
	{"7","1", "transition to Non-Critical from OK"},	
	{"7","2", "transition to Critical from less severe"},
	{"7","3", "transition to Non-recoverable from less severe"},	
	{"7","4", "transition to Non-Critical from more severe"},	
	{"7","5", "transition to Critical from Non-recoverable"},
	{"7","6", "transition to Non-recoverable"},
	{"7","7", "Monitor"},
	{"7","8", "Informational"},
	{"8","0", "Device Removed / Device Absent"},
	{"8","1", "Device Inserted / Device Present"},
	{"9","0", "Device Disabled"},
	{"9","1", "Device Enabled"},
	{"A","0", "transition to Running"},
	{"A","1", "transition to In Test"},
	{"A","2", "transition to Power Off"},
	{"A","3", "transition to On Line"},
	{"A","4", "transition to Off Line"},
	{"A","5", "transition to Off Duty"},
	{"A","6", "transition to Degraded"},
	{"A","7", "transition to Power Save"},
	{"A","8", "Install Error"},
	{"B","0", "Redundancy Regained"},
	{"B","1", "Redundancy Lost"},
	{"B","2", "Redundancy Degraded"},
	{"-","-", "Redundancy Degraded"}};

    public static final String confirm = "Confirmation";
    /**
     * Not final, so any code can replace this value, and the change is shared by every user of the
     * class.
     */
    public static String IPMI_DOMAIN = "IPMI Domain";

    /**
     * Returns the type name of the first row whose type column matches, ignoring offsets. Example:
     * 0x0C gives hex "c", which equals "C" ignoring case, so the result is "Memory". Codes of 0xC0
     * and above return "OEM" before the table is searched.
     */
    public String getSensorType(int SensorTypeCode) {
    	if (SensorTypeCode >= 0xC0 )
    		return "OEM";
    	
    	// Returned when no row matches, such as for 0x29 or any negative code; a negative code
    	// passes the OEM check, but its hex form (for example "ffffffff") matches no row.
    	String SensorName = "undefined";
    	// Unlike the Lookup methods, this loop is bounded by the array length, so it also reaches
    	// the sentinel row; no hex string equals "-", so that row never matches.
    	for (int i=0;i<this.SensorTypeCodes.length;i++)   {
    		if (Integer.toHexString(SensorTypeCode).compareToIgnoreCase(SensorTypeCodes[i][0])==0) {
    			SensorName = SensorTypeCodes[i][2];
    			break;
    		}
    	}
    	return SensorName;
    }
    
    public String getSensorType(int sensorTypeCode, byte sensorNum) {
		// This overload does not read this class's SensorTypeCodes table; it delegates to
		// com.velvera.ipmi.GlobalDefine.
		return com.velvera.ipmi.GlobalDefine.getSensorType(sensorTypeCode, sensorNum);
 
	}
    
    
    /**
     * Finds the first row of the sensor type, then walks that type's run of rows. Example: (0x07,
     * 1) reaches the "7","1" row and returns "Processor, Event = Thermal Trip". (0x04, 3) hits a
     * "-" row and returns only the Fan type name. (0x22, 0x0D) finds no "D" row among the "22"
     * rows, so the walk stops at the first "23" row and returns "undefined".
     */
    public String LookupSensorType(int SensorTypeCode, int  EventOffset)  {
    	if (SensorTypeCode >= 0xC0 )
    		return "OEM";

    	String SensorName = "undefined";
    	// Stops at the sentinel row; if the type is not in the table at all, this return gives
    	// "undefined".
    	for (int i=0; this.SensorTypeCodes[i][0] != "-";i++)   {
    		if (Integer.toHexString(SensorTypeCode).compareToIgnoreCase(SensorTypeCodes[i][0])==0) {
    			// Relies on each type's rows being contiguous: the walk ends at the first row of a
    			// different type, and the sentinel ends it at the table's end.
    			while (Integer.toHexString(SensorTypeCode).compareToIgnoreCase(SensorTypeCodes[i][0]) == 0) {
    				// A "-" row means the type defines no offsets, so the type name alone is
    				// returned whatever EventOffset holds.
    				if (SensorTypeCodes[i][1]=="-") {
    					SensorName = SensorTypeCodes[i][2];
    					return SensorName;
    				}
    				// The offset is also compared as unpadded hex, so 10 becomes "a" and matches
    				// the "A" row of ACPI power states.
    				if (Integer.toHexString(EventOffset).compareToIgnoreCase(SensorTypeCodes[i][1])==0) {
    					SensorName = SensorTypeCodes[i][2] + ", Event = " + SensorTypeCodes[i][3];
    					return SensorName;
    				}
    				i++;
    			}
    			// Reached when the type exists but no row carries the requested offset.
    			return SensorName;
    		}
    	} 	
    	return SensorName;
    }
    
    /**
     * Both the type and the offset must match the same row; for example (1, 9) returns the Upper
     * Critical going-high row and (0x0B, 2) returns "Redundancy Degraded". Any unmatched pair
     * gives "undefined".
     */
    public String LookupEventType(int EventType, int EventOffset)  { 
    	String Msg="undefined";
    	// Scans the whole table instead of stopping at the first row of the type, which is enough
    	// here because each (type, offset) pair appears only once.
    	for (int i=0; this.EventTypeCodes[i][0] !="-"; i++) {
    		if (Integer.toHexString(EventType).compareToIgnoreCase(EventTypeCodes[i][0])==0) {
    			if (Integer.toHexString(EventOffset).compareToIgnoreCase(EventTypeCodes[i][1])==0) {
    				Msg = EventTypeCodes[i][2];
    				return Msg;
    			}
    		}
    	}
    	return Msg;
    }
    
    
	/**
	 * Supplies a zeroed two-byte array as the sixth argument and returns whatever the full
	 * overload returns.
	 */
	public String getEventType(int typeCode, byte sensorCode, byte data0, byte data1, byte data2) {
		return getEventType(typeCode, sensorCode, data0, data1, data2, new byte[2]);
	}

	/**
	 * typeCode is the event type byte with bit 7 as the direction flag; data0 is the first event
	 * data byte, whose low nibble is the offset for generic types. Example: typeCode 0x81 with
	 * data0 0x57 gives a de-assertion prefix, type 1 and offset 7, and the text of the "1","7" row
	 * of EventTypeCodes.
	 */
	public String getEventType(int typeCode, byte sensorCode, byte data0, byte data1, byte data2, byte[] data3) {
		String msgDesc = "";
		
		byte eventDir = 0;
		String sEventDir = "";
		
		// Casting to byte makes a set bit -128, so the test below masks with 0xFF before comparing
		// with zero.
		eventDir = (byte)(typeCode & 0x80);
		if ( (eventDir & 0xFF) == 0)
			sEventDir=L.t("define.Assertion") + ": ";
		else
			sEventDir=L.t("define.De-assertion") + ": ";
		
		// Drops the direction bit so that asserted and de-asserted events of the same type use the
		// same branches.
		typeCode = typeCode & 0x7f;
		
		// Unspecified, OEM and reserved results are built without the direction prefix; only the
		// two lookup branches add it.
		if ( typeCode == 0x00) {
			// unspecified event type
		    msgDesc = L.t("define.unspecified");
		} 
		else if ( (typeCode >= 0x01) && (typeCode <= 0x0b) ) {
			// Types 0x01 to 0x0B are the generic and threshold types; only the low four bits of
			// data0 are used as the offset, so 0x57 looks up offset 7.
			msgDesc = sEventDir + LookupEventType(typeCode, (data0 & 0x0f));
		}
		else if ( (typeCode == 0x6f) || (typeCode == 0x70) ) {
			// Types 0x6F and 0x70 go to the other class together with every data byte, including
			// data3, and the prefix is put before whatever text it returns.
			msgDesc = sEventDir + com.velvera.ipmi.GlobalDefine.LookupSensorType(sensorCode, data0, data1, data2, data3);
		}
		else if ( (typeCode >= 0x70) && (typeCode <= 0x7f) ){
			// Anything left, 0x0C to 0x6E, falls through to the reserved text below.
			msgDesc = L.t("define.OEM");
		}
		else
			msgDesc = L.t("define.reserved");
		
		return msgDesc;
	}

}
