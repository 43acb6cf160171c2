package com.velvera.ipmi;

/**
 * Base for command groups; holds the interface that requests are sent through and can be swapped
 * later with setIPMIInterface.
 */
public class IPMICommand {

	IPMIInterface ipmiInterface;

	public IPMICommand(IPMIInterface inf) {
		ipmiInterface = inf;
	}

	public void setIPMIInterface(IPMIInterface inf) {
		ipmiInterface = inf;
	}

	public IPMIInterface getIPMIInterface() {
		return ipmiInterface;
	}

	/**
	 * Get the Exception object with the Completion Code of IPMIMessage
	 * 
	 * @param txMsg
	 *            the IPMIMessage object
	 * @return IPMIException
	 */
	public IPMIException ccode2Exception(IPMIMessage txMsg) {
		// Produces text such as "<code description>(C1h)" from the message's completion code. The
		// exception is returned, not thrown.
		String msg = GlobalDefine.getCompletionCodeString(txMsg.completionCode);
		msg += "(" + ByteUtility.byteToHex(txMsg.completionCode) + "h)";
		return new IPMIException(txMsg, msg);
	}

}
