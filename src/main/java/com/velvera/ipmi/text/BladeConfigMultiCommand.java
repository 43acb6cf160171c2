/*
 * Runs BladeConfigCommand per blade; processStar reads the blade count from a configured
 * BladePowerCommand and hands it to helpGenIntArray.
 */
package com.velvera.ipmi.text;

public class BladeConfigMultiCommand extends SuperBladeMultiCommand
{
    public BladeConfigMultiCommand()
    {
        this.singleCommand = new BladeConfigCommand();
    }

    public void processStar() {
        BladePowerCommand bpc = new BladePowerCommand();
        bpc.setConfig(this.config);
        int size = bpc.getBladeMaxSize();
        helpGenIntArray(size);
    }
}
