/*
 * Builds a one-line shell prompt that describes the managed board. updateStatus fills the string
 * parts from the configured connection: board model, ACPI state, power draw, firmware revision,
 * local time and a firmware-type label taken from the system GUID. getPromptString then joins the
 * parts whose flags are on. The flags start true, loadProperties reads them from
 * SMCIPMITool.properties, and most setters write them back as on or off. Callers set the interface
 * config, then call updateStatus, then getPromptString; getInstance returns one shared instance.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.ConfigAccessor;
import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMINM20Command;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StatusPrompt
{

  /**
   * Shared instance returned by getInstance; the constructor stays public, so separate instances
   * can still be made, as main does.
   */
  public static StatusPrompt instance = new StatusPrompt();
  /**
   * Reads and writes the prompt_* keys in SMCIPMITool.properties in the working directory; each
   * instance creates its own accessor.
   */
  ConfigAccessor ca = new ConfigAccessor(".", "SMCIPMITool.properties");

  public static StatusPrompt getInstance()
  {
    return instance;
  }
  private boolean flag_username = true;
  private boolean flag_ip = true;
  private boolean flag_mbName = true;
  private boolean flag_ACPI = true;
  private boolean flag_powerW = true;
  private boolean flag_fwVer = true;
  private boolean flag_fwType = true;
  private boolean flag_time = true;
  /**
   * Part values filled by updateStatus; they stay null until its first call, and getPromptString
   * calls length() on most of them.
   */
  String username;
  String ip;
  String mbName;
  String acpi;
  String powerW;
  String fwVer;
  String fwType;
  String time;
  /**
   * Needed by updateStatus and getFWType, which read its IP and credentials, so it must be set
   * before either runs.
   */
  IPMIInterfaceConfig config;

  public void setIPMIInterfaceConfig(IPMIInterfaceConfig config)
  {
    this.config = config;
  }

  /**
   * Any value other than exactly on, including a missing key, turns the flag off. flag_fwType is
   * not read here and keeps its value.
   */
  public void loadProperties()
  {
    String s = "";
    if("on".equals(ca.getProperty("prompt_username")))
      flag_username = true;
    else
      flag_username = false;
    
    if("on".equals(ca.getProperty("prompt_ip")))
      flag_ip = true;
    else
      flag_ip = false;
    
    if("on".equals(ca.getProperty("prompt_mb_name")))
      flag_mbName = true;
    else
      flag_mbName = false;
    if("on".equals(ca.getProperty("prompt_acpi")))
      flag_ACPI = true;
    else
      flag_ACPI = false;
    if("on".equals(ca.getProperty("prompt_powerW")))
      flag_powerW = true;
    else
      flag_powerW = false;
    if("on".equals(ca.getProperty("prompt_fwVer")))
      flag_fwVer = true;
    else
      flag_fwVer = false;
    if("on".equals(ca.getProperty("prompt_time")))
      flag_time = true;
    else
      flag_time = false;
  }

  /**
   * Must follow at least one updateStatus call. Username and IP join as user@host when both flags
   * are on. ACPI, power and firmware version share one pair of parentheses, comma-separated, and
   * the group is dropped when all three are empty; for example, empty ACPI, power 120w and version
   * F give (120w,F). Each part but the last ends with a space, and the firmware-type label closes
   * the string whenever it is non-empty.
   */
  public String getPromptString()
  {
    String s = "";
    if (flag_username && flag_ip)
    {
      s += username + "@" + ip + " ";
    }
    else if (flag_username)
    {
      s += username + " ";
    }
    else if (flag_ip)
    {
      s += ip + " ";
    }

    if (flag_mbName && mbName.length() != 0)
    {
      s += mbName + " ";
    }

    String details = "";
    if (flag_ACPI && acpi.length() != 0)
    {
      details += acpi;
    }
    if (flag_powerW && powerW.length() != 0)
    {
      // The comma is added only after an earlier part, so the group never starts with one.
      if (details.length() == 0)
      {
        details += powerW;
      }
      else
      {
        details += "," + powerW;
      }
    }
    if (flag_fwVer && fwVer.length() != 0)
    {
      if (details.length() == 0)
      {
        details += fwVer;
      }
      else
      {
        details += "," + fwVer;
      }
    }
    if (details.length() != 0)
    {
      details = "(" + details + ") ";
      s += details;
    }

    if (flag_time)
    {
      s += time + " ";
    }

    if (fwType.length() != 0)
    {
      s += fwType;
    }

    return s;
  }

  /**
   * Clears every part first, so a failed connection leaves only username, IP and the firmware-type
   * label. Returns false when no network interface can be started. Otherwise it queries the board
   * over that one session, closes it and returns true.
   */
  public boolean updateStatus()
  {
    username = config.getUserName();
    ip = config.getIp();
    mbName = "";
    acpi = "";
    powerW = "";
    fwVer = "";
    fwType = "";
    time = "";



    // Worked out before the session starts, from the GUID looked up by IP, so it is set even when
    // startup fails.
    fwType = getFWType();
    
    ISessionController sessionController = IPMIVersion.getSessionController(config);
    // Command objects start with no interface and are wired to the session's interface only after
    // startup succeeds.
    IPMISDRCommand ipmisdrCommand = new IPMISDRCommand(null);
    IPMIOEMCommand ipmioemCommand = new IPMIOEMCommand(null);
    IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
    IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
    IPMINM20Command ipminm20Command = new IPMINM20Command(null);

    IPMINetworkInterface networkInterface = sessionController.startup(config);
    if (networkInterface != null)
    {
      ipmisdrCommand.setIPMIInterface(networkInterface);
      ipmioemCommand.setIPMIInterface(networkInterface);
      ipmiMessagingCommand.setIPMIInterface(networkInterface);
      ipmiGlobalCommand.setIPMIInterface(networkInterface);
      ipminm20Command.setIPMIInterface(networkInterface);
      // mbName
      mbName = ipmioemCommand.getBoardModel();
      // A null board model becomes empty, so getPromptString's length check can run and the part
      // is skipped.
      if (mbName == null)
      {
        mbName = "";
      }
      // acpi
      acpi = ipmiGlobalCommand.getACPI().getSystemStateInfo();
      // powerW
      try
      {
        // Zero counts as no reading, and an IPMIException is ignored; in both cases powerW stays
        // empty and is left out of the prompt. A reading of 245 becomes 245w.
        int powerc = ipminm20Command.oemGetPowerConsumption();
        if (powerc != 0)
        {
          powerW = "" + powerc + "w";
        }
      }
      catch (IPMIException ipmie)
      {
      }
      // fwVer
      DeviceInfo deviceInfo = ipmiGlobalCommand.getDevice();
      // Hex text of the two firmware revision bytes, joined as v, the first byte, a dot, then the
      // second.
      fwVer = "v" + ByteUtility.byteToHex(deviceInfo.firmwareRevision1) + "." + ByteUtility.byteToHex(deviceInfo.firmwareRevision2);
      // time

      SimpleDateFormat myFormat = new SimpleDateFormat("HH:mm");
      // Time on the machine running this code, not on the board, in 24-hour hours and minutes.
      time = myFormat.format(Calendar.getInstance().getTime());

      sessionController.closeSession();
      return true;
    }
    return false;
  }

  public String getFWType()
  {

    byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
    return getFWTypeLabel(guid);
  }

  public static String getFWType(IPMIInterfaceConfig config)
  {
    byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
    return getFWTypeLabel(guid);
  }

  /**
   * Tests run in this order and the first match wins, so a GUID that passes several gets the
   * earliest label. A null GUID gives UNKNOWN, and one that matches none gives IPMI.
   */
  private static String getFWTypeLabel(byte[] guid)
  {
    String s = "";
    if (guid == null)
    {
      s = "UNKNOWN";
    }
    else if (IPMIMessagingCommand.isCMMGUID(guid))
    {
      s = "CMM";
    }
    else if (IPMIMessagingCommand.isPepperconGUID(guid))
    {
      s = "SIM-KVM-IPMI";
    }
    else if (IPMIMessagingCommand.isPepperconNoneKVMGUID(guid))
    {
      s = "SIM-IPMI";
    }
    else if (IPMIMessagingCommand.isSIMBL(guid))
    {
      s = "SIMBL";
    }
    else if (IPMIMessagingCommand.isOSAGUID(guid))
    {
      s = "SUPERO-IPMI";
    }
    else if (IPMIMessagingCommand.isAMIGUID(guid))
    {
      s = "SIM(W)";
    }
    else if (IPMIMessagingCommand.isAMISIMBLGUID(guid))
    {
      s = "SIMBL(W)";
    }
    else if (IPMIMessagingCommand.isATENGUID(guid))
    {
      s = "SIM(WA)";
    }
    else if (IPMIMessagingCommand.isAMIX9GUID(guid))
    {
      s = "SIM(X9)";
    }
    else
    {
      s = "IPMI";
    }
    return s;
  }

  /**
   * Sets the seven flags other than flag_fwType and stores each of their keys as on or off.
   */
  public void setFlag_All(boolean flag)
  {
    flag_username = flag;
    flag_ip = flag;
    flag_mbName = flag;
    flag_ACPI = flag;
    flag_powerW = flag;
    flag_fwVer = flag;
    flag_time = flag;
    ca.setProperty("prompt_username", flag ? "on" : "off");
    ca.setProperty("prompt_ip", flag ? "on" : "off");
    ca.setProperty("prompt_mb_name", flag ? "on" : "off");
    ca.setProperty("prompt_acpi", flag ? "on" : "off");
    ca.setProperty("prompt_powerW", flag ? "on" : "off");
    ca.setProperty("prompt_fwVer", flag ? "on" : "off");
    ca.setProperty("prompt_time", flag ? "on" : "off");

  }

  /**
   * Each of these setters updates the flag and stores on or off under the same key that
   * loadProperties reads.
   */
  public void setFlag_username(boolean flag_username)
  {
    this.flag_username = flag_username;
    ca.setProperty("prompt_username", flag_username ? "on" : "off");
  }

  public void setFlag_ip(boolean flag_ip)
  {
    this.flag_ip = flag_ip;
    ca.setProperty("prompt_ip", flag_ip ? "on" : "off");
  }

  public void setFlag_mbName(boolean flag_mbName)
  {
    this.flag_mbName = flag_mbName;
    ca.setProperty("prompt_mb_name", flag_mbName ? "on" : "off");
  }

  public void setFlag_ACPI(boolean flag_ACPI)
  {
    this.flag_ACPI = flag_ACPI;
    ca.setProperty("prompt_acpi", flag_ACPI ? "on" : "off");
  }

  public void setFlag_powerW(boolean flag_powerW)
  {
    this.flag_powerW = flag_powerW;
    ca.setProperty("prompt_powerW", flag_powerW ? "on" : "off");
  }

  public void setFlag_fwVer(boolean flag_fwVer)
  {
    this.flag_fwVer = flag_fwVer;
    ca.setProperty("prompt_fwVer", flag_fwVer ? "on" : "off");
  }

  /**
   * Changes only the in-memory flag; no property key is written.
   */
  public void setFlag_fwType(boolean flag_fwType)
  {
    this.flag_fwType = flag_fwType;
  }

  /**
   * Unlike the other part setters, stores nothing through the accessor.
   */
  public void setFlag_time(boolean flag_time)
  {
    this.flag_time = flag_time;
  }

  public boolean isFlag_username()
  {
    return flag_username;
  }

  public boolean isFlag_ip()
  {
    return flag_ip;
  }

  public boolean isFlag_mbName()
  {
    return flag_mbName;
  }

  public boolean isFlag_ACPI()
  {
    return flag_ACPI;
  }

  public boolean isFlag_powerW()
  {
    return flag_powerW;
  }

  public boolean isFlag_fwVer()
  {
    return flag_fwVer;
  }

  public boolean isFlag_fwType()
  {
    return flag_fwType;
  }

  public boolean isFlag_time()
  {
    return flag_time;
  }

  /**
   * Stand-alone check: fills a config by hand, refreshes a new instance rather than the shared
   * one, and prints its prompt.
   */
  public static void main(String sr[])
  {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp("192.168.23.92");
    config.setUserName("ADMIN");
    config.setPassword("ADMIN");
    StatusPrompt prompt = new StatusPrompt();
    prompt.setIPMIInterfaceConfig(config);
    prompt.updateStatus();
    System.out.println(prompt.getPromptString());
  }
}
