/*
 * Burst reset: preValidate requires parameters, keeps only valid blade indexes through
 * getBladeIndexes, and sets type 2 before the inherited runCommand sends them together.
 */
package com.velvera.ipmi.text;

public class BladeBurstResetCommand extends BladeBurstAbstractCommand {

    public BladeBurstResetCommand() {
        super();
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
        this.type = 2;

        return true;
    }

}
