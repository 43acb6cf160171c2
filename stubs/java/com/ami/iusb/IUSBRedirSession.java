// Stand-in for the outside library com.ami.iusb (AMI USB media redirection), used because it is
// not served by any registry. Written from the project's callers; holds only what they use.
package com.ami.iusb;

/** One media redirection session to a host. The stand-in records each call; it redirects nothing. */
public class IUSBRedirSession {
    private final String host;

    IUSBRedirSession(String host) {
        this.host = host;
    }

    public void simpleStartISORedir(String host, String sessionToken, String isoFile) {
        System.out.println("[stand-in com.ami.iusb.IUSBRedirSession] simpleStartISORedir host=" + host
                + " token=" + sessionToken + " image=" + isoFile);
    }

    public void StopISORedir() {
        System.out.println("[stand-in com.ami.iusb.IUSBRedirSession] StopISORedir host=" + host);
    }
}
