/*
 * Opens a serial-over-LAN window for a host. It fills a new SOLApp frame with the host's address
 * and credentials, hides the login fields and calls startSOL, whose return value becomes the
 * Result. No IPMI session controller is used here.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.lang.L;
import com.velvera.ipmi.sol.SOLApp;

import javax.swing.UIManager;

public class CommandForStartSOL extends Command {
	public Result execute(Host host) {
		Result r = new Result(this,host);
		try { 
			// A look-and-feel failure is only printed, so the window still opens.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		}
		SOLApp sol = new SOLApp();

		sol.solFrame.setIP(host.getIp());		
		sol.solFrame.setUsername(host.getUserName());
		sol.solFrame.setPassword(host.getPassword());
		sol.solFrame.hideLoginInfo();
		boolean result = sol.solFrame.startSOL();
		r.booleanResult = result;
		if(result)
			r.description = L.t("group.SOL_Windows_Opened");
		else
			r.description=L.t("group.SOL_Windows_Activated_failed");
		return r;
	}
	
	public String toString(){
		return "Open SOL Window";
	}
}
