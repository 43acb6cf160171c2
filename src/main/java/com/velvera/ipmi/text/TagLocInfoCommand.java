package com.velvera.ipmi.text;

/**
 * Prints the full location tag.
 */
public class TagLocInfoCommand extends TagLocAbstractCommand {

	@Override
	public void runCommand() throws Exception {
		// All printing is in TagLocAbstractCommand; this picks the full form.
		showTagInfo();
	}
}
