/*
 * Command-line entry point. It reads the debug level, adds the working directory to the native
 * library search path, takes IP, username and password from the first three arguments and hands
 * the rest to Parser to build a Command. The command runs with a config built from those values.
 * The exit code carries the outcome: 182 for too few arguments, 181 for a malformed IP, 180 for an
 * unparsable command, otherwise the command's own status code.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ConfigAccessor;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.MessageCenter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuperBladeTool {
public static String version = "2.4.3";
public static String buildNo = "121019";
public static String softwareName = "SMC IPMI Tool V" + version + "(Build " + buildNo + ") - Example Hardware, Inc.";
public static final boolean DEBUG = false;



    public static void main(String[] args)
    {
            setDebugLevel();
            try{
            addDir(".");
            }catch(java.io.IOException e){
                    e.printStackTrace();
            }

            if (args.length < 3) {
                usage();
                System.exit(182);
            }


            Parser parser = new Parser();

                String ip = args[0];
                String username = args[1];
                String password = args[2];

		 if (!validateIP(ip))
		 {
			 MOut.println("IP format erorr !");
			 System.exit(181);
		 } 	
		          
                MessageCenter.getInstance().deleteObservers();
            
                IPMIInterfaceConfig config = new IPMIInterfaceConfig();
                config.setIp(ip);
                config.setUserName(username);
                config.setPassword(password);

                // Arguments from index 3 onward; with exactly three arguments this is empty, and
                // Parser gets no tokens.
                String[] commandArgs = new String[args.length - 3];
                System.arraycopy(args, 3, commandArgs, 0, commandArgs.length);
            
                Command command = parser.parse(parser.argumentRoot, commandArgs);
                if (command == null)
                {
                    System.exit(180);
                    
                }

                command.setConfig(config);
                command.setOriginalParser(parser);
                try
                {
                command.execute();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // An exception from execute is printed, and the exit still uses whatever status
                // the command had set.
                System.exit(command.getStatusCode());
    }

    public static void usage() {
    	MOut.println("");
        MOut.println(softwareName);
		MOut.println("Usage:");
		MOut.println("      SMCIPMITool <IP> <username> <password> [commands ... ]");
    }
    
    public static void ver() {
    	MOut.println(softwareName);
    }

    public static boolean validateIP(String ip)
    {
        // Checks shape only: four dot-separated groups of one to three digits, with no range check
        // on each value.
        Pattern p = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
        Matcher m = p.matcher(ip);
        return m.matches();
    }

  /**
   * Adds a directory to the native library search path.
   * @param s the directory to add
   * @throws java.io.IOException if the search path cannot be changed
   */
  public static void addDir(String s) throws IOException {        
    // Reads the JVM's private ClassLoader.usr_paths array by reflection and replaces it with a
    // copy that has s appended, so s is searched last. An entry that is already present returns
    // early. A missing field or refused access becomes IOException, which main prints before going
    // on.
    try {            
      // modify java.library.path at runtime
      Field field = ClassLoader.class.getDeclaredField("usr_paths");            
      field.setAccessible(true);            
      String[] paths = (String[]) field.get(null);            
      for (int i = 0; i < paths.length; i++) {                
        if (s.equals(paths[i])) {                    
          return;                
        }            
      }            
      String[] tmp = new String[paths.length+1];            
      System.arraycopy(paths,0,tmp,0,paths.length);            
      tmp[paths.length] = s;            
      field.set(null,tmp);        
    } catch (IllegalAccessException e) {            
      throw new IOException("Failed to get permissions to set library path");        
    } catch (NoSuchFieldException e) {            
      throw new IOException("Failed to get field handle to set library path");        
    }    
  }

  public static void setDebugLevel()
  {
      ConfigAccessor configAccess = new ConfigAccessor(".", "SMCIPMITool.properties");
      int debugLevel = 0;
      try{
          // Integer.parseInt also throws NumberFormatException for null, so a missing or
          // non-numeric debug_level gives 0.
          debugLevel = Integer.parseInt(configAccess.getProperty("debug_level"));
      }catch (NumberFormatException e){
          debugLevel = 0;
      }
      GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL = debugLevel;

  }
}
