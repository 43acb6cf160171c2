package EvriVex;

import java.net.URL;

import nn.pp.drvredir.DrvRedirPanel;
import nn.pp.rc.CloseablePanel;
import nn.pp.rc.RFBProfile;

/**
 * Builds the drive redirection panel of the KVM console by a direct reference (Java 1.4 and later)
 * rather than through the class loader.
 */
public class J14DrvRedirStaticLoader {

    /**
     * The panel is built directly; only rfbProfile is passed on, with null first.
     */
    public CloseablePanel loadDrvRedirPanel(ClassLoader classLoader, URL drvRedirURL, RFBProfile rfbProfile) {
        return new DrvRedirPanel(null, rfbProfile);
    }
}
