/*
 * Prints the status row of one blade. preValidate checks the 1-based index against
 * getBladeMaxSize. runCommand refuses on a slave CMM with 150 and loads blade and blade-misc data.
 * It stops with 146 on a failed login and 151 if the blade is absent, else prints a header and the
 * blade's row.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladeStatusCommand extends SuperBladeCommand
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
        bse.setIsQueryBladeMiscEntity(true);
        bse.getData();
        if (!bse.isLoginSuccessful) {
            MOut.println("Login error!");
            this.statusCode = 146;
            return;
        }
        byte bladeIndex = Byte.parseByte(this.preParameters.get(1));
        BladeEntity b1 = bse.getBlades()[(bladeIndex - 1)];
        if (b1.getPresent() == 0) {
            MOut.println("Blade " + bladeIndex + " is not presented");
            this.statusCode = 151;
            return;
        }

        // Uses print rather than println, so no line break is added after the header or the row.
        MOut.print(b1.toFormatedHeader());
        MOut.print(b1.toFormatedString());

        this.statusCode = 0;
    }
}
