/*
 * Controls or reports the power of one blade. preValidate maps the first word (up, down,
 * softshutdown, reset, ignoring case) to subCommand 0 to 3, or to 99 when no parameters are given.
 * runCommand refuses on a slave CMM and checks presence before switching on subCommand. Cases 0
 * and 1 switch 12V on or off through enableP12V, and case 2 requests graceful shutdown. Case 3
 * resets the blade, and case 99 prints the power state. Multi commands also create this class just
 * to call getBladeMaxSize.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladePowerCommand extends SuperBladeCommand
{
    /**
     * The switch in runCommand and the assignments in preValidate use number literals with these
     * same values, so editing a constant here does not change dispatch.
     */
    public static final int ON = 0;
    public static final int OFF = 1;
    public static final int GRACEFULSHUTDOWN = 2;
    public static final int RESET = 3;
    public static final int NO_COMMAND = 99;
    /**
     * Stays -1 until preValidate succeeds; the switch has no case for -1, so nothing is sent in
     * that state.
     */
    private int subCommand = -1;

    @Override
    public String[] getSubCommandsForTabCompletion() {
        return new String[] {"up", "down", "softshutdown","reset" };
    }

    @Override
    public boolean preValidate()
    {
        int subCmdNumber = 0;
        int bladeNum = getBladeMaxSize();
        byte bladeIndex = Byte.parseByte(this.preParameters.get(1));
        if ((bladeIndex < 1) || (bladeIndex > bladeNum)) {
            MOut.println("blade Index out of range");
            return false;
        }
        // Only parameters[0] is examined and extra words are ignored; an unknown word leaves
        // subCmdNumber at 0, which prints usage and fails.
        if (this.parameters != null) {
            if (this.parameters[0].equalsIgnoreCase("up")) {
                this.subCommand = 0;
                subCmdNumber = 1;
            } else if (this.parameters[0].equalsIgnoreCase("down")) {
                this.subCommand = 1;
                subCmdNumber = 1;
            } else if (this.parameters[0].equalsIgnoreCase("softshutdown")) {
                this.subCommand = 2;
                subCmdNumber = 1;
            } else if (this.parameters[0].equalsIgnoreCase("reset")) {
                this.subCommand = 3;
                subCmdNumber = 1;
            }
        }
        else {
            // No parameters means a status query, handled as case 99.
            subCmdNumber = 1;
            this.subCommand = 99;
        }
        if (subCmdNumber == 0) {
            printUsage();
            return false;
        }
        return true;
    }

    public void printUsage() {
        MOut.println("Available commands: up, down, softshutdown, reset");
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
        byte bladeIndex = Byte.parseByte(this.preParameters.get(1));
        if (!isBladePresent(bladeIndex)) {
            MOut.println("Blade " + bladeIndex + " is not presented");
            this.statusCode = 151;
            return;
        }
        switch (this.subCommand) {
        case 0:
            // Byte 1 switches 12V on and byte 0 switches it off. A result of 0 means done, 1 means
            // not enough power with status 215, and anything else means failed with 149.
            int result = this.ipmiCMMOEMCommand.enableP12V(bladeIndex, (byte)1);
            if (result == 0)
            {
                MOut.println("Done");
                this.statusCode = 0;
            }
            else if (result == 1)
            {
                MOut.println("No enough power");
                this.statusCode = 215;
            }
            else
            {
                MOut.println("Failed");
                this.statusCode = 149;
            }

            break;
        case 1:
            int result1 = this.ipmiCMMOEMCommand.enableP12V(bladeIndex, (byte)0);
            if (result1 == 0)
            {
                MOut.println("Done");
                this.statusCode = 0;
            }
            else if (result1 == 1)
            {
                MOut.println("No enough power");
                this.statusCode = 215;
            }
            else
            {
                MOut.println("Failed");
                this.statusCode = 149;
            }
            break;
        case 2:
            if (this.ipmiCMMOEMCommand.gracefulPowerDownBlade(bladeIndex)) {
                MOut.println("Done");
                this.statusCode = 0;
            } else {
                MOut.println("Failed");
                this.statusCode = 149;
            }

            break;
        case 3:
            if (this.ipmiCMMOEMCommand.resetBlade(bladeIndex)) {
                MOut.println("Done");
                this.statusCode = 0;
            } else {
                MOut.println("Failed");
                this.statusCode = 149;
            }
            break;
        case 99:
            // The status query reports On only when both isV12vEnable and isV3_3v are true, so 12V
            // on with 3.3V off prints Off. It then prints usage as a hint and sets 0.
            BladeSystemEntity bse = new BladeSystemEntity(this.config);
            bse.setEnableAllQuery(false);
            bse.setIsQueryBladeEntity(true);
            bse.getData();
            byte bladeIndex1 = Byte.parseByte(this.preParameters.get(1));
            BladeEntity blade = bse.getBlades()[(bladeIndex1 - 1)];
            String out = blade.isV12vEnable() && blade.isV3_3v() ? "On" : "Off";
            MOut.println("Power: " + out);
            printUsage();
            this.statusCode = 0;
        }
    }
}
