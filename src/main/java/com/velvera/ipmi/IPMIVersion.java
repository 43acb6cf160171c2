package com.velvera.ipmi;

/**
 * Used for check IPMI Version
 *
 */
public class IPMIVersion {
	/** The value for IPMI version 1.5 */
	public static final int IPMI_VERSION_15 = 0;

	/** The value for IPMI version 2.0 */
	public static final int IPMI_VERSION_20 = 1;

	/** The value for IPMI version 2.0+ */
	public static final int IPMI_VERSION_20_PLUS = 2;

	/** The value for IPMI unknown version */
	public static final int IPMI_VERSION_UNKNOWN = 0x79;

	/**
	 * Check the IPMI version of the configured host.
	 *
	 * @param config
	 *            a IPMIInterface configuration
	 * @return Return one of the IPMI_VERSION_* values.
	 */
	public static int checkIPMIVersion(IPMIInterfaceConfig config) {

		// A short-lived RMCP connection used only for probing. It is closed (and let go by the
		// proxy, if one is set) after the first probe when that finds 2.0+, else after the second.
		RMCP rmcp = new RMCP();
		rmcp.initialize(config);
		IPMIMessagingCommand ipmiCommand = new IPMIMessagingCommand(rmcp);

		// Get Channel Authentication Capabilities command for Plus
			IPMIMessage result = ipmiCommand
					.GetChannelAuthenticationCapabilitiesCommandForPlus();

		// The Plus probe is tried first: completion code 0 with bit 7 of data[1] set means 2.0+.
		// Any other outcome falls through to the plain probe.
		if (result != null) {
			if (result.completionCode == 0x00
					&& (result.data[1] & 0x80) == 0x80) {
				// bit7 of data[1] set: IPMI 2.0+ is supported
				rmcp.stopProxy();
				rmcp.closeSocket();
				return IPMI_VERSION_20_PLUS;
			}
		}

		// Get Channel Authentication Capabilities command
		result = ipmiCommand.GetChannelAuthenticationCapabilitiesCommand();
		rmcp.stopProxy();
		rmcp.closeSocket();

		if (result != null) {
			if (result.completionCode == 0x00) {
				// Code 0 with bit 1 of data[3] set means 2.0; otherwise, with code 0, it is
				// treated as 1.5.
				if ((result.data[3] & 0x02) == 0x02) {
					// bit1 of data[3] set : IPMI AUTHENTICATION version 2.0
					// support
					return IPMI_VERSION_20;
				} else {
					return IPMI_VERSION_15;
				}
			}
		}

		// Reached when both probes return null or a nonzero completion code.
		return IPMI_VERSION_UNKNOWN; // Unknown version
	}

	/**
	 * Get session controller corresponding to IPMI version.
	 *
	 * @param config
	 *            a IPMIInterface configuration
	 * @return Return ISessionController object.
	 */
	public static ISessionController getSessionController(
			IPMIInterfaceConfig config) {
		ISessionController sessionController = null;

		// Only 2.0 and 2.0+ produce a controller. Version 1.5, unknown and any other value return
		// null, so callers must check before startup.
		switch (checkIPMIVersion(config)) {
		case IPMI_VERSION_15:
			break;
		case IPMI_VERSION_20:
			sessionController = new RMCPSessionController();
			break;
		case IPMI_VERSION_20_PLUS:
			sessionController = new RMCPPlusSessionController();
			break;
		case IPMI_VERSION_UNKNOWN:
			break;
		default:
			break;
		}

		return sessionController;
	}

	public static void main(String argv[]) {
		int version;
		RMCPSessionController rmcpSessionController = new RMCPSessionController();
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.12.157");

		version = checkIPMIVersion(config);
		switch (version) {
		case IPMI_VERSION_15:
			MessageCenter.getInstance().put("IPMI Version = 1.5");
			break;
		case IPMI_VERSION_20:
			MessageCenter.getInstance().put("IPMI Version = 2.0");
			break;
		case IPMI_VERSION_20_PLUS:
			MessageCenter.getInstance().put("IPMI Version = 2.0+");
			break;
		case IPMI_VERSION_UNKNOWN:
			MessageCenter.getInstance().put("IPMI Version unknown");
			break;
		default:
			break;

		}
	}
}
