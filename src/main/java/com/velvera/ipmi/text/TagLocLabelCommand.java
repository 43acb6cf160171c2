package com.velvera.ipmi.text;

/**
 * Prints the location tag in its short label form.
 */
public class TagLocLabelCommand extends TagLocAbstractCommand {

	@Override
	public void runCommand() throws Exception {
		// All printing is in TagLocAbstractCommand; this picks the label form.
		showTagLabel();
	}
}
