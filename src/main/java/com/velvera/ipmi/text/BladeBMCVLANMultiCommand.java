/*
 * Runs BladeBMCVLANCommand per blade; processStar reads the blade count from a configured
 * BladePowerCommand and hands it to helpGenIntArray.
 */
package com.velvera.ipmi.text;

public class BladeBMCVLANMultiCommand extends SuperBladeMultiCommand
{
    public BladeBMCVLANMultiCommand()
    {
        this.singleCommand = new BladeBMCVLANCommand();
    }

    public void processStar() {
        BladePowerCommand bpc = new BladePowerCommand();
        bpc.setConfig(this.config);
        int size = bpc.getBladeMaxSize();
        helpGenIntArray(size);
    }
}
