/*
 * Uploads a BIOS configuration file to the BMC. preValidate requires a first parameter that names
 * an existing regular file. runCommand passes that path plus an option flag to the BMC file
 * command, and sets statusCode to 0 on success or 149 on failure.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

import java.io.File;

public class IPMIUploadBIOSConfigurationCommand extends SuperBladeCommand
{
    public boolean preValidate()
    {
        /* check IPMI parameters */
        if(parameters == null)
        {
            // Only the missing-filename case prints usage; a bad path prints just the not-found
            // message.
            MOut.println("Filename is needed");
            usage();
            return false;
        }
        
        /* check file ok? */
        File file = new File(parameters[0]);
        if(!file.isFile())
        {
            MOut.println("File(" + parameters[0] + ") not found");
            return false;
        }
        
        return true;
    }

    public void runCommand()
        throws Exception
    {
        boolean ret;
        String strCmd = "";
        int flag = 0;
        
        /* Instance command */
        IPMIBMCFileCommand uic = new IPMIBMCFileCommand(
        		ipmiCMMOEMCommand.getIPMIInterface());
        
        // parse command additional option
        if(parameters.length > 1)
        {
            // get command
            for(int i = 1; i < parameters.length; i++)
            {
                // Every word after the filename is joined with trailing spaces, so "cfg.bin -F"
                // gives "-F " and the search below checks one string.
                strCmd += (parameters[i] + " ");
            }
            
            // parse option
            if(strCmd.toLowerCase().indexOf("-f") != -1)
            {
                // The match is a case-insensitive substring search, so -F, -f or any word
                // containing -f sets bit 0x01 of flag and prints the warning; with no match flag
                // stays 0.
                MOut.println("Option: Forced reset automatically");
                flag |= 0x01;
                MOut.println("**************************************************************");
                MOut.println("WARNING!");
        		MOut.println("Upload BIOS configuration will reset this server.");
        		MOut.println("**************************************************************");
            }
        }
        ret = uic.uploadBIOSConfiguration(parameters[0], flag);
       
        statusCode = (ret ? 0 : 149);
    }
    
    public void usage()
    {
        MOut.println("Usage: bios configupload <filename> [options...]");
        MOut.println("Options: ");
        MOut.println("   -F: When BIOS config apply successfully, the server will be shutdown softly,");
        MOut.println("       and if not, the server will be forced reset automatically.");
        MOut.println("");
        MOut.println("* BIOS config upload command only supports part motherboards");
        MOut.println("* This function needs to activate product key");
    }
}
