/*
 * Runs BladeAliasCommand across blades; for a star selector, a throwaway BladeAliasCommand given
 * this config supplies the blade count that is passed to helpGenIntArray.
 */
package com.velvera.ipmi.text;

public class BladeAliasMultiCommand extends SuperBladeMultiCommand {
	public BladeAliasMultiCommand() {
		singleCommand = new BladeAliasCommand();
	}
	@Override
	public void processStar(){
		BladeAliasCommand bladePower = new BladeAliasCommand();
		bladePower.setConfig(config);
		helpGenIntArray(bladePower.getBladeMaxSize());
	}
	
	
}
