package com.velvera.ipmi.text;

/**
 * Burst action type 2 (reset) for every blade of the chassis.
 */
public class BladeBurstAllResetCommand extends BladeBurstAbstractCommand
{
    public boolean preValidate()
    {
        int bladeNum = getBladeMaxSize();
        this.bladeIndexes = new byte[bladeNum];
        // Indexes run from 1 to the blade count, e.g. 10 blades give 1 to 10.
        for (int i = 0; i < bladeNum; i++) {
            this.bladeIndexes[i] = (byte) (i + 1);
        }
        this.type = 2;

        return true;
    }
}
