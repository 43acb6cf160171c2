/*
 * Base for commands run against a chassis management module. execute checks preValidate, opens a
 * session bound to a CMM OEM command object, records whether the connected CMM is the master, runs
 * the subclass's runCommand and closes the session. The status code records the stage that failed.
 * Each presence helper builds a fresh BladeSystemEntity over the open connection and reads one
 * slot, so they return results only while execute holds the session.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.CMMModuleEntity;

public abstract class SuperBladeCommand extends Command
{

    IPMICMMOEMCommand ipmiCMMOEMCommand = null;

    ISessionController sessionController = null;
    boolean isMaster = false;
    String masterIP;

    @Override
    public void execute() throws Exception
    {
        // Debug output is paused while connecting and turned back on only around runCommand.
        GlobalDefine.PAUSE_DEBUG = true; // suppress debug output

        if (!preValidate())
        {
            // A failed preValidate ends with status 147 before any connection is tried.
            statusCode = 147;
            return;
        }

        ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
        try
        {
            sessionController = SessionControllerFactory.createSessionControllerEx(config, ipmiCMMOEMCommand);
        }
        catch (IPMIException e)
        {
            MOut.println(e.getMessage());

            String message = e.getMessage();
            // The status follows the exception text: 145 when it mentions connect, 146 when it
            // mentions login; any other message leaves statusCode unchanged.
            if (message.indexOf("connect") != -1)
            {
                statusCode = 145;
            }
            else if (message.indexOf("login") != -1)
            {
                statusCode = 146;
            }
            return;
        }

        // Must follow session creation, because it queries CMM modules through ipmiCMMOEMCommand
        // and may fill masterIP.
        isMaster = isCurrentCMMMaster();

        try
        {
        	GlobalDefine.PAUSE_DEBUG = false; // let debug output print to screen
            runCommand();
            GlobalDefine.PAUSE_DEBUG = true;
        }
        catch (Exception e)
        {
            MOut.println("Exception:");
            e.printStackTrace();
            // Any exception from runCommand becomes status 148 after its stack trace is printed,
            // and the session is still closed.
            statusCode = 148;
            sessionController.closeSession();
            return;
        }

        sessionController.closeSession();
        GlobalDefine.PAUSE_DEBUG = false;
    }

    public boolean preValidate()
    {
        return true;
    }

    public abstract void runCommand() throws Exception;

    /**
     * @param i is 1-based
     */
    public boolean isBladePresent(int i)
    {
        i--; //0-based

        // A full chassis query on every call; a null entity (no command object yet, or a failed
        // login) gives false. Slot 1 reads blades[0].
        BladeSystemEntity bse = getBladeSystemEntity();
        if (bse != null)
        {
            if (bse.getBlades()[i].getPresent() != 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @param i is 1-based
     */
    public boolean isCMMPresent(int i)
    {
        i--; //0-based

        BladeSystemEntity bse = getBladeSystemEntity();
        if (bse != null)
        {
            if (bse.getCmmModules()[i].getPresent() != 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @param i is 1-based
     */
    public boolean isPowerSupplyPresent(int i)
    {
        i--; //0-based

        BladeSystemEntity bse = getBladeSystemEntity();
        if (bse != null)
        {
            if (bse.getPowerSupplies()[i].getPresent() != 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @param i is 1-based
     */
    public boolean isGigabitPresent(int i)
    {
        i--; //0-based

        BladeSystemEntity bse = getBladeSystemEntity();
        if (bse != null)
        {
            // Slots 1 and 2 map to gigabit entries 0 and 1. Slots 3 and 4 first check 10G entries
            // 0 and 1, which count only when present and is10GSwitch holds. Otherwise, if four
            // gigabit entries exist, gigabit entry 2 or 3 decides. For slot 3 with no 10G switch
            // and four gigabit entries, the result is gigabit entry 2's presence. Any other slot
            // gives false.
            switch (i)
            {
                case 0:
                case 1:
                    if (bse.getGigabitSwitchs()[i].getPresent() != 0)
                    {
                        return true;
                    }
                    break;
                case 2:
                case 3:
                    if (bse.getTenGSwitches()[i - 2].getPresent() != 0)
                    {
                        if (bse.getTenGSwitches()[i - 2].is10GSwitch())
                        {
                            return true;
                        }
                    }

                    if (bse.getGigabitSwitchs().length == 4)
                    {
                        if (bse.getGigabitSwitchs()[i].getPresent() != 0)
                        {
                            return true;
                        }
                    }
                    break;

            }
        }
        return false;
    }

    /**
     * @param i is 1-based
     */
    public boolean isIBPresent(int i)
    {
        i--; //0-based

        BladeSystemEntity bse = getBladeSystemEntity();
        if (bse != null)
        {
            if (bse.getInfiniBands()[i].getPresent() != 0)
            {
                return true;
            }
        }
        return false;
    }

    public BladeSystemEntity getBladeSystemEntity()
    {
        // Returns null before execute has created the command object; otherwise it reuses that
        // open connection and returns null when the query reports a failed login.
        if (ipmiCMMOEMCommand == null)
        {
            return null;
        }
        BladeSystemEntity bse = new BladeSystemEntity(config);
        bse.setUseExistConnection(true);
        bse.setIpmiCMMOEMCommand(ipmiCMMOEMCommand);
        bse.getData();
        if (bse.isLoginSuccessful)
        {
            return bse;
        }
        else
        {
            return null;
        }
    }

    /**
     * Unlike the presence helpers, i is used directly as a 0-based index. Only the CMM module
     * entities are queried.
     */
    public boolean isConnectToCMM(int i)
    {
        BladeSystemEntity bse = new BladeSystemEntity(config);
        bse.setEnableAllQuery(false);
        bse.setIsQueryCMMModuleEntity(true);
        bse.setUseExistConnection(true);
        bse.setIpmiCMMOEMCommand(ipmiCMMOEMCommand);
        bse.getData();
        return bse.getCmmModules()[i].isConnected();
    }

    public boolean isCurrentCMMMaster()
    {
        BladeSystemEntity bse = new BladeSystemEntity(config);
        bse.setEnableAllQuery(false);
        bse.setIsQueryCMMModuleEntity(true);
        bse.setUseExistConnection(true);
        bse.setIpmiCMMOEMCommand(ipmiCMMOEMCommand);
        bse.getData();
        // Only the first two CMM entries are checked; a connected one whose masterSlave is 0 means
        // this CMM is the master.
        for (int i = 0; i < 2; i++)
        {
            CMMModuleEntity cmme = bse.getCmmModules()[i];
            if (cmme.isConnected())
            {
                if (cmme.getMasterSlave() == 0)
                {
                    return true;
                }
            }
        }
        try
        {
            // Stores the other CMM's IP for printSlaveCMMUnavailableMessage; a failed lookup
            // leaves masterIP unchanged.
            masterIP = ipmiCMMOEMCommand.getCMMOtherIP();
        }
        catch (IPMIException ipmiex)
        {
            //ignore
        }

        return false;
    }

    public boolean isVirutalMediaSupported()
    {
        // A null GUID or an unmatched type gives false. A CMM gives true only when it is the
        // master, so this depends on execute's master check. Of the other matched types, only the
        // isOSAGUID case gives false.
        boolean flg = false;
        byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
        if (guid == null)
        {
            flg = false;
        }
        else if (IPMIMessagingCommand.isCMMGUID(guid))
        {
            if (isMaster)
            {
                flg = true;
            }
            else
            {
                flg = false;
            }
        }
        else if (IPMIMessagingCommand.isPepperconGUID(guid))
        {
            flg = true;
        }
        else if (IPMIMessagingCommand.isPepperconNoneKVMGUID(guid))
        {
            flg = true;
        }
        else if (IPMIMessagingCommand.isSIMBL(guid))
        {
            flg = true;
        }
        else if (IPMIMessagingCommand.isOSAGUID(guid))
        {
            flg = false;
        }
        else
        {
            flg = false;
        }

        return flg;
    }

    public void printSlaveCMMUnavailableMessage()
    {
        MOut.println("This function is unavailable for this device or slave CMM.");



        // The second line appears only when isCurrentCMMMaster read the other CMM's IP.
        if (masterIP != null)
        {
            MOut.println("Please connect to Master CMM(IP : " + masterIP + ")");
        }
    }

    public int getBladeMaxSize()
    {
        byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
        int bladeMaxSize = 0;
        // For a CMM GUID the result is the byte at offset 8, widened from a signed byte; a missing
        // or other GUID gives 0.
        if (guid != null && IPMIMessagingCommand.isCMMGUID(guid))
        {
            byte ubb6 = guid[8];
            byte ubb5 = guid[9];
            byte ubb4 = guid[10];
            byte ubb3 = guid[11];
            byte ubb2 = guid[12];
            bladeMaxSize = ubb6; //ubb6
        }
        return bladeMaxSize;
    }
}
