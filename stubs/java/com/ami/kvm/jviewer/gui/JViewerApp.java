// Stand-in for the outside library com.ami.kvm.jviewer.gui (AMI JViewer KVM console), used
// because it is not served by any registry. Written from the project's callers; holds only what
// they use.
package com.ami.kvm.jviewer.gui;

import java.awt.Frame;

/**
 * The KVM viewer. The stand-in keeps what it is given (settings, frame, host, user, privilege),
 * prints a line for each call and shows the values on its panel; it connects to nothing.
 */
public class JViewerApp {
    private final Params params = new Params();
    private Frame frame;
    private boolean panelMode;
    private String host;
    private String user;
    private Byte privilege;

    public JViewerApp() {
    }

    public Params getParams() {
        return params;
    }

    public void createUI() {
        System.out.println("[stand-in com.ami.kvm.jviewer.gui.JViewerApp] createUI");
    }

    public void setFrame(Frame frame) {
        this.frame = frame;
    }

    public void setPanelMode(boolean panelMode) {
        this.panelMode = panelMode;
    }

    public void helpConnectToServer(String host, String user, String password, byte privilege) {
        this.host = host;
        this.user = user;
        this.privilege = privilege;
        System.out.println("[stand-in com.ami.kvm.jviewer.gui.JViewerApp] helpConnectToServer host=" + host
                + " user=" + user + " password=" + (password == null ? "null" : "***")
                + " priv=" + privilege);
    }

    public JViewerPanel getJViewerPanel(Frame frame) {
        String description = "host=" + host + " user=" + user + " priv=" + privilege
                + " userPriv=" + params.userPriv + " kvmEnabled=" + params.kvmEnabled
                + " panelMode=" + panelMode
                + " frame=" + (frame != null ? frame.getTitle() : this.frame != null ? this.frame.getTitle() : null);
        return new JViewerPanel(description);
    }

    public void stopVM() {
        System.out.println("[stand-in com.ami.kvm.jviewer.gui.JViewerApp] stopVM host=" + host);
    }

    public void OnVideoStopRedirection() {
        System.out.println("[stand-in com.ami.kvm.jviewer.gui.JViewerApp] OnVideoStopRedirection host=" + host);
    }

    /** The viewer's settings, as set by the project. */
    public static class Params {
        int userPriv;
        int kvmEnabled;

        public void SetUserPriv(int userPriv) {
            this.userPriv = userPriv;
        }

        public void SetKVMEnabled(int kvmEnabled) {
            this.kvmEnabled = kvmEnabled;
        }
    }
}
