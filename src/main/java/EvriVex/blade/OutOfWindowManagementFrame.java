/*
 * Shows a session's management panel in its own window. The factory builds the frame, registers
 * the panel as an observer of the session's blade system entity and asks the entity for data. When
 * the window closes, a background thread removes the observer and drops the frame from the
 * session's list of detached frames.
 */
package EvriVex.blade;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class OutOfWindowManagementFrame extends JFrame {

	CMMSessionPanel cmmSessionPanel = null;
	CMMUIPanel cmmUIPanel = null;
	
	BorderLayout borderLayout1 = new BorderLayout();

	public OutOfWindowManagementFrame(CMMSessionPanel cmmSessionPanel, CMMUIPanel cmmUIPanel) {

		this.cmmSessionPanel = cmmSessionPanel;
		this.cmmUIPanel = cmmUIPanel;
		
		// A failure during setup is only printed, so the frame can still be returned without its
		// panel.
		try {
			jbInit();
			
			myInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void myInit() throws Exception {
		
		
		// pack sizes the frame to the panel's preferred size, and center must come after it to
		// read that size.
		getContentPane().add(this.cmmUIPanel);
		
		pack();
		
		this.center();
	}
	
	private void jbInit() throws Exception {
		this.getContentPane().setLayout(borderLayout1);
	}
	
	/**
	 * Center the frame on the screen
	 */
	private void center() {
		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize(); 
		// A frame larger than the screen is clamped first; otherwise the offset goes negative. For
		// example, an 1100-wide frame on a 1024-wide screen is treated as 1024 wide and placed at
		// x 0.
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		this.setLocation((screenSize.width - frameSize.width)/2, (screenSize.height - frameSize.height)/2);
	}
	
	@Override
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		//WINDOW_CLOSED == 201
		if (e.getID() == 201){
			// The cleanup runs on a new thread, so the event dispatch thread is not held by it.
			new Thread(){
				@Override
				public void run(){
					unRegisterObserver();
				}
			}.start();
		}
	}		
	 
	/**
	 * Create OutOfWindowManagementFrame
	 * 
	 * @param cmmSessionPanel
	 * @param cmmUIPanel
	 * @param title
	 * @return the new frame
	 */
	static public OutOfWindowManagementFrame createOutOfWindowManagementFrame(CMMSessionPanel cmmSessionPanel, CMMUIPanel cmmUIPanel, String title)  {
		
		OutOfWindowManagementFrame	outOfWindowManagementFrame = new OutOfWindowManagementFrame(cmmSessionPanel, cmmUIPanel);
		outOfWindowManagementFrame.setTitle(title);
		
		//Register
		cmmSessionPanel.bladeSystemEntity.addObserver(cmmUIPanel);
		
		//Get data
		cmmSessionPanel.bladeSystemEntity.getData();
		
		return outOfWindowManagementFrame;
	}
	
	
	public void unRegisterObserver(){
		cmmSessionPanel.bladeSystemEntity.deleteObserver(this.cmmUIPanel);
		// Removing the frame from outOfWindowFrames drops the session's reference to this closed
		// window.
		cmmSessionPanel.cmmBladeSystemPanel.outOfWindowFrames.remove(this);		 
	}
	
}
