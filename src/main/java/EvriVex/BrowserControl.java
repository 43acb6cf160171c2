package EvriVex;

import java.io.IOException;

import javax.swing.JOptionPane;

/**
 *
 * Java cannot invoke default browser directly, we have to 
 * explicitly specify the name of a browser to launch. 
 * However, we can invoke a browser without knowing its path 
 * on the host, but its executable file name.
 * <p>
 * 
 * cross-platform management of the default web browser
 *
 */
public class BrowserControl {

    // Used to identify the windows platform.
    private static final String WIN_ID = "Windows";
    // The default system browser under windows.
    private static final String WIN_PATH = "rundll32";
    // The flag to display a url.
    private static final String WIN_FLAG = "url.dll,FileProtocolHandler";
    // The default browser under unix.
    private static final String UNIX_PATH = "mozilla";
    // The flag to display a url.
    private static final String UNIX_FLAG = "-remote openURL";
	
	
   /**
     * Display a file in the system browser.  If you want to display a
     * file, you must include the absolute path name.
     *
     * @param url the file's url (the url must start with either "http://"
     * or "file://").
     */
    public static void displayURL(String url) {
        boolean windows = isWindowsPlatform();
        String cmd = null;
        try {
            if (windows) {
                // cmd = 'rundll32 url.dll,FileProtocolHandler http://...'
                cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
                // exec splits this single string on whitespace, so a URL containing spaces becomes
                // several arguments.
                Runtime.getRuntime().exec(cmd);
                
            } else {
                // Under Unix, the browser has to be running for the "-remote"
                // command to work.  So, we try sending the command and
                // checking for an exit value.  If the exit command is 0,
                // it worked, otherwise we need to start the browser.
                // cmd = 'mozilla -remote openURL(http://...)'
                cmd = UNIX_PATH + " " + UNIX_FLAG + "(" + url + ")";
                // The caller blocks in waitFor until this mozilla process exits, so this should
                // not run on the event thread for long-lived commands.
                Process p = Runtime.getRuntime().exec(cmd);
                try {
                    // wait for exit code -- if it's 0, command worked,
                    // otherwise we need to start the browser up.
                    int exitCode = p.waitFor();
                    // A non-zero exit is taken to mean no browser is running. The fallback launch
                    // is neither waited on nor checked.
                    if (exitCode != 0) {
                        // Command failed, start up the browser
                        // cmd = 'mozilla http://...'
                        cmd = UNIX_PATH + " " + url;
                        Runtime.getRuntime().exec(cmd);
                    }
                } catch(InterruptedException x) {
                    // An interrupt while waiting skips the fallback launch entirely.
                    JOptionPane.showMessageDialog( EvriVex_2.getInstance(),
                    		"Error bringing up browser, cmd='" +
                    		 cmd + "'",
                    		 "Error", 
                    		 JOptionPane.ERROR_MESSAGE );
                    
                    System.err.println("Error bringing up browser, cmd='" +
                            cmd + "'");
                    System.err.println("Caught: " + x);
                }
            }
        } catch(IOException x) {
            // couldn't exec browser
        	JOptionPane.showMessageDialog( EvriVex_2.getInstance(),
					"Could not invoke browser, command=" + 
					cmd, 
					"Error", 
					JOptionPane.ERROR_MESSAGE );
        	
            System.err.println("Could not invoke browser, command=" + cmd);
            System.err.println("Caught: " + x);
        }
    }

    /**
     * Try to determine whether this application is running under Windows
     * or some other platform by examing the "os.name" property.
     *
     * @return true if this application is running under a Windows OS
     */
    public static  boolean isWindowsPlatform() {
        String os = System.getProperty("os.name");
        // A missing os.name counts as non-Windows; the check is a case-sensitive prefix match.
        if ( os != null && os.startsWith(WIN_ID))
            return true;
        else
            return false;
    }
    
    /**
     * Manual test entry point that opens a fixed page.
     */
    public static void main(String[] args){
    	
    	BrowserControl.displayURL("http://www.javaworld.com");
    }
}
