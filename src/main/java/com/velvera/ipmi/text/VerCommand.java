package com.velvera.ipmi.text;

/**
 * Prints the tool's name, version and build number.
 */
public class VerCommand extends Command {
	@Override
	public void execute() throws Exception {
		SuperBladeTool.ver();
		// The version printout reports no failure, so the status is 0.
		statusCode = 0;
	}
}
