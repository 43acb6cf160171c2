/*
 * Sends one raw IPMB request built from hex arguments channel, address, netFn, cmd and optional
 * data bytes, through an IPMB wrapper of type 1 around the session interface. The wrapper replaces
 * the interface held by ipmiCMMOEMCommand, so it remains in place for later calls on that object.
 * The completion code, its text when non-zero, and any returned data are printed; a reply sets
 * status 0 and no reply sets 149.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIMessage;

public class IPMIIPMBOEMCommand extends SuperBladeCommand
{
  public void runCommand() throws Exception
  {
    if ((this.parameters == null) || (this.parameters.length < 4))
    {
      MOut.println("<channel> <address> <netFn> <cmd> [data] parameters required.");
      this.statusCode = 147;
      return;
    }

    byte channel = 0;
    byte address = 0;
    byte netFn = 0;
    byte cmd = 0;
    byte[] data = null;
    try
    {
      // Values wider than a byte keep their low eight bits, e.g. "100" becomes 00h; a token that
      // is not hex ends the command with status 147 before anything is sent.
      channel = (byte)Integer.parseInt(this.parameters[0], 16);
      address = (byte)Integer.parseInt(this.parameters[1], 16);
      netFn = (byte)Integer.parseInt(this.parameters[2], 16);
      cmd = (byte)Integer.parseInt(this.parameters[3], 16);

      int dataLength = this.parameters.length - 4;
      data = new byte[dataLength];
      for (int i = 0; i < dataLength; i++)
      {
        data[i] = (byte)Integer.parseInt(this.parameters[(4 + i)], 16);
      }

    }
    catch (NumberFormatException ex)
    {
      MOut.println(ex.getMessage());
      this.statusCode = 147;
      return;
    }

    IPMIMessage msg = new IPMIMessage();
    // The netFn byte is shifted left by two before the call, e.g. 0Ah becomes 28h.
    msg.setCommandAndData((byte)(netFn << 2), cmd, data);

    IPMB ipmb = new IPMB(this.ipmiCMMOEMCommand.getIPMIInterface());
    // Type 1 is what separates this command from IPMIIPMBCommand, which uses type 0.
    ipmb.setIpmbType(1);
    this.ipmiCMMOEMCommand.setIPMIInterface(ipmb);

    ipmb.setChannel(channel);
    ipmb.setAddress(address);

    // getIPMIInterface now returns the wrapper, so the channel and address set just above apply to
    // this send.
    msg = this.ipmiCMMOEMCommand.getIPMIInterface().send(msg);
    if (msg != null)
    {
      MOut.println("Completion code = " + ByteUtility.byteToHex(msg.completionCode) + "h");
      if (msg.completionCode != 0)
      {
        MOut.println("(" + GlobalDefine.getCompletionCodeString(msg.completionCode) + ")");
      }

      if ((msg.data != null) && (msg.data.length != 0))
      {
        MOut.println("Return data = " + ByteUtility.bytesToHex(msg.data));
      }

      this.statusCode = 0;
    }
    else
    {
      this.statusCode = 149;
    }
  }
}
