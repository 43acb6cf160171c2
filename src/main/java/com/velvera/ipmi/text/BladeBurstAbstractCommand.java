/*
 * Base for burst power commands. Each subclass's preValidate fills bladeIndexes through
 * getBladeIndexes and sets type. runCommand then sends both in one burstPowerControl request and
 * maps the returned byte to a message and status code. runCommand relies on preValidate having run
 * first, because only that step sets these fields.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMIException;

import java.util.ArrayList;

public class BladeBurstAbstractCommand extends SuperBladeCommand
{
    /**
     * Operation code set by the subclasses: 0 down, 1 up, 2 reset, 3 soft shutdown.
     */
    byte type;
    byte[] bladeIndexes;

    /**
     * Entries that are not numbers or fall outside 1..getBladeMaxSize are dropped silently, and
     * duplicates are kept. With 10 blades, "3 x 12 5 3" yields {3, 5, 3}. The method returns false
     * only when nothing valid remains.
     */
    public boolean getBladeIndexes()
    {
        int bladeNum = getBladeMaxSize();
        ArrayList bis = new ArrayList();
        for (int i = 0; i < this.parameters.length; i++) {
            try {
                byte bladeIndex = Byte.parseByte(this.parameters[i]);
                if ((bladeIndex > 0) && (bladeIndex <= bladeNum)) {
                    bis.add(Byte.valueOf(bladeIndex));
                }
            }
            catch (NumberFormatException nfe)
            {
            }
        }

        if (bis.size() == 0) {
            return false;
        }
        this.bladeIndexes = new byte[bis.size()];
        for (int i = 0; i < bis.size(); i++) {
            this.bladeIndexes[i] = ((Byte)bis.get(i)).byteValue();
        }
        return true;
    }


    @Override
    public void runCommand()
        throws Exception
    {
        if (!this.isMaster) {
          printSlaveCMMUnavailableMessage();
          this.statusCode = 150;
          return;
        }
        try
        {
            byte result = this.ipmiCMMOEMCommand.burstPowerControl(this.type, this.bladeIndexes);
            if (result == 0)
            {
                MOut.println("Done");
                this.statusCode = 0;
            }
            else if (result == 1)
            {
                MOut.println("No enough power");
                this.statusCode = 149;
            }
            else
            {
                MOut.println("Unknown error (" + ByteUtility.byteToHex(result) + "h)");
                this.statusCode = 149;
            }
        }
        catch (IPMIException ie) {
            MOut.println("Not a supported command");
            this.statusCode = 153;
        }
    }
}
