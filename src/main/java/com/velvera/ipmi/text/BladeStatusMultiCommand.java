/*
 * Runs BladeStatusCommand per blade; processStar reads the blade count from a configured
 * BladePowerCommand and hands it to helpGenIntArray.
 */
package com.velvera.ipmi.text;

public class BladeStatusMultiCommand extends SuperBladeMultiCommand
{
    public BladeStatusMultiCommand()
    {
        this.singleCommand = new BladeStatusCommand();
    }

    public void processStar() {
        BladePowerCommand bpc = new BladePowerCommand();
        bpc.setConfig(this.config);
        int size = bpc.getBladeMaxSize();
        helpGenIntArray(size);
    }
}
