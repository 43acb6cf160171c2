/*
 * Prints the motherboard sensor readings of one blade. preValidate checks the 1-based index
 * against getBladeMaxSize. runCommand refuses on a slave CMM with 150 and loads blade and sensor
 * data. It stops with 146 on a failed login or 151 if the blade is absent. Otherwise it prints the
 * readings or a no-reading message and sets 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladeSensorsCommand extends SuperBladeCommand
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
        // The sensor array uses the same 0-based position as the blade array, so blade 2 reads
        // element 1 of each.
        AbstractMBSensorEntity msi = bse.getMbSensors()[(bladeIndex - 1)];
        if (bse.getBlades()[(bladeIndex - 1)].getPresent() == 0) {
            MOut.println("Blade " + bladeIndex + " is not presented");
            this.statusCode = 151;
            return;
        }
        // Only bit 0 of the flag decides availability: flag 0x3 prints the readings and flag 0x2
        // prints the no-reading message. Both paths end with status 0.
        if ((msi.getFlag() & 0x1) == 1) {
            MOut.println(msi.toFormatedString());
        } else {
            MOut.println("No sensor reading available");
        }
        this.statusCode = 0;
    }
}
