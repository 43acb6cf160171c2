/*
 * Runs the given parameters as a host operating system command and copies its output and error
 * streams to the console. Without parameters it prints usage and sets status 0x93.
 */
package com.velvera.ipmi.text;

public class ShellCmdCommand extends Command{

	public void execute() throws Exception
	{
		String cmdString = "", cmd = "";
		
		if(parameters == null || parameters.length==0)
		{
			MOut.println("Please input DOS/Linux command");
			MOut.println("\nExamples:");
			
			MOut.println("sc dir (execute dir command in Windows OS)");
			MOut.println("sc ls (execute ls command in Linux OS)");
			MOut.println("sc ping 192.168.10.123 (execute ping command)");
			
			statusCode = 0x93;
			return;
		}
		else
		{
			// Parameters are joined with single spaces, leaving a trailing space that exec's
			// tokenizing ignores.
			for(int i=0; i< parameters.length; i++)
			{
				cmdString += parameters[i] + " ";
			}
			// On Windows the line goes through cmd.exe /c so shell built-ins such as dir can run.
			if(System.getProperty("os.name").indexOf("Windows") != -1)
				cmd = "cmd.exe /c " + cmdString;
			else
				cmd = cmdString;
		}
			
		
        Process p = Runtime.getRuntime().exec(cmd);
        // Both child streams are drained on their own threads so the process cannot stall on a
        // full pipe, and the joins after waitFor let all output print before returning.
        StreamGobbler errorGobbler = new StreamGobbler(p.getErrorStream(), "ERROR>");
        StreamGobbler outputGobbler = new StreamGobbler(p.getInputStream(), "");
        errorGobbler.start();
        outputGobbler.start();
        int exitVal = p.waitFor();
        errorGobbler.join();
        outputGobbler.join();
        // A non-zero exit value is only reported; the status stays 0.
        if(exitVal!=0)
        	MOut.println("ExitValue: " + exitVal);
        statusCode = 0;
	}
}
