/*
 * Shows a vertical split with the KVM switch sub-panel on top and a console area below. preset
 * registers this panel as an observer of the session's blade system, picks the switch layout from
 * the blade count and hands the session on to the sub-panel. present then lazily builds a KVMPanel
 * from the session's login ID, password and IP and creates its UI on a background thread.
 * closeKVMUI closes both parts, and the privilege methods toggle the sub-panel's power buttons.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Observable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

public class CMMKVMPanel extends CMMUIPanel
{
   boolean startOnOpen = false; /* start the console when the panel is presented */
	CMMKVMSwitchSubPanel cmmKVMSwitchSubPanel = new CMMKVMSwitchSubPanel();
	KVMPanel kvmPanel = null;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	TitledBorder titledBorder1 = new TitledBorder("");
	JSplitPane jSplitPane1 = new JSplitPane();

	public CMMKVMPanel() {
		super();
		try {
			jbInit();
			myInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
   /**
    * Runs after jbInit, so both halves are already in the split pane when the divider is sized;
    * the 1x1 minimum lets the divider collapse the top half fully.
    */
   private void myInit() throws Exception {
		jSplitPane1.resetToPreferredSizes();
      cmmKVMSwitchSubPanel.setMinimumSize(new Dimension(1, 1));
	}

	public void setUserPrivilege() {
		// Passes 1 to 14 to getPowerButton; the loop is the same in the operator and administrator
		// methods below.
		for(int xi=0; xi<14; xi++) {
			cmmKVMSwitchSubPanel.getPowerButton(xi+1).setEnabled(false);
		}
	}

	public void setOperatorPrivilege() {
		for(int xi=0; xi<14; xi++) {
			cmmKVMSwitchSubPanel.getPowerButton(xi+1).setEnabled(true);
		}
	}

	public void setAdministratorPrivilege() {
		for(int xi=0; xi<14; xi++) {
			cmmKVMSwitchSubPanel.getPowerButton(xi+1).setEnabled(true);
		}
	}

   /**
    * jPanel1, the bottom half, stays empty until present adds the KVMPanel at its centre.
    */
   private void jbInit() throws Exception {
      titledBorder1 = new TitledBorder("KVM Console");
      setLayout(borderLayout1);
      jPanel1.setLayout(borderLayout2);
      jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
      jSplitPane1.setMinimumSize(new Dimension(1, 1));
      jSplitPane1.setContinuousLayout(true);
      jSplitPane1.setOneTouchExpandable(true);
      jPanel1.setBorder(null);
      jSplitPane1.add(cmmKVMSwitchSubPanel, JSplitPane.TOP);
      jSplitPane1.add(jPanel1, JSplitPane.BOTTOM);
      add(jSplitPane1, BorderLayout.CENTER);
   }

	/**
	 * Blade counts of 10, 14 and 20 select switch types 0, 1 and 2; any other count leaves the
	 * sub-panel's type as it was.
	 */
	public void preset(CMMSessionPanel cmmSessionPanel1, JLabel xMessage) {
		super.preset(cmmSessionPanel1, xMessage);

		cmmSessionPanel1.bladeSystemEntity.addObserver(this);

		// blade count selects the switch layout
		if(cmmSessionPanel1.bladeSystemEntity.getBlades().length==10)
			cmmKVMSwitchSubPanel.setBladeType(0);
		else if(cmmSessionPanel1.bladeSystemEntity.getBlades().length==14)
			cmmKVMSwitchSubPanel.setBladeType(1);
		else if(cmmSessionPanel1.bladeSystemEntity.getBlades().length==20)
			cmmKVMSwitchSubPanel.setBladeType(2);

		// Runs after setBladeType, so the type is already set when the sub-panel is preset.
		cmmKVMSwitchSubPanel.preset(cmmSessionPanel1, xMessage);
	}

	public void present() {
		// The null check makes later calls do nothing until closeKVMUI clears kvmPanel.
		if(kvmPanel==null) {
			kvmPanel = new KVMPanel(cmmSessionPanel.loginID, cmmSessionPanel.loginPassword, cmmSessionPanel.ip);
         kvmPanel.setMinimumSize(new Dimension(1, 1));
			jPanel1.add(kvmPanel, BorderLayout.CENTER);

			// createUI runs off the calling thread so it does not block it; the message label
			// shows a loading text, then a single space.
			new Thread() {
				public void run() {
					startOnOpen = true;
					if(startOnOpen) {
						xMessage.setText(L.t("login.Loading_Video_Interface"));

						kvmPanel.createUI();

						xMessage.setText(" ");
					}
				}
			}.start();
		}
	}

	/**
	 * The null checks let this run even if present was never called.
	 */
	public void closeKVMUI() {
		if(kvmPanel!= null)
			kvmPanel.close();
		kvmPanel =null;

		if(cmmKVMSwitchSubPanel != null)
			cmmKVMSwitchSubPanel.closePanel();

		cmmSessionPanel = null;
	}

	/**
	 * Notifications from the blade system are only logged, and only when notifyDebug is set.
	 */
	public void update(Observable obj_Observed, Object obj_Argv) {
		if(CMMDebug.notifyDebug) Logger.printLog("[CMMKVMPanel] [Notify]");
	}
}
