/*
 * A checked exception for IPMI failures that can also carry the IPMIMessage involved.
 */
package com.velvera.ipmi;

public class IPMIException extends Exception {
    /**
     * Stays null unless a constructor taking an IPMIMessage was used; getIPMIMessage returns it
     * unchanged.
     */
    IPMIMessage ipmiMessage = null;

    public IPMIException() {
        super();
    }

    public IPMIException(IPMIMessage msg) {
        super();
        ipmiMessage = msg;
    }

    public IPMIException(String message) {
        super(message);
    }

    public IPMIException(IPMIMessage msg, String message) {
        super(message);
        ipmiMessage = msg;
    }

    public IPMIException(String message, Throwable cause) {
        super(message, cause);
    }

    public IPMIException(Throwable cause) {
        super(cause);
    }

    public IPMIMessage getIPMIMessage() {
        return ipmiMessage;
    }
}
