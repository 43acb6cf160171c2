package com.velvera.ipmi.sol;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * SOL console window of the command line tool ("sol window"): a frame around one SOLPanel. Closing
 * the window stops an active SOL session.
 */
public class SOLFrameForSuperBladeTool extends JFrame {
    SOLPanel solPanel = new SOLPanel();

    public SOLFrameForSuperBladeTool() {
        setTitle("SOL");
        getContentPane().add(solPanel);
        setSize(800, 600);
        // Disposing alone leaves the session open. The listener below stops it first.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Checks the flag so that stopSOL is never called on a panel with no session.
                if (solPanel.isSOLActivated) {
                    solPanel.stopSOL();
                }
            }
        });
    }

    /**
     * These only forward to the panel, which holds the connection settings.
     */
    public void setIP(String ip) {
        solPanel.setIP(ip);
    }

    public void setUsername(String user) {
        solPanel.setUsername(user);
    }

    public void setPassword(String password) {
        solPanel.setPassword(password);
    }

    public void removeToolBar() {
        solPanel.removeToolBar();
    }

    public boolean startSOLNoThread() {
        return solPanel.startSOLNoThread();
    }
}
