/*
 * Turns a blade's UID on or off through setBladeUID. preValidate checks the 1-based index against
 * getBladeMaxSize and maps "on" or "off", ignoring case, to subCommand 0 or 1. runCommand refuses
 * on a slave CMM with 150 and checks presence with 151 if absent. It then sends the request and
 * maps its boolean result to Done with 0 or Failed with 149.
 */
package com.velvera.ipmi.text;

public class BladeUIDCommand extends SuperBladeCommand
{
    public static final int ON = 0;
    public static final int OFF = 1;
    /**
     * Stays -1 until preValidate succeeds; the switch in runCommand has no case for -1.
     */
    private int subCommand = -1;

    public String[] getSubCommandsForTabCompletion()
    {
        return new String[] {
            "on", "off" };
    }

    public boolean preValidate()
    {
        int subCmdNumber = 0;
        int bladeNum = getBladeMaxSize();

        byte bladeIndex = Byte.parseByte(this.preParameters.get(1));
        if ((bladeIndex < 1) || (bladeIndex > bladeNum)) {
            MOut.println("blade Index out of range");
            return false;
        }
        // Only parameters[0] is examined. No parameters or an unknown word print the available
        // commands and fail, because this command has no status query.
        if (this.parameters != null) {
            if (this.parameters[0].equalsIgnoreCase("on")) {
                this.subCommand = 0;
                subCmdNumber = 1;
            } else if (this.parameters[0].equalsIgnoreCase("off")) {
                this.subCommand = 1;
                subCmdNumber = 1;
            }
        }
        if (subCmdNumber == 0) {
            MOut.println("Available command: on,off");
            return false;
        }
        return true;
    }

    public void runCommand()
        throws Exception
    {
        if (!this.isMaster) {
          printSlaveCMMUnavailableMessage();
          this.statusCode = 150;
          return;
        }
        byte bladeIndex = Byte.parseByte(this.preParameters.get(1));
        if (!isBladePresent(bladeIndex)) {
            MOut.println("Blade " + bladeIndex + " is not presented");
            this.statusCode = 151;
            return;
        }
        switch (this.subCommand) {
        case 0:
            // ON and OFF are subCommand values, not the bytes sent: subCommand 0 sends byte 1 and
            // subCommand 1 sends byte 0.
            if (this.ipmiCMMOEMCommand.setBladeUID(bladeIndex, (byte)1)) {
              MOut.println("Done");
              this.statusCode = 0;
            } else {
              MOut.println("Failed");
              this.statusCode = 149;
            }
            break;
        case 1:
            if (this.ipmiCMMOEMCommand.setBladeUID(bladeIndex, (byte)0)) {
              MOut.println("Done");
              this.statusCode = 0;
            } else {
              MOut.println("Failed");
              this.statusCode = 149;
            }
            break;
        }
    }
}
