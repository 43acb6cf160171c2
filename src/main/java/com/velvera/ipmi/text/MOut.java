/*
 * A static output hub that writes text to every registered PrintStream. The static initializer
 * registers System.out. When the "record" property in a properties file in the working directory
 * is "on", it also opens a timestamped log file and adds it as a second stream. print, println and
 * printf all walk the shared outputs list and skip System.out when isPrintToScreen is false. When
 * filterMode is on, they drop lines that do not contain filterString, compared without regard to
 * case.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ConfigAccessor;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class MOut {


	/**
	 * Shared by all callers; streams are written in the order they were registered.
	 */
	public static ArrayList<PrintStream> outputs = new ArrayList<PrintStream>();
	
	public static PrintStream recordOutStream = null;
	public static String recordFilename = null;
	
	
	public static boolean isPrintToScreen = true;
	public static boolean isRecord = false;
	
	public static String getDateTime() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss");
		return sdf.format(cal.getTime());
	}

	public static void enableRecord() {
		isRecord = true;
		outputs.add(recordOutStream);
	}

	public static void disableRecord() {
		isRecord = false;
		outputs.remove(recordOutStream);
	}
	
	public static void addPrintStream(PrintStream out) {
		outputs.add(out);
	}
	
	public static void removePrintStream(PrintStream out) {
		outputs.remove(out);
	}
	
	private MOut() {
		
	}

	/**
	 * When true, print and println keep only the matching lines, and printf drops the whole
	 * formatted text unless it matches.
	 */
	public static boolean filterMode = false;
	public static void print(String text) {

		// After filtering, text that is empty or only a newline is suppressed entirely, so a blank
		// line is not written in filter mode.
		if (filterMode) {
			text = filter(text);
			
			if (text.equals("\n") || text.length() == 0)
				return ;

		}

		for (int i = 0; i < outputs.size(); i++) {
			PrintStream out = outputs.get(i);
			
			if (!isPrintToScreen && out == System.out) {
				continue;
			}
			out.print(text);
		}
	}
	
	public static void printf(String format, Object ...args) {
		if (filterMode) {
			String text = String.format(format, args);
			// printf formats once here only to test the match; each stream then formats again with
			// the same arguments.
			if (!match(text)) {
				return;
			}
		}
		
		for (int i = 0; i < outputs.size(); i++) {
			PrintStream out = outputs.get(i);
			if (!isPrintToScreen && out == System.out) {
				continue;
			}			
			out.printf(format, args);
		}
	}
	
	public static void println(String text) {
		if (filterMode) {
			text = filter(text);
			if (text.equals("\n") || text.length() == 0)
				return ;
		}  
		 
		for (int i = 0; i < outputs.size(); i++) {
			PrintStream out = outputs.get(i);
			if (!isPrintToScreen && out == System.out) {
				continue;
			}
			out.println(text);
		}
	}

	static {
		outputs.add(System.out);
		ConfigAccessor configAccessor = new ConfigAccessor(".", "SMCIPMITool.properties");
		if ("on".equalsIgnoreCase(configAccessor.getProperty("record"))) {
			try {
				// The name embeds the date and time to the second, so each run writes its own log
				// file.
				recordFilename = "SMCIPMITool-" + MOut.getDateTime() + ".log";
				recordOutStream = new PrintStream(recordFilename);
				enableRecord();
			} catch (FileNotFoundException e) {
			}
		}
		
	}
	

	private static String filterString = "";
	private static Pattern pattern = null;
	public static boolean match(String text) {
		// A substring test that ignores case; an empty filterString matches every text.
		if (text.toUpperCase().indexOf(filterString.toUpperCase()) != -1) {
			return true;
		}
		return false;
	}
	
	public static String filter(String text) {
		ArrayList<String> filteredStrings = new ArrayList<String>();
		if (text == null)
			return "";
		// With delimiters not returned, empty lines are dropped, so runs of newlines collapse;
		// kept lines are rejoined with single newlines and no trailing newline.
		StringTokenizer tokenizer = new StringTokenizer(text, "\n", false);
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();

			if (match(token)) {
				filteredStrings.add(token);
			}
		}
		StringBuffer filteredText = new StringBuffer();
		for (int i = 0; i < filteredStrings.size(); i++) {
			filteredText.append(filteredStrings.get(i));
			if (i != filteredStrings.size() - 1) {
				filteredText.append("\n");
			}
		}
		
		return filteredText.toString();
		
	}
	
	public static void setFilterString(String str) {
		filterString = str;
		// filterString is assigned before compiling, so if Pattern.compile throws
		// PatternSyntaxException on invalid regex text, the new filter string is already in
		// effect.
		pattern = Pattern.compile(str);
	}
	
	public static void setFilterEnabled(boolean enabled) {
		filterMode = enabled;
	}
}
