// Stand-in for the outside library com.ami.iusb (AMI USB media redirection), used because it is
// not served by any registry. Written from the project's callers; holds only what they use.
package com.ami.iusb;

/** Makes media redirection sessions. The stand-in records each call; it connects to nothing. */
public class SMCVMManager {
    private static final SMCVMManager INSTANCE = new SMCVMManager();

    private SMCVMManager() {
    }

    public static SMCVMManager getInstance() {
        return INSTANCE;
    }

    public IUSBRedirSession createIUSBRedirSession(String host) {
        System.out.println("[stand-in com.ami.iusb.SMCVMManager] createIUSBRedirSession host=" + host);
        return new IUSBRedirSession(host);
    }

    /** Returns a placeholder token, since the stand-in logs in nowhere. */
    public String helpGetKVMSessionToken(String host, String user, String password) {
        System.out.println("[stand-in com.ami.iusb.SMCVMManager] helpGetKVMSessionToken host=" + host
                + " user=" + user + " password=" + (password == null ? "null" : "***"));
        return "stand-in-session-token";
    }
}
