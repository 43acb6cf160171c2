/*
 * Runs one CLI command line against a host, every member of a group, or the special targets
 * "found" and "curr". The first parameter picks the target, and the rest are joined with spaces
 * into the command text. Each target becomes a fresh IPMIInterfaceConfig, with missing credentials
 * filled from this command's own config, and is passed to a shared ShellCommand. The StatusPrompt
 * is refreshed and printed as a header before each run. Failures on group, found and curr members
 * are printed and the loop continues; an exception on a single named host propagates.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.util.Iterator;

/**
 * The CLI command handler for batch commands
 */
public class HostRunCommand extends Command{
	StatusPrompt statusPrompt;
	/**
	 * Created lazily in execute and reused for every later call on this instance.
	 */
	ShellCommand shell = null;
	
	public HostRunCommand(){
		super();
		this.statusPrompt = new StatusPrompt();
	}
	
	public void execute() throws Exception {
		String command = "";
		
		if(getParameters() == null || getParameters().length < 1){
			MOut.println("host or group name required");
			MOut.println("'curr' and 'found' are default group");
			statusCode = 147;
			return;
		}
		
		if(getParameters().length < 2){
			MOut.println("command required" );
			statusCode = 147;
			return;
		}
		
		Host host = HostManager.getInstance().findHost(getParameters()[0]);
		Host group = HostManager.getInstance().findHostGroup(getParameters()[0]);
		// "found" and "curr" pass this check without being stored groups; they are handled further
		// down.
		if(host == null && group == null && !getParameters()[0].equals("found") && !getParameters()[0].equals("curr")){
			MOut.println("cannot find \"" + getParameters()[0] + "\" !" );
			statusCode = 147;
			return;
		}
		
		for(int i = 1 ; i < getParameters().length ; i++){
			// For example, parameters rack1 ipmi sensor give the command "ipmi sensor " with a
			// trailing space.
			command += getParameters()[i] + " ";
		}
		
		if(shell == null){
			shell = new ShellCommand();
			shell.newParser();
		}

		if(host != null){
			helpRunCommand(host, shell, command);
		}
		
		if(group != null){
			Iterator<Host> it = group.subHosts.iterator();
			while (it.hasNext()) {
				Host h = it.next();
				
				try{
					helpRunCommand(h, shell, command);
				}catch( Exception e ){
					MOut.println(e.getMessage());
				}
				
			}		
		}
		
		if(getParameters()[0].equals("found")) {
			Iterator it = FindCommand.foundDevice.keySet().iterator();
			
			while(it.hasNext()){
				// Each found-device key becomes the IP. Name and password come from this command's
				// config, and username stays null, so helpRunCommand also takes the user name from
				// config.
				Host h = new Host();
				h.setIp( it.next().toString() );
				h.setHostType(0);
				h.setName(config.getUserName());
				h.setPassword(config.getPassword());
				
				try{
					helpRunCommand(h, shell, command);
				}catch( Exception e ){
					MOut.println(e.getMessage());
				}
			}
		} else if(getParameters()[0].equals("curr")) {
			for(int i = 0 ; i < HostCenter.getInstance().size() ; i++){
				IPMIInterfaceConfig config = HostCenter.getInstance().getHost(i);
				
				Host h = new Host();
				h.setIp(config.getIp());
				h.setHostType(0);
				h.setName(config.getUserName());
				h.setUsername(config.getUserName());
				h.setPassword(config.getPassword());
				
				try{
					helpRunCommand(h, shell, command);
				}catch( Exception e ){
					MOut.println(e.getMessage());
				}
			}
		}
				
		statusCode = 0;
	}
	
	/**
	 * Timeout and retry always come from this command's config, while username and password come
	 * from the host whenever it has them set.
	 */
	public void helpRunCommand(Host host, ShellCommand shell, String command) throws Exception {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();	
		config.setIp(host.getIp());
		if(host.getUsername() == null){
			config.setUserName(this.config.getUserName());
		} else {
			config.setUserName(host.getUsername());
		}
		if(host.getPassword() == null){
			config.setPassword(this.config.getPassword());
		} else {
			config.setPassword(host.getPassword());
		}
		config.setTimeout(this.config.getTimeout());
		config.setRetry(this.config.getRetry());
		
		// The shell and the status prompt are given the same config object before the header is
		// printed and the command runs.
		shell.setConfig(config);		

		statusPrompt.setIPMIInterfaceConfig(config);
		statusPrompt.updateStatus();
		MOut.println("[" + statusPrompt.getPromptString() + "]");
		shell.processCommand(command);
	}

}
