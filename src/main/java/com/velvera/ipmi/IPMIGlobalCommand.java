/*
 * Sends four global device requests through the inherited ipmiInterface: Get Device ID, cold
 * reset, self-test results and ACPI power state, each with empty data. A wrapper for each request
 * checks the response. On completion code 0 it parses the data with the matching fromRaw factory
 * or returns true; otherwise it posts the reason to MessageCenter and returns null or false. The
 * two manufacturer checks reuse getDevice, so each call sends a new Get Device ID request.
 */
package com.velvera.ipmi;

public class IPMIGlobalCommand extends IPMICommand {
    public IPMIGlobalCommand(IPMIInterface iface) {
        super(iface);
    }

    public IPMIMessage getDeviceIDCommand() {
        IPMIMessage message = new IPMIMessage();
        byte[] data = new byte[0];
        message.setCommandAndData((byte) 0x18, (byte) 0x01, data);
        return this.ipmiInterface.send(message);
    }

    /**
     * Builds the same Get Device ID request but passes it to the interface's drop method instead
     * of send, so no response reaches the caller.
     */
    public void dropGetDeviceIDCommand() {
        IPMIMessage message = new IPMIMessage();
        byte[] data = new byte[0];
        message.setCommandAndData((byte) 0x18, (byte) 0x01, data);
        this.ipmiInterface.drop(message);
    }

    public IPMIMessage coldResetCommand() {
        IPMIMessage message = new IPMIMessage();
        byte[] data = new byte[0];
        message.setCommandAndData((byte) 0x18,
                (byte) 0x02, data);
        return this.ipmiInterface.send(message);
    }

    public IPMIMessage getSelfTestResultsCommand() {
        IPMIMessage message = new IPMIMessage();
        byte[] data = new byte[0];
        message.setCommandAndData((byte) 0x18,
                (byte) 0x04, data);
        return this.ipmiInterface.send(message);
    }

    public IPMIMessage getACPIPowerStateCommand() {
        IPMIMessage message = new IPMIMessage();
        byte[] data = new byte[0];
        message.setCommandAndData((byte) 0x18,
                (byte) 0x07, data);
        return this.ipmiInterface.send(message);
    }

    /**
     * Returns null both when the request could not be executed and when the completion code is
     * nonzero, after posting a matching message. Only a zero code reaches DeviceInfo.fromRaw.
     */
    public DeviceInfo getDevice() {
        IPMIMessage message = this.getDeviceIDCommand();

        if (message != null) {
            if (message.completionCode == 0x00) {
                return DeviceInfo.fromRaw(message.data);
            } else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(message.completionCode));
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute Get Device ID");
        }
        return null;
    }

    /**
     * Returns true only when the cold reset request gives completion code 0; a null response or
     * any other code posts a message and returns false.
     */
    public boolean coldReset() {
        IPMIMessage message = this.coldResetCommand();

        if (message != null) {
            if (message.completionCode == 0x00) {
                return true;
            } else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(message.completionCode));
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute Cold reset command");
        }
        return false;
    }

    /**
     * Follows the same pattern as getDevice, with the response data parsed by
     * SelfTestResultInfo.fromRaw.
     */
    public SelfTestResultInfo getSelfTestResult() {
        IPMIMessage message = this.getSelfTestResultsCommand();

        if (message != null) {
            if (message.completionCode == 0x00) {
                return SelfTestResultInfo.fromRaw(message.data);
            } else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(message.completionCode));
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute get self test results command");
        }
        return null;
    }

    /**
     * Follows the same pattern as getDevice, with the response data parsed by ACPIInfo.fromRaw.
     */
    public ACPIInfo getACPI() {
        IPMIMessage message = this.getACPIPowerStateCommand();

        if (message != null) {
            if (message.completionCode == 0x00) {
                return ACPIInfo.fromRaw(message.data);
            } else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(message.completionCode));
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute get ACPI Power state command");
        }
        return null;
    }


    /**
     * Compares the first three manufacturer ID bytes against a fixed value. It returns false when
     * no device info or no ID array comes back, and the array must hold at least three bytes.
     */
    public boolean isPeppercon(){
        DeviceInfo device = this.getDevice();        
        return ((device != null) && (device.manufacturerID != null) && device.manufacturerID[0] == (byte)0xC5 && device.manufacturerID[1] == 0x28 && device.manufacturerID[2] == (byte)0x00);
    }

    /**
     * Performs the same check as isPeppercon against a different three-byte manufacturer ID, and
     * also sends its own Get Device ID request.
     */
    public boolean isOSA() {
        DeviceInfo device = this.getDevice();
        return ((device != null) && (device.manufacturerID != null) && device.manufacturerID[0] == (byte)0xD9 && device.manufacturerID[1] == 0x15 && device.manufacturerID[2] == (byte)0x00);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Demo entry point: sets the address, credentials, one retry, a timeout, cipher suite 3
        // and privilege, then logs in and prints the device, self-test and ACPI results and both
        // manufacturer checks before closing the session.
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.10.242");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        
        config.setRetry(1);
        config.setTimeout(2);
        
        config.setCipherSuiteID((byte) 0x03);
        
        config.setPrivilege((byte) 0x04);//Admin

        ISessionController sessionController = IPMIVersion.getSessionController(config);
        
        // A null controller ends the demo before any connection is attempted.
        if (sessionController == null) {
            System.out.println("divice didn't exist");
            return;
        }
        // Built with a null interface and given the logged-in one through setIPMIInterface before
        // any request is sent.
        IPMIGlobalCommand command = new IPMIGlobalCommand(null);
        IPMINetworkInterface iface = sessionController.startup(config);
        if (iface != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");

            command.setIPMIInterface(iface);
            
            DeviceInfo deviceInfo = command.getDevice();
            System.out.println(deviceInfo.toString());
            
            SelfTestResultInfo result = command.getSelfTestResult();
            System.out.println("self tset result =" + result.getResultInfo());
            System.out.println("self tset result desc =" + result.getDescriptionInfo());
            
            ACPIInfo acpiInfo = command.getACPI();
            System.out.println("System state info = " + acpiInfo.getSystemStateInfo());
            System.out.println("System state desc = " + acpiInfo.getSystemStateDescription());
            System.out.println("Device state info = " + acpiInfo.getDeviceStateInfo());
            System.out.println("Device state desc = " + acpiInfo.getDeviceStateDescription());

            System.out.println("is peppercon = " + command.isPeppercon());
            System.out.println("is OSA       = " + command.isOSA());
            
            sessionController.closeSession();
        } else {
            MessageCenter.getInstance().put("Network error");
        }
    }
}
