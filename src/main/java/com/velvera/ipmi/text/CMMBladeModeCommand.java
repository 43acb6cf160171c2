/*
 * Shows or sets the blade mode of a CMM. preValidate accepts only CMM index 1 or 2. runCommand
 * requires that this CMM is the connected one and otherwise ends with 152. With one parameter it
 * sets mode 0 or 1, and otherwise it prints the current mode. Unlike the blade commands, there is
 * no master check here.
 */
package com.velvera.ipmi.text;

public class CMMBladeModeCommand extends SuperBladeCommand
{
    @Override
    public boolean preValidate()
    {
        byte cmmIndex = Byte.parseByte(this.preParameters.get(1));
        if ((cmmIndex < 1) || (cmmIndex > 2)) {
            MOut.println("CMM Index out of range");
            return false;
        }
        return true;
    }

    @Override
    public void runCommand()
        throws Exception
    {
        byte cmmIndex = Byte.parseByte(this.preParameters.get(1));
        // isConnectToCMM takes a 0-based index, so CMM 2 is checked as 1.
        if (!isConnectToCMM(cmmIndex - 1)) {
            MOut.println("This function is only available for the CMM connected");
            this.statusCode = 152;
            return;
        }
        if ((this.parameters != null) && (this.parameters.length == 1)) {
            byte mode;

            try {
                // The parsed int is cast to a byte before the range check, so "256" becomes 0 and
                // passes as mode 0. Text that is not a number ends with 182.
                mode = (byte)Integer.parseInt(this.parameters[0]);
            } catch (NumberFormatException nfe) {
                this.statusCode = 182;
                // print, not println, so these messages end without a line break.
                MOut.print("Parameter invalid");
                return;
            }
            if ((mode > 1) || (mode < 0)) {
                this.statusCode = 182;
                MOut.print("Parameter invalid");
                return;
            }
            if (this.ipmiCMMOEMCommand.setBladeMode(mode)) {
                MOut.print("Done");
                this.statusCode = 0;
            } else {
                MOut.print("Failed");
                this.statusCode = 149;
            }
        }
        else {
            // Mode 0 prints Enterprise and 1 prints Office; any other value prints Unknown, and
            // status is 0 in every case.
            switch (this.ipmiCMMOEMCommand.getBladeMode()) {
            case 0:
                MOut.println("Enterprise Blade Mode");
                break;
            case 1:
                MOut.println("Office Blade Mode");
                break;
            default:
                MOut.println("Unknown");
            }
            this.statusCode = 0;
        }
    }
}
