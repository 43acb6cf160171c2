/*
 * A window tied to a UOLPanel. When the user closes it, a connection the panel reports as active
 * is disconnected first, then the JVM exits.
 */
package EvriVex;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class UOLFrame extends JFrame {
    UOLPanel uolPanel;
    public UOLFrame(UOLPanel p) 
    {
        uolPanel = p;
    }
    
    protected void processWindowEvent(WindowEvent evt) 
    {
        super.processWindowEvent(evt);
        
        if (evt.getID() == WindowEvent.WINDOW_CLOSING) 
        {
            if(uolPanel.isConnecting()) 
            {
                uolPanel.disconnectButton_actionPerformed(null);
            }
            System.exit(0);
        }
    }
    
}
