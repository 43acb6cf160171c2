/*
 * Runs BladePowerCommand per blade and offers the same four subcommands for tab completion.
 * processStar reads the blade count from a configured BladePowerCommand for helpGenIntArray.
 */
package com.velvera.ipmi.text;

public class BladePowerMultiCommand extends SuperBladeMultiCommand
{
    public BladePowerMultiCommand()
    {
        this.singleCommand = new BladePowerCommand();
    }

    public String[] getSubCommandsForTabCompletion() {
        return new String[] {"up", "down", "softshutdown","reset" };
    }

    public void processStar() {
        BladePowerCommand bpc = new BladePowerCommand();
        bpc.setConfig(this.config);
        int size = bpc.getBladeMaxSize();
        helpGenIntArray(size);
    }
}
