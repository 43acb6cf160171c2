/*
 * Walks domains 0, 1 and 2, requesting policies by ID from 0 upward and printing each through
 * NM20GetPolicyCommand.printPolicy. Each successful read advances the ID and adds to a per-domain
 * count and to the total printed at the end.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMINM20Command;

public class NM20ScanPolicyCommand extends NM20AbstractCommand {
    @Override
    public void runNM20Command() throws Exception {
		IPMINM20Command.NodeManagerPolicy np = null;
        byte policyID;
        int count=0;
        int policyCount;
        byte domainIDs[] =  {0,1,2};

        for (int i = 0; i < domainIDs.length; i++) {
            policyCount = 0;
			policyID=0;
            while(true) {
                try {
                    np = ipmiNM20Command.getNodeManagerPolicy(domainIDs[i],policyID);
                    MOut.println("=============================================");
                    // & 0xFF prints the signed byte IDs as unsigned, so -128 shows as 128.
                    MOut.println("Domain ID = " + ( domainIDs[i] & 0xFF ) +" , Policy ID = "+(policyID & 0xFF));
                    MOut.println("=============================================");
                    NM20GetPolicyCommand.printPolicy(np);
                    policyCount++;
					policyID++;					
                    count ++;
                } catch (IPMIException ie) {
                    // On completion code 0x80 the loop retries with data[3] as the next policy ID
                    // and ends the domain once its count equals data[4]. Any other IPMIException
                    // ends the domain.
                    if(ie.getIPMIMessage().completionCode == (byte)0x80) {
						policyID = ie.getIPMIMessage().data[3];
						if(policyCount == ie.getIPMIMessage().data[4]) {
							break;						
						}
                    } else {
                        break;
                    }
                }                
            }         
        }
        MOut.println("");
        MOut.println("Total Policies = " + count);
    }
}
