package EvriVex.help;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

/**
 * Wraps one JavaHelp HelpSet and the HelpBroker created from it, so callers can attach context
 * help to components without touching JavaHelp directly.
 */
public class JavaHelpWrapper {

  @SuppressWarnings({"unused"})
  private HelpBroker mainHB;
  private HelpSet mainHS; //help set
  /**
   * Overwritten by the constructor argument, so this default never reaches the lookup.
   */
  private String helpsetName = "IPMIHelp.hs";


  /**
   * A helper class to creates a HelpSet object,
   * then creates a new HelpBroker for the given, top-level HelpSet.
   * @throws Exception
   */
  public JavaHelpWrapper(ClassLoader newloader,
                         String helpsetName) throws Exception {
    this.helpsetName = helpsetName;
    // The help set is searched for through the given class loader, so the ".hs" file must be
    // reachable from it.
    URL url = HelpSet.findHelpSet(newloader, helpsetName);
    // A name that is not found gives a null URL, and construction then throws instead of leaving a
    // wrapper with no help set.
    mainHS = new HelpSet(newloader, url);
    mainHB = mainHS.createHelpBroker();
  }


  /**
   * For the specified Component, enables activation of a help window
   * containing a topic resolved from the specified ID string. This
   * method calls the HelpBroker's enableHelpKey method, passing the
   * main HelpSet for the HelpSet parameter.
   * @param component Component
   * @param helpID String
   */
  public void enableHelpKey(Component component, String helpID) {
    mainHB.enableHelpKey(component, helpID, mainHS);
  }


  public HelpSet getHelpSet() {
    return mainHS;
  }


  public void setHelpIDString(Component component, String id) {
    CSH.setHelpIDString(component, id);
  }


  public ActionListener createDisplayHelpFromSource() {
    // Shows the help topic set on the component that fired the action.
    return new CSH.DisplayHelpFromSource(mainHB);
  }


  public ActionListener createDisplayHelpAfterTracking() {
    // Lets the user click a component first and then shows the help for it.
    return new CSH.DisplayHelpAfterTracking(mainHB);
  }


  public ActionListener createDisplayHelpFromFocus() {
    // Takes the topic from the focused component and shows it in the help set's
    // "javax.help.MainWindow" presentation.
    return new CSH.DisplayHelpFromFocus(mainHS, "javax.help.MainWindow", null);
  }

  /**
   * The comments give ordinal positions; adding or reordering constants shifts every ordinal after
   * them.
   */
  public static enum IPMIHelpTopic{
    OVERVIEW, //0
    SYSTEM_MANAGEMENT,
    LOGIN,
    EVENTLOG,
    IPMDEVICE,
    SENSOR,
    BMC_SETTING,
    USER,
    TEXT_CONSOLE,
    VIDEO_CONSOLE,
    VIRTUAL_MEDIA,
    GROUP_MANAGEMENT,
    TRAP_RECEIVER,
    APPENDIX //13
  }

  /**
   * Ordinals run from 0 (LOGIN) to 17 (CONNECTING_SLAVE_CMM), so inserting a constant shifts every
   * later ordinal.
   */
  public static enum SuperBladeTopic{
    LOGIN, //0
    SYSTEM_VIEW,
    BLADE_UI,
    POWERSUPPLY_UI,
    GIGABIT_SWITCH_UI,
    CMM_UI,
    INFINIBAND_UI,
    FAILURE_SUMMARY_UI,
    BLADE_SUMMARY_UI,
    POWERSUPPLY_SUMMARY_UI,
    GIGABIT_SWITCH_SUMMARY_UI,
    TEXT_CONSOLE,
    KVM_CONSOLE,
    EVENTLOG,
    LOGON_MANAGEMENT,
    VIRTUAL_MEDIA,
    CMM_SETTING,
    CONNECTING_SLAVE_CMM

  }

}
