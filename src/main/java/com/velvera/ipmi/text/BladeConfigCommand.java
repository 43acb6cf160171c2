/*
 * Prints the hardware information of one blade. preValidate checks the 1-based index against
 * getBladeMaxSize. runCommand refuses on a slave CMM with 150 and loads blade and motherboard
 * sensor data. It stops with 146 on a failed login and 151 if the blade is absent. Otherwise it
 * prints getBladeHWInfo as a formatted string and sets 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladeConfigCommand extends SuperBladeCommand
{
    @Override
    public boolean preValidate()
    {
        int bladeNum = getBladeMaxSize();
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
        bse.setIsQueryMBSensorEntity(true);
        bse.getData();
        if (!bse.isLoginSuccessful) {
            MOut.println("Login error!");
            this.statusCode = 146;
            return;
        }
        byte bladeIndex = Byte.parseByte(this.preParameters.get(1));
        // The 1-based user index maps to a 0-based array, so blade 1 reads element 0.
        if (bse.getBlades()[(bladeIndex - 1)].getPresent() == 0) {
            MOut.println("Blade " + bladeIndex + " is not presented");
            this.statusCode = 151;
            return;
        }
        MOut.println(this.ipmiCMMOEMCommand.getBladeHWInfo(bladeIndex).toFormatString());
        this.statusCode = 0;
    }
}
