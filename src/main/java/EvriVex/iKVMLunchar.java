/*
 * Starts the iKVM client as a separate process, passing the host, user name, password and a number
 * as arguments. When the running JVM's version string equals INSTALL_SHIELD_BOUNDLED_JVM_TAG, the
 * native iKVM launcher in the working directory is run. Otherwise iKVM.jar is started with java,
 * taken from a local jre folder when one exists. A failure to start the process is shown in a
 * message dialog; the child's output and exit are not followed.
 */
package EvriVex;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

class iKVMLunchar {
   static public String INSTALL_SHIELD_BOUNDLED_JVM_TAG="1.6.0_03-b05";
    static public void launchKVM(String ip,String username,String password,int number){
        String value=System.getProperty("java.vm.version");
        if (INSTALL_SHIELD_BOUNDLED_JVM_TAG.equals(value)){            
            lunchKVMFromBoundledJRE(ip,username,password,number);
        }
        else{
             lunchKVMFromJRE(ip,username,password,number);  
        }
    }  
    
    /**
     * Builds the java command line. The number becomes a decimal string, and the last three
     * arguments are fixed, the same tail that the native launcher gets.
     */
    private static String[] kvmArguments(String launcher,String ip,String username,String password,int number){
        return new String[]{launcher,"-Djava.library.path=.","-jar","iKVM.jar",
                ip,username,password,"null",String.valueOf(number),"623","2","0"};
    }

    private static void lunchKVMFromJRE(String ip,String username,String password,int number){
       String[] commandWithJRE;     
       // A jre directory in the working directory is preferred, with the path separator chosen by
       // whether os.name contains Windows; without one, the java found on the search path is used.
       if ((new File("jre")).isDirectory()){
            if (System.getProperty("os.name").indexOf("Windows") >= 0){
                commandWithJRE=kvmArguments(".\\jre\\bin\\java",ip,username,password,number);              
            }else {            	
                commandWithJRE=kvmArguments("./jre/bin/java",ip,username,password,number);               
            }
        }else{
            commandWithJRE = kvmArguments("java",ip,username,password,number);
        }
       
       
         try{    String command;
                command = "java -Djava.library.path=. -jar iKVM.jar " +  ip + " " + username + " " + password + " null " + number + " 623 2 0";  
                Runtime.getRuntime().exec(commandWithJRE);
         }catch(IOException ex){
             JOptionPane.showMessageDialog(null,ex.getMessage());
         }
    }
    
    private static void lunchKVMFromBoundledJRE(String ip,String username,String password,int number){
              String[] command;
              try{
                  // On Windows the command is iKVM, resolved by the system; elsewhere it is
                  // ./iKVM.bin in the working directory.
                  if (BrowserControl.isWindowsPlatform()){
                      command=new String[]{"iKVM",ip,username,password,"null",String.valueOf(number),"623","2","0"};
                  }else 
                      command=new String[]{"./iKVM.bin",ip,username,password,"null",String.valueOf(number),"623","2","0"};
                  Runtime.getRuntime().exec(command);
              }catch(IOException ex){
                  JOptionPane.showMessageDialog(null,ex.getMessage());
              }
    }    
}
