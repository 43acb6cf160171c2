/*
 * Uploads an IPMI configuration file to the BMC. preValidate requires the first parameter to name
 * an existing regular file, and runCommand prints a reset warning before every upload and sets
 * statusCode to 0 on success or 149 on failure.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

import java.io.File;

public class IPMIUploadConfigurationFileCommand extends SuperBladeCommand
{
    /*
     ************************************************
     * Override Methods
     ************************************************
     */
    public boolean preValidate()
    {
        /* check IPMI parameters */
        if(parameters == null)
        {
            // Unlike the BIOS upload command, a missing filename prints no usage text.
            MOut.println("Filename is needed");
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
        
        /* Instance command */
        IPMIBMCFileCommand uic = new IPMIBMCFileCommand(
                                            ipmiCMMOEMCommand.getIPMIInterface());
        
        MOut.println("**************************************************************");
        MOut.println("WARNING!");
		MOut.println("Upload IPMI configuration will reset this BMC.");
		MOut.println("**************************************************************");
		
        // Only the first parameter is used; any further words are ignored.
        ret = uic.uploadIPMIConfiguration(parameters[0]);
       
        statusCode = (ret ? 0 : 149);
    }
}
