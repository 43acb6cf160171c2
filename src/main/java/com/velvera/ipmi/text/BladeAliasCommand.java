/*
 * Reads and optionally renames one blade in a SuperBlade chassis, sending both calls through the
 * inherited CMM OEM command. preValidate takes the blade index from preParameters and checks it
 * against getBladeMaxSize, then stores an optional new name from parameters[0]. runCommand sets
 * the name if one was given, waits two seconds, then reads back and prints the current name.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class BladeAliasCommand extends SuperBladeCommand {

    /**
     * Reset to null on each preValidate so a name from a previous run is not reused when no name
     * is given.
     */
    String name = null;

    @Override
    public boolean preValidate() {
        name = null;
        int maxBlade = this.getBladeMaxSize();
        // The index is parsed as a byte, so text that is not a number or is outside -128 to 127
        // throws NumberFormatException instead of printing the range message.
        byte bladeIndex = Byte.parseByte(preParameters.get(1));
        // Valid indexes are 1 to getBladeMaxSize inclusive; 0 and negative values are rejected.
        if ((bladeIndex < 1) || (bladeIndex > maxBlade)) {
            MOut.println("blade Index out of range");
            return false;
        }
        if (parameters != null) {
            name = parameters[0];
        }
        return true;
    }

    @Override
    public void runCommand() throws Exception {
        byte bladeIndex = Byte.parseByte(preParameters.get(1));
        // A name longer than 20 characters is refused before any set or read, and the status is
        // left unchanged.
        if ((name != null) && (name.length() > 20)) {
            MOut.println("20 characters limited");
            return;
        }
        if (name != null) {
            try {
                this.ipmiCMMOEMCommand.setBladeName(bladeIndex, name);
                MOut.println("Done");
                try {
                    // The two-second pause comes before getBladeName, so the read follows the set
                    // only after that wait.
                    Thread.sleep(2000);
                }
                catch (InterruptedException e) {}

            }
            catch (IPMIException e) {
                e.printStackTrace();
                throw e;
            }
        }

        try {
            String nameGet = this.ipmiCMMOEMCommand.getBladeName(bladeIndex);
            MOut.println("Blade " + bladeIndex + " : " + nameGet);
        }
        catch (IPMIException e) {
            e.printStackTrace();
            throw e;
        }
        // Reached only when setting and reading the name succeeded, since those exceptions are
        // rethrown.
        statusCode = 0;
    }

}
