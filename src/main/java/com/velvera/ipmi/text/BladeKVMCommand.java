/*
 * Requests KVM for one blade. preValidate checks the 1-based index against getBladeMaxSize.
 * runCommand refuses on a slave CMM with 150 and checks presence through isBladePresent, using 151
 * if the blade is absent. It then maps requestKVM's boolean result to Done with 0 or Failed with
 * 149.
 */
package com.velvera.ipmi.text;

public class BladeKVMCommand extends SuperBladeCommand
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
        byte bladeIndex = Byte.parseByte(this.preParameters.get(1));
        if (!isBladePresent(bladeIndex)) {
            MOut.println("Blade " + bladeIndex + " is not presented");
            this.statusCode = 151;
            return;
        }
        if (this.ipmiCMMOEMCommand.requestKVM(bladeIndex)) {
            MOut.println("Done");
            this.statusCode = 0;
        } else {
            MOut.println("Failed");
            this.statusCode = 149;
        }
    }
}
