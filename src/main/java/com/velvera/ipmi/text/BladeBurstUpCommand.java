/*
 * Burst power-up: preValidate requires parameters, keeps only valid blade indexes through
 * getBladeIndexes, and sets type 1 for the inherited runCommand to send.
 */
package com.velvera.ipmi.text;

public class BladeBurstUpCommand extends BladeBurstAbstractCommand
{
    public BladeBurstUpCommand() {
    }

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
        this.type = 1;

        return true;
    }
}
