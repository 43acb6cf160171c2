package com.velvera.ipmi;

public class GlobalDefine {
	public static boolean PAUSE_DEBUG = false;
	public static int SMCIPMITOOL_DEBUG_LEVEL = 0;
	public static final byte ASFMessage = 0x6;
	public static final byte IPMIMessage = 0x7;

	/**
	 * IPMI Network Function Code
	 */
	public static final byte CHASSIS_REQUEST = 0 << 2;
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
	public static final byte OEM_REQUEST = (byte) (0x30 << 2);
	public static final byte OEM_RESPONSE = (byte) (0x31 << 2);
	public static final byte RARITAN_OEM_REQUEST = (byte) (0x3C << 2);
	public static final byte RARITAN_OEM_RESPONSE = (byte) (0x3D << 2);

	public static final byte AMI_YAFU_REQUEST = (byte) (0x32 << 2);
	public static final byte DCM_SDK_GA_REQUEST = (byte) (0x30 << 2);
	public static final byte DCM_OEM_REQUEST = (byte) (0x2E << 2);
	public static final byte DCMI_REQUEST = (byte) (0x2C << 2);

	/**
	 * App Commands
	 */
	public static final byte GET_DEVICE_ID = 0x01;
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
	public static final byte  DEACTIVATE_PAYLOAD = (byte) 0x49;
	public static final byte GET_CHANNEL_CIPHER_SUITES = (byte) 0x54;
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
	public static final byte READ_FRU_INVENTORY_DATA = 0x11;
	public static final byte WRITE_FRU_INVENTORY_DATA = 0x12;

	public static final byte READ_BMC_MEMORY = 0x1B;
	public static final byte GET_SDR_REPOSITORY_INFO = 0x20;
	public static final byte RESERVE_SDR_REPOSITORY = 0x22;
	public static final byte GET_SDR = 0x23;
	public static final byte ADD_SDR = 0x24;
	public static final byte PARTIAL_ADD_SDR = 0x25;
	public static final byte DELETE_SDR = 0x26;
	public static final byte CLEAR_SDR = 0x27;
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

	public static final byte GET_SEL_TIME_UTC_OFFISET = 0x5C;
	public static final byte SET_SEL_TIME_UTC_OFFISET = 0x5D;
	
	/**
	 * 	Transport Commands
	 */
	public static final byte SET_LAN_CONFIGURATION = 0x01;
	public static final byte GET_LAN_CONFIGURATION = 0x02;
	public static final byte SET_LAN_STATISTICS = 0x03;
	public static final byte GET_LAN_STATISTICS = 0x04;

	public static final byte SET_SOL_CONFIGURATION_PARAMETERS = 0x21;
	public static final byte GET_SOL_CONFIGURATION_PARAMETERS = 0x22;
	
	/**
	 * ROM Commands
	 */
	public static final byte ENTER_FW_TRANSFER = 0x00;
	public static final byte FW_PROGRAM_MEMORY = 0x01;
	public static final byte FW_READ_MEMORY = 0x02;
	public static final byte GET_FW_CHECKSUM = 0x03;
	public static final byte EXIT_FW_TRANSFER = 0x04;
	public static final byte SET_SEGMENT = 0x05;

	/**
	 * Chassis Commands
	 */
	public static final byte GET_CHASSIS_STATUS = (byte) 0x01;
	public static final byte CHASSIS_CONTROL = (byte) 0x02;
	public static final byte GET_SYSTEM_RESTART_CAUSE = (byte) 0x07;
	public static final byte SET_SYSTEM_BOOT_OPTION = (byte) 0x08;
	public static final byte GET_SYSTEM_BOOT_OPTION = (byte) 0x09;
	public static final byte SET_POWER_CYCLE_INTERVAL = (byte) 0x0B;
	public static final byte GET_PEF_CAPABILITIES = (byte) 0x10;
	public static final byte ARM_PEF_POSTPONE_TIMER = (byte) 0x11;
	public static final byte SET_PEF_CONFIGURATION_PARAMETER = (byte) 0x12;
	public static final byte GET_PEF_CONFIGURATION_PARAMETER = (byte) 0x13;
	public static final byte SET_LAST_PROCESSED_EVENT_ID = (byte) 0x14;
	public static final byte GET_LAST_PROCESSED_EVENT_ID = (byte) 0x15;
	public static final byte ALERT_IMMEDIATE = (byte) 0x16;
	public static final byte PET_ACKNOWLEDGE = (byte) 0x17;
	public static final byte CLEAR_CHASSIS_INTRUSION = (byte) 0x03;
	public static final byte GRACEFUL_POWER_CONTROL = (byte) 0x04; 
	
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
	public static final byte GET_BIOS_FW_STATE= (byte) 0x66;
	public static final byte SET_BIOS_FW_STATE= (byte) 0x67;
	public static final byte IS_OEM_COMMAND_SUPPORTED= (byte) 0x29;
	public static final byte AMI_OEM_COMMAND = (byte) 0x70;
	public static final byte ALL_NETWORK_COMMAND = (byte) 0x2b;
	
	public static final byte RARITAN_GET_FIRMWARE_VERSION=(byte)0x20;
	public static final byte RARITAN_START_FIRMWARE_UPGRADE= (byte) 0x21;
	public static final byte RARITAN_UPLOAD_FIRMWARE= (byte) 0x22;
	public static final byte RARITAN_FLASH_FIRMWARE= (byte) 0x23;
	public static final byte RARITAN_CANCEL_FIRMWARE_UPGRADE= (byte) 0x24;
	public static final byte RARITAN_FINALIZE_FIRMWARE_UPGRADE= (byte) 0x25;
	public static final byte RARITAN_RESET_TO_FACTORY_DEFAULTS= (byte) 0x40;
	public static final byte RARITAN_GET_SERIAL_NUMBER= (byte) 0x41;
	public static final byte RARITAN_SET_SERIAL_NUMBER= (byte) 0x42;
	public static final byte RARITAN_GET_VIRTUAL_MEDIA_STATUS= (byte) 0x50;
	public static final byte RARITAN_CLOSE_VIRTUAL_MEDIA_SESSION= (byte) 0x51;
	public static final byte RARITAN_START_FLOPPY_IMAGE_UPLOAD= (byte) 0x52;
	public static final byte RARITAN_UPLOAD_FLOPPY_IMAGE= (byte) 0x53;
	public static final byte RARITAN_FINALIZE_FLOPPY_IMAGE_UPLOAD=(byte) 0x54;
	public static final byte RARITAN_START_SMB_IMAGE_MOUNT= (byte) 0x55;
	public static final byte RARITAN_SET_SMB_IMAGE_PARAMETER=(byte) 0x56;
	public static final byte RARITAN_FINALIZE_SMB_IMAGE_MOUNT=(byte) 0x57;
	
	public static final byte KIRA_START_CONFIG_BACKUP = (byte) 0x60;
	public static final byte KIRA_BACKUP_CONFIG =(byte) 0x61;
	public static final byte KIRA_FINISH_CONFIG_BACKUP= (byte) 0x62;
	public static final byte KIRA_START_CONFIG_RESTORE= (byte) 0x63;
	public static final byte KIRA_RESTORE_CONFIG= (byte) 0x64;
	public static final byte KIRA_FINISH_CONFIG_RESTORE = (byte) 0x65;
	public static final byte KIRA_SYNC_CMM_CONFIG = (byte) 0x34;
	
	/* CMM COMMAND */
	public static final byte CMM_SERVER_BLADE_COMMAND = (byte) 0x30;
	public static final byte CMM_POWER_SUPPLY_COMMAND = (byte) 0x31;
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
	public static final byte  CMM_BLADE_SUBCMD_SET_BLADENAME                 = (byte) 0x17;
	public static final byte  CMM_BLADE_SUBCMD_GET_BLADENAME                 = (byte) 0x18;
	public static final byte  CMM_BLADE_SUBCMD_BURST_POWER                   = (byte) 0x1c;
	
	/*CMM POWER SUBCOMMAND*/
	public static final byte CMM_POWER_SUBCMD_DETECT_POWER_SUPPLY = 0x01;
	public static final byte CMM_POWER_SUBCMD_POWER_SUPPLY_STATUS = 0x02;
	public static final byte CMM_POWER_SUBCMD_POWER_SUPPLY_FAN_SPEED = 0x03;
	public static final byte CMM_POWER_SUBCMD_TEST_POWER_SUPPLY_FAN_SPEED = 0x02;
	public static final byte CMM_POWER_SUBCMD_POWER_SUPPLY_ON_OFF = 0x04;
	public static final byte CMM_POWER_SUBCMD_GET_ADDRESS = 0x05;
	public static final byte CMM_POWER_SUBCMD_GET_TOTAL_REMAINING_POWER = 0x06;
	public static final byte CMM_POWER_SUBCMD_SET_ALL_FAN_SPEED = 0x07;
	public static final byte CMM_POWER_SUBCMD_SET_FAN_CONTROL_MODE = 0x09;
	public static final byte CMM_POWER_SUBCMD_GET_FAN_CONTROL_MODE = 0x0a;
	
	/*CMM INFINIBAND SUBCOMMAND*/
	public static final byte CMM_INFINIBAND_SUBCMD_POWER_SUPPLY_ON_OFF = 0x1;
	public static final byte CMM_INFINIBAND_SUBCMD_RESET    = 0x2;
	public static final byte CMM_INFINIBAND_SUBCMD_PRESENT        = 0x3;
	public static final byte CMM_INFINIBAND_SUBCMD_GET_ALL_SENSORS = 0x4;
	public static final byte CMM_INFINIBAND_SUBCMD_GET_ADDRESS  = 0x5;

	/*CMM GIGABIT SWITCH SUBCOMMAND*/
	public static final byte CMM_GIGABIT_SUBCMD_RESET = 0x1;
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
	public static final byte CMM_GIGABIT_SUBCMD_SET_IP_ADDRESS_MODE = 0x13;
	public static final byte CMM_GIGABIT_SUBCMD_RESET_TO_DEFAULT = 0x14;
	public static final byte CMM_GIGABIT_SUBCMD_SET_BOOT_UP_IMAGE = 0x15;
	public static final byte CMM_GIGABIT_SUBCMD_RESTART = 0x16;
	public static final byte CMM_GIGABIT_SUBCMD_GET_IP_ADDRESS_MODE = 0x17;
	public static final byte CMM_GIGABIT_SUBCMD_GET_BOOT_UP_IMAGE = 0x18;
	
	/*CMM CMM SUBCOMMAND*/
	public static final byte CMM_CMM_GET_CMM_SLOT = 0x1;
	public static final byte CMM_CMM_SET_CMM_TIME = 0x2;
	public static final byte CMM_CMM_GET_CMM_TIME= 0x3;
	public static final byte CMM_CMM_GET_OTHER_CMM_IP = 0x6;
	public static final byte CMM_CMM_GET_MY_IP=0x7;
	public static final byte CMM_CMM_RESET_OTHER_CMM = 0x8;
	
	
}
