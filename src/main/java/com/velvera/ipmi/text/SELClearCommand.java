/*
 * Clears the system event log over the interface held by ipmiCMMOEMCommand and prints the outcome.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMISELCommand;

public class SELClearCommand extends SuperBladeCommand
{
  public void runCommand() throws Exception
   {
      IPMISELCommand selCommand = new IPMISELCommand(null);
      selCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
               
      if(selCommand.clearSEL())
      {
        MOut.println("Done");
        statusCode = 0;
      }
      else
      {
        MOut.println("Failed");
        // A failed clear sets status 0x95, while success sets 0.
        statusCode = 0x95;
      }

   }

}
