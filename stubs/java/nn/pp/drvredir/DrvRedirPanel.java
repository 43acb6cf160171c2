// Stand-in for the outside library nn.pp.drvredir (drive redirection), used because it is not
// served by any registry. Written from the project's callers; holds only what they use.
package nn.pp.drvredir;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Panel;

import javax.swing.JButton;
import javax.swing.JLabel;

import nn.pp.rc.CloseablePanel;
import nn.pp.rc.DriveRedirectionContainer;
import nn.pp.rc.RFBProfile;

/**
 * The drive redirection panel. The stand-in shows a label naming itself and the profile values it
 * was given, and one connect button per drive whose enabled state follows
 * setDriveConnectButtonEnabled. It redirects nothing.
 */
public class DrvRedirPanel extends CloseablePanel {
    private final String description;
    private final JButton[] connectButtons;

    public DrvRedirPanel(DriveRedirectionContainer container, RFBProfile profile) {
        RFBProfile p = profile != null ? profile : new RFBProfile();
        description = "host=" + p.remoteHost + " user=" + p.username
                + " password=" + (p.password == null ? "null" : "***")
                + " drives=" + p.driveRedirectionNoDrives + " driveRedirection=" + p.driveRedirection;
        setLayout(new BorderLayout());
        add(new JLabel("[stand-in nn.pp.drvredir.DrvRedirPanel] " + description), BorderLayout.NORTH);
        Panel buttons = new Panel(new FlowLayout(FlowLayout.LEFT));
        connectButtons = new JButton[Math.max(0, p.driveRedirectionNoDrives)];
        for (int i = 0; i < connectButtons.length; i++) {
            connectButtons[i] = new JButton("Connect drive " + (i + 1) + " (stand-in)");
            connectButtons[i].setEnabled(false);
            buttons.add(connectButtons[i]);
        }
        add(buttons, BorderLayout.CENTER);
        System.out.println("[stand-in nn.pp.drvredir.DrvRedirPanel] new " + description);
    }

    @Override
    public void open() {
        System.out.println("[stand-in nn.pp.drvredir.DrvRedirPanel] open " + description);
    }

    /** drive counts from 0; an index with no drive is ignored. */
    public void setDriveConnectButtonEnabled(int drive, boolean enabled) {
        if (drive >= 0 && drive < connectButtons.length) {
            connectButtons[drive].setEnabled(enabled);
        }
    }
}
