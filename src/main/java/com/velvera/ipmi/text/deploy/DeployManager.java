/*
 * Process-wide registry of deployment targets keyed by IP. createDeployTarget checks the IP,
 * builds a target, lets the factory attach a task chosen by GUID and stores the target. listStatus
 * joins one formatted line per target, and clear tears down every task before emptying the
 * registry.
 */
package com.velvera.ipmi.text.deploy;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;

import java.util.HashMap;

public class DeployManager {

	private static DeployManager instance = new DeployManager();

	HashMap<String, DeployTarget> deployTargets = new HashMap<String, DeployTarget>();

	private DeployManager() {
	}

	public static DeployManager getInstance() {
		return instance;
	}
	
	/**
	 * Returns the live map, so changes made by callers affect the registry.
	 */
	public HashMap getDeployTargets(){
		return deployTargets;
	}
	
	public DeployTarget createDeployTarget(IPMIInterfaceConfig config,String name) throws IPMIException {
		
		// A null IP or the all-zeros address string is rejected before any IPMI traffic.
		if (config.getIp() == null) {
			throw new IPMIException("IP = null");
		}

		if (config.getIp().equals("0.0.0.0")) {
			throw new IPMIException("IP = 0.0.0.0");
		}

		DeployTarget deployTarget = new DeployTarget(config,name);
		
		DeployTaskFactory.createDeployTask(deployTarget);
		// A second target with the same IP replaces the earlier entry.
		deployTargets.put(config.getIp(), deployTarget);
		return deployTarget;

	}	
	
	public String  listStatus()
	{
		StringBuffer strbuff = new StringBuffer();
		
		
		for (Object key : deployTargets.keySet()) {

			DeployTarget deployTarget = deployTargets.get(key);
		
			try {
				strbuff.append(deployTarget.getStatus());
			} catch (IPMIException e) {
				// A target whose status fails shows as "unknown", and the loop continues.
				strbuff.append("unknown");
				e.printStackTrace();
			}
		}
		
		return strbuff.toString();
	}
	

	public void  clear()
	{

		
		for (Object key : deployTargets.keySet()) {

			DeployTarget deployTarget = deployTargets.get(key);
			
			
			if(deployTarget.getDeployTask() !=null){
				try {
					// Errors from one task are printed and the loop moves on, so every task gets a
					// clear attempt before the map is emptied.
					deployTarget.getDeployTask().clear();
				} catch (IPMIException e) {
					
					e.printStackTrace();
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
			
		}
		deployTargets.clear();
		
	}
	
}
