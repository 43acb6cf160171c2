/*
 * Drives an IPMI Serial-over-LAN console from a text shell: execute() sends the first parameter to
 * terminal activation, a GUI window, deactivation, bit-rate get or set, or the choice of key
 * mapping. Terminal activation opens a SOLSessionController, starts a SOLPacketSender over a
 * shared Storage, and then blocks in getInput(). getInput() translates jcurses key codes through
 * javaKeyCodeToSOLKeyCode and queues the resulting bytes into that Storage. Data coming back
 * arrives through update(), because this object is registered as an observer of the network
 * interface. The isLinux flag is seeded from a properties file and changed by "sol key", and it
 * picks which escape sequences the map holds the next time a session is activated.
 */
package com.velvera.ipmi.text.plug;

import com.velvera.ipmi.ConfigAccessor;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIPayloadCommand;
import com.velvera.ipmi.IPMISOLCommand;
import com.velvera.ipmi.SOLSessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.sol.SOLFrameForSuperBladeTool;
import com.velvera.ipmi.sol.SOLPacketSender;
import EvriVex.sol.Storage;
import com.velvera.ipmi.text.CommandPlugIn;
import com.velvera.ipmi.text.MOut;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import jcurses.system.InputChar;

public class SOLCommand extends CommandPlugIn implements Observer 
{
  /**
   * Byte queue shared with solPacketSender, which getInput() fills with keystrokes; both objects
   * are replaced on every activateSOL() call.
   */
  Storage storage;
  SOLSessionController solSessionController;
  SOLPacketSender solPacketSender;
  /**
   * Keys are key codes written as decimal strings and values are the byte sequences sent for that
   * key; the map is rebuilt on each activation by setDefaultKeyMapping() and then setKeyMapping().
   */
  HashMap javaKeyCodeToSOLKeyCode = new HashMap(); 
  /**
   * Consulted only by setKeyMapping() during activation, so a change made through "sol key"
   * applies to the next activation, not a running one.
   */
  boolean isLinux = false;
    
  /**
   * Holds the window most recently opened by "sol window"; each call replaces it.
   */
  SOLFrameForSuperBladeTool solFrame = null;
  /**
   * Only the key-mapping preference is loaded here; the map itself stays empty until activateSOL()
   * fills it.
   */
  public SOLCommand(){
     configSOLKeyMapping();
  }
  
/**
 * Clears the map and fills the baseline: arrows as ESC [ A/B/D/C cursor sequences, and function
 * and editing keys as ESC followed by one character. Must run before setKeyMapping(), which
 * overlays some of these entries.
 */
private void setDefaultKeyMapping(){
  javaKeyCodeToSOLKeyCode.clear();
  
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_UP, new byte[]{27, '[', 'A'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_DOWN, new byte[]{27, '[', 'B'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_LEFT, new byte[]{27, '[', 'D'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_RIGHT, new byte[]{27, '[', 'C'});
  
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F1, new byte[]{27, '1'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F2, new byte[]{27, '2'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F3, new byte[]{27, '3'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F4, new byte[]{27, '4'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F5, new byte[]{27, '5'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F6, new byte[]{27, '6'});
  
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F7, new byte[]{27, '7'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F8, new byte[]{27, '8'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F9, new byte[]{27, '9'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F10, new byte[]{27, '0'});
  
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F11, new byte[]{27, '!'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F12, new byte[]{27, '@'});
  
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_IC , new byte[]{27, '+'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_DC , new byte[]{27, '-'});  
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_HOME , new byte[]{27, 'h'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_END , new byte[]{27, 'k'});
    
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_NPAGE , new byte[]{27, '/'});
  javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_PPAGE , new byte[]{27, '?'});
  
  // Enter and backspace are keyed by literal codes rather than constants; enter is sent as a
  // carriage return (13) and backspace as byte 8.
  javaKeyCodeToSOLKeyCode.put("10", new byte[]{13});//ENTER
  javaKeyCodeToSOLKeyCode.put("263", new byte[]{8});//BACKSPACE
  
}
  /**
   * Overwrites only F1–F4, insert, delete, home, end and the two page keys; arrows, F5–F12, enter
   * and backspace keep their defaults. Relies on setDefaultKeyMapping() having filled the map
   * first.
   */
  public void setKeyMapping(){
    if (isLinux)    
    {
    // Linux branch: F1–F4 become ESC O P through ESC O S, and the editing keys become ESC [ n ~
    // sequences, for example delete is ESC [ 3 ~.
    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F1, new byte[]{27, 'O', 'P'});
    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F2, new byte[]{27, 'O', 'Q'});
    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F3, new byte[]{27, 'O', 'R'});
    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F4, new byte[]{27, 'O', 'S'});

    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_IC , new byte[]{27, '[', '2', '~'});
    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_DC , new byte[]{27, '[', '3', '~'});

    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_HOME , new byte[]{27, '[', '1', '~'});
    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_END , new byte[]{27, '[', '4', '~'});

    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_PPAGE , new byte[]{27, '[', '5', '~'});
    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_NPAGE , new byte[]{27, '[', '6', '~'});
    }
  else //windows
  {
    // Writes the same values setDefaultKeyMapping() already stored, so after both calls the map
    // equals the defaults.
    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F1, new byte[]{27, '1'});
    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F2, new byte[]{27, '2'});
    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F3, new byte[]{27, '3'});
    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_F4, new byte[]{27, '4'});

    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_IC , new byte[]{27, '+'});
    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_DC , new byte[]{27, '-'});

    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_HOME , new byte[]{27, 'h'});
    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_END , new byte[]{27, 'k'});

    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_NPAGE , new byte[]{27, '/'});
    javaKeyCodeToSOLKeyCode.put(""+InputChar.KEY_PPAGE , new byte[]{27, '?'});
  }
  }
  /**
   * Reads sol_key_linux from SMCIPMITool.properties in the current directory; only a
   * case-insensitive "yes" sets isLinux, and a missing key or any other value leaves it false.
   */
  private void configSOLKeyMapping(){
    ConfigAccessor config = new ConfigAccessor(".","SMCIPMITool.properties");
    String temp = config.getProperty("sol_key_linux");
    if (temp!=null&&temp.equalsIgnoreCase("yes")) {
      isLinux = true;
    }
  }
 
  /**
   * Lists the same five subcommand names that execute() recognises.
   */
  public String[] getSubCommandsForTabCompletion() {
    return new String[]{"activate", "deactivate", "window", "key", "bitrate"};
  }
  
  /**
   * The subcommand match ignores case; missing parameters or an unknown first word print usage.
   */
  public void execute() {    
    if (parameters == null || parameters.length == 0) {
      usage();
    } else {
      String subCommand = parameters[0];

      if (subCommand.equalsIgnoreCase("activate")) {
        activateSOL();
      } else if (subCommand.equalsIgnoreCase("deactivate")) {
        deactivateSOL();
      } else if (subCommand.equalsIgnoreCase("bitrate")) {
        bitrate();
      } else if (subCommand.equalsIgnoreCase("key")) {
        key();
      } else if (subCommand.equalsIgnoreCase("window")) {
        activateSOLWindow(); 
      } else {
        usage();
      }
    }
  }

  public void usage() {
    MOut.printf("Available commands:\n");
    MOut.printf("", "sol activate", "Activate SOL (Press F12 to exit)");
    MOut.printf("", "sol deactivate","Deactivate SOL");
    MOut.printf("", "sol window", "Open SOL window GUI and activate SOL");
    MOut.printf("", "sol key [linux|windows]", "Key mapping for linux or windows");
    MOut.printf("", "sol bitrate [9.6|19.2|38.4|57.6|115.2]", "Configure SOL bit rate");
  }
  
  /**
   * Stops at once without a display. Credentials come from the inherited config, and exceptions
   * are printed rather than thrown.
   */
  private void activateSOLWindow(){
    if (GraphicsEnvironment.isHeadless()){
      MOut.print("No graphic environment here !");
      return;
    }      
    try{      
      solFrame = new SOLFrameForSuperBladeTool();
      solFrame.setIP(config.getIp());
      solFrame.setPassword(config.getPassword());
      solFrame.setUsername(config.getUserName());
      solFrame.removeToolBar();
      
      solFrame.startSOLNoThread(); // not start SOL thread      
      // Centres the frame: with a 1920x1080 screen and an 800x600 frame the location is (560,
      // 240). The clamped size only feeds this arithmetic; the frame itself is not resized.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension size= solFrame.getSize();
      if (size.height > screenSize.height) {
          size.height = screenSize.height;
      }
      if (size.width > screenSize.width) {
          size.width = screenSize.width;
      }
      solFrame.setLocation((screenSize.width - size.width) / 2,
                   (screenSize.height - size.height) / 2);
      solFrame.setVisible(true);
      
     
      
      MOut.println("SOL Window Started");
    }catch(Exception e){
      e.printStackTrace();      
    }
    return;
  }
  /**
   * Order matters here: the session must be up before curses starts, the key map must exist before
   * input is read, and observers are attached before getInput() begins its blocking loop.
   */
  private void activateSOL(){
    solSessionController = new SOLSessionController();
    storage = new Storage();
    IPMINetworkInterface ipmini = solSessionController.startup(config);
    // On failure the session is closed only when startup returned an interface, and curses is
    // never initialised on this path.
    if (solSessionController.isSOLActivated==false) {      
      MOut.println("SOL start failed. Please try \"sol deactivate\" if SOL session was occupied");
      if (ipmini!=null){
        solSessionController.closeSession();
      }  
      return;
    }
    MOut.println("SOL start OK. Press F12 to exit");
        
    // Pauses half a second after the success message before the terminal is taken over; an
    // interrupt just shortens the wait.
    try{
      Thread.sleep(500);
    }catch(InterruptedException e){
      
    }

    jcurses.system.Toolkit.init();
    setDefaultKeyMapping();
    setKeyMapping();
     
    storage.reset();

    // The sender is given the same Storage that getInput() fills.
    solPacketSender =   new SOLPacketSender(storage, solSessionController);
    solPacketSender.start();

    // Both the controller and this object observe incoming data; this object's update() echoes it
    // to the console.
    ipmini.addObserver(solSessionController);
     
    ipmini.addObserver(this);
    
    clearScreen();
    getInput();// loop
  }

  /**
   * Prints only byte-array notifications, decoded with the platform default charset; other
   * argument types are ignored.
   */
  public void update(Observable obs, Object arg) {
    if (arg instanceof byte[]){
      byte[]bytes = (byte[])arg;
      System.out.print(new String(bytes));
    }
  }


  /**
   * Blocks on jcurses until F12 is read. F12 is tested before the map lookup, so its mapped
   * sequence is never queued.
   */
  public void getInput() {
     InputChar ic = null;
    while (true) {
       ic = jcurses.system.Toolkit.readCharacter();

      if (ic.getCode() == InputChar.KEY_F12) {
        
        if (solSessionController!=null){
          // Curses is shut down before the session closes, and the 200 ms pause follows the close;
          // if no controller exists the loop still exits.
          jcurses.system.Toolkit.shutdown();
          solSessionController.closeSession();
          try{
          Thread.sleep(200);        
          }catch(InterruptedException e){
            
          }
        }
        break;       
      }      
      // Mapped keys send their whole sequence; any other code is sent as one byte holding its low
      // 8 bits, so 'a' (97) sends 97 and a code of 300 sends 44.
      byte[]b = (byte[]) javaKeyCodeToSOLKeyCode.get(""+ic.getCode());
      if (b!=null){
        storage.puts(b);
      }
      else {
        storage.put( (byte) ic.getCode());
      }
    }
     
  }

  /**
   * Writes an ESC byte followed by a newline to standard output.
   */
  public void clearScreen() {
    System.out.print( ( (char) 27));
     System.out.println("");
  }

  /**
   * Opens its own session through SessionControllerFactory, so it works whether or not this object
   * activated SOL; a null result means no connection.
   */
  private void deactivateSOL() {    
    IPMIPayloadCommand payloadCommand = new IPMIPayloadCommand(null);
    if (SessionControllerFactory.createSessionController(config,payloadCommand)==null) {
      MOut.println("cannot establish connection !");
      return;
    }
    if (payloadCommand.deactivateSOLPayload()) {
      MOut.println("Done");
    } else {
      MOut.println("Failed");
    }
  }

  /**
   * Only the five exact strings are accepted, mapping 9.6, 19.2, 38.4, 57.6 and 115.2 to codes 6
   * to 10. Any other argument, such as "9600", falls through to showing the current rate.
   */
  private void bitrate() {
    if (parameters.length == 1) {
      showSOLBitRate();
      return;
    }

    String bitRateString = parameters[1];
    if (bitRateString.equals("9.6")) {
      setSOLBitRate( (byte) 6);
      return;
    }
    if (bitRateString.equals("19.2")) {
      setSOLBitRate( (byte) 7);
      return;
    }
    if (bitRateString.equals("38.4")) {
      setSOLBitRate( (byte) 8);
      return;
    }
    if (bitRateString.equals("57.6")) {
      setSOLBitRate( (byte) 9);
      return;
    }
    if (bitRateString.equals("115.2")) {
      setSOLBitRate( (byte) 10);
      return;
    }
    showSOLBitRate();    
  }

  /**
   * Reads the volatile setting; codes 6 to 10 are the ones bitrate() can write, and anything else
   * reports an unknown rate.
   */
  private void showSOLBitRate() {
    IPMISOLCommand solcmd = new IPMISOLCommand(null);
    if (SessionControllerFactory.createSessionController(config,solcmd)==null) {
      MOut.println("cannot establish connection !");
      return;
    }
    int BitRate = solcmd.getSOLBitRateVolatile();
    switch (BitRate){
      case 6: MOut.println("");break;
      case 7: MOut.println("");break;
      case 8: MOut.println("");break;
      case 9: MOut.println("");break;
      case 10: MOut.println("");break;
      default: MOut.println("Unknown bitrate");break;
    }    
  }

  /**
   * An argument other than linux or windows leaves isLinux unchanged yet still prints Done.
   */
  private void key() {
    if (parameters.length == 1) {
      printKey();
      return;
    }
    String key = parameters[1];
    if (key.equalsIgnoreCase("linux")) {
      isLinux = true;
    }
    else if (key.equalsIgnoreCase("windows")) {
      isLinux = false;
    }
    MOut.print("Done");
   
  }

  private void printKey() {
     if (isLinux) MOut.println("linux");
     else MOut.println("windows");
  }

  /**
   * Writes the rate to both the non-volatile and the volatile setting; both calls run even if the
   * first fails, and Done requires both to succeed.
   */
  private void setSOLBitRate(byte bitRate) {
    IPMISOLCommand solcmd = new IPMISOLCommand(null);
    if (SessionControllerFactory.createSessionController(config,solcmd)==null) {
      MOut.println("cannot establish connection !");      
      return;
    }
    boolean statNonVol = solcmd.setSOLBitRateNonVolatile(bitRate);
    boolean statVol = solcmd.setSOLBitRateVolatile(bitRate);
    if (statNonVol&&statVol) {
      MOut.println("Done");
    } else {
      MOut.println("Failed");
    }
  }

  
  /**
   * The remaining accessors return fixed plug-in metadata: no alternate value, an empty name and
   * value, and true for both CLI and shell modes.
   */
  public String getAlternateValue() {
    return null;
  }

  public String getComment() {
    return "SOL Commands";
  }

  public String getName() {
    return "";
  }

  public String getValue() {
    return "";
  }

  public boolean isSupportCLIMode() {
    return true;
  }

  public boolean isSupportShellMode() {
    return true;
  }
}
