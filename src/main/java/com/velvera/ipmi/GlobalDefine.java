/*
 * Collects the byte codes used in IPMI requests and responses (network functions, command and
 * sub-command numbers, completion codes, buffer offsets) together with string tables and static
 * helpers that turn raw event and completion-code bytes into readable text. Event decoding starts
 * at getEventType, which splits the event/direction byte and passes the work to LookupEventType
 * for threshold and generic types or to LookupSensorType for sensor-specific ones; the latter can
 * append a DIMM or PCI location from LookupOEMSensorType, which relies on memoryECCLocation and
 * checkChipSetType. The lookup loops walk the tables in row order and stop at the "-" row, so new
 * rows must go above it and rows of one sensor type must stay next to each other. The two mutable
 * debug fields are process-wide state read by isDisplayRaw, and completionCodeString is filled
 * once by the static block when the class initializes.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.lang.L;

import java.util.HashMap;

/**
 * Global definition class
 */
public class GlobalDefine {
	/**
	 * Mutable process-wide flag; while it is true isDisplayRaw returns false whatever the debug
	 * level is.
	 */
	public static boolean PAUSE_DEBUG = false;
	/**
	 * Mutable process-wide level; isDisplayRaw treats any value above zero as raw display on, so
	 * zero and negative values both leave it off.
	 */
	public static int SMCIPMITOOL_DEBUG_LEVEL = 0;
	/**
	 * These two values match the RMCP class-of-message codes for ASF (06h) and IPMI (07h) packets.
	 */
	public static final byte ASFMessage = 0x6;
	public static final byte IPMIMessage = 0x7;

	/**
	 * IPMI Network Function Code
	 */
	public static final byte CHASSIS_REQUEST = 0 << 2;
	/**
	 * Each network function constant is the NetFn shifted left two bits, which puts it in bits
	 * 7..2 of the NetFn/LUN byte and leaves the LUN bits at zero; a response NetFn is the request
	 * NetFn plus one, so CHASSIS_RESPONSE is 1 << 2 = 0x04 against 0x00 for the request. A caller
	 * that needs a non-zero LUN has to OR it into the low two bits.
	 */
	public static final byte CHASSIS_RESPONSE = 1 << 2;
	public static final byte BRIDGE_REQUEST = 2 << 2;
	public static final byte BRIDGE_RESPONSE = 3 << 2;
	public static final byte SENSOR_EVENT_REQUEST = 4 << 2;
	public static final byte SENSOR_EVENT_RESPONSE = 5 << 2;
	public static final byte APP_REQUEST = 6 << 2;
	public static final byte APP_RESPONSE = 7 << 2;
	public static final byte FW_REQUEST = 8 << 2;
	public static final byte FW_RESPONSE = 9 << 2;
	public static final byte STORAGE_REQUEST = 10 << 2;
	public static final byte STORAGE_RESPONSE = 11 << 2;
	public static final byte TRANSPORT_REQUEST = 12 << 2;
	public static final byte TRANSPORT_RESPONSE = 13 << 2;
	/**
	 * 0x30 << 2 is 192, which is outside the signed byte range, so the explicit cast is needed and
	 * the stored value is 0xC0, read as -64 by Java; comparing it with an int literal such as 0xC0
	 * therefore needs a mask with 0xFF or a byte cast on the literal.
	 */
	public static final byte OEM_REQUEST = (byte) (0x30 << 2);
	public static final byte OEM_RESPONSE = (byte) (0x31 << 2);
	/**
	 * 0x3C << 2 = 0xF0 for the request and 0x3D << 2 = 0xF4 for the response, keeping the
	 * request/response pairing of the standard codes.
	 */
	public static final byte RARITAN_OEM_REQUEST = (byte) (0x3C << 2);
	public static final byte RARITAN_OEM_RESPONSE = (byte) (0x3D << 2);

	/**
	 * 0x32 << 2 = 0xC8, the same byte as AMI_OEM2_REQUEST further down, so both names put an
	 * identical NetFn byte on the wire.
	 */
	public static final byte AMI_YAFU_REQUEST = (byte) (0x32 << 2);
	/**
	 * Same value as OEM_REQUEST (0xC0); the byte alone cannot tell the two names apart.
	 */
	public static final byte DCM_SDK_GA_REQUEST = (byte) (0x30 << 2);
	/**
	 * 0x2E << 2 = 0xB8.
	 */
	public static final byte DCM_OEM_REQUEST = (byte) (0x2E << 2);
	/**
	 * 0x2C << 2 = 0xB0; the DCMI_ codes further down reuse small command values such as 0x01 and
	 * 0x02, so the NetFn a command byte is sent with decides which table it belongs to.
	 */
	public static final byte DCMI_REQUEST = (byte) (0x2C << 2);

	/**
	 * App Commands
	 */
	public static final byte GET_DEVICE_ID = 0x01;
	/**
	 * Command bytes are only unique within a NetFn, so values repeat across groups: 0x02 is
	 * COLD_RESET here but also CHASSIS_CONTROL and GET_LAN_CONFIGURATION, and each means something
	 * only next to its NetFn.
	 */
	public static final byte COLD_RESET = 0x02;
	public static final byte WARM_RESET = 0x03;
	public static final byte GET_SELF_TEST_RESULTS = 0x04;
	public static final byte SET_ACPI_POWER_STATE = 0x06;
	public static final byte GET_ACPI_POWER_STATE = 0x07;
	public static final byte GET_DEVICE_GUID = 0x08;
	public static final byte SET_BMC_GLOBAL_ENABLES = 0x2E;
	public static final byte GET_BMC_GLOBAL_ENABLES = 0x2F;
	public static final byte CLEAR_MESSAGE_FLAGS = 0x30;
	public static final byte GET_MESSAGE_FLAGS = 0x31;
	public static final byte ENABLE_MESSAGE_CHANNEL_RECEIVE = 0x32;
	public static final byte GET_MESSAGE = 0x33;
	public static final byte SEND_MESSAGE = 0x34;
	public static final byte READ_EVENT_MESSAGE_BUFFER = 0x35;
	public static final byte GET_SYSTEM_GUID = 0x37;
	/**
	 * GET_CHANNEL_AUTH_CAP opens an IPMI v1.5 LAN session; the session codes that follow run
	 * 0x39..0x3C in the order they are used: challenge, activate, set privilege, and finally
	 * close.
	 */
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
	/**
	 * The payload codes are 0x48 and 0x49; the (byte) casts on this and later small literals
	 * change nothing because every such value already fits in a byte.
	 */
	public static final byte ACTIVATE_PAYLOAD = 0x48;
	public static final byte  DEACTIVATE_PAYLOAD = (byte) 0x49;
	public static final byte GET_CHANNEL_CIPHER_SUITES = (byte) 0x54;
	/**
	 * I2C master access uses 0x50..0x52 under the application NetFn; the same three bytes are
	 * ITANIUM_CPU_COMMAND, ITANIUM_IO_COMMAND and ITANIUM_POWER_COMMAND in the OEM block, told
	 * apart only by NetFn.
	 */
	public static final byte MASTER_WRITE_I2C = (byte) 0x50;
	public static final byte MASTER_READ_I2C = (byte) 0x51;
	public static final byte MASTER_WRITE_READ_I2C = (byte) 0x52;
	public static final byte GET_SYSTEM_INTERFACE_CAPABILITIES = (byte) 0x57;
	public static final byte DUMP_TASK = (byte) 0x5D;
	public static final byte SET_USER_PAYLOAD_ACCESS = (byte) 0x4C;
	public static final byte GET_USER_PAYLOAD_ACCESS = (byte) 0x4D;
	
	/**
	 * Event message command
	 */
	public static final byte PLATFORM_EVENT_MESSAGE = 0x02;
	
	/**
	 * SDR Command
	 */
	public static final byte GET_DEVICE_SDR_INFO = 0x20;
	/**
	 * 0x20 here is GET_DEVICE_SDR_INFO under the sensor/event NetFn, while the same byte under
	 * STORAGE_REQUEST is GET_SDR_REPOSITORY_INFO.
	 */
	public static final byte GET_DEVICE_SDR = 0x21;
	public static final byte GET_SENSOR_HISTERISIS = 0x25;
	public static final byte GET_SENSOR_THRESHOLD = 0x27;
	public static final byte SET_SENSOR_EVENT_ENABLE = 0x28;
	public static final byte GET_SENSOR_EVENT_STATUS = 0x2B;
	public static final byte GET_SENSOR_READING = 0x2D;
	public static final byte GET_SENSOR_TYPE = 0x2F;

	/**
	 * Storage Command
	 */
	public static final byte GET_FRU_INVENTORY_AREA_INFO = 0x10;
	/**
	 * FRU access is three codes: area info first gives the inventory size, then reads and writes
	 * address offsets inside that area.
	 */
	public static final byte READ_FRU_INVENTORY_DATA = 0x11;
	public static final byte WRITE_FRU_INVENTORY_DATA = 0x12;

	public static final byte READ_BMC_MEMORY = 0x1B;
	public static final byte GET_SDR_REPOSITORY_INFO = 0x20;
	/**
	 * In IPMI a reservation ID from RESERVE_SDR_REPOSITORY is passed to the SDR read, partial add,
	 * delete and clear requests; when the BMC drops that reservation it answers with
	 * COMPCODE_RESVTNCNCLD (0xC5) and the reservation has to be taken again.
	 */
	public static final byte RESERVE_SDR_REPOSITORY = 0x22;
	public static final byte GET_SDR = 0x23;
	public static final byte ADD_SDR = 0x24;
	public static final byte PARTIAL_ADD_SDR = 0x25;
	public static final byte DELETE_SDR = 0x26;
	public static final byte CLEAR_SDR = 0x27;
	/**
	 * CLEAR_SDR_REPOSITORY is an alias of CLEAR_SDR; both are 0x27.
	 */
	public static final byte CLEAR_SDR_REPOSITORY = 0x27;
	public static final byte GET_SDR_REPOSITORY_TIME = 0x28;

	public static final byte GET_SEL_INFO = 0x40;
	/**
	 * The SEL follows the same reservation rule as the SDR repository: the ID from
	 * RESERVE_SEL_REPOSITORY is sent with partial add, delete and clear, and 0xC5 signals a lost
	 * reservation.
	 */
	public static final byte RESERVE_SEL_REPOSITORY = 0x42;
	public static final byte GET_SEL = 0x43;
	public static final byte ADD_SEL_ENTRY = 0x44;
	public static final byte PARTIAL_ADD_SEL = 0x45;
	public static final byte DELETE_SEL = 0x46;
	public static final byte CLEAR_SEL = 0x47;
	public static final byte GET_SEL_TIME = 0x48;
	/**
	 * SEL time codes come in a get-then-set pair (0x48/0x49), the reverse order of the LAN
	 * configuration pair where set comes first.
	 */
	public static final byte SET_SEL_TIME = 0x49;

	/**
	 * The UTC offset pair sits at 0x5C/0x5D, outside the 0x40..0x49 SEL block; 0x5D is also
	 * DUMP_TASK under the application NetFn.
	 */
	public static final byte GET_SEL_TIME_UTC_OFFISET = 0x5C;
	public static final byte SET_SEL_TIME_UTC_OFFISET = 0x5D;
	
	/**
	 * 	Transport Commands
	 */
	public static final byte SET_LAN_CONFIGURATION = 0x01;
	/**
	 * LAN configuration and statistics codes are set/get pairs with set one below get (0x01/0x02,
	 * 0x03/0x04).
	 */
	public static final byte GET_LAN_CONFIGURATION = 0x02;
	public static final byte SET_LAN_STATISTICS = 0x03;
	public static final byte GET_LAN_STATISTICS = 0x04;

	/**
	 * Serial-over-LAN parameters use the same set-below-get pairing at 0x21/0x22.
	 */
	public static final byte SET_SOL_CONFIGURATION_PARAMETERS = 0x21;
	public static final byte GET_SOL_CONFIGURATION_PARAMETERS = 0x22;
	
	/**
	 * ROM Commands
	 */
	public static final byte ENTER_FW_TRANSFER = 0x00;
	/**
	 * Firmware-transfer codes start at ENTER_FW_TRANSFER = 0x00 and close with EXIT_FW_TRANSFER =
	 * 0x04; SET_SEGMENT follows at 0x05.
	 */
	public static final byte FW_PROGRAM_MEMORY = 0x01;
	public static final byte FW_READ_MEMORY = 0x02;
	public static final byte GET_FW_CHECKSUM = 0x03;
	public static final byte EXIT_FW_TRANSFER = 0x04;
	public static final byte SET_SEGMENT = 0x05;

	/**
	 * Chassis Commands
	 */
	public static final byte GET_CHASSIS_STATUS = (byte) 0x01;
	/**
	 * Chassis command codes; the casts are redundant for these small values but harmless.
	 */
	public static final byte CHASSIS_CONTROL = (byte) 0x02;
	public static final byte GET_SYSTEM_RESTART_CAUSE = (byte) 0x07;
	public static final byte SET_SYSTEM_BOOT_OPTION = (byte) 0x08;
	public static final byte GET_SYSTEM_BOOT_OPTION = (byte) 0x09;
	public static final byte SET_POWER_CYCLE_INTERVAL = (byte) 0x0B;
	/**
	 * PEF codes run contiguously from 0x10 to 0x17 with set/get pairs on even/odd values
	 * (0x12/0x13, 0x14/0x15).
	 */
	public static final byte GET_PEF_CAPABILITIES = (byte) 0x10;
	public static final byte ARM_PEF_POSTPONE_TIMER = (byte) 0x11;
	public static final byte SET_PEF_CONFIGURATION_PARAMETER = (byte) 0x12;
	public static final byte GET_PEF_CONFIGURATION_PARAMETER = (byte) 0x13;
	public static final byte SET_LAST_PROCESSED_EVENT_ID = (byte) 0x14;
	public static final byte GET_LAST_PROCESSED_EVENT_ID = (byte) 0x15;
	public static final byte ALERT_IMMEDIATE = (byte) 0x16;
	public static final byte PET_ACKNOWLEDGE = (byte) 0x17;
	/**
	 * Listed after the PEF codes though numerically lower; 0x03 and 0x04 are not used by any other
	 * chassis code above, so they do not clash in this block.
	 */
	public static final byte CLEAR_CHASSIS_INTRUSION = (byte) 0x03;
	public static final byte GRACEFUL_POWER_CONTROL = (byte) 0x04; 
	
	/**
	 * Several OEM codes share a byte: GET_BIOS_TYPE and GET_UID_STATUS are both 0x0C, and
	 * GET_BMC_MANUFACTORY (0x0B) equals SET_POWER_CYCLE_INTERVAL, so these bytes identify a
	 * command only together with the NetFn and any sub-command sent with them.
	 */
	public static final byte GET_BMC_MANUFACTORY= (byte) 0x0B;
	public static final byte GET_BIOS_TYPE= (byte) 0x0C;
	public static final byte ENABLE_UID_LED= (byte) 0x0D;
	public static final byte DISABLE_UID_LED= (byte) 0x0E;
	public static final byte GET_UID_STATUS= (byte) 0x0C;
	public static final byte IS_UID_LED_PRESENT= (byte) 0x10;
	public static final byte SET_PRODUCT_ID= (byte) 0x20;
	public static final byte GET_PRODUCT_ID= (byte) 0x21;
	public static final byte GET_COMPACT_SENSOR= (byte) 0x11;
	public static final byte GET_LAN_DRIVER= (byte) 0x14;
	public static final byte IS_SUPPORT_STANDARD_GRACEFUL_SHUTDOWN_FOR_OSA= (byte) 0x88;
	public static final byte CHECK_NO_VM_AND_WEB= (byte) 0x27;
	public static final byte IS_OFFICE_BLADE= (byte) 0x41;
	public static final byte IS_BACKUP_RESTORE_FUNC_EXIST= (byte) 0x28;
	/**
	 * 0x66/0x67 are also BIOS_UPDATE_GET_FIRMWARE_PROGRESS and BIOS_UPDATE_PREPARE further down.
	 */
	public static final byte GET_BIOS_FW_STATE= (byte) 0x66;
	public static final byte SET_BIOS_FW_STATE= (byte) 0x67;
	public static final byte IS_OEM_COMMAND_SUPPORTED= (byte) 0x29;
	public static final byte AMI_OEM_COMMAND = (byte) 0x70;
	/**
	 * The lowercase hex literal 0x2b is the same value as 0x2B.
	 */
	public static final byte ALL_NETWORK_COMMAND = (byte) 0x2b;
	
	/**
	 * The firmware-upgrade codes 0x20..0x25 run get-version, start, upload, flash, cancel,
	 * finalize, the same order that the BIOS_UPDATE_ codes use at 0x60..0x65, exactly 0x40 higher.
	 */
	public static final byte RARITAN_GET_FIRMWARE_VERSION=(byte)0x20;
	public static final byte RARITAN_START_FIRMWARE_UPGRADE= (byte) 0x21;
	public static final byte RARITAN_UPLOAD_FIRMWARE= (byte) 0x22;
	public static final byte RARITAN_FLASH_FIRMWARE= (byte) 0x23;
	public static final byte RARITAN_CANCEL_FIRMWARE_UPGRADE= (byte) 0x24;
	public static final byte RARITAN_FINALIZE_FIRMWARE_UPGRADE= (byte) 0x25;
	/**
	 * 0x41 here equals IS_OFFICE_BLADE and 0x40 equals DCM_PECI_SEND_RAW_PECI; the NetFn keeps
	 * them apart.
	 */
	public static final byte RARITAN_RESET_TO_FACTORY_DEFAULTS= (byte) 0x40;
	public static final byte RARITAN_GET_SERIAL_NUMBER= (byte) 0x41;
	public static final byte RARITAN_SET_SERIAL_NUMBER= (byte) 0x42;
	/**
	 * Virtual-media codes: status and close at 0x50/0x51, then two start/transfer/finalize
	 * triples, one for floppy images (0x52..0x54) and one for SMB mounts (0x55..0x57).
	 */
	public static final byte RARITAN_GET_VIRTUAL_MEDIA_STATUS= (byte) 0x50;
	public static final byte RARITAN_CLOSE_VIRTUAL_MEDIA_SESSION= (byte) 0x51;
	public static final byte RARITAN_START_FLOPPY_IMAGE_UPLOAD= (byte) 0x52;
	public static final byte RARITAN_UPLOAD_FLOPPY_IMAGE= (byte) 0x53;
	public static final byte RARITAN_FINALIZE_FLOPPY_IMAGE_UPLOAD=(byte) 0x54;
	public static final byte RARITAN_START_SMB_IMAGE_MOUNT= (byte) 0x55;
	public static final byte RARITAN_SET_SMB_IMAGE_PARAMETER=(byte) 0x56;
	public static final byte RARITAN_FINALIZE_SMB_IMAGE_MOUNT=(byte) 0x57;
	
	/**
	 * Configuration backup and restore each form a start/transfer/finish triple, backup at
	 * 0x60..0x62 and restore at 0x63..0x65.
	 */
	public static final byte KIRA_START_CONFIG_BACKUP = (byte) 0x60;
	public static final byte KIRA_BACKUP_CONFIG =(byte) 0x61;
	public static final byte KIRA_FINISH_CONFIG_BACKUP= (byte) 0x62;
	public static final byte KIRA_START_CONFIG_RESTORE= (byte) 0x63;
	public static final byte KIRA_RESTORE_CONFIG= (byte) 0x64;
	public static final byte KIRA_FINISH_CONFIG_RESTORE = (byte) 0x65;
	/**
	 * Same byte as CMM_CMM_COMMAND (0x34).
	 */
	public static final byte KIRA_SYNC_CMM_CONFIG = (byte) 0x34;
	
	/* CMM COMMAND */
	public static final byte CMM_SERVER_BLADE_COMMAND = (byte) 0x30;
	/**
	 * Each CMM command selects a module family, and the SUBCMD tables below give the second byte;
	 * their values restart at 0x1 per family, so a sub-command byte is meaningful only with its
	 * parent command.
	 */
	public static final byte CMM_POWER_SUPPLY_COMMAND = (byte) 0x31;
	/**
	 * Shares 0x37 with CMM_TEST_COMMAND.
	 */
	public static final byte CMM_TEST_POWER_SUPPLY_COMMAND = (byte) 0x37;
	public static final byte CMM_INFINIBAND_COMMAND = (byte) 0x32;
	public static final byte CMM_GIGABIT_SWITCH_COMMAND = (byte) 0x33;
	public static final byte CMM_CMM_COMMAND = (byte) 0x34;
	public static final byte CMM_CMMMISC_COMMAND = (byte) 0x36;
	public static final byte CMM_TEST_COMMAND = (byte) 0x37;
	public static final byte CMM_KM_COMMAND = (byte) 0x38;
	public static final byte CMM_IPMB_OEM_COMMAND = (byte) 0x42;

	/*CMM BLADE SUBCOMMAND */
	public static final byte  CMM_BLADE_SUBCMD_DETECT_SIM                    = (byte) 0x1;
	/**
	 * Blade sub-commands, matched by name to CMM_SERVER_BLADE_COMMAND; request/clear operations
	 * come in adjacent pairs, power at 0x4/0x5 and KVM at 0x6/0x7.
	 */
	public static final byte  CMM_BLADE_SUBCMD_3_DOT_3V_POWER_GOOD           = (byte) 0x2;
	public static final byte  CMM_BLADE_SUBCMD_P12V_ENABLE                   = (byte) 0x3;
	public static final byte  CMM_BLADE_SUBCMD_POWER_REQUEST                 = (byte) 0x4;
	public static final byte  CMM_BLADE_SUBCMD_CLEAR_POWER_REQUEST           = (byte) 0x5;
	public static final byte  CMM_BLADE_SUBCMD_KVM_REQUEST                   = (byte) 0x6;
	public static final byte  CMM_BLADE_SUBCMD_CLEAR_KVM_REQUEST             = (byte) 0x7;
	public static final byte  CMM_BLADE_SUBCMD_M1_KVM_ENABLE                 = (byte) 0x8;
	public static final byte  CMM_BLADE_SUBCMD_M2_KVM_ENABLE                 = (byte) 0x9;
	public static final byte  CMM_BLADE_SUBCMD_SERVER_BLADE_RESET            = (byte) 0xa;
	public static final byte  CMM_BLADE_SUBCMD_IS_POWER_SUPPLY_ON            = (byte) 0xb;
	public static final byte  CMM_BLADE_SUBCMD_IS_OVERHEAT                   = (byte) 0xc;
	public static final byte  CMM_BLADE_SUBCMD_SERVER_BLADE_UID              = (byte) 0xd;
	public static final byte  CMM_BLADE_SUBCMD_REMOTE_KVM_REQUEST            = (byte) 0xe;
	public static final byte  CMM_BLADE_SUBCMD_GET_ADDRESS                   = (byte) 0xf;
	public static final byte  CMM_BLADE_SUBCMD_GRACEFUL_POWER_DOWN           = (byte) 0x10;
	public static final byte  CMM_BLADE_SUBCMD_SET_POWER                     = (byte) 0x12;
	public static final byte  CMM_BLADE_SUBCMD_CHECK_IF_ENOUGH_POWER_FOR_BLADES = (byte) 0x13;
	public static final byte  CMM_BLADE_SUBCMD_READ_POWER_CONSUMPTION_STATUS = (byte) 0x14;
	public static final byte  CMM_BLADE_SUBCMD_READ_BLADE_HW_INFO            = (byte) 0x15;
	/**
	 * Blade name set/get sit at 0x17/0x18, with set one below get.
	 */
	public static final byte  CMM_BLADE_SUBCMD_SET_BLADENAME                 = (byte) 0x17;
	public static final byte  CMM_BLADE_SUBCMD_GET_BLADENAME                 = (byte) 0x18;
	public static final byte  CMM_BLADE_SUBCMD_BURST_POWER                   = (byte) 0x1c;
	
	/*CMM POWER SUBCOMMAND*/
	public static final byte CMM_POWER_SUBCMD_DETECT_POWER_SUPPLY = 0x01;
	/**
	 * POWER_SUPPLY_STATUS and TEST_POWER_SUPPLY_FAN_SPEED both hold 0x02; the TEST_ name matches
	 * CMM_TEST_POWER_SUPPLY_COMMAND (0x37) rather than CMM_POWER_SUPPLY_COMMAND (0x31).
	 */
	public static final byte CMM_POWER_SUBCMD_POWER_SUPPLY_STATUS = 0x02;
	public static final byte CMM_POWER_SUBCMD_POWER_SUPPLY_FAN_SPEED = 0x03;
	public static final byte CMM_POWER_SUBCMD_TEST_POWER_SUPPLY_FAN_SPEED = 0x02;
	public static final byte CMM_POWER_SUBCMD_POWER_SUPPLY_ON_OFF = 0x04;
	public static final byte CMM_POWER_SUBCMD_GET_ADDRESS = 0x05;
	public static final byte CMM_POWER_SUBCMD_GET_TOTAL_REMAINING_POWER = 0x06;
	public static final byte CMM_POWER_SUBCMD_SET_ALL_FAN_SPEED = 0x07;
	/**
	 * Fan control mode is a set/get pair at 0x09/0x0a.
	 */
	public static final byte CMM_POWER_SUBCMD_SET_FAN_CONTROL_MODE = 0x09;
	public static final byte CMM_POWER_SUBCMD_GET_FAN_CONTROL_MODE = 0x0a;
	
	/*CMM INFINIBAND SUBCOMMAND*/
	public static final byte CMM_INFINIBAND_SUBCMD_POWER_SUPPLY_ON_OFF = 0x1;
	/**
	 * InfiniBand sub-commands restart at 0x1 and overlap the gigabit and power values; only the
	 * parent command byte separates them.
	 */
	public static final byte CMM_INFINIBAND_SUBCMD_RESET    = 0x2;
	public static final byte CMM_INFINIBAND_SUBCMD_PRESENT        = 0x3;
	public static final byte CMM_INFINIBAND_SUBCMD_GET_ALL_SENSORS = 0x4;
	public static final byte CMM_INFINIBAND_SUBCMD_GET_ADDRESS  = 0x5;

	/*CMM GIGABIT SWITCH SUBCOMMAND*/
	public static final byte CMM_GIGABIT_SUBCMD_RESET = 0x1;
	/**
	 * For IP, netmask, gateway, username, password and time each getter is its setter plus 6, e.g.
	 * SET_IP 0x5 and GET_IP 0xb, SET_TIME 0xa and GET_TIME 0x10.
	 */
	public static final byte CMM_GIGABIT_SUBCMD_POWER_ON_OFF = 0x2;
	public static final byte CMM_GIGABIT_SUBCMD_STATUS = 0x3;
	public static final byte CMM_GIGABIT_SUBCMD_GET_ADDRESS = 0x4;
	public static final byte CMM_GIGABIT_SUBCMD_SET_IP = 0x5;
	public static final byte CMM_GIGABIT_SUBCMD_SET_NETMASK = 0x6;
	public static final byte CMM_GIGABIT_SUBCMD_SET_GATEWAY = 0x7;
	public static final byte CMM_GIGABIT_SUBCMD_SET_USERNAME = 0x8;
	public static final byte CMM_GIGABIT_SUBCMD_SET_PASSWORD = 0x9;
	public static final byte CMM_GIGABIT_SUBCMD_SET_TIME = 0xa;
	public static final byte CMM_GIGABIT_SUBCMD_GET_IP = 0xb;
	public static final byte CMM_GIGABIT_SUBCMD_GET_NETMASK = 0xc;
	public static final byte CMM_GIGABIT_SUBCMD_GET_GATEWAY = 0xd;
	public static final byte CMM_GIGABIT_SUBCMD_GET_USERNAME = 0xe;
	public static final byte CMM_GIGABIT_SUBCMD_GET_PASSWORD = 0xf;
	public static final byte CMM_GIGABIT_SUBCMD_GET_TIME = 0x10;
	public static final byte CMM_GIGABIT_SUBCMD_SET_COMMIT = 0x11;
	/**
	 * The IP address mode and boot image pairs do not follow the plus-6 pattern: set 0x13/get 0x17
	 * and set 0x15/get 0x18.
	 */
	public static final byte CMM_GIGABIT_SUBCMD_SET_IP_ADDRESS_MODE = 0x13;
	public static final byte CMM_GIGABIT_SUBCMD_RESET_TO_DEFAULT = 0x14;
	public static final byte CMM_GIGABIT_SUBCMD_SET_BOOT_UP_IMAGE = 0x15;
	public static final byte CMM_GIGABIT_SUBCMD_RESTART = 0x16;
	public static final byte CMM_GIGABIT_SUBCMD_GET_IP_ADDRESS_MODE = 0x17;
	public static final byte CMM_GIGABIT_SUBCMD_GET_BOOT_UP_IMAGE = 0x18;
	
	/*CMM CMM SUBCOMMAND*/
	public static final byte CMM_CMM_GET_CMM_SLOT = 0x1;
	/**
	 * CMM-to-CMM sub-commands for slot, time and peer IP; 0x4 and 0x5 are not assigned in this
	 * list.
	 */
	public static final byte CMM_CMM_SET_CMM_TIME = 0x2;
	public static final byte CMM_CMM_GET_CMM_TIME= 0x3;
	public static final byte CMM_CMM_GET_OTHER_CMM_IP = 0x6;
	public static final byte CMM_CMM_GET_MY_IP=0x7;
	public static final byte CMM_CMM_RESET_OTHER_CMM = 0x8;


	// Constant Declaration
	//////////////
	/*CMM Module */
	//////////////
	public static final byte CMM_CMM_GET_LOCAL_TIME_OR_NTP       = (byte) 0x09;
	/**
	 * Time and NTP sub-commands: UTC offset get/set 0x0C/0x0D, primary and secondary NTP server
	 * gets 0x0E/0x0F followed by sets 0x10/0x11, so here get comes before set.
	 */
	public static final byte CMM_CMM_IS_SUPPORT_IPMB             = (byte) 0x0A;
	public static final byte CMM_CMM_GET_UTC_OFFSET              = (byte) 0x0C;
	public static final byte CMM_CMM_SET_UTC_OFFSET              = (byte) 0x0D;
	public static final byte CMM_CMM_GET_NTP_SERVER_PRIMARY      = (byte) 0x0E;
	public static final byte CMM_CMM_GET_NTP_SERVER_SECONDARY    = (byte) 0x0F;
	public static final byte CMM_CMM_SET_NTP_SERVER_PRIMARY      = (byte) 0x10;
	public static final byte CMM_CMM_SET_NTP_SERVER_SECONDARY    = (byte) 0x11;
	public static final byte CMM_CMM_CLEAR_BUSY_FLAG_FOR_TIME    = (byte) 0x12;
	public static final byte CMM_CMM_GET_BUSY_FLAG_FOR_TIME      = (byte) 0x13;
	public static final byte CMM_CMM_SET_TO_NTP_MODE             = (byte) 0x14;
	/**
	 * Sets both NTP servers with one code, separate from the per-server setters 0x10 and 0x11.
	 */
	public static final byte CMM_CMM_SET_NTP1_AND_NTP2           = (byte) 0x15;
	/**
	 * Blade mode uses set 0x19 and get 0x1A.
	 */
	public static final byte CMM_CMM_SET_BLADE_MODE                    = (byte)0x19;
	public static final byte CMM_CMM_GET_BLADE_MODE                    = (byte)0x1A;
	/////////////////
	/*Test Commond */
	/////////////////
	public static final byte CMM_TEST_SET_BLADE_ERROR_LED        = (byte) 0x01;
	/**
	 * Test sub-commands: 0x01 and 0x08.
	 */
	public static final byte CMM_TEST_REPLY_TEST                 = (byte) 0x08;

	/**
	 * 0xF0 and 0xF1 exceed 0x7F, so the cast is required and Java holds them as -16 and -15; 0xF1
	 * is also ITANIUM_READ_I2C_COMMAND.
	 */
	public static final byte CMM_MISC_GET_STRUCTURE_LENGTH       = (byte) 0xF0;
	public static final byte CMM_MISC_GET_STRUCTURE              = (byte) 0xF1;

	/**
	 * KVM token and mouse-mode codes; mouse mode is a get/set pair at 0x03/0x04.
	 */
	public static final byte GET_KVM_SESSION_TOKEN = (byte) 0x01;
	public static final byte GET_AMI_MOUSE_MODE                 = (byte) 0x03;
	public static final byte SET_AMI_MOUSE_MODE                 = (byte) 0x04;
	public static final byte GET_SET_LAN_MODE                   = (byte) 0x0C;
	public static final byte SET_VIRTUAL_MEDIA_ATTACH_MODE      = (byte) 0x0B;
	/*Super Board SH7757 */
	public static final byte GET_KVM_SESSION_TOKEN_SH7757   = (byte) 0x48;
	public static final byte IF_REMOVE_CLEAR_CHASSIS_INTRUSION  = (byte) 0x4A;

	/**
	 * Already in shifted NetFn form (0xC8 = 0x32 << 2, equal to AMI_YAFU_REQUEST), so it must not
	 * be shifted again when building a request.
	 */
	public static final byte AMI_OEM2_REQUEST                   = (byte) 0xC8;
	/**
	 * DNS server get/set pair at 0x43/0x44.
	 */
	public static final byte AMI_GET_DNS_SERVER                 = (byte) 0x43;
	public static final byte AMI_SET_DNS_SERVER                 = (byte) 0x44;

	//////////////////////
	/*AMI YAFUFLASH_MODE*/
	/////////////////////
	public static final byte AMI_YAFU_GET_FLASH_INFO            = (byte) 0x01;
	/**
	 * Flash codes are grouped by high nibble: 0x0_ information and status, 0x10 activate flash
	 * mode, 0x2_ allocation and flash read/write/erase/verify, 0x3_ memory operations, 0x4_ boot
	 * configuration, 0x5_ deactivate and reset.
	 */
	public static final byte AMI_YAFU_GET_FIRMWARE_INFO         = (byte) 0x02;
	public static final byte AMI_YAFU_GET_FMH_INFO              = (byte) 0x03;
	public static final byte AMI_YAFU_GET_STATUS                = (byte) 0x04;
	public static final byte AMI_YAFU_ACTIVATE_FLASHMODE        = (byte) 0x10;
	public static final byte AMI_YAFU_ALLOCATE_MEMORY           = (byte) 0x20;
	public static final byte AMI_YAFU_FREE_MEMORY               = (byte) 0x21;
	public static final byte AMI_YAFU_READ_FLASH                = (byte) 0x22;
	public static final byte AMI_YAFU_WRITE_FLASH               = (byte) 0x23;
	public static final byte AMI_YAFU_ERASE_FLASH               = (byte) 0x24;
	public static final byte AMI_YAFU_PROTECT_FLASH             = (byte) 0x25;
	public static final byte AMI_YAFU_ERASE_COPYFLASH           = (byte) 0x26;
	public static final byte AMI_YAFU_VERIFY_FLASH              = (byte) 0x27;
	public static final byte AMI_YAFU_GET_ECF_STATUS            = (byte) 0x28;
	public static final byte AMI_YAFU_GET_VERIFY_STATUS         = (byte) 0x29;
	public static final byte AMI_YAFU_READ_MEMORY               = (byte) 0x30;
	public static final byte AMI_YAFU_WRITE_MEMORY              = (byte) 0x31;
	public static final byte AMI_YAFU_COPY_MEMORY               = (byte) 0x32;
	public static final byte AMI_YAFU_COMPARE_MEMOR             = (byte) 0x33;
	public static final byte AMI_YAFU_CLEAR_MEMOR               = (byte) 0x34;
	public static final byte AMI_YAFU_GET_BOOTCONFIG            = (byte) 0x40;
	public static final byte AMI_YAFU_SET_BOOTCONFIG            = (byte) 0x41;
	public static final byte AMI_YAFU_GET_BOOTVARS              = (byte) 0x42;
	public static final byte AMI_YAFU_DEACTIVATE_FLASH          = (byte) 0x50;
	public static final byte AMI_YAFU_RESET_DEVICE              = (byte) 0x51;

	//////////////////////////////////
	/*Super perint Control Strategy*/
	//////////////////////////////////
	public static final byte DCM_ONLINE_UPDATE_PREPARE_FOR_UPDATE         = (byte)0xA0;
	/**
	 * Online update steps run from prepare (0xA0) through open, write and close area to register
	 * (0xA4), with status, capabilities and image inventory at 0xA6..0xA8.
	 */
	public static final byte DCM_ONLINE_UPDATE_OPEN_AREA                  = (byte)0xA1;
	public static final byte DCM_ONLINE_UPDATE_WRITE_AREA                 = (byte)0xA2;
	public static final byte DCM_ONLINE_UPDATE_CLOSE_AREA                 = (byte)0xA3;
	public static final byte DCM_ONLINE_UPDATE_REGISTER_UPDATE            = (byte)0xA4;
	public static final byte DCM_ONLINE_UPDATE_GET_STATUS                 = (byte)0xA6;
	public static final byte DCM_ONLINE_UPDATE_GET_CAPABILITIES           = (byte)0xA7;
	public static final byte DCM_ONLINE_UPDATE_GET_IMAGE_INVENTORY        = (byte)0xA8;

	/**
	 * Shares 0xDF with DCM_FORCE_ME_RECOVERY further down.
	 */
	public static final byte DCM_FORCE_ME_RESET                           = (byte) 0xDF;
	/**
	 * Node manager policy codes pair set with the next get (0xC1/0xC2, 0xC3/0xC4, 0xC5/0xC6), and
	 * the same holds for 0xCE/0xCF, 0xD0/0xD1, 0xD2/0xD3 and 0xD7/0xD8.
	 */
	public static final byte DCM_ENABLE_DISABLE_NODE_MANAGER_POLICY_CONTROL    = (byte) 0xC0;
	public static final byte DCM_SET_NODE_MANAGER_POLICY                        = (byte) 0xC1;
	public static final byte DCM_GET_NODE_MANAGER_POLICY                        = (byte) 0xC2;
	public static final byte DCM_SET_NODE_MANAGER_ALERT_THRESHOLDS              = (byte) 0xC3;
	public static final byte DCM_GET_NODE_MANAGER_ALERT_THRESHOLDS              = (byte) 0xC4;
	public static final byte DCM_SET_NODE_MANAGER_POLICY_SUSPEND_PERIODS        = (byte) 0xC5;
	public static final byte DCM_GET_NODE_MANAGER_POLICY_SUSPEND_PERIODS        = (byte) 0xC6;
	public static final byte DCM_RESET_NODE_MANAGER_STATISTICS                  = (byte) 0xC7;
	public static final byte DCM_GET_NODE_MANAGER_STATISTICS                    = (byte) 0xC8;
	public static final byte DCM_GET_NODE_MANAGER_CAPABILITIES                  = (byte) 0xC9;
	public static final byte DCM_GET_NODE_MANAGER_VERSION                       = (byte) 0xCA;
	public static final byte DCM_SET_NODE_MANAGER_POWER_DRAW_RANGE              = (byte) 0xCB;
	public static final byte DCM_SET_NODE_MANAGER_ALERT_DESTINATION             = (byte) 0xCE;
	public static final byte DCM_GET_NODE_MANAGER_ALERT_DESTINATION             = (byte) 0xCF;
	public static final byte DCM_SET_TOTAL_POWER_BUDGET_REQUEST                 = (byte) 0xD0;
	public static final byte DCM_GET_TOTAL_POWER_BUDGET_REQUEST                 = (byte) 0xD1;
	public static final byte DCM_SET_MAX_ALLOWED_CPU_P_T_STATE                  = (byte) 0xD2;
	public static final byte DCM_GET_MAX_ALLOWED_CPU_P_T_STATE                  = (byte) 0xD3;
	public static final byte DCM_GET_NUMBER_OF_P_T_STATE_REQUEST                = (byte) 0xD4;
	public static final byte DCM_SET_HOST_CPU_DATA                              = (byte) 0xD6;
	public static final byte DCM_SET_PSU_CONFIG_REQEUST                         = (byte) 0xD7;
	public static final byte DCM_GET_PSU_CONFIG_REQEUST                         = (byte) 0xD8;
	public static final byte DCM_SEND_RAW_PMBUS                                 = (byte) 0xD9;
	/**
	 * Unlike the other host CPU data code, the getter is not adjacent to its setter (SET is 0xD6,
	 * GET is 0xEA).
	 */
	public static final byte DCM_GET_HOST_CPU_DATA                              = (byte) 0xEA;
	public static final byte DCM_SET_ME_POWER_STATE                             = (byte) 0xDC;
	public static final byte DCM_FORCE_ME_RECOVERY                              = (byte) 0xDF;
	/**
	 * PECI pass-through codes run 0x40..0x46 and then jump to 0x4B for CPU and memory temperature.
	 */
	public static final byte DCM_PECI_SEND_RAW_PECI                         = (byte) 0x40;
	public static final byte DCM_PECI_AGG_SEND_RAE_PECI                     = (byte) 0X41;
	public static final byte DCM_PECI_CPU_PKG_CONF_READ                     = (byte) 0x42;
	public static final byte DCM_PECI_CPU_PKG_CONF_WRITE                    = (byte) 0x43;
	public static final byte DCM_PECI_CPU_PCI_CONF_READ                     = (byte) 0x44;
	public static final byte DCM_PECI_CPU_PCI_CONF_WRITE                    = (byte) 0x45;
	public static final byte DCM_PECI_CPU_IA_MSR_READ                       = (byte) 0x46;
	public static final byte DCM_PECI_GET_CPU_AND_MEM_TEMP                  = (byte) 0x4B;
	///////////////////
	/*Itanium command*/
	///////////////////
	public static final byte ITANIUM_CPU_COMMAND                                    = (byte) 0x50;
	/**
	 * 0x50..0x53 pick the CPU, IO, power or misc family; 0xF1 and 0xF2 are raw I2C read and write.
	 */
	public static final byte ITANIUM_IO_COMMAND                                     = (byte) 0x51;
	public static final byte ITANIUM_POWER_COMMAND                                  = (byte) 0x52;
	public static final byte ITANIUM_MISC_COMMAND                                   = (byte) 0x53;
	public static final byte ITANIUM_READ_I2C_COMMAND                               = (byte) 0xF1;
	public static final byte ITANIUM_WRITE_I2C_COMMAND                              = (byte) 0xF2;
	/*Sub-Command*/
	public static final byte ITANIUM_CPU_GET_DATA_SUB_COMMAND                       = (byte) 0x01;
	/**
	 * The sub-command values 0x01, 0x10 and 0x11 repeat across the CPU, IO and power families, so
	 * only the family command byte sent before them tells them apart.
	 */
	public static final byte ITANIUM_CPU_TURN_OFF_LINE_SUB_COMMAND                  = (byte) 0x10;
	public static final byte ITANIUM_CPU_TURN_ON_LINE_SUB_COMMAND                   = (byte) 0x11;
	public static final byte ITANIUM_CPU_READ_ROM_SUB_COMMAND                       = (byte) 0x20;
	public static final byte ITANIUM_IO_GET_DATA_SUB_COMMAND                        = (byte) 0x01;
	public static final byte ITANIUM_IO_TURN_OFF_LINE_SUB_COMMAND                   = (byte) 0x10;
	public static final byte ITANIUM_IO_TURN_ON_LINE_SUB_COMMAND                    = (byte) 0x11;
	public static final byte ITANIUM_POWER_GET_DATA_SUB_COMMAND                     = (byte) 0x01;
	public static final byte ITANIUM_POWER_TURN_OFF_LINE_SUB_COMMAND                = (byte) 0x10;
	public static final byte ITANIUM_POWER_TURN_ON_LINE_SUB_COMMAND                 = (byte) 0x11;
	public static final byte ITANIUM_MISC_GET_DATA_SUB_COMMAND                      = (byte) 0x01;
	/*Netfn Group Extension Number */
	public static final byte DCMI_GET_DCMI_CAPABILITIES_INFO                        = (byte) 0x01;
	public static final byte DCMI_GET_ASSET_TAG                                     = (byte) 0x06;
	public static final byte DCMI_SET_ASSET_TAG                                     = (byte) 0x08;
	public static final byte DCMI_GET_MAG_CONTROLLER_ID_STR                         = (byte) 0x09;
	public static final byte DCMI_SET_MAG_CONTROLLER_ID_STR                         = (byte) 0x0A;
	public static final byte DCMI_GET_DCMI_SENSOR_INFO                              = (byte) 0x07;
	public static final byte DCMI_GET_POWER_READING                                 = (byte) 0x02;
	public static final byte DCMI_GET_POWER_LIMIT                                   = (byte) 0x03;
	public static final byte DCMI_SET_POWER_LIMIT                                   = (byte) 0x04;
	public static final byte DCMI_ACTIVATE_DEACTIVATE_POWER_LIMIT                   = (byte) 0x05;

	/**
	 * BIOS update sequence codes, in the same order as the 0x20..0x25 firmware-upgrade codes;
	 * 0x60..0x65 are also the configuration backup and restore codes.
	 */
	public static final byte BIOS_UPDATE_GET_FIRMWARE_INFO                              = (byte) 0x60;
	public static final byte BIOS_UPDATE_START_FIRMWARE_UPGRADE                     = (byte) 0x61;
	public static final byte BIOS_UPDATE_UPLOAD_FIRMWARE                            = (byte) 0x62;
	public static final byte BIOS_UPDATE_FLASH_FIRMWARE                             = (byte) 0x63;
	public static final byte BIOS_UPDATE_CANCEL_FIRMWARE_UPGRADE                    = (byte) 0x64;
	public static final byte BIOS_UPDATE_FINALIZE_FIRMWARE_UPGRADE                  = (byte) 0x65;
	public static final byte BIOS_UPDATE_GET_FIRMWARE_PROGRESS                      = (byte) 0x66;
	/**
	 * Prepare and prepare-done sit at 0x67/0x68, with SET_PRODUCT_KEY following at 0x69.
	 */
	public static final byte BIOS_UPDATE_PREPARE                            = (byte) 0x67;
	public static final byte BIOS_UPDATE_PREPARE_DONE                       = (byte) 0x68;

	public static final byte BIOS_UPDATE_SET_PRODUCT_KEY                   = (byte)0x69;

	/**
	 * "final static" and "static final" mean the same in Java; the value is 0x45.
	 */
	public final static byte FAN_SPPED_MODE                                         = (byte) 0x45;
	/**
	 * Disk information comes in two triples: physical at 0x4C..0x4E (exist/error bitmap, one
	 * structure, all structures) and logical at 0x51..0x53 (target-ID map, one structure, all
	 * structures).
	 */
	public static final byte OEM_SUBCMD_GET_HDD_EXIST_AND_ERR_BITMAP                = (byte)0x4C;
	public static final byte OEM_SUBCMD_GET_HDD_INFO_STRUCTURE                      = (byte)0x4D;
	public static final byte OEM_SUBCMD_GET_ALL_HDD_INFO_STRUCTURE                  = (byte)0x4E;
	public static final byte OEM_SUBCMD_GET_LOGICAL_HDD_TARGET_ID_MAP               = (byte)0x51;
	public static final byte OEM_SUBCMD_GET_LOGICAL_HDD_INFO_STRUCTURE              = (byte)0x52;
	public static final byte OEM_SUBCMD_GET_LOGICAL_ALL_HDD_INFO_STRUCTURE          = (byte)0x53;
	/**
	 * Same byte as DCM_ONLINE_UPDATE_PREPARE_FOR_UPDATE (0xA0).
	 */
	public static final byte BMC_FILE_COMMAND                                                           = (byte)0xA0;

	/**
	 * 0x9B exceeds 0x7F, so the cast stores it as -101.
	 */
	public static final byte BMC_FILE_CONFIGURATION_COMMAND                                     =  (byte)0x9B; // sub-command
	/**
	 * Written as four-digit literals, but the (byte) cast keeps only the low eight bits; every
	 * value in this block is at most 0x18, so nothing is lost. Upload runs get-reservation, start,
	 * upload, apply (0x01..0x04) and download runs prepare, prepare done, download, download done
	 * (0x05..0x08).
	 */
	public static final byte BMC_FILE_GET_RESERVATION_ID                                            =  (byte)0x0001; // sub-command
	public static final byte BMC_FILE_START_FILE_UPLOAD                                             = (byte)0x0002; // sub-command
	public static final byte BMC_FILE_FILE_UPLOAD                                                           = (byte)0x0003; // sub-command
	public static final byte BMC_FILE_APPLY_FILE_COMMAND                                            = (byte)0x0004; // sub-command
	public static final byte BMC_FILE_PREPARE_FILE_DOWNLOAD                                     = (byte)0x0005; // sub-command
	public static final byte BMC_FILE_PREPARE_FILE_DOWNLOAD_DONE                            = (byte)0x0006; // sub-command
	public static final byte BMC_FILE_FILE_DOWNLOAD                                                     = (byte)0x0007; // sub-command
	public static final byte BMC_FILE_FILE_DOWNLOAD_DONE                                            = (byte)0x0008; // sub-command
	/**
	 * BIOS file operations follow at 0x09..0x0C, and the status and capability queries use 0x10,
	 * 0x11, 0x16 and 0x18.
	 */
	public static final byte BMC_FILE_BIOS_GET_FILE_STATUS                                  = (byte)0x0009; // sub-command
	public static final byte BMC_FILE_BIOS_FILE_DOWNLOAD                                    = (byte)0x000A; // sub-command
	public static final byte BMC_FILE_BIOS_FILE_DOWNLOAD_DONE                   = (byte)0x000B; // sub-command
	public static final byte BMC_FILE_GET_BIOS_NV_UPDATE_STATUS                 = (byte)0x000C; // sub-command
	public static final byte BMC_FILE_GET_BIOS_CURRENT_SETTING_STATUS   = (byte)0x0010; // sub-command
	public static final byte BMC_FILE_GET_SET_BIOS_OOB_CAPABILITY               = (byte)0x0011; // sub-command
	public static final byte BMC_FILE_GET_BIOS_DAT_FILE_STATUS                  = (byte)0x0016; // sub-command
	public static final byte BMC_FILE_GET_POWER_STATUS                                  = (byte)0x0018; // sub-command

	/*SEL*/
	public static final byte APPEND_RECORD                                                                              = (byte) 0x00;
	/**
	 * APPEND_RECORD and REPLACE_RECORD share the values 0 and 1 with the in-progress flags below,
	 * so which meaning applies depends on the field they are written into.
	 */
	public static final byte REPLACE_RECORD                                                                         = (byte) 0x01;
	/**
	 * In IPMI partial-add requests this progress byte is 0 while more chunks follow and 1 on the
	 * chunk that carries the last record data.
	 */
	public static final byte PARTIAL_ADD_IN_PROGRESS                                                            = (byte) 0x00;
	public static final byte LAST_RECORD_DATA                                                                       = (byte) 0x01;
	/*Completion code const*/
	public static final byte COMPCODE_NORMAL                                                            = (byte)0x00;
	/**
	 * The hex form of each completion code is a key in completionCodeString, e.g. 0xCC maps to
	 * "Invalid data field in Request"; only 0x00 means success.
	 */
	public static final byte COMPCODE_NODEBUSY                                                      = (byte)0xC0;
	public static final byte COMPCODE_INVALIDCMD                                                = (byte)0xC1;
	public static final byte COMPCODE_INVALIDLUN                                                = (byte)0xC2;
	public static final byte COMPCODE_TIMEOUT                                                           = (byte)0xC3;
	public static final byte COMPCODE_OUTOFSPACE                                                = (byte)0xC4;
	/**
	 * Returned when the SDR or SEL reservation ID sent with a request is no longer valid.
	 */
	public static final byte COMPCODE_RESVTNCNCLD                                           = (byte)0xC5;
	public static final byte COMPCODE_REQDATATRUNC                                          = (byte)0xC6;
	public static final byte COMPCODE_REQDATABADLEN                                         = (byte)0xC7;
	public static final byte COMPCODE_REQDATATOOLONG                                        = (byte)0xC8;
	public static final byte COMPCODE_OFFSETOUTOFRANGE                                      = (byte)0xC9;
	public static final byte COMPCODE_RESPDATATRUNC                                         = (byte)0xCA;
	public static final byte COMPCODE_NOTFOUND                                                      = (byte)0xCB;
	public static final byte COMPCODE_INVALIDFIELD                                          = (byte)0xCC;
	public static final byte COMPCODE_COMMANDILLEGAL                                        = (byte)0xCD;
	public static final byte COMPCODE_NORESPONSE                                                = (byte)0xCE;
	public static final byte COMPCODE_DUPLCATEDREQ                                      = (byte)0xCF;
	public static final byte COMPCODE_SDRINUPDATE                                               = (byte)0xD0;
	public static final byte COMPCODE_FIRMWAREUPDATE                                        = (byte)0xD1;
	public static final byte COMPCODE_BMCINITING                                                = (byte)0xD2;
	public static final byte COMPCODE_DESTUNAVAIL                                           = (byte)0xD3;
	public static final byte COMPCODE_INSUFFPRIVLEVEL                                       = (byte)0xD4;
	/**
	 * completionCodeString has no "FF" entry, so getCompletionCodeString returns its fallback text
	 * for this code.
	 */
	public static final byte COMPCODE_UNSPECIFIED                                           = (byte)0xFF;


	/*I2C status*/
	public static final byte I2C_WRITE_STATUS_NORMAL                                            = (byte)0;
	public static final byte I2C_WRITE_STATUS_LOST_ARB                                  = (byte)1;
	public static final byte I2C_WRITE_STATUS_BUS_ERROR                                 = (byte)2;
	public static final byte I2C_WRITE_STATUS_NAK_WRITE                                 = (byte)3;
	public static final byte I2C_WRITE_STATUS_TRUNC_READ                            = (byte)4;
	public static final byte I2C_WRITE_STATUS_NAK_ADDRESS                               = (byte)5;
	public static final byte I2C_WRITE_STATUS_BAD_LENGTH                            = (byte)6;
	public static final byte I2C_READ_STATUS_NORMAL                                                 = (byte)0;

	// Byte offsets in request and response buffers
	public static final byte REQ_OFFSET_NETFN                                           = (byte)0;
	/**
	 * Request buffers hold NetFn then command, with data from index 2; a Get Device ID request is
	 * { APP_REQUEST = 0x18, GET_DEVICE_ID = 0x01 } with no data bytes.
	 */
	public static final byte REQ_OFFSET_CMD                                             = (byte)1;
	public static final byte REQ_OFFSET_DATA                                            = (byte)2;

	/**
	 * Response buffers start with an address byte, so everything sits one index later than in a
	 * request and the completion code is at 3; a buffer must hold at least four bytes before the
	 * completion code can be read.
	 */
	public static final byte RSP_OFFSET_ADDR                                            = (byte)0;
	public static final byte RSP_OFFSET_NETFN                                   = (byte)1;
	public static final byte RSP_OFFSET_CMD                                     = (byte)2;
	public static final byte RSP_OFFSET_COMPCODE                                    = (byte)3;
	public static final byte RSP_OFFSET_DATA                                            = (byte)4;

	/**
	 * The IMB response layout adds a checksum, responder address and sequence/LUN byte before the
	 * command, so the completion code moves to index 6 and data to 7, three positions later than
	 * in the plain layout.
	 */
	public static final byte IMB_RSP_OFFSET_RQADDR                                  = (byte)0;
	public static final byte IMB_RSP_OFFSET_NETFN                                   = (byte)1;
	public static final byte IMB_RSP_OFFSET_CKSUM                                   = (byte)2;
	public static final byte IMB_RSP_OFFSET_RSADDR                                  = (byte)3;
	public static final byte IMB_RSP_OFFSET_RQSEQRSLUN                          = (byte)4;
	public static final byte IMB_RSP_OFFSET_CMD                                                    = (byte)5;
	public static final byte IMB_RSP_OFFSET_COMPCODE                            = (byte)6;
	public static final byte IMB_RSP_OFFSET_DATA                                            = (byte)7;

	/*IPMI version */
	public static final byte IPMIV20Plus                                                    = (byte)0x02;
	/**
	 * The version codes rise with the protocol version (1.5 = 0, 2.0 = 1, 2.0 plus = 2); 0x79 for
	 * unknown lies outside that range so it cannot be mistaken for a real version.
	 */
	public static final byte IPMIV20                                                    = (byte)0x01;
	public static final byte IPMIV15                                                    = (byte)0x00;
	public static final byte IPMIVERSION_UNKNOWN                            = (byte)0x79;

	/*Privilege level */
	public static final byte PRIVILEGE_HIGHEST                                          = (byte)0x00;
	/**
	 * Values 1..5 rise from callback to OEM, the same numbering IPMI uses for privilege levels;
	 * PRIVILEGE_HIGHEST is 0, below all of them.
	 */
	public static final byte PRIVILEGE_CALLBACK                                                 = (byte)0x01;
	public static final byte PRIVILEGE_USER                                                     = (byte)0x02;
	public static final byte PRIVILEGE_OPERATOR                                         = (byte)0x03;
	public static final byte PRIVILEGE_ADMINISTRATOR                        = (byte)0x04;
	public static final byte PRIVILEGE_OEM                                                      = (byte)0x05;

	/*BIOS*/
	public static final byte BIOS_UNKNOWN                                               = (byte)0x7F;
	/**
	 * BIOS kinds start at 0; 0x7F marks an unknown kind, the same value the BMC and NIC blocks
	 * use.
	 */
	public static final byte BIOS_AWARD                                                 = (byte)0x00;
	public static final byte BIOS_PHOENIX                                               = (byte)0x01;
	public static final byte BIOS_AMI                                                   = (byte)0x02;

	/*BMC*/
	public static final byte BMC_UNKNOWN                                                    = (byte)0x7F;
	/**
	 * The only BMC kind is 1; 0x7F stands for unknown.
	 */
	public static final byte BMC_VELVERA                                             = (byte)0x01;

	/*NIC*/
	public static final byte NIC_UNKNOWN                                                    = (byte)0x7F;
	/**
	 * NIC kinds are numbered 0..4, and 0x7F is unknown.
	 */
	public static final byte NIC_B5721                                                  = (byte)0x00;
	public static final byte NIC_B5704                                                  = (byte)0x01;
	public static final byte NIC_I82546                                                 = (byte)0x02;
	public static final byte NIC_I82541                                                 = (byte)0x03;
	public static final byte NIC_I82573                                                 = (byte)0x04;



	// EventType: [0]: event type, [1]: offset, [2]: description
	static String[][] EventTypeCodes = {
			{ "01", "00", L.t("define.Lower_Non-critical_-_going_low") },
			{ "01", "01", L.t("define.Lower_Non-critical_-_going_high") },
			{ "01", "02", L.t("define.Lower_Critical_-_going_low") },
			{ "01", "03", L.t("define.Lower_Critical_-_going_high") },
			{ "01", "04", L.t("define.Lower_Non-recoverable_-_going_low") },
			{ "01", "05", L.t("define.Lower_Non-recoverable_-_going_high") },
			{ "01", "06", L.t("define.Upper_Non-critical_-_going_low") },
			{ "01", "07", L.t("define.Upper_Non-critical_-_going_high") },
			{ "01", "08", L.t("define.Upper_Critical_-_going_low") },
			{ "01", "09", L.t("define.Upper_Critical_-_going_high") },
			{ "01", "0A", L.t("define.Upper_Non-recoverable_-_going_low") },
			{ "01", "0B", L.t("define.Upper_Non-recoverable_-_going_high") },
			{ "02", "00", "Transition to Idle" }, { "02", "01", "Transition to Active" },
			{ "02", "02", "Transition to Busy" }, { "03", "00", "State Deasserted" },
			{ "03", "01", "State Asserted" }, { "04", "00", "Predictive Failure deasserted" },
			{ "04", "01", "Predictive Failure asserted" }, { "05", "00", "Limit Not Exceeded" },
			{ "05", "01", "Limit Exceeded" }, { "06", "00", "Performance Met" },
			{ "06", "01", "Performance Lags" }, { "07", "00", "transition to OK" },
			{ "07", "01", "transition to Non-Critical from OK" },
			{ "07", "02", "transition to Critical from less severe" },
			{ "07", "03", "transition to Non-recoverable from less severe" },
			{ "07", "04", "transition to Non-Critical from more severe" },
			{ "07", "05", "transition to Critical from Non-recoverable" },
			{ "07", "06", "transition to Non-recoverable" }, { "07", "07", "Monitor" },
			{ "07", "08", "Informational" }, { "08", "00", "Device Removed / Device Absent" },
			{ "08", "01", "Device Inserted / Device Present" }, { "09", "00", "Device Disabled" },
			{ "09", "01", "Device Enabled" }, { "0A", "00", "transition to Running" },
			{ "0A", "01", "transition to In Test" }, { "0A", "02", "transition to Power Off" },
			{ "0A", "03", "transition to On Line" }, { "0A", "04", "transition to Off Line" },
			{ "0A", "05", "transition to Off Duty" }, { "0A", "06", "transition to Degraded" },
			{ "0A", "07", "transition to Power Save" }, { "0A", "08", "Install Error" },
			{ "0B", "00", "Redundancy Regained" }, { "0B", "01", "Redundancy Lost" },
			{ "0B", "02", "Redundancy Degraded" }, { "0B", "03", "Non-Redundant" },
			{ "0B", "04", "Non-Redundant" }, { "0B", "05", "Non-Redundant" },
			{ "0B", "06", "Redundancy Degraded" }, { "0B", "07", "Redundancy Degraded" },
			{ "0C", "00", "D0 Power State" }, { "0C", "01", "D1 Power State" },
			{ "0C", "02", "D2 Power State" }, { "0C", "03", "D3 Power State" },
			{ "-", "-", "-" } };

	// SensorType: [0]: sensor type, [1]: event offset ("-": no offsets), [2]: OEM product byte,
	// [3]: OEM bus byte ("-": any), [4]: sensor type name, [5]: event description. The "-" row ends it.
	public static String[][] SensorTypeCodes = {
			{ "01", "-", "-", "-", "Temperature", "Temperature" },
			{ "02", "-", "-", "-", "Voltage", "Voltage" },
			{ "03", "-", "-", "-", "Current", "Current" },
			{ "04", "-", "-", "-", "Fan", "Fan" },
			{ "05", "00", "-", "-", "Physical Security", "General Chassis Intrusion" },
			{ "05", "01", "-", "-", "Physical Security", "Drive Bay intrusion" },
			{ "05", "02", "-", "-", "Physical Security", "I/O Card area intrusion" },
			{ "05", "03", "-", "-", "Physical Security", "Processor area intrusion" },
			{ "05", "04", "-", "-", "Physical Security", "LAN Leash Lost" },
			{ "05", "05", "-", "-", "Physical Security", "Unauthorized dock/undock" },
			{ "05", "06", "-", "-", "Physical Security", "FAN area intrusion" },
			{ "06", "00", "-", "-", "Platform Security", "Secure Mode Violation attempt" },
			{ "06", "01", "-", "-", "Platform Security", "Pre-boot Password Violation - user password" },
			{ "06", "02", "-", "-", "Platform Security", "Pre-boot Password Violation - setup password" },
			{ "06", "03", "-", "-", "Platform Security", "Pre-boot Password Violation - network boot password" },
			{ "06", "04", "-", "-", "Platform Security", "Other pre-boot Password Violation" },
			{ "06", "05", "-", "-", "Platform Security", "Out-of-band Access Password Violation" },
			{ "07", "00", "-", "-", "Processor", "IERR" },
			{ "07", "01", "-", "-", "Processor", "Thermal Trip" },
			{ "07", "02", "-", "-", "Processor", "FRB1/BIST failure" },
			{ "07", "03", "-", "-", "Processor", "FRB2/Hang in POST failure" },
			{ "07", "04", "-", "-", "Processor", "FRB3/Processor Startup/Initialization failure" },
			{ "07", "05", "-", "-", "Processor", "Configuration Error" },
			{ "07", "06", "-", "-", "Processor", "SM BIOS Uncorrectable CPU-complex Error" },
			{ "07", "07", "-", "-", "Processor", "Processor Presence detected" },
			{ "07", "08", "-", "-", "Processor", "Processor disabled" },
			{ "07", "09", "-", "-", "Processor", "Terminator Presence Detected" },
			{ "07", "0A", "-", "-", "Processor", "Processor Automatically Throttled" },
			{ "08", "00", "-", "-", "Power Supply", "Presence detected" },
			{ "08", "01", "-", "-", "Power Supply", "Power Supply Failure detected" },
			{ "08", "02", "-", "-", "Power Supply", "Predictive Failure" },
			{ "08", "03", "-", "-", "Power Supply", "Power Supply input lost (AC/DC)" },
			{ "08", "04", "-", "-", "Power Supply", "Power Supply input lost or out-of-range" },
			{ "08", "05", "-", "-", "Power Supply", "Power Supply input out-of-range, but present" },
			{ "08", "06", "-", "-", "Power Supply", "Configuration error" },
			{ "09", "00", "-", "-", "Power Unit", "Power Off / Power Down" },
			{ "09", "01", "-", "-", "Power Unit", "Power Cycle" },
			{ "09", "02", "-", "-", "Power Unit", "240VA Power Down" },
			{ "09", "03", "-", "-", "Power Unit", "Interlock Power Down" },
			{ "09", "04", "-", "-", "Power Unit", "AC lost" },
			{ "09", "05", "-", "-", "Power Unit", "Soft Power Control Failure" },
			{ "09", "06", "-", "-", "Power Unit", "Power Unit Failure detected" },
			{ "09", "07", "-", "-", "Power Unit", "Predictive Failure" },
			{ "0A", "-", "-", "-", "Cooling Device", "Cooling Device" },
			{ "0B", "-", "-", "-", "Other Units-based Sensor", "Other Units-based Sensor" },
			{ "0C", "00", "-", "-", "Memory", "Correctable ECC" },
			{ "0C", "01", "-", "-", "Memory", "Uncorrectable ECC" },
			{ "0C", "02", "-", "-", "Memory", "Parity" },
			{ "0C", "03", "-", "-", "Memory", "Memory Scrub Failed" },
			{ "0C", "04", "-", "-", "Memory", "Memory Device Disabled" },
			{ "0C", "05", "-", "-", "Memory", "Correctable ECC logging limit reached" },
			{ "0C", "06", "-", "-", "Memory", "Presence detected" },
			{ "0C", "07", "-", "-", "Memory", "Configuration error" },
			{ "0C", "08", "-", "-", "Memory", "Spare" },
			{ "0C", "09", "-", "-", "Memory", "Memory Automatically Throttled" },
			{ "0C", "0A", "-", "-", "Memory", "Critical Overtemperature" },
			{ "0D", "00", "-", "-", "Drive Slot", "Drive Presence" },
			{ "0D", "01", "-", "-", "Drive Slot", "Drive Fault" },
			{ "0D", "02", "-", "-", "Drive Slot", "Predictive Failure" },
			{ "0D", "03", "-", "-", "Drive Slot", "Hot Spare" },
			{ "0D", "04", "-", "-", "Drive Slot", "Consistency Check / Parity Check in progress" },
			{ "0D", "05", "-", "-", "Drive Slot", "In Critical Array" },
			{ "0D", "06", "-", "-", "Drive Slot", "In Failed Array" },
			{ "0D", "07", "-", "-", "Drive Slot", "Rebuild/Remap in progress" },
			{ "0D", "08", "-", "-", "Drive Slot", "Rebuild/Remap Aborted" },
			{ "0E", "-", "-", "-", "POST Memory Resize", "POST Memory Resize" },
			{ "0F", "00", "-", "-", "System Firmware Progress", "System Firmware Error" },
			{ "0F", "01", "-", "-", "System Firmware Progress", "System Firmware Hang" },
			{ "0F", "02", "-", "-", "System Firmware Progress", "System Firmware Progress" },
			{ "10", "00", "-", "-", "Event Logging Disabled", "Correctable Memory Error Logging Disabled" },
			{ "10", "01", "-", "-", "Event Logging Disabled", "Event Type Logging Disabled" },
			{ "10", "02", "-", "-", "Event Logging Disabled", "Log Area Reset/Cleared" },
			{ "10", "03", "-", "-", "Event Logging Disabled", "All Event Logging Disabled" },
			{ "10", "04", "-", "-", "Event Logging Disabled", "SEL Full" },
			{ "10", "05", "-", "-", "Event Logging Disabled", "SEL Almost Full" },
			{ "11", "00", "-", "-", "Watchdog 1", "BIOS Watchdog Reset" },
			{ "11", "01", "-", "-", "Watchdog 1", "OS Watchdog Reset" },
			{ "11", "02", "-", "-", "Watchdog 1", "OS Watchdog Shut Down" },
			{ "11", "03", "-", "-", "Watchdog 1", "OS Watchdog Power Down" },
			{ "11", "04", "-", "-", "Watchdog 1", "OS Watchdog Power Cycle" },
			{ "11", "05", "-", "-", "Watchdog 1", "OS Watchdog NMI / Diagnostic Interrupt" },
			{ "11", "06", "-", "-", "Watchdog 1", "OS Watchdog Expired, status only" },
			{ "11", "07", "-", "-", "Watchdog 1", "OS Watchdog pre-timeout Interrupt, non-NMI" },
			{ "12", "00", "-", "-", "System Event", "System Reconfigured" },
			{ "12", "01", "-", "-", "System Event", "OEM System Boot Event" },
			{ "12", "02", "-", "-", "System Event", "Undetermined system hardware failure" },
			{ "12", "03", "-", "-", "System Event", "Entry added to Auxiliary Log" },
			{ "12", "04", "-", "-", "System Event", "PEF Action" },
			{ "12", "05", "-", "-", "System Event", "Timestamp Clock Synch" },
			{ "13", "00", "-", "-", "Critical Interrupt", "Front Panel NMI / Diagnostic Interrupt" },
			{ "13", "01", "-", "-", "Critical Interrupt", "Bus Timeout" },
			{ "13", "02", "-", "-", "Critical Interrupt", "I/O channel check NMI" },
			{ "13", "03", "-", "-", "Critical Interrupt", "Software NMI" },
			{ "13", "04", "-", "-", "Critical Interrupt", "PCI PERR" },
			{ "13", "05", "-", "-", "Critical Interrupt", "PCI SERR" },
			{ "13", "06", "-", "-", "Critical Interrupt", "EISA Fail Safe Timeout" },
			{ "13", "07", "-", "-", "Critical Interrupt", "Bus Correctable Error" },
			{ "13", "08", "-", "-", "Critical Interrupt", "Bus Uncorrectable Error" },
			{ "13", "09", "-", "-", "Critical Interrupt", "Fatal NMI" },
			{ "13", "0A", "-", "-", "Critical Interrupt", "Bus Fatal Error" },
			{ "13", "0B", "-", "-", "Critical Interrupt", "Bus Degraded" },
			{ "14", "00", "-", "-", "Button / Switch", "Power Button pressed" },
			{ "14", "01", "-", "-", "Button / Switch", "Sleep Button pressed" },
			{ "14", "02", "-", "-", "Button / Switch", "Reset Button pressed" },
			{ "14", "03", "-", "-", "Button / Switch", "FRU latch open" },
			{ "14", "04", "-", "-", "Button / Switch", "FRU service request button" },
			{ "15", "-", "-", "-", "Module / Board", "Module / Board" },
			{ "16", "-", "-", "-", "Microcontroller / Coprocessor", "Microcontroller / Coprocessor" },
			{ "17", "-", "-", "-", "Add-in Card", "Add-in Card" },
			{ "18", "-", "-", "-", "Chassis", "Chassis" },
			{ "19", "00", "-", "-", "Chip Set", "Soft Power Control Failure" },
			{ "19", "01", "-", "-", "Chip Set", "Thermal Trip" },
			{ "1A", "-", "-", "-", "Other FRU", "Other FRU" },
			{ "1B", "00", "-", "-", "Cable / Interconnect", "Cable/Interconnect is connected" },
			{ "1B", "01", "-", "-", "Cable / Interconnect", "Configuration Error - Incorrect cable connected" },
			{ "1C", "-", "-", "-", "Terminator", "Terminator" },
			{ "1D", "00", "-", "-", "System Boot Initiated", "Initiated by power up" },
			{ "1D", "01", "-", "-", "System Boot Initiated", "Initiated by hard reset" },
			{ "1D", "02", "-", "-", "System Boot Initiated", "Initiated by warm reset" },
			{ "1D", "03", "-", "-", "System Boot Initiated", "User requested PXE boot" },
			{ "1D", "04", "-", "-", "System Boot Initiated", "Automatic boot to diagnostic" },
			{ "1D", "05", "-", "-", "System Boot Initiated", "OS / run-time software initiated hard reset" },
			{ "1D", "06", "-", "-", "System Boot Initiated", "OS / run-time software initiated warm reset" },
			{ "1D", "07", "-", "-", "System Boot Initiated", "System Restart" },
			{ "1E", "00", "-", "-", "Boot Error", "No bootable media" },
			{ "1E", "01", "-", "-", "Boot Error", "Non-bootable diskette left in drive" },
			{ "1E", "02", "-", "-", "Boot Error", "PXE Server not found" },
			{ "1E", "03", "-", "-", "Boot Error", "Invalid boot sector" },
			{ "1E", "04", "-", "-", "Boot Error", "Timeout waiting for user selection of boot source" },
			{ "1F", "00", "-", "-", "OS Boot", "A: boot completed" },
			{ "1F", "01", "-", "-", "OS Boot", "C: boot completed" },
			{ "1F", "02", "-", "-", "OS Boot", "PXE boot completed" },
			{ "1F", "03", "-", "-", "OS Boot", "Diagnostic boot completed" },
			{ "1F", "04", "-", "-", "OS Boot", "CD-ROM boot completed" },
			{ "1F", "05", "-", "-", "OS Boot", "ROM boot completed" },
			{ "1F", "06", "-", "-", "OS Boot", "boot completed - boot device not specified" },
			{ "20", "00", "-", "-", "OS Stop / Shutdown", "Critical stop during OS load / initialization" },
			{ "20", "01", "-", "-", "OS Stop / Shutdown", "Run-time Critical Stop" },
			{ "20", "02", "-", "-", "OS Stop / Shutdown", "OS Graceful Stop" },
			{ "20", "03", "-", "-", "OS Stop / Shutdown", "OS Graceful Shutdown" },
			{ "20", "04", "-", "-", "OS Stop / Shutdown", "Soft Shutdown initiated by PEF" },
			{ "20", "05", "-", "-", "OS Stop / Shutdown", "Agent Not Responding" },
			{ "21", "00", "-", "-", "Slot / Connector", "Fault Status asserted" },
			{ "21", "01", "-", "-", "Slot / Connector", "Identify Status asserted" },
			{ "21", "02", "-", "-", "Slot / Connector", "Slot / Connector Device installed/attached" },
			{ "21", "03", "-", "-", "Slot / Connector", "Slot / Connector Ready for Device Installation" },
			{ "21", "04", "-", "-", "Slot / Connector", "Slot/Connector Ready for Device Removal" },
			{ "21", "05", "-", "-", "Slot / Connector", "Slot Power is Off" },
			{ "21", "06", "-", "-", "Slot / Connector", "Slot / Connector Device Removal Request" },
			{ "21", "07", "-", "-", "Slot / Connector", "Interlock asserted" },
			{ "21", "08", "-", "-", "Slot / Connector", "Slot is Disabled" },
			{ "21", "09", "-", "-", "Slot / Connector", "Slot holds spare device" },
			{ "22", "00", "-", "-", "System ACPI Power State", "S0 / G0 working" },
			{ "22", "01", "-", "-", "System ACPI Power State", "S1 sleeping with system h/w & processor context maintained" },
			{ "22", "02", "-", "-", "System ACPI Power State", "S2 sleeping, processor context lost" },
			{ "22", "03", "-", "-", "System ACPI Power State", "S3 sleeping, processor & h/w context lost, memory retained" },
			{ "22", "04", "-", "-", "System ACPI Power State", "S4 non-volatile sleep / suspend-to disk" },
			{ "22", "05", "-", "-", "System ACPI Power State", "S5 / G2 soft-off" },
			{ "22", "06", "-", "-", "System ACPI Power State", "S4 / S5 soft-off, particular S4 / S5 state cannot be determined" },
			{ "22", "07", "-", "-", "System ACPI Power State", "G3 / Mechanical Off" },
			{ "22", "08", "-", "-", "System ACPI Power State", "Sleeping in an S1, S2, or S3 states" },
			{ "22", "09", "-", "-", "System ACPI Power State", "G1 sleeping" },
			{ "22", "0A", "-", "-", "System ACPI Power State", "S5 entered by override" },
			{ "22", "0B", "-", "-", "System ACPI Power State", "Legacy ON state" },
			{ "22", "0C", "-", "-", "System ACPI Power State", "Legacy OFF state" },
			{ "22", "0E", "-", "-", "System ACPI Power State", "Unknown" },
			{ "23", "00", "-", "-", "Watchdog 2", "Timer expired, status only" },
			{ "23", "01", "-", "-", "Watchdog 2", "Hard Reset" },
			{ "23", "02", "-", "-", "Watchdog 2", "Power Down" },
			{ "23", "03", "-", "-", "Watchdog 2", "Power Cycle" },
			{ "23", "08", "-", "-", "Watchdog 2", "Timer interrupt" },
			{ "24", "00", "-", "-", "Platform Alert", "platform generated page" },
			{ "24", "01", "-", "-", "Platform Alert", "platform generated LAN alert" },
			{ "24", "02", "-", "-", "Platform Alert", "Platform Event Trap generated" },
			{ "24", "03", "-", "-", "Platform Alert", "platform generated SNMP trap" },
			{ "25", "00", "-", "-", "Entity Presence", "Entity Present" },
			{ "25", "01", "-", "-", "Entity Presence", "Entity Absent" },
			{ "25", "02", "-", "-", "Entity Presence", "Entity Disabled" },
			{ "26", "-", "-", "-", "Monitor ASIC / IC", "Monitor ASIC / IC" },
			{ "27", "00", "-", "-", "LAN", "LAN Heartbeat Lost" },
			{ "27", "01", "-", "-", "LAN", "LAN Heartbeat" },
			{ "28", "00", "-", "-", "Management Subsystem Health", "sensor access degraded or unavailable" },
			{ "28", "01", "-", "-", "Management Subsystem Health", "controller access degraded or unavailable" },
			{ "28", "02", "-", "-", "Management Subsystem Health", "management controller off-line" },
			{ "28", "03", "-", "-", "Management Subsystem Health", "management controller unavailable" },
			{ "28", "04", "-", "-", "Management Subsystem Health", "Sensor failure" },
			{ "28", "05", "-", "-", "Management Subsystem Health", "FRU failure" },
			{ "29", "00", "-", "-", "Battery", "battery low" },
			{ "29", "01", "-", "-", "Battery", "battery failed" },
			{ "29", "02", "-", "-", "Battery", "battery presence detected" },
			{ "2A", "00", "-", "-", "Session Audit", "Session Activated" },
			{ "2A", "01", "-", "-", "Session Audit", "Session Deactivated" },
			{ "2B", "00", "-", "-", "Version Change", "Hardware change detected with associated Entity" },
			{ "2B", "01", "-", "-", "Version Change", "Firmware or software change detected with associated Entity" },
			{ "2B", "02", "-", "-", "Version Change", "Hardware incompatibility detected with associated Entity" },
			{ "2B", "03", "-", "-", "Version Change", "Firmware or software incompatibility detected with associated Entity" },
			{ "2B", "04", "-", "-", "Version Change", "Entity is of an invalid or unsupported hardware version" },
			{ "2B", "05", "-", "-", "Version Change", "Entity contains an invalid or unsupported firmware or software version" },
			{ "2B", "06", "-", "-", "Version Change", "Hardware Change detected with associated Entity was successful" },
			{ "2B", "07", "-", "-", "Version Change", "Software or F/W Change detected with associated Entity was successful" },
			{ "2C", "00", "-", "-", "FRU State", "FRU Not Installed" },
			{ "2C", "01", "-", "-", "FRU State", "FRU Inactive" },
			{ "2C", "02", "-", "-", "FRU State", "FRU Activation Requested" },
			{ "2C", "03", "-", "-", "FRU State", "FRU Activation In Progress" },
			{ "2C", "04", "-", "-", "FRU State", "FRU Active" },
			{ "2C", "05", "-", "-", "FRU State", "FRU Deactivation Requested" },
			{ "2C", "06", "-", "-", "FRU State", "FRU Deactivation In Progress" },
			{ "2C", "07", "-", "-", "FRU State", "FRU Communication Lost" },
			{ "-", "-", "-", "-", "-", "-" } };

	/**
	 * The index is the sensor number: 28 entries cover 0..27, the bound LookupMESensor checks.
	 * Index 0x18 (24) is "Node Manager event Sensor", 0x19 "Node Manager Health Sensor", 0x1A the
	 * operational capabilities sensor and 0x1B the alert threshold sensor, which are the sensor
	 * numbers LookupMEEventType tests.
	 */
	public static String[] MESensorNumber = { "Memory Throttling Status for CPU 0 /Memory Channel 0",
			"Memory Throttling Status for CPU 0 /Memory Channel 1",
			"Memory Throttling Status for CPU 0 /Memory Channel 2", "CPU 0 Temperature",
			"Memory Throttling Status for CPU 1 /Memory Channel 0",
			"Memory Throttling Status for CPU 1 /Memory Channel 1",
			"Memory Throttling Status for CPU 1 /Memory Channel 2", "CPU 1 Temperature",
			"Reversed", "Reversed", "Reversed", "CPU 2 Temperature",
			"Reversed", "Reversed", "Reversed", "CPU 3 Temperature",
			"Reversed", "Reversed", "Reversed", "Reversed",
			"ICH9 on-die temperature Sensor 0", "ICH9 on-die temperature Sensor 1",
			"ME Power State", "Server Platform Services Firmware health",
			"Node Manager event Sensor", "Node Manager Health Sensor",
			"Node Manager Operational Capabilities Sensor",
			"Node Manager Alert Threshold Exceeded Sensor", };

	/**
	 * Raw HashMap from hex code string to description text; it is public and mutable, and its get
	 * is an exact case-sensitive match, unlike the table scans that compare ignoring case, so a
	 * lookup succeeds only when ByteUtility.byteToHex produces the key text exactly as it is
	 * written here.
	 */
	public static HashMap completionCodeString = new HashMap();
	static {

		// Runs once during class initialization, so the map is filled before any static method
		// here can read it; keys are two uppercase hex digits.
		completionCodeString.put("00", "Command Completed Normally.");
		completionCodeString.put("C0", "Node Busy. " + "Command could not be processed "
				+ "because command processing resources are temporarily unavailable.");
		completionCodeString.put("C1", "Invalid Command. Used to indicate an unrecognized or unsupported command.");
		completionCodeString.put("C2", "Command invalid for given LUN.");
		completionCodeString.put("C3", "Timeout while processing command. Response unavailable.");

		completionCodeString.put("C4", "Out of space. " + "Command could not be completed because of a lack of "
				+ "storage space required to execute the given command operation.");
		completionCodeString.put("C5", "Reservation Canceled or Invalid Reservation ID.");
		completionCodeString.put("C6", "Request data truncated.");
		completionCodeString.put("C7", "Request data length invalid.");
		completionCodeString.put("C8", "Request data field length limit exceeded.");
		// C9 differs from CC in that the rejected field has a contiguous range of allowed values.
		completionCodeString.put("C9", "Parameter out of range. " + "One or more parametders in the data field of the Request are out of range. " + "This is different from ‘Invalid data field’ (CCh) code "
				+ "in that it indicates that the erroneous field(s) has a "
				+ "contiguous range of possible values.");
		completionCodeString.put("CA", "Cannot return number of requested data bytes.");
		completionCodeString.put("CB", "Requested Sensor, data, or record not present.");
		completionCodeString.put("CC", "Invalid data field in Request");
		completionCodeString.put("CD", "Command illegal for specified sensor or record type.");
		completionCodeString.put("CE", "Command response could not be provided.");

		// CF is for devices that cannot resend the response to a repeated request.
		completionCodeString.put("CF", "Cannot execute duplicated request. "
				+ "This completion code is for devices which cannot return the response " + "that was returned for the original instance of the request. "
				+ "Such devices should provide separate commands that allow the "
				+ "completion status of the original request to be determined. "
				+ "An Event Receiver does not use this completion code, but "
				+ "returns the 00h completion code in the response to" + " (valid) duplicated requests.");

		completionCodeString.put("D0", "Command response could not be provided. SDR Repository in update mode.");
		completionCodeString.put("D1", "Command response could not be provided. Device in firmware update mode.");

		completionCodeString.put("D2", "Command response could not be provided. " + "BMC initialization or initialization agent in progress.");

		completionCodeString.put("D3", "Destination unavailable. " + "Cannot deliver request to selected destination. "
				+ "E.g. this code can be returned if a request message is targeted to " + "SMS, but receive message queue reception is disabled "
				+ "for the particular channel.");

		// D4 covers privilege and other restrictions; COMPCODE_INSUFFPRIVLEVEL is the matching
		// constant.
		completionCodeString
				.put("D4", "Cannot execute command due to insufficient privilege " + "level or other securitybased restriction " + "(e.g. disabled for ‘firmware firewall’).");
		// D5 and D6 have descriptions here but no COMPCODE_ constant above.
		completionCodeString.put("D5", "Cannot execute command. " + "Command, or request parameter(s), not supported in present state.");
		completionCodeString.put("D6", "Cannot execute command. " + "Parameter is illegal because command sub-function has been disabled " + "or is unavailable (e.g. disabled for ‘firmware firewall’). ");
	}

	/**
	 * Each row is { channel hex, address hex, label }: the address 80..83 picks processor P1..P4,
	 * and the channel's digit and letter pick the DIMM group and slot, e.g. { "2B", "82" } gives
	 * "P3 DIMMJ2". lookupX9ECCDIMMLocation needs both columns to match.
	 */
	public static String[][] X9ECCDIMMLocation = { { "1A", "80", "P1 DIMMA1" }, { "1B", "80", "P1 DIMMA2" },
			{ "1C", "80", "P1 DIMMA3" }, { "2A", "80", "P1 DIMMB1" }, { "2B", "80", "P1 DIMMB2" },
			{ "2C", "80", "P1 DIMMB3" }, { "3A", "80", "P1 DIMMC1" }, { "3B", "80", "P1 DIMMC2" },
			{ "3C", "80", "P1 DIMMC3" }, { "4A", "80", "P1 DIMMD1" }, { "4B", "80", "P1 DIMMD2" },
			{ "4C", "80", "P1 DIMMD3" }, { "1A", "81", "P2 DIMME1" }, { "1B", "81", "P2 DIMME2" },
			{ "1C", "81", "P2 DIMME3" }, { "2A", "81", "P2 DIMMF1" }, { "2B", "81", "P2 DIMMF2" },
			{ "2C", "81", "P2 DIMMF3" }, { "3A", "81", "P2 DIMMG1" }, { "3B", "81", "P2 DIMMG2" },
			{ "3C", "81", "P2 DIMMG3" }, { "4A", "81", "P2 DIMMH1" }, { "4B", "81", "P2 DIMMH2" },
			{ "4C", "81", "P2 DIMMH3" }, { "1A", "82", "P3 DIMMI1" }, { "1B", "82", "P3 DIMMI2" },
			{ "1C", "82", "P3 DIMMI3" }, { "2A", "82", "P3 DIMMJ1" }, { "2B", "82", "P3 DIMMJ2" },
			{ "2C", "82", "P3 DIMMJ3" }, { "3A", "82", "P3 DIMMK1" }, { "3B", "82", "P3 DIMMK2" },
			{ "3C", "82", "P3 DIMMK3" }, { "4A", "82", "P3 DIMML1" }, { "4B", "82", "P3 DIMML2" },
			{ "4C", "82", "P3 DIMML3" }, { "1A", "83", "P4 DIMMM1" }, { "1B", "83", "P4 DIMMM2" },
			{ "1C", "83", "P4 DIMMM3" }, { "2A", "83", "P4 DIMMN1" }, { "2B", "83", "P4 DIMMN2" },
			{ "2C", "83", "P4 DIMMN3" }, { "3A", "83", "P4 DIMMO1" }, { "3B", "83", "P4 DIMMO2" },
			{ "3C", "83", "P4 DIMMO3" }, { "4A", "83", "P4 DIMMP1" }, { "4B", "83", "P4 DIMMP2" },
			{ "4C", "83", "P4 DIMMP3" }, };

	/**
	 * Codes 0xC1..0xC5 are tested first and return module names; any other code is converted to
	 * hex and compared, ignoring case, with column 0 of SensorTypeCodes, and column 4 of the first
	 * matching row is returned, e.g. 0x0C gives "Memory". The int comparisons only match 193..197,
	 * so a byte widened with sign extension (0xC1 becomes -63) skips them, finds no table row and
	 * returns "undefined".
	 */
	public static String getSensorType(int a) {
		if (a == 0xc1)
			return "Blade";
		else if (a == 0xc2)
			return "Power Supply";
		else if (a == 0xc3)
			return "Gigabit Switch";
		else if (a == 0xc4)
			return "Infiniband";
		else if (a == 0xc5)
			return "CMM";

		for (int i = 0; i < SensorTypeCodes.length; i++) {
			if (ByteUtility.byteToHex((byte) a).compareToIgnoreCase(
					SensorTypeCodes[i][0]) == 0) {
				return SensorTypeCodes[i][4];
			}
		}
		return "undefined";
	}
	
	/**
	 * When IPMIMessagingCommand.isCMMGUID accepts the GUID, codes 0xC1..0xC5 get module names;
	 * otherwise only 0xC2 (CPLD) and 0xC3 (CPU) are named. Every other code, including 0xC1, 0xC4
	 * and 0xC5 in the second case, goes through the table scan and ends as "undefined" because the
	 * table holds no codes from 0xC0 up.
	 */
	public static String getSensorType(int a, byte[] b) {

		if (IPMIMessagingCommand.isCMMGUID(b)){
			if (a == 0xc1)
				return "Blade";
			else if (a == 0xc2)
				return "Power Supply";
			else if (a == 0xc3)
				return "Gigabit Switch";
			else if (a == 0xc4)
				return "Infiniband";
			else if (a == 0xc5)
				return "CMM";		
		}else{
			if (a == 0xc2)
				return "CPLD";
			else if (a == 0xc3)
				return "CPU";			
		}

		for (int i = 0; i < SensorTypeCodes.length; i++) {
			if (ByteUtility.byteToHex((byte) a).compareToIgnoreCase(
					SensorTypeCodes[i][0]) == 0) {
				return SensorTypeCodes[i][4];
			}
		}
		return "undefined";
	}
	
	/**
	 * Same naming as the GUID overload, but the choice is made by the byte b: 0xC0 selects the
	 * module names and any other value the CPLD/CPU names.
	 */
	public static String getSensorType(int a, byte b) {

		// The cast on 0xc0 is needed: b is a signed byte, so compared with the int 192 it would
		// never be equal.
		if (b == (byte) 0xc0){
			if (a == 0xc1)
				return "Blade";
			else if (a == 0xc2)
				return "Power Supply";
			else if (a == 0xc3)
				return "Gigabit Switch";
			else if (a == 0xc4)
				return "Infiniband";
			else if (a == 0xc5)
				return "CMM";		
		}else{
			if (a == 0xc2)
				return "CPLD";
			else if (a == 0xc3)
				return "CPU";			
		}

		for (int i = 0; i < SensorTypeCodes.length; i++) {
			if (ByteUtility.byteToHex((byte) a).compareToIgnoreCase(
					SensorTypeCodes[i][0]) == 0) {
				return SensorTypeCodes[i][4];
			}
		}
		return "undefined";
	}

	/**
	 * Finds the row whose event type and offset, both as hex text, match ignoring case, and
	 * returns its description; for example sensortype 0x07 and offset 0x02 give "transition to
	 * Critical from less severe". getEventType passes only the low nibble of event data 1 as the
	 * offset.
	 */
	public static String LookupEventType(byte sensortype, byte offset) {
		int loop;
		// The != test compares references; it stops because every "-" literal in the class is the
		// same interned String. The loop never checks the array length, so the "-" row must stay
		// last and must be a literal, or the scan runs past the end and throws
		// ArrayIndexOutOfBoundsException.
		for (loop = 0; EventTypeCodes[loop][0] != "-"; loop++) {
			if (ByteUtility.byteToHex(sensortype).compareToIgnoreCase(
					EventTypeCodes[loop][0]) == 0
					&& ByteUtility.byteToHex(offset).compareToIgnoreCase(
							EventTypeCodes[loop][1]) == 0) {
				return EventTypeCodes[loop][2];
			}
		}
		return "undefined";
	}

	/**
	 * Forwards with a newly allocated two-byte array as guid, so any DIMM location text is built
	 * from that array.
	 */
	public static String LookupSensorType(byte sensortype, byte offset,
			byte product, byte bus) {
		return LookupSensorType(sensortype, offset, product, bus, new byte[2]);
	}

	/**
	 * Finds the first row for the sensor type, then walks the rows after it that have the same
	 * type, returning at the first row that matches the offset; when those rows run out without a
	 * match the result is "undefined". Because the inner walk only follows consecutive rows, all
	 * rows of one type must be adjacent in SensorTypeCodes.
	 */
	public static String LookupSensorType(byte sensortype, byte offset,
			byte product, byte bus, byte[] guid) {
        int loop;
		// Ends at the "-" row by reference comparison, as in LookupEventType, so that row must
		// remain last.
		for (loop = 0; SensorTypeCodes[loop][0] != "-"; loop++) {
			if (ByteUtility.byteToHex(sensortype).compareToIgnoreCase(
					SensorTypeCodes[loop][0]) == 0) {
				// Reuses loop from the outer scan and stops at the first row of another type; the
				// "-" row makes sure such a row exists after the last type.
				for (; ByteUtility.byteToHex(sensortype).compareToIgnoreCase(
						SensorTypeCodes[loop][0]) == 0; loop++) {
					// A type with "-" as its offset has no per-offset rows, so only column 5 is
					// returned, e.g. "Temperature", without the "| Event =" prefix or any OEM
					// location.
					if (SensorTypeCodes[loop][1].equals("-")) {
						// return the meaning of the event
						return SensorTypeCodes[loop][5];
					}
					// When both top bits of the offset are set, the full offset byte and the
					// product byte must equal columns 1 and 2; e.g. offset 0xC3 compares "C3". On
					// no match it falls through to the low-nibble test below.
					if ((byte) (offset & 0xc0) == (byte) 0xc0) {
						if (ByteUtility.byteToHex(offset).compareToIgnoreCase(
								SensorTypeCodes[loop][1]) == 0
								&& ByteUtility.byteToHex(product)
										.compareToIgnoreCase(
												SensorTypeCodes[loop][2]) == 0) {
							return SensorTypeCodes[loop][4] + "| Event = "
									+ SensorTypeCodes[loop][5];
						}
					} else if ((byte) (offset & (byte) 0xa0) == (byte) 0xa0) {
						// Offsets with bits 0xA0 set but not matching 0xC0 get the same full-byte
						// comparison; offset 0xE0 never reaches here because it already passed the
						// 0xC0 test.
						if (ByteUtility.byteToHex(offset).compareToIgnoreCase(
								SensorTypeCodes[loop][1]) == 0
								&& ByteUtility.byteToHex(product)
										.compareToIgnoreCase(
												SensorTypeCodes[loop][2]) == 0) {
							return SensorTypeCodes[loop][4] + "| Event = "
									+ SensorTypeCodes[loop][5];
						}
					}
					// The general case compares only the low nibble, so flag bits in the upper
					// nibble are ignored: for type 0x0C offset 0xA1 masks to 0x01 and matches
					// "Uncorrectable ECC". Column 2 must be "-" or equal the product byte. The OEM
					// suffix is appended with no separator, giving e.g. "Memory| Event =
					// Uncorrectable ECC@DIMMA1(CPU1)".
					if (ByteUtility.byteToHex(
							(byte) (offset & (byte) 0x0f))
							.compareToIgnoreCase(SensorTypeCodes[loop][1]) == 0
							&& (SensorTypeCodes[loop][2].equals("-") || ByteUtility
									.byteToHex(product).compareToIgnoreCase(
											SensorTypeCodes[loop][2]) == 0)) {
						// found an event map to this sensor type
						return SensorTypeCodes[loop][4]
								+ "| Event = " + SensorTypeCodes[loop][5]
								+ LookupOEMSensorType(sensortype, offset,
										product, bus, guid);
					}
				}
				// Reached when the type's rows are all checked without a match; the outer loop
				// never resumes because the method returns here.
				return "undefined";
			}
		}
		// No row has this sensor type, e.g. every code from 0xC0 up.
		return "undefined";
	}

	/**
	 * Returns 0, 1 or 2 from substrings of the uppercased board model from
	 * IPMIOEMCommand.getBoardModel; a null model becomes "" and gives 0. Each substring in the
	 * narrower list also passes the first test (two contain its first entry and the third is
	 * listed there itself), so a model matching the narrower list always returns 2, and one
	 * matching only the wider list returns 1.
	 */
	public static int checkChipSetType(byte[] guid) {
		String s = IPMIOEMCommand.getBoardModel(guid);
		s = s == null ? "" : s;
		if (s.toUpperCase().indexOf("X9D") != -1
				|| s.toUpperCase().indexOf("X9Q") != -1
				|| s.toUpperCase().indexOf("B9D") != -1
				|| s.toUpperCase().indexOf("X9SR") != -1
				|| s.toUpperCase().indexOf("X9SB") != -1) {
			if (s.toUpperCase().indexOf("X9DAL") != -1
					|| s.toUpperCase().indexOf("X9DB") != -1
					|| s.toUpperCase().indexOf("X9SB") != -1) {
				return 2;
			} else {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Builds the DIMM suffix from event data 2 (dimm) and 3 (board) in the style chosen by
	 * checkChipSetType; since that method only returns 0, 1 or 2, one case always runs and the
	 * empty string is never left in place.
	 */
	public static String memoryECCLocation(byte dimm, byte board,
			byte[] guid) {
		String s = "";
		switch (checkChipSetType(guid)) {
		case 0:
			// Prints the DIMM byte as hex, padded with a space to width 2, and takes the CPU
			// number from bit 0 of board: dimm 0x1A, board 0x81 gives "@DIMM1A(CPU1)", and dimm
			// 0x05 gives "@DIMM 5". Formatter prints a negative byte as its unsigned value, so
			// 0xA1 shows as "A1".
			s = String.format("@DIMM%2X(CPU%x)", dimm, (board & 0x1));
			break;
		case 1:
			// The letter is 0x40 plus the high nibble plus four letters per CPU, and the digit is
			// the low nibble plus 0x27 in ASCII: dimm 0x1A, board 0x80 gives 'A' (0x41) and '1'
			// (0x0A + 0x27 = 0x31), so "@DIMMA1(CPU1)"; board 0x81 gives "@DIMME1(CPU2)", matching
			// the labels in X9ECCDIMMLocation.
			s = String.format("@DIMM%c%c(CPU%x)", (byte) ((dimm >> 4) + 0x40
					+ (board & 0x3) * 4), (byte) ((dimm & 0x0f) + 0x27),
					(board & 0x3) + 1);
			break;
		case 2:
			// The same formula with three letters per CPU: dimm 0x1A, board 0x81 gives 0x41 + 3 =
			// 'D', so "@DIMMD1(CPU2)".
			s = String.format("@DIMM%c%c(CPU%x)", (byte) ((dimm >> 4) + 0x40
					+ (board & 0x3) * 3), (byte) ((dimm & 0x0f) + 0x27),
					(board & 0x3) + 1);
			break;
		}
		return s;
	}

	/**
	 * Forwards with a newly allocated two-byte array as guid.
	 */
	public static String LookupOEMSensorType(byte sensortype, byte offset,
			byte product, byte bus) {
		return LookupOEMSensorType(sensortype, offset, product, bus,
				new byte[2]);
	}

	/**
	 * Adds location text for two cases only and returns "" otherwise, so LookupSensorType can
	 * append the result unconditionally. Memory type 0x0C with offset 0 or 1 (correctable and
	 * uncorrectable ECC in SensorTypeCodes) gets a DIMM label; type 0x13 with offset 4 or 5 (PCI
	 * PERR and SERR) gets a bus/device/function triple.
	 */
	public static String LookupOEMSensorType(byte sensortype, byte offset,
			byte product, byte bus, byte guid[]) {
		String s = "";

		// Only the low nibble of the offset is tested, so flag bits in the upper nibble, as in
		// 0xA1, do not stop the match.
		if (sensortype == (byte) 0x0c && ((offset & (byte) 0x0f) == 0 || (offset & (byte) 0x0f) == 1)) {
			// When event data 2 and 3 are both zero no location is added, so a real DIMM code 0x00
			// on board 0 also gets no suffix.
			if (!(product == 0 && bus == 0)) {
				s = memoryECCLocation(product, bus, guid);
			}
		} else if (sensortype == (byte) 0x13 && ((offset & (byte) 0x0f) == 4 || (offset & (byte) 0x0f) == 5)) {
			if (!(product == 0 && bus == 0)) {
				// Device is bus >> 3 and function is bus & 7, so product 0x02, bus 0x1A gives ",
				// Bus 2/Device 3/Function 2". The bytes are concatenated as signed decimals, so a
				// bus byte of 0x85 prints as -123.
				s = (", Bus " + product + "/Device " + (byte) (bus >> 3) + "/Function " + (byte) (bus & 7));
			}
		}
		return s;
	}

	/**
	 * Forwards with a newly allocated two-byte array as the last argument.
	 */
	public static String getEventType(byte gensen, byte eventtype1, byte event1, byte event2, byte event3){
		return getEventType(gensen,eventtype1,event1,event2,event3, new byte[2]);
	}




    /**
     * Splits the event/direction byte into direction (bit 7) and event/reading type (bits 6..0)
     * and picks a decoder by type: e.g. 0x81 with event data 1 of 0x09 is a de-assertion of
     * threshold offset 9, looked up under the define.Upper_Critical_-_going_high row. The
     * IPv6Address array is passed on as the guid argument of LookupSensorType.
     */
    public static String getEventType(byte eventDirType, byte sensorType,
                                      byte eventData1, byte eventData2, byte eventData3, byte[] IPv6Address) {

        // The initial value is always replaced by the direction test that follows.
        boolean assertion = false;
        byte eventType;
        String strEvent = null;
        String strAssertion = null;

        // Bit 7 of the event/direction byte is clear for an assertion event
        if ((byte) (eventDirType & 0x80) == 0x00)
            assertion = true;
        else
            assertion = false;

        // Masking with 0x7F keeps eventType between 0 and 127, so the range tests below cannot see
        // a negative byte.
        eventType = (byte) (eventDirType & 0x7F);

        // The prefix is built first but only the threshold/generic and sensor-specific branches
        // use it.
        if (assertion)
            strAssertion = L.t("define.Assertion") + ": ";
        else
            strAssertion = L.t("define.De-assertion") + ": ";

        // Type 0 returns the define.unspecified text with no assertion prefix.
        if (eventType == 0) {
            return L.t("define.unspecified");
        } else if ((eventType >= 0x01) && (eventType <= 0x0B)) {   //Threshold (0x01) Generic Discrete (0x02-0x0B)
            // Types 0x01..0x0B go to the generic table with the low nibble of event data 1 as the
            // offset, e.g. type 0x0B with offset 0x01 gives "Redundancy Lost".
            strEvent = strAssertion + LookupEventType(eventType, (byte) (eventData1 & 0x0F));
        } else if ((eventType == 0x6F) || (eventType == 0x70)) {  // Sensor-specific
            // Event data 1 is passed whole, because LookupSensorType uses its upper bits for the
            // 0xC0 and 0xA0 matches; event data 2 and 3 become the product and bus bytes.
            strEvent = strAssertion + LookupSensorType(sensorType, eventData1, eventData2, eventData3, IPv6Address);
        } else if (((int) eventType >= 0x70) && ((int) eventType <= 0x7f)) {
            // 0x70 has already been taken by the sensor-specific branch, so only 0x71..0x7F reach
            // this branch; it returns without the assertion prefix.
            return L.t("define.OEM");
        } else {
            // Covers 0x0C..0x6E; the result carries no assertion prefix.
            strEvent = L.t("define.reserved");
        }
        return strEvent;
    }

    /**
     * The byte is signed, so 0x80..0xFF are negative and fail b >= 0; the upper bound 27 is the
     * last index of MESensorNumber.
     */
    public static String LookupMESensor(byte b) {
        String message = "";
        if (b >= 0 && b <= 27) {
            message += MESensorNumber[b];
        } else
            message += "undefined";
        return message;
    }

    /**
     * Decodes four (event type, sensor number) pairs from the node manager sensors and returns a
     * header such as "Event Type : 72h", a newline, and the decoded lines; any other pair yields
     * the header followed by "undefined".
     */
    public static String LookupMEEventType(
            byte MESensorNumber,
            byte eventType,
            byte eventData1, byte eventData2, byte eventData3, byte policyID) {
        String header = "Event Type : " + ByteUtility.byteToHex(eventType) + "h";
        String message = "";

        // Policy event: bit 2 of event data 2 flags an exceeded correction time, and the policy ID
        // is printed in hex.
        if ((eventType == 0x72) && (MESensorNumber == 0x18)) {
            if ((byte) (eventData2 & 0x04) == 0x04) {
                message += "Policy event : Policy Correction Time Exceeded\n";
            }
            message += "Policy ID = " + ByteUtility.byteToHex(policyID);
        } else if ((eventType == 0x73) && (MESensorNumber == 0x19)) {
            // Masking with 0xFF before the shift keeps the high nibble unsigned: 0xB0 gives 176 >>
            // 4 = 11 (power sensor reading failure), where shifting the signed byte would give -5
            // and match no case.
            byte errType = (byte) ((eventData3 & 0xFF) >> 4);
            if ((byte) (eventData2 & 0x02) == 0x02) {
                message += "Health Event Type :Sensor Node Manager\n";
            }
            // Error types 10..15 are decoded; for 11 and 12 the policyID byte carries a sensor
            // address, and any other type adds no error line.
            switch ((int) errType) {
                case 10:
                    message += "Error Type : Policy Misconfiguration\n";
                    // Printed as a signed decimal here, while the sensor addresses in the next
                    // cases are printed in hex.
                    message += "Policy ID : " + policyID;
                    break;
                case 11:
                    message += "Error Type : Power Sensor Reading Fauilure\n";
                    message += "Power Sensor Address : " + ByteUtility.byteToHex(policyID) + "h";
                    break;
                case 12:
                    message += "Error Type : Inlet Temperature Reading Failure\n";
                    message += "Inlet Sensor Address : " + ByteUtility.byteToHex(policyID) + "h";
                    break;
                case 13:
                    message += "Error Type : Host Communication error";
                    break;
                case 14:
                    message += "Error Type : Reail-time clock synchronization failure";
                    break;
                case 15:
                    message += "Error Type : Platform shutdown initiated by NM policy due to executeion of action defined by Policy Exception Action\n";
                    message += "Policy ID : " + policyID;
                    break;
                default:
                    break;
            }
        } else if ((eventType == 0x74) && (MESensorNumber == 0x1A)) {
            String PIC = "";
            String MC = "";
            String PLC = "";
            // Bits 0, 1 and 2 of event data 2 are independent flags, so each capability line
            // reports Available or Not Available on its own.
            if ((byte) (eventData2 & 0x01) == 0x01)
                PIC = "Policy interface capability : Available";
            else
                PIC = "Policy interface capability : Not Available";
            if ((byte) (eventData2 & 0x02) == 0x02)
                MC = "Monitoring capability : Available";
            else
                MC = "Monitoring capability : Not Available";
            if ((byte) (eventData2 & 0x04) == 0x04)
                PLC = "Power limiting capability : Available";
            else
                PLC = "Power limiting capability : Not Available";
            message += PIC + "\n" + MC + "\n" + PLC;
        } else if ((eventType == 0x72) && (MESensorNumber == 0x1B)) {
            if ((byte) (eventData2 & 0x04) == 0x04)
                message += "Policy event : Policy Correction Time Exceeded\n";
            else {
                message += "Policy event : Threshold exceeded\n";
                // The 0x11 mask keeps bits 0 and 4 of event data 2: 0x13 gives 17 and 0x01 gives
                // 1.
                message += "Threshold Index : " + (eventData2 & 0x11) + "\n";
            }
            // The cast prints the policy ID as a signed decimal, so 0x80 shows as -128.
            message += "Policy ID = " + (int) policyID + "\n";
        } else
            message = "undefined";

        return header + "\n" + message;
    }

    public static String getCompletionCodeString(int code) {
        // Narrowing keeps only the low eight bits, so 193 and 0x1C1 both look up "C1".
        return getCompletionCodeString((byte) code);
    }

    public static String getCompletionCodeString(byte b) {
        // Looks up the hex text of the byte in completionCodeString; for example 0xC1 returns the
        // invalid-command text.
        Object string = completionCodeString.get(ByteUtility.byteToHex(b));
        // Unknown codes get a generated message instead of null, e.g. 0xFF gives "Undefined
        // completion code = FFh".
        if (string == null)
            string = "Undefined completion code = " + ByteUtility.byteToHex(b) + "h";
        return string.toString();
    }

    /**
     * Linear scan that matches channel and address as hex text ignoring case and returns the first
     * label; for channel 0x1A, address 0x81 that is "P2 DIMME1".
     */
    public static String lookupX9ECCDIMMLocation(byte channel, byte address) {
        for (int i = 0; i < X9ECCDIMMLocation.length; i++) {
            if ((ByteUtility.byteToHex(channel).compareToIgnoreCase(X9ECCDIMMLocation[i][0]) == 0) &&
                    (ByteUtility.byteToHex(address).compareToIgnoreCase(X9ECCDIMMLocation[i][1]) == 0))
                return X9ECCDIMMLocation[i][2];
        }
        // Returns null, not "undefined" like the other lookups, so callers must check for null
        // before using the label.
        return null;
    }

    /**
     * Prints three DIMM labels, "P3 DIMMJ2", "P3 DIMMJ3" and "P3 DIMMK1", and then three decoded
     * events.
     */
    public static void main(String[] args) {
        System.out.println(GlobalDefine.lookupX9ECCDIMMLocation((byte) 0x2B, (byte) 0x82));
        System.out.println(GlobalDefine.lookupX9ECCDIMMLocation((byte) 0x2C, (byte) 0x82));
        System.out.println(GlobalDefine.lookupX9ECCDIMMLocation((byte) 0x3A, (byte) 0x82));

        // Type 0x6F has bit 7 clear, so this is an assertion sent to LookupSensorType; the shown
        // table has no rows for sensor type 0xC2, so it prints the assertion prefix followed by
        // "undefined".
        String s = getEventType((byte) 0x6F, (byte) 0xc2, (byte) 0xc0, (byte) 0x10, (byte) 0x00);
        System.out.println(s);

        // Event data 1 of 0xA0 would reach the full-byte offset match, but sensor type 0xC2 has no
        // rows, so the output again ends in "undefined".
        s = getEventType((byte) 0x6F, (byte) 0xc2, (byte) 0xa0, (byte) 0x01, (byte) 0x00);
        System.out.println(s);

        // Sensor type 0xC0 also has no rows, giving the assertion prefix followed by "undefined".
        s = getEventType((byte) 0x6F, (byte) 0xc0, (byte) 0xa0, (byte) 0x01, (byte) 0x00);
        System.out.println(s);
    }

    public static boolean isDisplayRaw() {
        // Returns true only when the debug level is above zero and debugging is not paused.
        if (SMCIPMITOOL_DEBUG_LEVEL > 0 && !PAUSE_DEBUG) return true;
        else return false;
    }

    /**
     * Seven constants with no explicit codes; any numeric use must rely on ordinal(), which runs
     * 0..6 in the listed order and changes if entries are reordered or inserted.
     */
    public enum BootDevice {
        PXE, HD_DEFAULT, HD_SAFEMODE, DIAGNOSTIC_PARTITION, CD_DVD, BIOS, FLOPPY_REMOVABLE_MEDIA
    }
}
