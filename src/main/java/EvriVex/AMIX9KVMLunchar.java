package EvriVex;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Starts the X9 KVM viewer as a separate process, choosing the executable by which JVM is running
 * this code.
 */
class AMIX9KVMLunchar {
	
	public static String INSTALL_SHIELD_BOUNDLED_JVM_TAG = "1.6.0_03-b05";
	     		
	/**
	 * launch KVM on X9, the AMI part
	 * @param hostName
	 * @param userName
	 * @param password
	 */
	public static void launchKVM(String hostName, String userName, String password){

		// the bundled JRE is recognized by its exact VM version
		String vmVersion = System.getProperty("java.vm.version");
		// An exact match on java.vm.version picks the bundled JRE path; any other version string,
		// later updates included, takes lunchKVMFromJRE.
		if(INSTALL_SHIELD_BOUNDLED_JVM_TAG.equals(vmVersion)){
			lunchKVMFromBoundledJRE(hostName, userName, password);
		}else{
			lunchKVMFromJRE(hostName, userName, password);
		}
	}


	private static void lunchKVMFromJRE(String hostName, String userName, String password){
		
		String consoleCall = null;
			
		String[] lunchCommand;
		// A "jre" directory under the working directory means the bundled JRE; otherwise "java" is
		// resolved from the PATH. Either way JViewerX9.jar and native libraries come from the
		// working directory.
		if(new File("jre").isDirectory()){
			
				// if run from package (boundled with JRE version)
				if(System.getProperty("os.name").indexOf("Windows")>=0)
					lunchCommand = new String[]{".\\jre\\bin\\java", "-Djava.library.path=.", "-jar", "JViewerX9.jar", hostName, userName, password};
				else	
					lunchCommand = new String[]{"./jre/bin/java", "-Djava.library.path=.", "-jar", "JViewerX9.jar", hostName, userName, password};

				
		}else{			
					
				// no boundle JRE, we use the java found on the path
				lunchCommand = new String[]{"java", "-Djava.library.path=.", "-jar", "JViewerX9.jar", hostName, userName, password};
		}
			
		try {
			
				consoleCall = "java -Djava.library.path=. -jar JViewerX9.jar "+hostName+" "+userName+" "+password;
				// exec does not wait for the viewer to exit; only a failure to start the process
				// reaches the dialog.
				Runtime.getRuntime().exec(lunchCommand);
				
		} catch (IOException ex) {
				JOptionPane.showMessageDialog(null, ex.getMessage());
		}
		
	}
	
	
	private static void lunchKVMFromBoundledJRE(String hostName, String userName, String password){
			
	   try {
			  
		String windowsLauncher = "JViewerX9 "+ hostName +" "+ userName +" "+ password;
		String[] command;
		
		// On Windows the OS resolves "JViewerX9"; elsewhere JViewerX9.bin must sit in the working
		// directory.
		if(BrowserControl.isWindowsPlatform())
			command = new String[]{"JViewerX9", hostName, userName, password};
		else		
			command =	new String[]{"./JViewerX9.bin", hostName, userName, password};			
			
		Runtime.getRuntime().exec(command);		
		
	   }catch (IOException ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage());
	   }
	   
	}
	
}
