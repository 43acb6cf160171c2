// Stand-in for the outside library com.ami.kvm.jviewer.gui (AMI JViewer KVM console), used
// because it is not served by any registry. Written from the project's callers; holds only what
// they use.
package com.ami.kvm.jviewer.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** The viewer's panel. The stand-in shows a label naming itself and the values it was given. */
public class JViewerPanel extends JPanel {
    JViewerPanel(String description) {
        super(new BorderLayout());
        add(new JLabel("[stand-in com.ami.kvm.jviewer.gui.JViewerPanel] " + description), BorderLayout.NORTH);
        setFocusable(true);
    }

    public void getWindowFocus() {
        requestFocusInWindow();
    }
}
