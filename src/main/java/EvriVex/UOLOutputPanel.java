/*
 * A Swing status bar for the output interface: a fixed label on the left and a read-only text
 * field filling the rest with the latest status text. connectSuccessful and booting do nothing
 * here.
 */
package EvriVex;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UOLOutputPanel extends JPanel implements UOLOutputInterface{
    
	JLabel jLabel1 = new JLabel();
    JTextField jTextField1 = new JTextField();
    BorderLayout borderLayout1 = new BorderLayout();

    public UOLOutputPanel() {
        // If jbInit throws, the trace is printed and the panel stays partly built.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    void jbInit() throws Exception {
        jLabel1.setText("  UOL Status: ");
        this.setLayout(borderLayout1);
        jTextField1.setEditable(false);
        jTextField1.setText("");
        this.add(jLabel1, BorderLayout.WEST);
        this.add(jTextField1, BorderLayout.CENTER);
    }
	
	/**
	 * "Short" means two characters or fewer, e.g. appending "." to "Connecting" shows
	 * "Connecting."; strLog must not be null.
	 */
	@Override
	public void outputLog(String strLog) {
		// short texts are appended, longer ones replace the status
		if (strLog.length()<=2)
		{
			jTextField1.setText(jTextField1.getText()+strLog);
		}
		else
		{
			jTextField1.setText(strLog);			
		}
	}

	@Override
	public void connectSuccessful() {
		
	}

	@Override
	public void booting() {
		
	}
}
