/*
 * Burst power-down: requires parameters, keeps the valid blade indexes through getBladeIndexes,
 * and selects type 0 for the inherited runCommand.
 */
package com.velvera.ipmi.text;

public class BladeBurstDownCommand extends BladeBurstAbstractCommand
{
    public boolean preValidate()
    {
        if (this.parameters == null) {
            MOut.println("index(es) required");
            this.statusCode = 147;
            return false;
        }
        if (!getBladeIndexes()) {
            MOut.println("index(es) invalid");
            this.statusCode = 147;
            return false;
        }
        this.type = 0;

        return true;
    }
}
