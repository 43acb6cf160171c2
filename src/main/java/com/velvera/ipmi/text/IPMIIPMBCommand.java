/*
 * Sends one raw request over IPMB: all arguments are hex, the first four are channel, address,
 * netFn and cmd, and any rest become request data. The session interface is replaced by an IPMB
 * wrapper of type 0 around it, so this request and anything later sent through ipmiCMMOEMCommand
 * goes through that wrapper. The reply's completion code and data are printed.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIMessage;

public class IPMIIPMBCommand extends SuperBladeCommand
{
  public void runCommand()
    throws Exception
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
      // Each value is cast to byte after parsing, so only the low eight bits remain, e.g. "1FF"
      // becomes FFh; a non-hex token gives status 147.
      channel = (byte)Integer.parseInt(this.parameters[0], 16);
      address = (byte)Integer.parseInt(this.parameters[1], 16);
      netFn = (byte)Integer.parseInt(this.parameters[2], 16);
      cmd = (byte)Integer.parseInt(this.parameters[3], 16);
      int dataLength = this.parameters.length - 4;
      // With exactly four arguments data is an empty array, not null.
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
    // netFn is moved into the upper six bits, e.g. 06h becomes 18h; bits above 3Fh are lost in the
    // cast, so 40h becomes 00h.
    msg.setCommandAndData((byte)(netFn << 2), cmd, data);

    IPMB ipmb = new IPMB(this.ipmiCMMOEMCommand.getIPMIInterface());
    ipmb.setIpmbType(0);
    // The wrapper is installed on the shared command object before sending and stays installed
    // after this method returns.
    this.ipmiCMMOEMCommand.setIPMIInterface(ipmb);

    // Channel and address must be set before the send below, which goes through the wrapper just
    // installed.
    ipmb.setChannel(channel);
    ipmb.setAddress(address);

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
      // Only a null reply gives 149; any reply, even with a non-zero completion code, gives status
      // 0.
      this.statusCode = 149;
    }
  }
}
