/*
 * Probes a range of addresses for IPMI devices in parallel. main starts one thread per address,
 * and each thread asks for the system GUID of its address and then sets a done flag. main polls
 * all the flags until every thread has finished, then classifies the GUIDs it got. The worker
 * writes the isDone and guid fields and main reads them.
 */
package EvriVex.batch;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.MessageCenter;

import java.util.ArrayList;

public class FindIPMIDeviceThread extends Thread
{
    /**
     * Holds the target address; main sets it after construction and before start.
     */
    IPMIInterfaceConfig config;
    ISessionController sessionController = null;
    byte[] guid = null;
    /**
     * Set true once run has stored its GUID result; main polls it.
     */
    boolean isDone = false;

    public FindIPMIDeviceThread()
    {
        config = new IPMIInterfaceConfig();
    }

    public void run()
    {
        isDone = false;
        // Clears all observers of the shared MessageCenter singleton before the query; every
        // thread does this on the same instance.
        MessageCenter.getInstance().deleteObservers();
        // Stays null when no GUID is obtained for the address, and main then leaves the address
        // out of the report.
        guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
        isDone = true;
    }

    public static void main(String[] args)
    {
        String base = "192.168.10.";
        System.out.println("Discoveing ...");
        ArrayList<FindIPMIDeviceThread> list = new ArrayList<FindIPMIDeviceThread> ();
        // Covers hosts 1 to 253 appended to the base prefix, one thread each.
        for (int i=1; i<254; i++)
        {
            FindIPMIDeviceThread thread = new FindIPMIDeviceThread();
            list.add(thread);
            thread.config.setIp(base + i);
            thread.start();
        }
        System.out.println("Checking ...");
        boolean isDone = false;
        // Re-checks every thread each half second and stops only when none still reports not done.
        while (! isDone)
        {
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException ex)
            {
            }
            isDone = true;
            for (int i=0; i<list.size(); i++)
            {
                FindIPMIDeviceThread thread = list.get(i);
                if (! thread.isDone)
                {
                    isDone = false;
                }
            }
        }
        for (int i=0; i<list.size(); i++)
        {
            FindIPMIDeviceThread thread = list.get(i);
            byte[] guid = thread.guid;
            // Addresses that returned no GUID are not printed.
            if (guid != null)
            {
                String name = "none";
                if (guid != null)
                {
                    // The checks run in order and the first match names the device.
                    if (IPMIMessagingCommand.isCMMGUID(guid))
                    {
                        name = "CMM";
                    }
                    else
                    if (IPMIMessagingCommand.isPepperconGUID(guid))
                    {
                        name = "SIM";
                    }
                    else
                    if (IPMIMessagingCommand.isPepperconGUID(guid))
                    {
                        name = "SIM None KVM";
                    }
                    else
                    {
                        name = "Other IPMI";
                    }
                }
                System.out.println(thread.config.getIp() + " ....... " + name);
            }
        }
    }
}
