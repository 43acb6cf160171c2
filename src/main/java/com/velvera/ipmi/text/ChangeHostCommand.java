/*
 * Switches the managed host the tool talks to, or removes a stored host. preValidate parses the
 * arguments into the ip, username and password fields, resolving index numbers and wildcard
 * shorthand against HostCenter and the current config. It returns true only when a switch should
 * proceed. execute then checks that the target answers a GUID query, fills in missing credentials
 * from a stored entry, updates the shared config and saves it to HostCenter.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;

import java.io.IOException;
import java.util.StringTokenizer;

public class ChangeHostCommand extends Command {

	/**
	 * ip, username and password carry the result of preValidate into execute; both methods reset
	 * them to null so a previous run cannot leak in.
	 */
	String ip;

	String username;

	String password;

	public boolean preValidate() {
		ip = null;
		username = null;
		password = null;

		boolean show = false;

		if (parameters == null) {
			listUsageAndHosts();
			return false;
		}

		if (parameters.length >= 1) {
			ip = parameters[0];
			show = true;
		}

		if (parameters.length >= 2) {
			username = parameters[1];
			show = true;
		}

		if (parameters.length >= 3) {
			password = parameters[2];
			show = true;
		}

		// "-N" removes the stored host at 1-based index N when more than one host exists, saving
		// only if HostCenter reports isDefault or isFound. It always returns false, so execute
		// does nothing more.
		if (ip.startsWith("-")) {
			int index = -1;

			try {
				// A non-numeric suffix leaves index at -1, so nothing is removed.
				index = Integer.parseInt(ip.substring(1, ip.length()));
			} catch (NumberFormatException e) {
			}

			if (HostCenter.getInstance().size() == 1) {
				MOut.println("Cannot remove host");
				return false;
			}

			if (index != -1 && index <= HostCenter.getInstance().size()) {

				String _ip = HostCenter.getInstance().getHost(index - 1)
						.getIp();

				HostCenter.getInstance().removeHostByIndex(index - 1);

				System.out.println(_ip + " removed");

				try {
					if (HostCenter.getInstance().isDefault()
							|| HostCenter.getInstance().isFound()) {
						HostCenter.getInstance().save();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			return false;
		}

		if (ip.startsWith("*")) {
			ip = replaceIP(ip);
		} else if (ip.startsWith(".")) {
			ip = replaceIP(ip);
		}

		// A bare number selects a stored host by 1-based index, so "2" becomes the second host's
		// IP. A number above the list size stays as typed and then fails IP validation.
		try {
			int index = Integer.parseInt(ip);
			if (index <= HostCenter.getInstance().size()) {
				ip = HostCenter.getInstance().getHost(index - 1).getIp();
				MOut.println(index + " -> " + ip);
			}
		} catch (NumberFormatException e) {
		}

		if (ip != null && !SuperBladeTool.validateIP(ip)) {
			MOut.println("IP format erorr !");
			show = false;
		}

		if (!show) {
			MOut.println("Current setting: ");
			MOut.println("IP       : " + config.getIp());
			MOut.println("Username : " + config.getUserName());
			MOut.println("Available command: IP [username] [password]");
			return false;
		}

		return true;
	}

	private void listUsageAndHosts() {
		MOut.println("Current setting: ");
		MOut.println("IP       : " + config.getIp());
		MOut.println("Username : " + config.getUserName());
		MOut.println("");
		MOut.println("Current managed system(s):  ");
		MOut.println("");
		MOut.println(HostCenter.getInstance().toFormatedStringWithTagLoc());
		MOut.println("Use \"ch -<#>\" to remove. # is index");
		MOut.println("Use \"ch\" to change or add managed system (IP)");
		MOut.println("Use \"<\" or \">\" to switch managed system on shell prompt");
		MOut.println("");
		MOut.println("Usage: ch <IP> [username] [password]");
		MOut.println("Using wild card for IP");
		MOut.println("ex: 192.168.100.118 change to 192.168.100.9");
		MOut.println("    CMM>ch *.9");
		MOut.println("");
	}

	public String replaceIP(String ip) {
		String mip = config.getIp();
		String ips[] = new String[4];
		StringTokenizer s = new StringTokenizer(mip, ".");
		ips[0] = s.nextToken();
		ips[1] = s.nextToken();
		ips[2] = s.nextToken();
		ips[3] = s.nextToken();

		for (int i = 3; i > 0; i--) {
			int index = ip.lastIndexOf(".");
			if (index == -1) {
				break;
			} else {
				ips[i] = ip.substring(index + 1, ip.length());
				ip = ip.substring(0, index);
			}

		}

		return "" + ips[0] + "." + ips[1] + "." + ips[2] + "." + ips[3];
	}

	public void execute() {
		if (preValidate()) {
		} else
			return;

		if (checkIfConnectable(ip)) {
		} else {
			MOut.println("Cannot connect to " + ip);
			return;
		}

		String _username = null;
		String _password = null;

		// Credentials not typed on the command line are taken from a stored entry with the same
		// IP, if one exists.
		IPMIInterfaceConfig host = HostCenter.getInstance().findbyIP(ip);

		if (host != null) {
			_username = host.getUserName();
			_password = host.getPassword();
		}

		if (ip != null) {
			MOut.println("Old IP       : " + config.getIp());
			config.setIp(ip);
			MOut.println("New IP       : " + ip);
		}

		if (username != null) {
			MOut.println("Old Username : " + config.getUserName());
			config.setUserName(username);
			MOut.println("New Username : " + username);
		} else {
			if (_username != null) {
				config.setUserName(_username);
			}
		}

		if (password != null) {
			MOut.println("Old Password : " + config.getPassword());
			config.setPassword(password);
			MOut.println("New Password : " + password);
		} else {
			if (_password != null) {
				config.setPassword(_password);
			}
		}

		// The edited config is added and saved; a save failure only prints the stack trace.
		HostCenter.getInstance().addHost(config);

		try {
			HostCenter.getInstance().save();
		} catch (IOException e) {
			e.printStackTrace();
		}

		ip = null;
		username = null;
		password = null;
	}

	/**
	 * A host counts as connectable whenever a GUID query by IP returns a non-null array.
	 */
	public static boolean checkIfConnectable(String ip) {
		byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(ip);
		return (guid != null) ? true : false;
	}

}
