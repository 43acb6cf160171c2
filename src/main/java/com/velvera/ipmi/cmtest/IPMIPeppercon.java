/*
 * Runs one hardware check against an IPMI host for each connection. serve reads a single
 * comma-separated request line and dispatches on its numeric command to one of the test methods.
 * It then writes that method's reply back and closes both streams. Each test method builds its own
 * IPMIInterfaceConfig, gets a session controller from IPMIVersion, logs in with startup and hands
 * the returned IPMINetworkInterface to a command object, so no state is shared between requests.
 * Progress goes to standard output and to the MessageCenter singleton, while only the written
 * reply reaches the client.
 */
package com.velvera.ipmi.cmtest;

import com.velvera.ipmi.ACPIInfo;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIRaritanOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.SDRInfo;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.SOLSessionController;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Implements CMServerP.Service so the server can pass it each connection's input and output
 * streams through serve.
 */
class IPMIPeppercon
implements CMServerP.Service
{
  /**
   * Expects one line of the form host,command[,firmware]; for example "host,9,fw.bin" gives
   * command 9 with firmware fw.bin, while "host,1" leaves firmware null.
   */
  public void serve (InputStream inStream, OutputStream outStream) throws IOException
  {
    BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
    PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter (outStream)));
    String line;

    line = reader.readLine();
    StringTokenizer st = new StringTokenizer(line, ",");
    String ip = null;
    String firmware = null;
    String commandStr = null;
    // A line with fewer than two tokens makes nextToken throw, and the client gets the reply "1"
    // and nothing else.
    try
    {
      ip = st.nextToken();
      commandStr = st.nextToken();
    }
    catch (Exception e)
    {
      System.out.println("Parameter error");
      pw.print("1");
      pw.close();
      reader.close();
      return;
    }
    
    // The third token is optional; when it is absent firmware stays null, and only command 9
    // passes it on.
    try
    {
      firmware = st.nextToken();
    }
    catch(Exception e)
    {
    }

    // parseInt throws NumberFormatException for a non-numeric command, which leaves serve before
    // any reply is written.
    int command = Integer.parseInt(commandStr);

    System.out.print("IP = " + ip + " command = " + commandStr);
    
    // A command number without a case here writes nothing, so the client receives an empty reply
    // once the streams close.
    switch (command)
    {
      case 9:
        pw.print(flashFirmware(ip, firmware));
        break;
        
      // Boolean tests are reported as "0" for success and "1" for failure, the same code the
      // parameter error sends.
      case 1:
        boolean flag = testLogin(ip);
        System.out.println(", result = " + (flag ? "0" : "1"));
        pw.print(flag ? "0" : "1");
        break;
        
      case 2:
        boolean result = testSOL(ip);
        System.out.println(", result = " + (result ? "0" : "1"));
        pw.print(result ? "0" : "1");
        break;
        
      case 3:
        pw.print(testKVM(ip));
        break;
        
      case 4:
        pw.print(testSystemTemperature(ip));
        break;
        
      case 5:
        String version = getFirmwareVersion(ip);
        // A missing version is sent as the text Error, the only reply from serve that is not a
        // number.
        if (version == null) version = "Error";
        pw.print(version);
        break;
        
      case 6:
        pw.print(getACPIState(ip));
        break;
    }
    // Closing the PrintWriter flushes the buffered reply; until then nothing has been sent to the
    // client.
    pw.close();
    reader.close();
  }

  /**
   * Returns true only when startup produced an interface and closeSession then reported success;
   * an exception thrown by startup counts as failure.
   */
  public boolean testLogin(String hostIP)
  {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    // Zero retries and a timeout of 10 make an unreachable host fail after a single attempt.
    config.setRetry(0);
    config.setTimeout(10);
    config.setIp(hostIP);
    config.setUserName("ADMIN");
    config.setPassword("ADMIN");
    config.setCipherSuiteID((byte)3);
    config.setPrivilege((byte)4);

    ISessionController sessionController = IPMIVersion.getSessionController(config);
    
    IPMINetworkInterface ipmiNet = null;
    try
    {
      ipmiNet = sessionController.startup(config);
    }
    catch (Exception e)
    {
      return false;
    }

    if (ipmiNet != null)
    {
      boolean flag = sessionController.closeSession();
      if (flag) return true; 
      return false;
    }

    return false;
  }

  /**
   * Opens a Serial-over-LAN session and waits a second. It then sends four bytes through dropKey,
   * waits another second and returns whether closeSession succeeded.
   */
  public boolean testSOL(String hostIP)
  {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setRetry(0);
    config.setTimeout(10); 
    config.setIp(hostIP);
    config.setUserName("ADMIN");
    config.setPassword("ADMIN");
    config.setCipherSuiteID((byte)3);
    config.setPrivilege((byte)4);

    SOLSessionController solSession = new SOLSessionController();
    solSession.startup(config);
    // isSOLActivated is the only success check after startup, whose return value is not used.
    if (!solSession.isSOLActivated) return false;

    try
    {
      // An interrupt only cuts this one-second pause short; the test carries on.
      Thread.sleep(1000L);
    }
    catch (InterruptedException localInterruptedException1)
    {
    }

    byte[] sol = { 83, 79, 76, 13 };
    solSession.dropKey(sol);

    try
    {
      Thread.sleep(1000L);
    }
    catch (InterruptedException localInterruptedException2)
    {
    }

    return solSession.closeSession();
  }

  /**
   * Runs the external SIMTestApplication.exe with the host as its only argument and returns the
   * process exit code.
   */
  public int testKVM(String hostIP)
  {
    int exitValue = -2;
    Process child = null;
    try
    {
      Runtime rt = Runtime.getRuntime();
      String[] Command = new String[2];
      Command[0] = "SIMTestApplication.exe";
      Command[1] = hostIP;
      System.out.println("\nReady to test ...");
      child = rt.exec(Command);

      // Echo the test tool's error output until it finishes
      InputStream in = child.getErrorStream();
      InputStreamReader inputStReader = new InputStreamReader(in);
      BufferedReader bufferedReader = new BufferedReader(inputStReader);
      String line = null;
      while ((line = bufferedReader.readLine()) != null) {
        System.out.println(line);
      }
      int c = child.waitFor();
      exitValue = c;
      System.out.println("Process exitValue: " + exitValue);
    } catch (Exception ex) {
      // Any exception or error leaves exitValue at -2, which serve then sends as the reply.
      ex.printStackTrace();
    } catch (Throwable e) {
    }
    return exitValue;
  }

  /**
   * Returns 0 after a successful flash, 1 when login fails, 2 when no usable .bin file is found, 3
   * when flashing throws, 4 when flashing reports failure and 5 when no session controller is
   * available.
   */
  public int flashFirmware(String hostIP, String fileName)
  {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setRetry(0);
    config.setTimeout(10);
    config.setIp(hostIP);
    config.setUserName("ADMIN");
    config.setPassword("ADMIN");
    config.setCipherSuiteID((byte)3);
    config.setPrivilege((byte)4);
  
    ISessionController sessionController = IPMIVersion.getSessionController(config);
    if (sessionController == null) return 5;
  
    IPMIRaritanOEMCommand cmd = new IPMIRaritanOEMCommand(null);
  
    IPMINetworkInterface ipmiNet = sessionController.startup(config);
    if (ipmiNet != null)
    {
      MessageCenter.getInstance().put("RMCP Login successfully");
      cmd.setIPMIInterface(ipmiNet);
  
      File folder = new File(".");
  
      FilenameFilter fileFilter = new FilenameFilter()
      {
        public boolean accept(File dir, String name)
        {
          // Matches a name that contains .bin anywhere, so fw.bin.old is accepted as well as
          // fw.bin.
          if (name.indexOf(".bin") != -1) return true;
          return false;
        }
  
      };
      File[] list = folder.listFiles(fileFilter);
      File file = null;
      // A given name must resolve to a regular file inside the working directory, checked through
      // isInFolder; otherwise the result is 2.
      if (fileName != null)
      {
        file = new File(fileName);
        if (!isInFolder(folder, file) || !file.isFile()) return 2;
      }
      else
      {
        // Without a given file, use the first .bin file in the working directory
        if (list.length == 0) return 2;
        file = list[0];
      }
  
      if (list.length == 0) return 2;
  
      System.out.println("firmware:" + file.getName());
      boolean flashFlag; try
      {
        // The path is passed on, so a file in a subdirectory of the working directory is found.
        flashFlag = cmd.flashFirmware(file.getPath());
      } catch (Exception e) {
        return 3;
      }
      if (!flashFlag) return 4;
  
    }
    else
    {
      MessageCenter.getInstance().put("Network error");
      return 1;
    }
    return 0;
  }

  /**
   * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
   * test; an IOException counts as outside the folder.
   */
  private static boolean isInFolder(File folder, File file)
  {
    try
    {
      String base = folder.getCanonicalPath();
      // The trailing separator stops a sibling such as /work2/fw.bin from matching the base /work.
      if (!base.endsWith(File.separator)) base = base + File.separator;
      return file.getCanonicalPath().startsWith(base);
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /**
   * Scans the SDRs for the first sensor whose name contains Sys Temp and reads its raw byte. It
   * returns 0 when that byte is at least 30 and not above the record's high limit, 3 when it is
   * zero and 4 otherwise. It returns 2 when repository info is missing or no such sensor exists,
   * and 1 when login fails.
   */
  public int testSystemTemperature(String hostIP)
  {
    int result = 100;
    // Unlike the other tests, retry, timeout and cipher suite stay at IPMIInterfaceConfig's
    // defaults.
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp(hostIP);
    config.setUserName("ADMIN");
    config.setPassword("ADMIN");
    config.setPrivilege((byte)4);

    ISessionController sessionController = IPMIVersion.getSessionController(config);
    IPMISDRCommand ipmiSDR = new IPMISDRCommand(null);

    IPMINetworkInterface ipmiNet = sessionController.startup(config);
    if (ipmiNet != null)
    {
      MessageCenter.getInstance().put("RMCP Login successfully");
  
      ipmiSDR.setIPMIInterface(ipmiNet);
      SDRInfo sdrInfo = ipmiSDR.getSDRRepositoryInfoModal();
      if (sdrInfo != null)
      {
        MessageCenter.getInstance().put(sdrInfo.toString());
      }
  
      // Without repository info no records can be read, so no sensor is found.
      if (sdrInfo == null) return 2;
      ArrayList sdrRecordList = ipmiSDR.getSDRs(sdrInfo.getRecordCount());
      int i = 0;
      while (i < sdrRecordList.size())
      {
        SDRRecord sdrRecord = (SDRRecord)sdrRecordList.get(i);
        if (sdrRecord.getSensorName().indexOf("Sys Temp") != -1)
        {
          byte readingValue = ipmiSDR.getSensorReading(sdrRecord.getSensorNumber());
          // Masking with 0xFF gives calSensorReading a value from 0 to 255; for example, the byte
          // -56 becomes 200.
          String strTemperature = sdrRecord.doubleToString(sdrRecord.calSensorReading(readingValue & 0xFF));
  
          double themalLimit = sdrRecord.getHiLimit();
  
          // The converted temperature and the limits are only printed here.
          System.out.println("Sys Temp = " + strTemperature + "(" + sdrRecord.getLowLimit() + " ~ " + sdrRecord.getHiLimit() + ")");
          if (readingValue == 0) return 3;
          if ((readingValue >= 30) && !(readingValue > themalLimit)) return 0;
  
          return 4;
        }
  
        i++;
      }
  
      // Reached when no record's sensor name contains Sys Temp.
      result = 2; 
    }
    else
    {
      MessageCenter.getInstance().put("Network error");
      result = 1;
    }
    return result;
  }

  /**
   * Returns the version text read through the OEM command object, or null when no session
   * controller exists or login fails; serve turns null into Error.
   */
  public String getFirmwareVersion(String hostIP)
  {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setRetry(0);
    config.setTimeout(10);
    config.setIp(hostIP);
    config.setUserName("ADMIN");
    config.setPassword("ADMIN");
    config.setCipherSuiteID((byte)3);
    config.setPrivilege((byte)4);
  
    ISessionController sessionController = IPMIVersion.getSessionController(config);
  
    IPMIRaritanOEMCommand cmd = new IPMIRaritanOEMCommand(null);
  
    String version = null;
    if (sessionController == null) return null;
  
    IPMINetworkInterface ipmiNet = sessionController.startup(config);
    if (ipmiNet != null)
    {
      MessageCenter.getInstance().put("RMCP Login successfully");
      cmd.setIPMIInterface(ipmiNet);
  
      version = cmd.getFirmwareVersionFromIPMI();
    }
    else
    {
      MessageCenter.getInstance().put("Network error");
    }
    return version;
  }

  /**
   * Returns the system state code from ACPIInfo, or 99 when the session controller, the login or
   * the ACPI reply is missing.
   */
  public int getACPIState(String hostIP)
  {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setRetry(0);
    config.setTimeout(10);
    config.setIp(hostIP);
    config.setUserName("ADMIN");
    config.setPassword("ADMIN");
    config.setCipherSuiteID((byte)3);
    config.setPrivilege((byte)4);
  
    ISessionController sessionController = IPMIVersion.getSessionController(config);
  
    IPMIGlobalCommand cmd = new IPMIGlobalCommand(null);
  
    if (sessionController == null) return 99;
  
    IPMINetworkInterface ipmiNet = sessionController.startup(config);
    if (ipmiNet != null)
    {
      MessageCenter.getInstance().put("RMCP Login successfully");
      cmd.setIPMIInterface(ipmiNet);
  
      ACPIInfo acpi = cmd.getACPI();
      if (acpi == null) return 99;

      System.out.println(acpi.getSystemStateInfo() + "(" + acpi.getSystemStateDescription() + ")");
      return acpi.getSystemState();
    }
  
    MessageCenter.getInstance().put("Network error");
    return 99;
  }
}
