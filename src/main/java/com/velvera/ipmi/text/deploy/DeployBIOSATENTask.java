/*
 * Task whose mount and unmount do nothing, so doTask runs only the IPMI action, boot and power
 * steps.
 */
package com.velvera.ipmi.text.deploy;

public class DeployBIOSATENTask extends DeployAbstractTask {

	public DeployBIOSATENTask(DeployTarget deployTarget) {
		super(deployTarget);
	}

	@Override
	public void mountVM() throws Exception {

	}

	@Override
	public void unMountVM() throws Exception {

	}

}
