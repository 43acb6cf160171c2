/*
 * Opens a serial-over-LAN session and sends keystrokes over it. startup gets a session controller
 * from IPMIVersion, logs in, attaches every command object to the resulting network interface,
 * then activates the SOL payload by the RMCP or RMCP+ path. While active, a timer keeps the
 * session alive, and each dropKey sends one SOLMessage with a rolling sequence number. The
 * overloads that take a SOLPacketSender also record the message until update() sees its sequence
 * number acknowledged. closeSession undoes activation in reverse order.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.sol.SOLPacketSender;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class SOLSessionController implements ISessionController, Observer
{
  ISessionController sessionController;
  IPMIGlobalCommand ipmiGlobalCommand;
  IPMIChassisCommand ipmiChassisCommand;
  IPMIMessagingCommand ipmiMessagingCommand;
  IPMIPayloadCommand ipmiPayloadCommand;
  IPMISOLCommand ipmiSOLCommand;
  IPMINetworkInterface ipmiNetworkInterface;
  IPMIInterfaceConfig ipmiInterfaceConfig;

  public static int solTimeout = 500;
  /**
   * 0 means the bit rate is left unchanged. Any other value is written as both the volatile and
   * the non-volatile SOL bit rate, but only on the RMCP+ path, and only if set before startup.
   */
  byte baudRate = 0;
  
  /**
   * Maps a Byte sequence number to an outstanding SOLMessage. Only the dropKey overloads that take
   * a sender add entries, and update() removes them. A sequence number reused after wrap-around
   * replaces the older entry.
   */
  HashMap solSeqToSolMessage;

  /**
   * Stays in 1..15, because incSOLSequnce wraps past 15 back to 1.
   */
  byte solSequence = 1;

  public boolean isSOLActivated = false;
  
  Timer timer;
  
  SOLPacketSender solPacketSender = null;

  public void setBaudRate(byte value)
  {
  	this.baudRate = value;
  }
  
  public SOLSessionController()
  {
  	solSeqToSolMessage = new HashMap();
  }

  /**
   * Returns null after posting a message if no controller is found or login fails. If the
   * interface is neither RMCP nor RMCPPlus, it is still returned, but no activation is tried and
   * isSOLActivated stays false.
   */
  public IPMINetworkInterface startup(IPMIInterfaceConfig ipmiInterfaceConfig)
  {
    sessionController = IPMIVersion.getSessionController(ipmiInterfaceConfig);
    if (sessionController == null)
    {
      MessageCenter.getInstance().put(this, "Network error 1");
      return null;
    }

    // The commands start with no interface, because one only exists after login. They are attached
    // just below, before any activation command is sent.
    ipmiGlobalCommand = new IPMIGlobalCommand(null);
    ipmiChassisCommand = new IPMIChassisCommand(null);
    ipmiMessagingCommand = new IPMIMessagingCommand(null);
    ipmiPayloadCommand = new IPMIPayloadCommand(null);
    ipmiSOLCommand = new IPMISOLCommand(null);

    this.ipmiInterfaceConfig = ipmiInterfaceConfig;
    
    // Login
    ipmiNetworkInterface = sessionController.startup(ipmiInterfaceConfig);
    if (ipmiNetworkInterface != null)
    {
      if (ipmiNetworkInterface instanceof RMCP)
        MessageCenter.getInstance().put(this, "RMCP Login successfully");
      else if (ipmiNetworkInterface instanceof RMCPPlus)
        MessageCenter.getInstance().put(this, "RMCP+ Login successfully");
    }
    else
    {
      MessageCenter.getInstance().put(this, "Network error 2");
      return null;
    }

    ipmiGlobalCommand.setIPMIInterface(ipmiNetworkInterface);
    ipmiChassisCommand.setIPMIInterface(ipmiNetworkInterface);
    ipmiMessagingCommand.setIPMIInterface(ipmiNetworkInterface);
    ipmiPayloadCommand.setIPMIInterface(ipmiNetworkInterface);
    ipmiSOLCommand.setIPMIInterface(ipmiNetworkInterface);

    // Set up for SOL
    if (ipmiNetworkInterface instanceof RMCP)
      activatePayloadByRMCP(ipmiInterfaceConfig);
    else if (ipmiNetworkInterface instanceof RMCPPlus)
      activatePayloadByRMCPPlus(ipmiInterfaceConfig);

    return ipmiNetworkInterface;
  }

  /**
   * The RMCP path asks for activation with false and changes no SOL settings first. On success,
   * listening starts before the keep-alive timer and the activated flag are set.
   */
  private void activatePayloadByRMCP(IPMIInterfaceConfig ipmiInterfaceConfig)
  {
    if (ipmiPayloadCommand.activateSOLPayload(false))
    {
      MessageCenter.getInstance().put(this, "activate SOL ok");
      ipmiNetworkInterface.startListen();
      keepSession(true);
      isSOLActivated = true;
    }
    else
    {
      isSOLActivated = false;
      MessageCenter.getInstance().put(this, "activate SOL failed");
    }
  }

  private void activatePayloadByRMCPPlus(IPMIInterfaceConfig ipmiInterfaceConfig)
  {
    // The user ID is looked up by the configured name so that SOL payload access can be granted to
    // that user below.
    byte userID = ipmiMessagingCommand.getUserIDByName(ipmiInterfaceConfig
        .getUserName());
    // administrator privilege
    if (ipmiInterfaceConfig.getPrivilege() == 4)
    {
    	{
	      byte access = 0;
	
	      if (CipherSuite
	          .getIntegrityAlgorithmByID(ipmiInterfaceConfig.getCipherSuiteID()) > 0)
	        access |= (byte) 0x40;
	
	      if (CipherSuite
	          .getConfidentialityAlgorithmByID(ipmiInterfaceConfig.getCipherSuiteID()) > 0)
	        access |= (byte) 0x80;
    	}
    	
      // SOL Payload
      ipmiSOLCommand.setSOLEnable();
      // This runs only when the configured privilege is 4. With any other privilege, SOL settings
      // are left as they are and activation is tried directly.
      ipmiSOLCommand.setSOLRetry((byte)0x07, (byte)0x64); 
      ipmiPayloadCommand.setUserPayloadForSOL(userID);      
      // Serial Configuration

      if(baudRate != 0)
      {
	      // The same value goes to both bit-rate settings, so the current rate and the stored rate
	      // match.
	      ipmiSOLCommand.setSOLBitRateNonVolatile(baudRate);
	      ipmiSOLCommand.setSOLBitRateVolatile(baudRate);
      }
    }
    // activate SOL Payload
    if (ipmiPayloadCommand.activateSOLPayload(ipmiInterfaceConfig
        .getCipherSuiteID() > 0))
    {
      // Activation passed true when the cipher suite ID is above 0. For example, main uses suite
      // 3, so true. The success and failure handling matches the RMCP path.
      MessageCenter.getInstance().put(this, "activate SOL ok");
      ipmiNetworkInterface.startListen();
      keepSession(true);
      isSOLActivated = true;
    }
    else
    {
      isSOLActivated = false;
      MessageCenter.getInstance().put(this, "activate SOL failed");
    }
  }

  /**
   * Returns true only if SOL was active and deactivation succeeded. The timer and listener stop
   * before deactivating, exceptions from closing the session are ignored, and the proxy is stopped
   * whenever an interface exists, even if SOL never activated.
   */
  public boolean closeSession()
  {
    boolean completeResult = false;
    if (isSOLActivated)
    {
      keepSession(false);
      ipmiNetworkInterface.stopListen();
      // The assignment inside the condition records the deactivation result as this method's
      // return value.
      if (completeResult = ipmiPayloadCommand.deactivateSOLPayload())
        MessageCenter.getInstance().put(this, "deactivate SOL ok");
      else
        MessageCenter.getInstance().put(this, "deactivate SOL fail");
      try
      {
        sessionController.closeSession();
      }
      catch (Exception ex)
      {
      }
    }
    
    if (ipmiNetworkInterface != null)
      ipmiNetworkInterface.stopProxy();
    
    return completeResult;
  }  

  /**
   * Passing true starts a timer that sends Get Device ID at once and then every 5000 ms. Passing
   * false cancels it, which needs an earlier call with true, because timer is otherwise null. Two
   * calls with true leave the first timer running with no reference to it.
   */
  public void keepSession(boolean enable)
  {
    if (enable)
    {
      TimerTask timerTask = new TimerTask()
      {
        public void run()
        {
          ipmiGlobalCommand.dropGetDeviceIDCommand();
        }

      };
      
      // java.util.Timer by default runs on a non-daemon thread, which keeps the JVM alive until
      // cancel is called.
      timer = new Timer();
      
      timer.schedule(timerTask, 0, 5000);
    }
    else
    {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Increments first, then wraps: 15 becomes 16, which exceeds 0xf, so it resets to 1. Sequence
   * number 0 is never sent.
   */
  public void incSOLSequnce()
  {
    if (++solSequence > 0xf)
    {
      solSequence = 1;
    }
  }

  /**
   * Sends one key as a one-byte payload with ack, operation and count all zero. The sender is kept
   * so update() can release it once this packet is acknowledged.
   */
  public void dropKey(byte key, SOLPacketSender solPacketSender)
  {
  	this.solPacketSender = solPacketSender;
  	
    SOLMessage solMessage = new SOLMessage();
    solMessage.setPacketSequenceNumber(solSequence);
    solMessage.setPacketACKandNACKSequenceNumber((byte) 0x00);
    solMessage.setOperation((byte)0x00);
    solMessage.setCharacterCount((byte)0x00);

    solMessage.data = new byte[1];
    solMessage.data[0] = key;

    // The message is recorded before it is sent, so an acknowledgement that arrives at once still
    // finds its entry.
    solSeqToSolMessage.put(new Byte(solMessage.getPacketSequenceNumber()), solMessage);
    this.ipmiNetworkInterface.drop(solMessage);

    // start timeout thread.
    Timeout timeout = new Timeout(this, solPacketSender, solMessage.getPacketSequenceNumber());
    timeout.start();

    // The sequence advances only after the message and its timeout have used the current value.
    incSOLSequnce();
  }
  
  /**
   * Same as the single-key overload, but the whole array becomes one packet's payload under a
   * single sequence number.
   */
  public void dropKey(byte[] key, SOLPacketSender solPacketSender)
  {
  	this.solPacketSender = solPacketSender;
  	
    SOLMessage solMessage = new SOLMessage();
    solMessage.setPacketSequenceNumber(solSequence);
    solMessage.setPacketACKandNACKSequenceNumber((byte) 0x00);
    solMessage.setOperation((byte)0x00);
    solMessage.setCharacterCount((byte)0x00);

    solMessage.data = new byte[key.length];
    int keyNo = solMessage.getPacketSequenceNumber();
    System.arraycopy(key, 0, solMessage.data, 0, key.length);

    solSeqToSolMessage.put(new Byte(solMessage.getPacketSequenceNumber()), solMessage);
    this.ipmiNetworkInterface.drop(solMessage);

    // start timeout thread.
    Timeout timeout = new Timeout(this, solPacketSender, solMessage.getPacketSequenceNumber());
    timeout.start();

    incSOLSequnce();    
  }

  /**
   * Untracked send: no map entry and no timeout, so update() ignores any acknowledgement for it.
   */
  public void dropKey(byte key)
  {
    SOLMessage solMessage = new SOLMessage();
    solMessage.setPacketSequenceNumber(solSequence);
    solMessage.setPacketACKandNACKSequenceNumber((byte) 0x00);
    solMessage.setOperation((byte)0x00);
    solMessage.setCharacterCount((byte)0x00);

    solMessage.data = new byte[1];
    solMessage.data[0] = key;

    this.ipmiNetworkInterface.drop(solMessage);

    incSOLSequnce();
  }
  
  /**
   * Untracked multi-byte send. The array is copied into the payload, so the caller may reuse it.
   */
  public void dropKey(byte[] key)
  {
    SOLMessage solMessage = new SOLMessage();
    solMessage.setPacketSequenceNumber(solSequence);
    solMessage.setPacketACKandNACKSequenceNumber((byte) 0x00);
    solMessage.setOperation((byte)0x00);
    solMessage.setCharacterCount((byte)0x00);

    solMessage.data = new byte[key.length];
    int keyNo = solMessage.getPacketSequenceNumber();
    System.arraycopy(key, 0, solMessage.data, 0, key.length);

    this.ipmiNetworkInterface.drop(solMessage);

    incSOLSequnce();    
  }
  
	/**
	 * Acts only on Byte notifications. An unknown or repeated sequence number is ignored, because
	 * the entry is removed on first sight. Byte compares by value, so any Byte with the same
	 * number matches the key stored by dropKey.
	 */
	public void update(Observable o, Object arg) 
	{
		if (!(arg instanceof byte[]) && arg instanceof java.lang.Byte)
		{
			Byte sequenceNumber = (Byte)arg;
			if (solSeqToSolMessage.containsKey(sequenceNumber))
			{
				// remove from HashMap
				solSeqToSolMessage.remove(sequenceNumber);
				if (solPacketSender != null)
				{		
					// Lets the last sender given to a tracked dropKey continue taking from its
					// storage.
					solPacketSender.storage.allowGet();
				}
			}
		}
	}	
  
  /**
   * Demonstration run: logs in with privilege 4 and cipher suite 3, reports whether SOL activated,
   * sends the same four-byte payload twice one second apart, then closes the session and reports
   * the result.
   */
  public static void main(String[] args)
  {
    IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
    ipmiInterfaceConfig.setIp("192.168.1.118");
    ipmiInterfaceConfig.setUserName("ADMIN");
    ipmiInterfaceConfig.setPassword("ADMIN");
    ipmiInterfaceConfig.setCipherSuiteID((byte)3);
    ipmiInterfaceConfig.setPrivilege((byte)4);
    
    SOLSessionController solSessionController = new SOLSessionController();
    solSessionController.startup(ipmiInterfaceConfig);
    
    if(solSessionController.isSOLActivated)
    	MessageCenter.getInstance().put("SOL activate OK");
    else
    	MessageCenter.getInstance().put("SOL activate failed");
    
    try
    {
    	Thread.sleep(1000);
    }
    catch (InterruptedException ex)
    {
    }
    
    int count = 0;
    
    // Runs twice, for count 0 and count 1.
    while(count <= 1)
    {
    	byte[] b = {0x53, 0x4f, 0x4C, 0x0D};
    	
    	solSessionController.dropKey(b);
    	count ++;
    	
      try
      {
      	Thread.sleep(1000);
      }
      catch (InterruptedException ex)
      {
      }    	
  	}
    
    boolean result = solSessionController.closeSession();
    MessageCenter.getInstance().put("close session :" + result);
  }
}
