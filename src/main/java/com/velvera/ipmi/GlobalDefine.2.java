package com.velvera.ipmi;

public class GlobalDefine {

	// Constant Declaration
	//////////////
	/*CMM Module */
	//////////////
	public static final byte CMM_CMM_GET_LOCAL_TIME_OR_NTP       = (byte) 0x09;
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
	public static final byte CMM_CMM_SET_NTP1_AND_NTP2           = (byte) 0x15;
	public static final byte CMM_CMM_SET_BLADE_MODE                    = (byte)0x19;
	public static final byte CMM_CMM_GET_BLADE_MODE                    = (byte)0x1A;
	/////////////////
	/*Test Commond */
	/////////////////
	public static final byte CMM_TEST_SET_BLADE_ERROR_LED        = (byte) 0x01;
	public static final byte CMM_TEST_REPLY_TEST                 = (byte) 0x08;

	public static final byte CMM_MISC_GET_STRUCTURE_LENGTH       = (byte) 0xF0;
	public static final byte CMM_MISC_GET_STRUCTURE              = (byte) 0xF1;

	public static final byte GET_KVM_SESSION_TOKEN = (byte) 0x01;
	public static final byte GET_AMI_MOUSE_MODE                 = (byte) 0x03;
	public static final byte SET_AMI_MOUSE_MODE                 = (byte) 0x04;
	public static final byte GET_SET_LAN_MODE                   = (byte) 0x0C;
	public static final byte SET_VIRTUAL_MEDIA_ATTACH_MODE      = (byte) 0x0B;
	/*Super Board SH7757 */
	public static final byte GET_KVM_SESSION_TOKEN_SH7757   = (byte) 0x48;
	public static final byte IF_REMOVE_CLEAR_CHASSIS_INTRUSION  = (byte) 0x4A;

	public static final byte AMI_OEM2_REQUEST                   = (byte) 0xC8;
	public static final byte AMI_GET_DNS_SERVER                 = (byte) 0x43;
	public static final byte AMI_SET_DNS_SERVER                 = (byte) 0x44;

	//////////////////////
	/*AMI YAFUFLASH_MODE*/
	/////////////////////
	public static final byte AMI_YAFU_GET_FLASH_INFO            = (byte) 0x01;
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
	public static final byte DCM_ONLINE_UPDATE_OPEN_AREA                  = (byte)0xA1;
	public static final byte DCM_ONLINE_UPDATE_WRITE_AREA                 = (byte)0xA2;
	public static final byte DCM_ONLINE_UPDATE_CLOSE_AREA                 = (byte)0xA3;
	public static final byte DCM_ONLINE_UPDATE_REGISTER_UPDATE            = (byte)0xA4;
	public static final byte DCM_ONLINE_UPDATE_GET_STATUS                 = (byte)0xA6;
	public static final byte DCM_ONLINE_UPDATE_GET_CAPABILITIES           = (byte)0xA7;
	public static final byte DCM_ONLINE_UPDATE_GET_IMAGE_INVENTORY        = (byte)0xA8;

	public static final byte DCM_FORCE_ME_RESET                           = (byte) 0xDF;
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
	public static final byte DCM_GET_HOST_CPU_DATA                              = (byte) 0xEA;
	public static final byte DCM_SET_ME_POWER_STATE                             = (byte) 0xDC;
	public static final byte DCM_FORCE_ME_RECOVERY                              = (byte) 0xDF;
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
	public static final byte ITANIUM_IO_COMMAND                                     = (byte) 0x51;
	public static final byte ITANIUM_POWER_COMMAND                                  = (byte) 0x52;
	public static final byte ITANIUM_MISC_COMMAND                                   = (byte) 0x53;
	public static final byte ITANIUM_READ_I2C_COMMAND                               = (byte) 0xF1;
	public static final byte ITANIUM_WRITE_I2C_COMMAND                              = (byte) 0xF2;
	/*Sub-Command*/
	public static final byte ITANIUM_CPU_GET_DATA_SUB_COMMAND                       = (byte) 0x01;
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

	public static final byte BIOS_UPDATE_GET_FIRMWARE_INFO                              = (byte) 0x60;
	public static final byte BIOS_UPDATE_START_FIRMWARE_UPGRADE                     = (byte) 0x61;
	public static final byte BIOS_UPDATE_UPLOAD_FIRMWARE                            = (byte) 0x62;
	public static final byte BIOS_UPDATE_FLASH_FIRMWARE                             = (byte) 0x63;
	public static final byte BIOS_UPDATE_CANCEL_FIRMWARE_UPGRADE                    = (byte) 0x64;
	public static final byte BIOS_UPDATE_FINALIZE_FIRMWARE_UPGRADE                  = (byte) 0x65;
	public static final byte BIOS_UPDATE_GET_FIRMWARE_PROGRESS                      = (byte) 0x66;
	public static final byte BIOS_UPDATE_PREPARE                            = (byte) 0x67;
	public static final byte BIOS_UPDATE_PREPARE_DONE                       = (byte) 0x68;

	public static final byte BIOS_UPDATE_SET_PRODUCT_KEY                   = (byte)0x69;

	public final static byte FAN_SPPED_MODE                                         = (byte) 0x45;
	public static final byte OEM_SUBCMD_GET_HDD_EXIST_AND_ERR_BITMAP                = (byte)0x4C;
	public static final byte OEM_SUBCMD_GET_HDD_INFO_STRUCTURE                      = (byte)0x4D;
	public static final byte OEM_SUBCMD_GET_ALL_HDD_INFO_STRUCTURE                  = (byte)0x4E;
	public static final byte OEM_SUBCMD_GET_LOGICAL_HDD_TARGET_ID_MAP               = (byte)0x51;
	public static final byte OEM_SUBCMD_GET_LOGICAL_HDD_INFO_STRUCTURE              = (byte)0x52;
	public static final byte OEM_SUBCMD_GET_LOGICAL_ALL_HDD_INFO_STRUCTURE          = (byte)0x53;
	public static final byte BMC_FILE_COMMAND                                                           = (byte)0xA0;

	public static final byte BMC_FILE_CONFIGURATION_COMMAND                                     =  (byte)0x9B; // sub-command
	public static final byte BMC_FILE_GET_RESERVATION_ID                                            =  (byte)0x0001; // sub-command
	public static final byte BMC_FILE_START_FILE_UPLOAD                                             = (byte)0x0002; // sub-command
	public static final byte BMC_FILE_FILE_UPLOAD                                                           = (byte)0x0003; // sub-command
	public static final byte BMC_FILE_APPLY_FILE_COMMAND                                            = (byte)0x0004; // sub-command
	public static final byte BMC_FILE_PREPARE_FILE_DOWNLOAD                                     = (byte)0x0005; // sub-command
	public static final byte BMC_FILE_PREPARE_FILE_DOWNLOAD_DONE                            = (byte)0x0006; // sub-command
	public static final byte BMC_FILE_FILE_DOWNLOAD                                                     = (byte)0x0007; // sub-command
	public static final byte BMC_FILE_FILE_DOWNLOAD_DONE                                            = (byte)0x0008; // sub-command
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
	public static final byte REPLACE_RECORD                                                                         = (byte) 0x01;
	public static final byte PARTIAL_ADD_IN_PROGRESS                                                            = (byte) 0x00;
	public static final byte LAST_RECORD_DATA                                                                       = (byte) 0x01;
	/*Completion code const*/
	public static final byte COMPCODE_NORMAL                                                            = (byte)0x00;
	public static final byte COMPCODE_NODEBUSY                                                      = (byte)0xC0;
	public static final byte COMPCODE_INVALIDCMD                                                = (byte)0xC1;
	public static final byte COMPCODE_INVALIDLUN                                                = (byte)0xC2;
	public static final byte COMPCODE_TIMEOUT                                                           = (byte)0xC3;
	public static final byte COMPCODE_OUTOFSPACE                                                = (byte)0xC4;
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
	public static final byte REQ_OFFSET_CMD                                             = (byte)1;
	public static final byte REQ_OFFSET_DATA                                            = (byte)2;

	public static final byte RSP_OFFSET_ADDR                                            = (byte)0;
	public static final byte RSP_OFFSET_NETFN                                   = (byte)1;
	public static final byte RSP_OFFSET_CMD                                     = (byte)2;
	public static final byte RSP_OFFSET_COMPCODE                                    = (byte)3;
	public static final byte RSP_OFFSET_DATA                                            = (byte)4;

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
	public static final byte IPMIV20                                                    = (byte)0x01;
	public static final byte IPMIV15                                                    = (byte)0x00;
	public static final byte IPMIVERSION_UNKNOWN                            = (byte)0x79;

	/*Privilege level */
	public static final byte PRIVILEGE_HIGHEST                                          = (byte)0x00;
	public static final byte PRIVILEGE_CALLBACK                                                 = (byte)0x01;
	public static final byte PRIVILEGE_USER                                                     = (byte)0x02;
	public static final byte PRIVILEGE_OPERATOR                                         = (byte)0x03;
	public static final byte PRIVILEGE_ADMINISTRATOR                        = (byte)0x04;
	public static final byte PRIVILEGE_OEM                                                      = (byte)0x05;

	/*BIOS*/
	public static final byte BIOS_UNKNOWN                                               = (byte)0x7F;
	public static final byte BIOS_AWARD                                                 = (byte)0x00;
	public static final byte BIOS_PHOENIX                                               = (byte)0x01;
	public static final byte BIOS_AMI                                                   = (byte)0x02;

	/*BMC*/
	public static final byte BMC_UNKNOWN                                                    = (byte)0x7F;
	public static final byte BMC_VELVERA                                             = (byte)0x01;

	/*NIC*/
	public static final byte NIC_UNKNOWN                                                    = (byte)0x7F;
	public static final byte NIC_B5721                                                  = (byte)0x00;
	public static final byte NIC_B5704                                                  = (byte)0x01;
	public static final byte NIC_I82546                                                 = (byte)0x02;
	public static final byte NIC_I82541                                                 = (byte)0x03;
	public static final byte NIC_I82573                                                 = (byte)0x04;

}
