/*
 * Shows or changes the VLAN setting of the BMC on one blade. preValidate checks the 1-based blade
 * index in preParameters position 1 against getBladeMaxSize. runCommand then does the work in
 * order. It refuses on a slave CMM and loads blade data. It checks that the blade is present and
 * has a BMC. It addresses an IPMB LAN command to that blade. With exactly two parameters it sets
 * VLAN enable and tag, then reprints the state; with any other count it only prints the current
 * state. Every exit path records its outcome in statusCode.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladeBMCVLANCommand extends SuperBladeCommand
{
    @Override
    public boolean preValidate()
    {
        int bladeNum = getBladeMaxSize();
        // Byte.parseByte throws NumberFormatException on text that is not a number or lies outside
        // -128..127. A parsed value must fall in 1..getBladeMaxSize to pass.
        byte bladeIndex = Byte.parseByte(this.preParameters.get(1));
        if ((bladeIndex < 1) || (bladeIndex > bladeNum)) {
            MOut.println("blade Index out of range");
            return false;
        }
        return true;
    }

    @Override
    public void runCommand()
        throws Exception
    {
        if (!this.isMaster) {
            printSlaveCMMUnavailableMessage();
            this.statusCode = 150;
            return;
        }
        BladeSystemEntity bse = new BladeSystemEntity(this.config);
        bse.setEnableAllQuery(false);
        bse.setIsQueryBladeEntity(true);
        bse.getData();
        if (!bse.isLoginSuccessful) {
            MOut.println("Login error!");
            this.statusCode = 146;
            return;
        }
        byte bladeIndex = Byte.parseByte(this.preParameters.get(1));
        // The user's index is 1-based and the array is 0-based, so blade 3 reads element 2.
        BladeEntity blade = bse.getBlades()[(bladeIndex - 1)];
        if (blade.getPresent() == 0) {
            MOut.println("Blade " + bladeIndex + " is not presented");
            this.statusCode = 151;
            return;
        }
        // A blade whose SIM card detect pin is not set is treated as having no BMC and stops with
        // 149.
        if (!blade.isSimCardDetectPin()) {
            MOut.println("BMC Not Installed");
            this.statusCode = 149;
            return;
        }
        IPMB ipmb = new IPMB(this.ipmiCMMOEMCommand.getIPMIInterface());
        ipmb.setIpmbType(1);
        IPMILanCommand lan = new IPMILanCommand(ipmb);

        // The channel is set from the same blade index the user gave, so the LAN command built
        // above goes to that blade.
        ipmb.setChannel(Byte.parseByte(this.preParameters.get(1)));

        // Any parameter count other than two, including none, shows the status instead of
        // reporting an error.
        if ((this.parameters == null) || (this.parameters.length != 2)) {
            printVLANStatus(lan);
        } else {
            boolean isVLANEnable = false;
            int vlanId = 0;
            int vlanPriority = 0;
            // The first word must be enable or disable, ignoring case; any other word ends with
            // 147 before the tag is parsed.
            if (this.parameters[0].equalsIgnoreCase("enable")) {
                isVLANEnable = true;
            } else if (this.parameters[0].equalsIgnoreCase("disable")) {
                isVLANEnable = false;
            } else {
                MOut.println("Parameter error!");
                this.statusCode = 147;
                return;
            }
            try {
                vlanId = Integer.parseInt(this.parameters[1]);
            } catch (NumberFormatException nfe) {
                MOut.println("VLAN Tag invalid");
                this.statusCode = 147;
                return;
            }
            // The accepted tag range is 0 to 4094 inclusive, so 4095 or -1 ends with 147.
            if ((vlanId > 4094) || (vlanId < 0)) {
                MOut.println("VLAN Tag Invalid. 0 < vlanTag < 4095 ");
                this.statusCode = 147;
                return;
            }
            try {
                if (lan.setVLANEnabled(isVLANEnable, vlanId)) {
                    MOut.println("Done");
                    printVLANStatus(lan);
                    this.statusCode = 0;
                } else {
                    MOut.println("Failed");
                    this.statusCode = 149;
                }
            } catch (IPMIException ie) {
                MOut.println(ie.getMessage());
                this.statusCode = 149;
                return;
            }
        }
    }

    /**
     * The enable flag and the tag are read with two separate calls. An IPMIException from either
     * prints "failed" and sets 149 rather than propagating.
     */
    private void printVLANStatus(IPMILanCommand lan)
    {
        try
        {
            boolean isVlanEnable = lan.isVLANEnabled();
            int vlanId = lan.getVLANTag();
            MOut.println("VLAN : " + (isVlanEnable ? "Enable" : "Disable"));
            MOut.println("VLAN Tag: " + vlanId);
        } catch (IPMIException ie) {
            MOut.println("failed");
            this.statusCode = 149;
            return;
        }
    }
}
