/*
 * Command whose runCommand does nothing, so running it has no effect.
 */
package com.velvera.ipmi.text;

public class VMWCommand extends SuperBladeCommand {

	@Override
	public void runCommand() throws Exception
    {
    }

}
