/*
 * Builds and sends payload-related requests over an IPMI interface and wraps them in boolean
 * helpers for a serial-over-LAN payload. Four raw builders pack their argument bytes into a
 * fixed-length data array, attach it with first byte 0x18 and a per-command second byte, and
 * return whatever the shared ipmiInterface.send gives back. The helpers call a builder with fixed
 * channel, payload type and instance values, treat a completion code of zero as success, and post
 * any other code as text to the MessageCenter singleton. The main methods show the order the class
 * needs: start a session, hand the resulting interface to the command object, issue commands, then
 * close the session.
 */
package com.velvera.ipmi;

public class IPMIPayloadCommand extends IPMICommand {

    public IPMIPayloadCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    /**
     * Packs type and instance into bytes 0 and 1 and exactly the first four bytes of payloadData
     * into bytes 2 to 5; a payloadData shorter than four bytes makes System.arraycopy throw, and
     * anything past four bytes is ignored.
     */
    public IPMIMessage activatePayloadCommand(byte payloadType, byte payloadInstance, byte[] payloadData) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte data[] = new byte[6];
        data[0] = payloadType;
        data[1] = payloadInstance;
        System.arraycopy(payloadData, 0, data, 2, 4);
        ipmiMessage.setCommandAndData((byte) 0x18, (byte) 0x48, data);
        return ipmiInterface.send(ipmiMessage);

    }

    /**
     * Same six-byte layout as activatePayloadCommand, differing only in the second command byte,
     * 0x49, so the same four-byte minimum applies to payloadData.
     */
    public IPMIMessage deactivatePayloadCommand(byte payloadType, byte payloadInstance, byte[] payloadData) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte data[] = new byte[6];
        data[0] = payloadType;
        data[1] = payloadInstance;
        System.arraycopy(payloadData, 0, data, 2, 4);
        ipmiMessage.setCommandAndData((byte) 0x18, (byte) 0x49, data);
        return ipmiInterface.send(ipmiMessage);
    }

    /**
     * Sends the six caller bytes in argument order with no masking or checking;
     * setUserPayloadForSOL is the caller here and fixes every value except the user ID.
     */
    public IPMIMessage setUserPayloadAccessCommand(byte channelNumber, byte userId, byte ADMINT, byte SOL, byte r0, byte r1) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte data[] = new byte[6];
        data[0] = channelNumber;
        data[1] = userId;
        data[2] = ADMINT;
        data[3] = SOL;
        data[4] = r0;
        data[5] = r1;
        ipmiMessage.setCommandAndData((byte) 0x18, (byte) 0x4c, data);
        return ipmiInterface.send(ipmiMessage);
    }

    /**
     * Two-byte request of channel and user ID; the response data is read by isSOLEnabled, which
     * looks only at bit 0x2 of its first byte.
     */
    public IPMIMessage getUserPayloadAccessCommand(byte channelNumber, byte userId) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte data[] = new byte[2];
        data[0] = channelNumber;
        data[1] = userId;
        ipmiMessage.setCommandAndData((byte) 0x18, (byte) 0x4d, data);
        return ipmiInterface.send(ipmiMessage);
    }

    /**
     * Returns true only when a response arrives with completion code zero. A null response returns
     * false without posting any message, while every non-zero code posts a text, with codes 0x80
     * to 0x84 given their own wording and the rest mapped through GlobalDefine.
     */
    public boolean activateSOLPayload(boolean enableEncrypt) {
        boolean result;
        byte auxData[] = {0, 0, 0, 0};

        if (enableEncrypt) {
            // Sets the top two bits of the first auxiliary byte, so requesting encryption sends
            // 0xc0 00 00 00 instead of four zero bytes; the compound assignment narrows the int
            // result back into the byte array.
            auxData[0] |= 0xc0;
        }

        // Payload type 1 and instance 1 are fixed here, and deactivateSOLPayload sends the same
        // pair so both helpers act on the same payload.
        IPMIMessage ipmiMessage = activatePayloadCommand((byte) 1, (byte) 1, auxData);
        result = false;

        if (ipmiMessage != null) {
            if (ipmiMessage.completionCode == 0) {
                result = true;
            }
            else {
                switch (ipmiMessage.completionCode) {
                    case (byte) 0x80:
                        MessageCenter.getInstance().put(this, "Payload already active on another session (required)."
                                                      + "This will be returned any time an attempt is made to activate a payload"
                                                      + "type when that type is already activated for another session, and when"
                                                      + "the BMC only supports one instance of that payload type running at a time.");
                        break;
                    case (byte) 0x81:
                        MessageCenter.getInstance().put(this, "Payload type is disabled (optional). Given payload type is not configured to be enabled for activation.");
                        break;
                    case (byte) 0x82:
                        MessageCenter.getInstance().put(this, "Payload activation limit reached. Cannot activate given payload type because the maximum number of simultaneous instances of that payload type are already running.");
                        break;
                    case (byte) 0x83:
                        MessageCenter.getInstance().put(this, "Cannot activate payload with encryption.");
                        break;
                    case (byte) 0x84:
                        MessageCenter.getInstance().put(this, "Cannot activate payload without encryption. BMC requires encryption for all payloads for given privilege level.");
                        break;
                    default:
                        MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode));
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Mirrors activateSOLPayload with four zero auxiliary bytes: true only on completion code
     * zero, and a null response gives false with no message posted.
     */
    public boolean deactivateSOLPayload() {
        boolean result;
        byte auxData[] = {0, 0, 0, 0};
        IPMIMessage ipmiMessage = deactivatePayloadCommand((byte) 1, (byte) 1, auxData);
        result = false;

        if (ipmiMessage != null) {
            if (ipmiMessage.completionCode == 0) {
                result = true;
            }
            else {
                // Only 0x80 and 0x81 have wording of their own here; any other non-zero code falls
                // through to the GlobalDefine lookup.
                switch (ipmiMessage.completionCode) {
                    case (byte) 0x80:
                        MessageCenter.getInstance().put(this, "Payload already deactivated.");
                        break;
                    case (byte) 0x81:
                        MessageCenter.getInstance().put(this, "Payload type is disabled (optional). Given payload type is not"
                                + "configured to be enabled for activation.");
                        break;
                    default:
                        MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode));
                        break;
                }
            }
        }
        return result;
    }

    public boolean setUserPayloadForSOL(byte userId) {
        boolean result;

        // Sends channel 1, the user ID left unchanged by the OR with zero, 2 in the third byte and
        // zeros in the remaining three bytes.
        IPMIMessage ipmiMessage = setUserPayloadAccessCommand((byte) 0x01, (byte) (userId | 0), (byte) 2, (byte) 0, (byte) 0, (byte) 0);
        result = false;

        if (ipmiMessage != null) {
            if (ipmiMessage.completionCode == 0) {
                result = true;
            }
            else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode));
            }
        }
        return result;
    }

    /**
     * Reads payload access for channel 1 and reports true only when the call succeeds and bit 0x2
     * of the first response byte is set, so 0x03 gives true and 0x01 gives false. Every failure
     * path posts a message and returns false.
     */
    public boolean isSOLEnabled(byte currentUserID) {

        boolean result = false;
        IPMIMessage ipmiMessage = getUserPayloadAccessCommand((byte) 0x01, currentUserID);
        if (ipmiMessage != null) {
            if (ipmiMessage.completionCode == 0) {
                if ((ipmiMessage.data[0] & 0x2) == 0x2) {
                    result = true;
                }
                else {
                    result = false;
                }
            }
            else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode));
                result = false;
            }
        }
        else {
            MessageCenter.getInstance().put(this, "Can't execute Get User access");
            result = false;
        }
        return result;
    }

    /**
     * Manual session run that logs in, activates the payload with encryption requested, and
     * deactivates it only if activation returned true; the session is closed whenever startup
     * succeeded.
     */
    public static void main_org(String[] args) {
        IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
        ipmiInterfaceConfig.setIp("192.168.1.193");
        ipmiInterfaceConfig.setUserName("ADMIN");
        ipmiInterfaceConfig.setPassword("ADMIN");
        ipmiInterfaceConfig.setPrivilege((byte) 0x04);

        ISessionController ipmiSessionController = IPMIVersion.getSessionController(ipmiInterfaceConfig);
        // Created with a null interface because the network interface exists only after startup;
        // setIPMIInterface has to run before any command method is called.
        IPMIPayloadCommand ipmiPayloadCommand = new IPMIPayloadCommand(null);

        IPMINetworkInterface ipmiNetworkInterface = ipmiSessionController.startup(ipmiInterfaceConfig);
        if (ipmiNetworkInterface != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiPayloadCommand.setIPMIInterface(ipmiNetworkInterface);
            boolean activeResult = ipmiPayloadCommand.activateSOLPayload(true);
            MessageCenter.getInstance().put("activate payload result : " + activeResult);
            if (activeResult) {
                if (ipmiPayloadCommand.deactivateSOLPayload()) {
                    MessageCenter.getInstance().put("sol payload has been deactivated");
                }
            }

            ipmiSessionController.closeSession();
        }
        else {
            MessageCenter.getInstance().put("Network error");
        }
    }

    /**
     * Prints the raw Get User Payload Access response data as hex for user IDs 1 through 9 on
     * channel 1, one line per user.
     */
    public static void main_(String[] args) {
        IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
        ipmiInterfaceConfig.setIp("192.168.1.193");
        ipmiInterfaceConfig.setUserName("ADMIN");
        ipmiInterfaceConfig.setPassword("ADMIN");
        ipmiInterfaceConfig.setPrivilege((byte) 0x04);

        ISessionController ipmiSessionController = IPMIVersion.getSessionController(ipmiInterfaceConfig);
        IPMIPayloadCommand ipmiPayloadCommand = new IPMIPayloadCommand(null);

        IPMINetworkInterface ipmiNetworkInterface = ipmiSessionController.startup(ipmiInterfaceConfig);
        if (ipmiNetworkInterface != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiPayloadCommand.setIPMIInterface(ipmiNetworkInterface);

            // A byte counter is enough because it stops at 9, well inside the byte range.
            for (byte i = 1; i < 10; i++) {
                IPMIMessage ipmiMessage = ipmiPayloadCommand.getUserPayloadAccessCommand((byte) 1, i);
                System.out.println("user id =" + i + " : " + ByteUtility.bytesToHex(ipmiMessage.data));
            }

            ipmiSessionController.closeSession();

        }
        else {
            MessageCenter.getInstance().put("Network error");
        }
    }

    /**
     * Checks SOL access for the user logged into the current session: the network interface is
     * cast to RMCPPlus to read its session ID, the messaging command looks up that session's info,
     * and its user ID is passed to isSOLEnabled.
     */
    public static void main(String[] args) {
        IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
        ipmiInterfaceConfig.setIp("192.168.12.157");
        ipmiInterfaceConfig.setUserName("ADMIN");
        ipmiInterfaceConfig.setPassword("ADMIN");
        ipmiInterfaceConfig.setPrivilege((byte) 0x04);

        ISessionController ipmiSessionController = IPMIVersion.getSessionController(ipmiInterfaceConfig);
        IPMIPayloadCommand ipmiPayloadCommand = new IPMIPayloadCommand(null);
        // A second command object that shares the same network interface once it is attached
        // below.
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);

        IPMINetworkInterface ipmiNetworkInterface = ipmiSessionController.startup(ipmiInterfaceConfig);
        if (ipmiNetworkInterface != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiPayloadCommand.setIPMIInterface(ipmiNetworkInterface);
            ipmiMessagingCommand.setIPMIInterface(ipmiNetworkInterface);

            // The cast requires startup to have returned an RMCPPlus instance; any other
            // IPMINetworkInterface type throws ClassCastException here.
            boolean result = ipmiPayloadCommand.isSOLEnabled(ipmiMessagingCommand.getCurrentlySessionInfo(((RMCPPlus) ipmiNetworkInterface).rmcpPlusSession.sessionID).getUserID());
            System.out.println("isSOLEnabled =" + result);
            ipmiSessionController.closeSession();
        }
        else {
            MessageCenter.getInstance().put("Network error");
        }
    }

}
