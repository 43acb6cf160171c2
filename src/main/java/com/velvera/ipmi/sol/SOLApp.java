package com.velvera.ipmi.sol;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Stand-alone text console window holding one SOLPanel (solFrame); closing the window stops the
 * console if it runs.
 */
public class SOLApp {
    public SOLPanel solFrame = new SOLPanel();
    JFrame frame = new JFrame("SOL");

    public SOLApp() {
        frame.getContentPane().add(solFrame, BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // windowClosing runs before the frame is disposed, so an active session stops while the
        // panel still exists.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (solFrame.isSOLActivated)
                    solFrame.stopSOL();
            }
        });
        frame.pack();
        // The window appears as soon as SOLApp is constructed.
        frame.setVisible(true);
    }
}
