/*
 * Writes one field of the FRU record through the command's IPMI interface and then prints the FRU
 * data read back. preValidate must run first: it upper-cases the field code into field, checks it
 * against the fourteen accepted codes and checks the shape of the value. runCommand then branches
 * on field and reads parameters again to build the bytes. Chassis type goes out as one hex-parsed
 * byte, board date/time as a three-byte minute count, and every other field as the joined text of
 * the remaining arguments.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMIFRUCommand;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IPMIFRUWriteCommand extends SuperBladeCommand
{
  /**
   * Upper-cased field code set by preValidate; runCommand branches on it, so it is null until
   * preValidate has run.
   */
  String field;

  String[] values;

  public boolean preValidate()
  {
    // With no arguments there is nothing to write, so usage is printed and validation fails.
    if (this.parameters == null)
    {
      usage();
      return false;
    }

    // Upper-casing makes the field code case-insensitive, e.g. "bdt" matches BDT.
    this.field = this.parameters[0].toUpperCase();
    if ((!this.field.equals("CT")) && (!this.field.equals("CP")) && (!this.field.equals("CS")) && (!this.field.equals("BDT")) && (!this.field.equals("BM")) && (!this.field.equals("BPN")) && (!this.field.equals("BS")) && (!this.field.equals("BP")) && (!this.field.equals("PM")) && (!this.field.equals("PN")) && (!this.field.equals("PPM")) && (!this.field.equals("PV")) && (!this.field.equals("PS")) && (!this.field.equals("PAT")))
    {
      MOut.println("Invalid field.");
      MOut.println("");
      usage();
      return false;
    }

    if (this.field.equals("CT"))
    {
      if (this.parameters.length == 2)
      {
        // The value is read as hex: accepted are 00h to 17h (0 to 23) and 27h (39); e.g. "17"
        // gives 23 and passes, "18" gives 24 and falls through to the chassis-type listing. Any
        // argument count other than two also falls through.
        short type = Short.parseShort(this.parameters[1], 16);
        if (((type >= 0) && (type <= 23)) || (type == 39))
        {
          return true;
        }
      }

      MOut.println("Invalid chassis type.");
      MOut.println("");
      chassTypeUsage();
      return false;
    }
    if (this.field.equals("BDT"))
    {
      // Only the length is checked here, exactly twelve characters; the date itself is parsed in
      // runCommand, so a malformed twelve-character value fails there with status 147.
      if ((this.parameters.length != 2) || (this.parameters[1].length() != 12))
      {
        MOut.println("Date/Time format error.");
        MOut.println("");
        MOut.println("Format: YYYYMMDDhhmm  ex:201007161200 (2010/07/16 12:00)");
        return false;
      }
    }
    else if (this.parameters.length < 2)
    {
      // Every text field needs at least one word after the field code; extra words are joined in
      // runCommand.
      MOut.println("Invalid value.");
      return false;
    }

    return true;
  }

  public void runCommand() throws Exception
  {
    IPMIFRUCommand ipmiFRUcommand = new IPMIFRUCommand(this.ipmiCMMOEMCommand.getIPMIInterface());
    if (this.field.equals("CT"))
    {
      // Parsed as a signed hex byte, which covers the whole range preValidate allowed (at most
      // 27h).
      byte[] value = { Byte.parseByte(this.parameters[1], 16) };

      ipmiFRUcommand.fruWrite(this.field, value);
    }
    else if (this.field.equals("BDT"))
    {
      byte[] dt = new byte[3];

      Date productDate = new Date();
      Date nowDate = new Date();
      SimpleDateFormat sdf = new SimpleDateFormat();
      sdf.applyPattern("yyyyMMddHHmm");
      try
      {
        // Both strings use the same pattern and default time zone, so the difference below counts
        // minutes since 1996-01-01 00:00; e.g. 199601020000 gives 86,400,000 ms / 60000 = 1440.
        productDate = sdf.parse("199601010000");
        nowDate = sdf.parse(this.parameters[1]);
      }
      catch (ParseException e)
      {
        e.printStackTrace();
        MOut.println("Date/Time format error.");
        MOut.println("");
        MOut.println("Format: YYYYMMDDhhmm  ex:201007161200 (2010/07/16 12:00)");
        this.statusCode = 147;
        return;
      }
      long lTimeInfo = (nowDate.getTime() - productDate.getTime()) / 60000L;

      byte[] tempTimeArray = new byte[4];
      ByteUtility.longTo4Bytes(tempTimeArray, 0, lTimeInfo);

      // Only the first three of the four bytes written by longTo4Bytes are copied into dt, so the
      // FRU write receives three bytes.
      System.arraycopy(tempTimeArray, 0, dt, 0, dt.length);

      ipmiFRUcommand.fruWrite(this.field, dt);
    }
    else
    {
      String value = "";
      // Arguments after the field code are rejoined with single spaces, e.g. PN My Board X becomes
      // "My Board X"; getBytes then uses the platform default charset.
      for (int i = 1; i < this.parameters.length; i++)
      {
        if (i == 1)
        {
          value = this.parameters[i];
        }
        else
        {
          value = value + ' ' + this.parameters[i];
        }
      }
      ipmiFRUcommand.fruWrite(this.field, value.getBytes());
    }

    // The FRU data is printed after the write; status 0 is reached only when fruWrite did not
    // throw.
    MOut.print(ipmiFRUcommand.getFRUData().toReadableString());

    this.statusCode = 0;
  }

  public void usage()
  {
    MOut.println("Usage: fruw <field> <value>");
    MOut.println("Available Fields for FRU:");
    MOut.println("  Chassis Info Fields:");
    MOut.println("    CT  :Chassis Type");
    MOut.println("    CP  :Chassis Part number");
    MOut.println("    CS  :Chassis Serial number");
    MOut.println("  Board Info Fields:");
    MOut.println("    BDT :Board Mfg. Date/Time (YYYYMMDDhhmm)");
    MOut.println("    BM  :Board Manufacturer");
    MOut.println("    BPN :Board Product Name");
    MOut.println("    BS  :Board Serial Name");
    MOut.println("    BP  :Board Part Number");
    MOut.println("  Product Info Fields:");
    MOut.println("    PM  :Product Manufacturer");
    MOut.println("    PN  :Product Name");
    MOut.println("    PPM :Product Part/Model Number");
    MOut.println("    PV  :Product Version");
    MOut.println("    PS  :Product Serial Number");
    MOut.println("    PAT :Asset Tag");
  }

  public void chassTypeUsage()
  {
    MOut.println("  01h = Other");
    MOut.println("  02h = Unknown");
    MOut.println("  03h = Desktop");
    MOut.println("  04h = Low Profile Desktop");
    MOut.println("  05h = Pizza Box");
    MOut.println("  06h = Mini Tower");
    MOut.println("  07h = Tower");
    MOut.println("  08h = Portable");
    MOut.println("  09h = LapTop");
    MOut.println("  0Ah = Notebook");
    MOut.println("  0Bh = Hand Held");
    MOut.println("  0Ch = Docking Station");
    MOut.println("  0Dh = All in One");
    MOut.println("  0Eh = Sub Notebook");
    MOut.println("  0Fh = Space-saving");
    MOut.println("  10h = Lunch Box");
    MOut.println("  11h = Main Server Chassis");
    MOut.println("  12h = Expansion Chassis");
    MOut.println("  13h = SubChassis");
    MOut.println("  14h = Bus Expansion Chassis");
    MOut.println("  15h = Peripheral Chassis");
    MOut.println("  16h = RAID Chassis");
    MOut.println("  17h = Rack Mount Chassis");
    MOut.println("  27h = Blade");
  }
}
