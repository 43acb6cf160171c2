package com.velvera.ipmi.text;

/**
 * "list [keyword]": prints the help of every command of the parser that ran it, or only the
 * entries whose name or comment holds the keyword.
 */
public class AllCommandHelpCommand extends Command {
	@Override
	public void execute() throws Exception {
		// With no keyword, every command is listed. Parameters after the first are ignored.
		if (parameters == null || parameters.length == 0) {
			originalParser.printAllCommandsHelp(originalParser.argumentRoot);
		} else {
			originalParser.printAllCommandsHelpByKeyword(originalParser.argumentRoot, parameters[0]);
		}
		statusCode = 0;
	}
}
