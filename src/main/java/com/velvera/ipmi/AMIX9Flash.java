/*
 * Starts an external firmware-flash tool for the current OS and word size, and returns without
 * waiting for it. flash stores the target address, credentials, image path and two option flags in
 * fields, then picks one of four ProcessBuilder factories that read those fields back, so the
 * factories and parameter builders only make sense after flash has set them. On Windows the
 * arguments are joined into one command line run through cmd.exe, so each one is quoted and then
 * caret-escaped. On Linux they go under xterm as a separate argument list. Each tool runs in its
 * own folder under the current working directory.
 */
package com.velvera.ipmi;

import com.sun.jna.Platform;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AMIX9Flash {

	private String filename;
	private String ip;
	private String username;
	private String password;
	private boolean isForceBoot;
	private boolean isPreserveConfig;
	
	/**
	 * These folders are appended to user.dir, so each must start with a separator, and the tools
	 * must sit under the directory the JVM was started from.
	 */
	public static String WINDOWS_32_FLASH_FOLDER="/AMIX9Flsh/RWinFlsh/Win32";
	public static String WINDOWS_64_FLASH_FOLDER="/AMIX9Flsh/RWinFlsh/Win64";
	public static String LINUX_32_FLASH_FOLDER="/AMIX9Flsh/RLinFlsh/Linux_x86_32";
	public static String LINUX_64_FLASH_FOLDER="/AMIX9Flsh/RLinFlsh/Linux_x86_64";
	public static String WINDOWS_32_FLASH_TOOL="RWin32Flsh.exe";
	public static String WINDOWS_64_FLASH_TOOL="RWin64Flsh.exe";
	public static String LINUX_32_FLASH_TOOL="RLin32Flsh";
	public static String LINUX_64_FLASH_TOOL="RLin64Flsh";
	
	/**
	 * The placeholders take, in order, the address, user name, password, image file and option
	 * flags; the caller supplies values that are already quoted and escaped.
	 */
	public static String paraString=" -nw -ip %s -u %s -p %s %s %s ";
	

	public void flash(String filename, String ip, String username,
			String password, boolean isForceBoot, boolean isPreserveConfig) {
		this.filename = filename;
		this.ip = ip;
		this.username = username;
		this.password = password;
		this.isForceBoot = isForceBoot;
		this.isPreserveConfig = isPreserveConfig;
		ProcessBuilder pb = null;
		if(Platform.isWindows())
		{
			if(Platform.is64Bit())
			{
				pb=getWindows64Process();
			}else
			{
				pb=getWindows32Process();
			}
		}else if(Platform.isLinux())
		{
			
			if(Platform.is64Bit())
			{
				pb=getLinux64Process();
			}else
			{
				pb=getLinux32Process();
			}
		}
		
		// On an OS that is neither Windows nor Linux no builder is made and flash returns
		// silently. start launches the tool without waiting, its exit code and output are never
		// read, and only a launch failure is reported.
		if (pb == null) {
			return;
		}
		try {
			pb.start();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(" Failed");
		}
	}
	
	private String getParameterString()
	{
		String optionString="";
		if(this.isForceBoot)
		{
			optionString+=" -force-boot ";
		}
		if(this.isPreserveConfig)
		{
			optionString+=" -preserve-config ";			
		}
		// Quoting comes before escaping: quoteForWindows builds the argument form the tool will
		// parse, then escapeForCmd protects that result from cmd.exe. For example, password p&q
		// becomes "p&q" and then ^"p^&q^"; with both flags set, the options read " -force-boot
		// -preserve-config ".
		return String.format(paraString,escapeForCmd(quoteForWindows(ip)),escapeForCmd(quoteForWindows(username)),escapeForCmd(quoteForWindows(password)),escapeForCmd(quoteForWindows(filename)),optionString);
	}

	private List<String> getParameterList()
	{
		List<String> args=new ArrayList<String>();
		args.add("-nw");
		args.add("-ip");
		// String.valueOf turns a null field into the text null rather than failing; no quoting is
		// needed here because ProcessBuilder passes each element as its own argument.
		args.add(String.valueOf(ip));
		args.add("-u");
		args.add(String.valueOf(username));
		args.add("-p");
		args.add(String.valueOf(password));
		args.add(String.valueOf(filename));
		if(this.isForceBoot)
		{
			args.add("-force-boot");
		}
		if(this.isPreserveConfig)
		{
			args.add("-preserve-config");
		}
		return args;
	}

	private static String escapeForCmd(String value)
	{
		if(value==null)
		{
			return null;
		}
		StringBuilder sb=new StringBuilder();
		for(char c : value.toCharArray())
		{
			// Each cmd.exe metacharacter, including the double quote, gets a caret in front, so
			// a&b becomes a^&b.
			if("^&|<>()%!\"".indexOf(c)>=0)
			{
				sb.append('^');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	private static String quoteForWindows(String value)
	{
		if(value==null)
		{
			return null;
		}
		StringBuilder sb=new StringBuilder("\"");
		int slashes=0;
		for(char c : value.toCharArray())
		{
			// Backslashes are counted rather than written until it is known what follows them:
			// before a quote they are doubled plus one to escape the quote itself, and before any
			// other character they are written as they are. For example, a\"b gives 1*2+1 = 3
			// backslashes and then the quote, producing "a\\\"b".
			if(c=='\\')
			{
				slashes++;
				continue;
			}
			if(c=='"')
			{
				slashes=slashes*2+1;
			}
			for(;slashes>0;slashes--)
			{
				sb.append('\\');
			}
			sb.append(c);
		}
		// Trailing backslashes are doubled so they do not escape the closing quote, so dir\
		// becomes "dir\\".
		for(slashes*=2;slashes>0;slashes--)
		{
			sb.append('\\');
		}
		return sb.append('"').toString();
	}

	public ProcessBuilder getWindows32Process()
	{
		String option=getParameterString();
		String command=WINDOWS_32_FLASH_TOOL+option;
		// /k keeps the cmd window open, and start opens the tool in its own window; the whole tool
		// command line is one string, which is why every argument went through both quoting and
		// caret escaping.
		ProcessBuilder pb=new ProcessBuilder("cmd.exe","/k","start "+command);
		pb.directory( new File(System.getProperty("user.dir")+WINDOWS_32_FLASH_FOLDER));
		return pb;
	}
	
	public ProcessBuilder getWindows64Process()
	{
		 String option=getParameterString();
		 String command=WINDOWS_64_FLASH_TOOL+option;
		 ProcessBuilder pb=new ProcessBuilder("cmd.exe","/k","start "+command);
		 pb.directory( new File(System.getProperty("user.dir")+WINDOWS_64_FLASH_FOLDER));
		 return pb;
	}
	
	public ProcessBuilder getLinux32Process()
	{
		 List<String> command=new ArrayList<String>();
		 // xterm -e runs the tool in a new terminal window, with the tool name and its arguments
		 // following as separate list elements.
		 command.add("xterm");
		 command.add("-e");
		 command.add(LINUX_32_FLASH_TOOL);
		 command.addAll(getParameterList());
		 ProcessBuilder pb=new ProcessBuilder(command);
		 pb.directory( new File(System.getProperty("user.dir")+LINUX_32_FLASH_FOLDER));
		 return pb;
	}
	
	public ProcessBuilder getLinux64Process()
	{
		 List<String> command=new ArrayList<String>();
		 command.add("xterm");
		 command.add("-e");
		 command.add(LINUX_64_FLASH_TOOL);
		 command.addAll(getParameterList());
		 ProcessBuilder pb=new ProcessBuilder(command);
		 pb.directory( new File(System.getProperty("user.dir")+LINUX_64_FLASH_FOLDER));
		 return pb;
	}
	
	/**
	 * Sample run with fixed arguments and both option flags set.
	 */
	public static void main(String[] args) {
			
		AMIX9Flash ami=new AMIX9Flash();
		ami.flash("c:\\X9_0.10.49.ima", "192.168.23.104", "ADMIN", "ADMIN",true,true);
	}

	
}
