/*
 * Prints the BMC's information for the active RMCP+ session, looked up by that session's ID;
 * sessionController must be an RMCPPlusSessionController or the cast throws.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.RMCPPlusSessionController;

public class IPMISessionInfoCommand extends SuperBladeCommand
{
    public void runCommand()
        throws Exception
    {
        IPMIMessagingCommand msgCommand = new IPMIMessagingCommand(ipmiCMMOEMCommand.getIPMIInterface());
        MOut.print(msgCommand.getCurrentlySessionInfo(
        		((RMCPPlusSessionController) sessionController).
        		getRMCPPlus().
        		getRmcpPlusSession().
        		getSessionID()).toString());
        statusCode = 0;
    }
}
