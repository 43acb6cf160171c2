/*
 * Runs the commands listed in a text file through a shared ShellCommand, optionally repeating the
 * file and pausing between commands. preValidate resets and parses the filename, loop count and
 * delay. execute then reads the file once per pass, skipping blank and # lines, and echoes each
 * command with a pass/loop/delay prefix before processing it.
 */
package com.velvera.ipmi.text;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class ExecCommand extends Command
{
	String filename;
	int loop=1; // 0 infinit 1 default
	int delay=0;
	/**
	 * Static, so every ExecCommand shares one shell and parser, created on first use; its config
	 * is refreshed on each execute.
	 */
	static ShellCommand shell=null;
	@Override
	public void execute() {
		if(!preValidate()){
			statusCode=147;
			return;
		}
		if(shell==null){
			shell=new ShellCommand();
			shell.newParser();
		}
		shell.setConfig(this.getConfig());
		int loopCount=0;
		try{
			while(true){
				// The file is reopened on every pass, so edits made between passes are picked up.
				BufferedReader reader=
					new BufferedReader(
					new FileReader(filename));
				String commandline;
				while(( commandline=reader.readLine()) != null){
					if(commandline.length()==0) continue;
					if(commandline.startsWith("#"))continue;
					// With loop 3 and delay 2, the second pass prints "exec[2/3][2]>cmd"; with
					// loop 0 the "/n" part is omitted.
					String loopString=(loop==0)?"":"/"+loop;
					MOut.println("exec[" + (loopCount + 1)   + loopString +  "][" + delay + "]>" +commandline);
					shell.processCommand(commandline);
					// A pause follows every command, including the last one of a pass.
					delay();					
				}
				reader.close();	
				//loop=0 never matches loopCount, so it runs forever
				loopCount++;
				if(loopCount==loop) break;
			}
		}catch(FileNotFoundException e){
			MOut.println(e.getMessage());
			statusCode=149;
			return;
		}catch(IOException e){	
			statusCode=148;
			MOut.println(e.getMessage());
			return;
		}
		statusCode=0;
	}
	
	private void delay(){
		if(delay==0) return;
		try{
			Thread.sleep(delay * 1000);
		}catch(InterruptedException e){

		}
	}
	
	private void initVariable(){
		loop=1; // 0 infinit 1 default
		delay=0;
	}
	
	private boolean preValidate(){
		// Resets loop and delay so values from an earlier call do not carry over when arguments
		// are omitted.
		initVariable();
		if(parameters==null || parameters.length < 1){
			MOut.println("Usage: exec <filename> [loop] [delay]");
			MOut.println("       loop = 0 infinite loop");
			MOut.println("       delay in second");
			return false;
		}
		if(parameters.length>=1){
			filename = parameters[0];
		}
		if(parameters.length>=2){
			try{
				loop=Integer.parseInt(parameters[1]);
			}catch(NumberFormatException e){
				MOut.println(e.getMessage());
				return false;
			}
		}
		if(loop < 0 ){
			MOut.println("loop cannot less then 0");
			return false;
		}
		if(parameters.length>=3){
			try{
				delay=Integer.parseInt(parameters[2]);
			}catch(NumberFormatException e){
				MOut.println(e.getMessage());
				return false;
			}
		}
		if(delay<0){
			MOut.println("delay cannot less then 0");
			return false;
		}
		return true;
	}

}
