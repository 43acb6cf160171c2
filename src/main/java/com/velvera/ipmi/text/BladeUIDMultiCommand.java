/*
 * Runs BladeUIDCommand per blade and offers on and off for tab completion. processStar reads the
 * blade count from a configured BladePowerCommand for helpGenIntArray.
 */
package com.velvera.ipmi.text;

public class BladeUIDMultiCommand extends SuperBladeMultiCommand
{
    public BladeUIDMultiCommand()
    {
        this.singleCommand = new BladeUIDCommand();
    }

    public String[] getSubCommandsForTabCompletion()
    {
        return new String[] {
            "on", "off" };
    }

    public void processStar()
    {
        BladePowerCommand bpc = new BladePowerCommand();
        bpc.setConfig(this.config);
        int size = bpc.getBladeMaxSize();
        helpGenIntArray(size);
    }
}
