/*
 * Builds the application's main toolbar of fixed-size icon buttons and sends each button click,
 * through a small adapter class per button, to a handler here that calls the matching action on
 * the EvriVex_2 instance. It also listens for traps: each Trap passed to action is appended to the
 * traps list, and the trap button grows into a labelled counter. Clicking that button shows the
 * collected traps in a dialog that repeats until the user opens the receiver window, clears the
 * list, closes it or dismisses it. Other code keeps the buttons in step with the application
 * through the enable/disable methods and selectServer/selectGroup. Only the no-argument
 * constructor builds and adds the buttons.
 */
package EvriVex;

import EvriVex.help.JavaHelpWrapper;
import EvriVex.trap.Trap;
import EvriVex.trap.TrapReceiverListener;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class MainToolBar extends JToolBar implements TrapReceiverListener{
    /**
     * Every Trap delivered to action, in arrival order; its size drives the trap button's label,
     * and only the Clear choice of the trap dialog empties it.
     */
    ArrayList traps = new ArrayList();
    /**
     * One panel reused for every trap dialog; its table is rebuilt from traps before each display
     * and again on Refresh.
     */
    QuickTrapPanel quickTrapPanel = new QuickTrapPanel();
    //define Icons
    Icon toolbarNewDeviceIcon = new ImageIcon(getClass().getResource("/images/toolbar_new_device.gif"));
    Icon toolbarNewGroupIcon = new ImageIcon(getClass().getResource("/images/toolbar_new_group.gif"));
    Icon toolbarSaveIcon = new ImageIcon(getClass().getResource("/images/toolbar_save.gif"));
    Icon toolbarDiscoverIcon = new ImageIcon(getClass().getResource("/images/toolbar_discover.gif"));
    Icon toolbarServerManagementIcon = new ImageIcon(getClass().getResource("/images/toolbar_server_management.gif"));
    Icon toolbarGroupManagementIcon = new ImageIcon(getClass().getResource("/images/toolbar_group_management.gif"));
    Icon toolbarCloseSessionIcon = new ImageIcon(getClass().getResource("/images/toolbar_close_session.gif"));
    Icon toolbarWindowNarrowIcon = new ImageIcon(getClass().getResource("/images/toolbar_window_narrow.gif"));
    Icon toolbarWindowWideIcon = new ImageIcon(getClass().getResource("/images/toolbar_window_wide.gif"));
    Icon toolbarAboutIcon = new ImageIcon(getClass().getResource("/images/toolbar_about.gif"));
    
    /**
     * Animated image that the trap button shows in every state once at least one trap is held; it
     * is also the button's disabled image from the start.
     */
    Icon toolbarTrapAniIcon = new ImageIcon(getClass().getResource("/images/Trap-ani.gif"));
    Icon toolbarTrapIcon = new ImageIcon(getClass().getResource("/images/Trap.gif"));
    Icon toolbarTrapReceiverIcon = new ImageIcon(getClass().getResource("/images/Middle.gif"));
    /**
     * The trap button's normal image until the first trap arrives.
     */
    Icon toolbarTrapEmptyIcon = new ImageIcon(getClass().getResource("/images/Trap-empty.gif"));
    /**
     * Start and stop images chosen by setTrapButtonStatus from the receiver's running state.
     */
    Icon toolbarTrapStartIcon = new ImageIcon(getClass().getResource("/images/Trap-start.gif"));
    Icon toolbarTrapStopIcon = new ImageIcon(getClass().getResource("/images/Trap-stop.gif"));
    
    
    Icon toolbarHelpIcon = new ImageIcon(getClass().getResource("/images/help.gif"));
    
    //define Buttons
    JButton jNewDeviceButton = new JButton();
    JButton jSaveButton = new JButton();
    JButton jDiscoverButton = new JButton();
    JToggleButton jServerManagementButton = new JToggleButton();
    JToggleButton jGroupManagementButton = new JToggleButton();
    JButton jCloseSessionButton = new JButton();
    JToggleButton jWindowNarrowButton = new JToggleButton();
    JButton jWindowWideButton = new JButton();
    JButton jHelpButton = new JButton();
    /**
     * Divider position saved by narrow and restored by wide; it stays 0 until narrow runs, so
     * calling wide first would move the divider to 0.
     */
    int currentDivideLocation = 0;
    /**
     * The 300 is overwritten before it is read: narrow sets it to the divider location just before
     * using it, and wide stores the current frame width in it.
     */
    int narrowWidthOfIPMIView = 300;
    /**
     * Full frame width saved by narrow for wide; it is 0 until narrow has run.
     */
    int widthOfIPMIView;
    JButton jAboutButton = new JButton();
    JButton jGotTrapButton = new JButton();
    
    /**
     * Only this constructor runs jbInit; the other three pass their arguments to JToolBar and
     * leave the buttons unconfigured and not added. If setup throws, the trace is printed and the
     * toolbar is left partly built.
     */
    public MainToolBar() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public MainToolBar(int orientation) {
        super(orientation);
    }

    public MainToolBar(String name) {
        super(name);
    }

    public MainToolBar(String name, int orientation) {
        super(name, orientation);
    }
    
    /**
     * Each button gets the same 30x30 preferred and maximum size so the toolbar does not stretch
     * it. Each listener is an adapter that forwards the click to the matching handler method
     * below.
     */
    private void jbInit() throws Exception {
        jNewDeviceButton.setPreferredSize(new Dimension(30, 30));
        jNewDeviceButton.setMaximumSize(new Dimension(30, 30));
        jNewDeviceButton.setToolTipText(L.t("toolbar.add_a_new_system"));
        jNewDeviceButton.setIcon(toolbarNewDeviceIcon);
        jNewDeviceButton.addActionListener(new MainToolBar_jNewDeviceButton_actionAdapter(this));
        
        jSaveButton.setMaximumSize(new Dimension(30, 30));
        jSaveButton.setPreferredSize(new Dimension(30, 30));
        jSaveButton.setToolTipText(L.t("toolbar.save_configuration"));
        jSaveButton.setIcon(toolbarSaveIcon);
        jSaveButton.addActionListener(new MainToolBar_jSaveButton_actionAdapter(this));
        
        jDiscoverButton.setMaximumSize(new Dimension(30, 30));
        jDiscoverButton.setPreferredSize(new Dimension(30, 30));
        jDiscoverButton.setToolTipText(L.t("toolbar.discover_IPMI_device"));
        jDiscoverButton.setIcon(toolbarDiscoverIcon);
        jDiscoverButton.addActionListener(new MainToolBar_jDiscoverButton_actionAdapter(this));
        
        jServerManagementButton.setMaximumSize(new Dimension(30, 30));
        jServerManagementButton.setPreferredSize(new Dimension(30, 30));
        jServerManagementButton.setToolTipText(L.t("toolbar.server_management"));
        jServerManagementButton.setIcon(toolbarServerManagementIcon);
        jServerManagementButton.addActionListener(new MainToolBar_jServerManagementButton_actionAdapter(this));

        jGroupManagementButton.setMaximumSize(new Dimension(30, 30));
        jGroupManagementButton.setPreferredSize(new Dimension(30, 30));
        jGroupManagementButton.setToolTipText(L.t("toolbar.group_management"));
        jGroupManagementButton.setIcon(toolbarGroupManagementIcon);
        jGroupManagementButton.addActionListener(new MainToolBar_jGroupManagementButton_actionAdapter(this));

        jCloseSessionButton.setMaximumSize(new Dimension(30, 30));
        jCloseSessionButton.setPreferredSize(new Dimension(30, 30));
        jCloseSessionButton.setToolTipText(L.t("toolbar.close_current_session"));
        jCloseSessionButton.setIcon(toolbarCloseSessionIcon);
        jCloseSessionButton.addActionListener(new MainToolBar_jCloseSessionButton_actionAdapter(this));
        
        jWindowNarrowButton.setMaximumSize(new Dimension(30, 30));
        jWindowNarrowButton.setPreferredSize(new Dimension(30, 30));
        jWindowNarrowButton.setToolTipText("adjust window ");
        jWindowNarrowButton.setIcon(toolbarWindowNarrowIcon);        
        jWindowNarrowButton.addActionListener(new MainToolBar_jWindowNarrowButton_actionAdapter(this));
        
        jWindowWideButton.setIcon(toolbarWindowWideIcon);
        
        jAboutButton.setMaximumSize(new Dimension(30, 30));
        jAboutButton.setPreferredSize(new Dimension(30, 30));
        jAboutButton.setToolTipText(L.t("toolbar.About"));
        jAboutButton.setIcon(toolbarAboutIcon);
        jAboutButton.addActionListener(new MainToolBar_jAboutButton_actionAdapter(this));    
        
        jGotTrapButton.setMaximumSize(new Dimension(30, 30));
        jGotTrapButton.setPreferredSize(new Dimension(30, 30));
        jGotTrapButton.setToolTipText(L.t("toolbar.Show_Trap_Info"));
        // The trap button starts with the empty image as its normal icon. Its pressed, rollover
        // and selected images are cleared, so only the normal icon shows while it is used.
        jGotTrapButton.setDisabledIcon(toolbarTrapAniIcon);
        jGotTrapButton.setDisabledSelectedIcon(toolbarTrapAniIcon);
        jGotTrapButton.setIcon(toolbarTrapEmptyIcon);
        jGotTrapButton.setMnemonic('0');
        jGotTrapButton.setPressedIcon(null);
        jGotTrapButton.setRolloverIcon(null);
        jGotTrapButton.setRolloverSelectedIcon(null);
        jGotTrapButton.setSelectedIcon(null);
        jGotTrapButton.addActionListener(new MainToolBar_jGotTrapButton_actionAdapter(this));
        
        jHelpButton.setPreferredSize(new Dimension(30, 30));
        jHelpButton.setMaximumSize(new Dimension(30, 30));
        jHelpButton.setToolTipText(L.t("toolbar.help"));
        jHelpButton.setIcon(toolbarHelpIcon);
        
        // The order of the adds sets the visual order: new device and save; discover; server and
        // group management; close session; the trap button; then about. Each group is split from
        // the next by a separator.
        this.add(jNewDeviceButton);
        this.add(jSaveButton, null);
        this.addSeparator();
        this.add(jDiscoverButton,null);
        this.addSeparator();
        this.add(jServerManagementButton, null);
        this.add(jGroupManagementButton, null);
        this.addSeparator();
        this.add(jCloseSessionButton, null);

        this.addSeparator();
        this.add(jGotTrapButton);
        this.addSeparator();
        this.add(jAboutButton);
        if (EvriVex_2.inspur) {
        }
        if (EvriVex_2.lenovo) {
            ;
        } else if (EvriVex_2.boxx) {
            ;
        }
    }

    /**
     * Default state: new device and discover are usable, save and close session stay off until an
     * enable call, and server management starts selected.
     */
    public void initialButtonsStatus(){
        jNewDeviceButton.setEnabled(true);
        jSaveButton.setEnabled(false);
        jDiscoverButton.setEnabled(true);
        jCloseSessionButton.setEnabled(false);
        jServerManagementButton.setSelected(true);
    }

    /**
     * Resets the buttons through initialButtonsStatus before registering the toolbar's help id, so
     * call it after the toolbar is built.
     */
    public void initJavaHelp(JavaHelpWrapper helpWrapper){
        initialButtonsStatus();
        helpWrapper.enableHelpKey(this, "system.management.toolbar");
        helpWrapper.setHelpIDString(this, "system.management.toolbar");
        
    }

    public void enableSaveButton(){
        jSaveButton.setEnabled(true);
    }

    public void disableSaveButton(){
        jSaveButton.setEnabled(false);
    }

    public void enableServerManagementButton(){
        jServerManagementButton.setEnabled(true);
    }
    public void disableServerManagementButton(){
        jServerManagementButton.setEnabled(false);
    }

    public void enableGroupManagementButton(){
        jGroupManagementButton.setEnabled(true);
    }

    public void disableGroupManagementButton(){
        jGroupManagementButton.setEnabled(false);
    }

    public void enableCloseSessionButton(){
        jCloseSessionButton.setEnabled(true);
    }
    
    public void disableCloseSessionButton(){
        jCloseSessionButton.setEnabled(false);
    }

    /**
     * Blinks the server management toggle four times, 150 ms selected and then 150 ms not. This
     * blocks the caller for about 1.2 s and leaves the toggle unselected. An interrupted sleep is
     * ignored and the loop keeps going.
     */
    public void flashSelectedServerMode(){
        int i;
        for(i=0;i<4;i++){
            jServerManagementButton.setSelected(true);
            try{
                Thread.sleep(150);
            }
            catch (InterruptedException e){
            }
            jServerManagementButton.setSelected(false);
            try{
                Thread.sleep(150);
            }
            catch (InterruptedException e){
            }
        }
    }
    
    /**
     * The toggle's selected state picks the direction. The first click selects it and narrows the
     * window, and the next click deselects it and widens it, so narrow and wide alternate. The
     * icon then shows the opposite action.
     */
    public void jWindowNarrowButton_actionPerformed(ActionEvent actionEvent) {
        if(jWindowNarrowButton.isSelected()){
            narrow();
            jWindowNarrowButton.setIcon(toolbarWindowWideIcon);
        }
        else{
            wide();
            jWindowNarrowButton.setIcon(toolbarWindowNarrowIcon);
        }
    }

    /**
     * Saves the divider position and full frame width for wide. It then sets the frame width to
     * the divider location plus 10, keeping the height, so only the left side of the split pane
     * stays in view. For example, a divider at 280 gives a frame 290 wide.
     */
    public void narrow(){
        currentDivideLocation = EvriVex_2.getInstance().jSplitPane1.getDividerLocation();
        widthOfIPMIView = EvriVex_2.getInstance().getWidth();
        EvriVex_2.getInstance().jSplitPane1.getMaximumDividerLocation();
        narrowWidthOfIPMIView = EvriVex_2.getInstance().jSplitPane1.getDividerLocation();
        EvriVex_2.getInstance().setSize(narrowWidthOfIPMIView + 10, EvriVex_2.getInstance().getHeight());
        EvriVex_2.getInstance().invalidate();
    }
    /**
     * Undoes narrow by restoring the saved divider location and frame width and keeping the
     * height. The current, narrow width is stored first.
     */
    public void wide(){
        narrowWidthOfIPMIView = EvriVex_2.getInstance().getWidth();
        EvriVex_2.getInstance().jSplitPane1.setDividerLocation(currentDivideLocation);
        EvriVex_2.getInstance().setSize(widthOfIPMIView, EvriVex_2.getInstance().getHeight());
        EvriVex_2.getInstance().invalidate();
    }

    /**
     * Runs the main frame's normal-mode action. Clicking a selected JToggleButton deselects it, so
     * the button is reselected here and stays on after every click, like a radio choice.
     */
    public void jServerManagementButton_actionPerformed(ActionEvent e) {
        EvriVex_2.getInstance().normalMenuItemActionPerformed(null);
        if(!jServerManagementButton.isSelected()){
            jServerManagementButton.setSelected(true);
        }
    }

    /**
     * Runs the main frame's group-mode action and, as with the server toggle, reselects the button
     * if the click turned it off.
     */
    public void jGroupManagementButton_actionPerformed(ActionEvent e) {
        EvriVex_2.getInstance().groupMenuItemActionPerformed(null);
        if(!jGroupManagementButton.isSelected()){
            jGroupManagementButton.setSelected(true);
        }
    }

    /**
     * Keeps exactly one of the two mode toggles selected without running any menu action;
     * selectGroup below is its mirror.
     */
    public void selectServer(){
        jServerManagementButton.setSelected(true);
        jGroupManagementButton.setSelected(false);
    }

    public void selectGroup(){
        jServerManagementButton.setSelected(false);
        jGroupManagementButton.setSelected(true);
    }

    public void jDiscoverButton_actionPerformed(ActionEvent e) {
        EvriVex_2.getInstance().discoverMenuItemActionPerformed(null);
    }

    public void jNewDeviceButton_actionPerformed(ActionEvent e) {
        EvriVex_2.getInstance().jMiListNewActionPerformed(null);
    }

    /**
     * Runs the main frame's save action, then disables the button until enableSaveButton is called
     * again.
     */
    public void jSaveButton_actionPerformed(ActionEvent e) {
        EvriVex_2.getInstance().saveMenuItemActionPerformed(null);
        jSaveButton.setEnabled(false);
    }

    public void jCloseSessionButton_actionPerformed(ActionEvent e) {
        EvriVex_2.getInstance().sessionCloseActionPerformed(null);
    }
    
    public void jAboutButton_actionPerformed(ActionEvent actionEvent) {
        EvriVex_2.getInstance().aboutMenuItemActionPerformed(null);
    }
    
    /**
     * Called once per received trap. After add the list holds at least one element, so the else-if
     * always holds when the first test fails. On the first trap the button widens to 150x30, takes
     * the animated icon in every state, and gets a singular label with that trap's time. Later
     * traps keep that look and show the count. For example, the third trap gives the plural label
     * followed by " (3)" and a tooltip with its time.
     */
    public void action(Trap trap) {
        traps.add(trap);
        if(traps.size() == 1){
            this.jGotTrapButton.setVisible(true);
            jGotTrapButton.setDisabledSelectedIcon(toolbarTrapAniIcon);
            jGotTrapButton.setIcon(toolbarTrapAniIcon);
            jGotTrapButton.setPressedIcon(toolbarTrapAniIcon);
            jGotTrapButton.setRolloverIcon(toolbarTrapAniIcon);
            jGotTrapButton.setRolloverSelectedIcon(toolbarTrapAniIcon);
            jGotTrapButton.setSelectedIcon(toolbarTrapAniIcon);
            jGotTrapButton.setMaximumSize(new Dimension(150, 30));
            jGotTrapButton.setPreferredSize(new Dimension(150, 30));
            jGotTrapButton.setText(L.t("toolbar.A_Trap_Received"));
            jGotTrapButton.setToolTipText(L.t("toolbar.Trap_Time")+" :" + trap.getTime());
        }
        else if(traps.size() > 1){
            this.jGotTrapButton.setVisible(true);
            jGotTrapButton.setDisabledSelectedIcon(toolbarTrapAniIcon);
            jGotTrapButton.setIcon(toolbarTrapAniIcon);
            jGotTrapButton.setPressedIcon(toolbarTrapAniIcon);
            jGotTrapButton.setRolloverIcon(toolbarTrapAniIcon);
            jGotTrapButton.setRolloverSelectedIcon(toolbarTrapAniIcon);
            jGotTrapButton.setSelectedIcon(toolbarTrapAniIcon);
            jGotTrapButton.setMaximumSize(new Dimension(150, 30));
            jGotTrapButton.setPreferredSize(new Dimension(150, 30));
            jGotTrapButton.setText(L.t("toolbar.Traps_Received")+" ("+traps.size()+")");
            jGotTrapButton.setToolTipText(L.t("toolbar.Last_Trap_Time_Stamp")+":"+trap.getTime());
        }
    }
    
    /**
     * Fills the panel from traps and shows it in an option dialog whose result is the index of the
     * chosen option. 0 opens the trap receiver window, 1 clears, 2 refreshes, 3 closes, and -1
     * comes from closing the dialog window. The loop shows the dialog again after Refresh and
     * after a Clear that is refused or has nothing to clear.
     */
    public void jGotTrapButton_actionPerformed(ActionEvent e) {
        quickTrapPanel.initialTable();
        quickTrapPanel.addContent(traps);
        
        boolean stillShowing = true;
        while(stillShowing) {
            Object[] obj = new Object[1];
            String[] options = {L.t("toolbar.Open_Trap_Receiver"), L.t("toolbar.Clear"), L.t("toolbar.Refresh"), L.t("toolbar.Close")};
            obj[0] = quickTrapPanel;
            int result = JOptionPane.showOptionDialog(EvriVex_2.getInstance(), //parent container of JOptionPane
                    obj,                                                      //the dialog message array
                    L.t("toolbar.Traps"),                                         //the title of JOptionPane
                    JOptionPane.DEFAULT_OPTION, //option type
                    JOptionPane.INFORMATION_MESSAGE, //message type
                    null,       //optional icon, use null to use the default icon
                    options,    //options string array, will be made into buttons
                    null        //option that should be made into a default button
                    );
            switch(result){
                case 0: //open trap receiver panel
                    EvriVex_2.getInstance().trapView.frame.setVisible(true);
                    stillShowing = false;
                    break;
                case 1:
                    // With an empty list only a notice is shown; break leaves the switch, not the
                    // loop, so the dialog appears again.
                    if(traps.size() == 0){
                        JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("toolbar.No_trap_to_be_cleared"));
                        break;
                    }
                    if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("toolbar.Are_you_sure_to_clear_traps")+" ?",L.t("toolbar.Confirm"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
                        // After clearing, the button icon shows whether the receiver is started or
                        // stopped, and the button returns to its unlabelled 30x30 form. The next
                        // trap brings back the single-trap look because the list size is 1 again.
                        traps.clear();
                        JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("toolbar.trap_cleared"));
                        setTrapButtonStatus();
                        jGotTrapButton.setText("");
                        jGotTrapButton.setToolTipText(L.t("toolbar.Show_Trap_Info"));
                        jGotTrapButton.setMaximumSize(new Dimension(30, 30));
                        jGotTrapButton.setPreferredSize(new Dimension(30, 30));
                        stillShowing = false;                        
                    }
                    break;
                case 2:
                    // Refresh rebuilds the table from the current traps, and the loop then shows
                    // the dialog again.
                    quickTrapPanel.initialTable();
                    quickTrapPanel.addContent(traps);
                    break;
                case 3:
                    stillShowing = false;//close button
                    break;
                case -1:
                    stillShowing = false;
                    break;
            }
        }
    }
    
    /**
     * Sets the start or stop image for every button state, so the button looks the same whether it
     * is pressed, hovered or selected.
     */
    public void setTrapButtonStatus(boolean status){
        if(status){
            jGotTrapButton.setDisabledSelectedIcon(toolbarTrapStartIcon);//Started
            jGotTrapButton.setIcon(toolbarTrapStartIcon);
            jGotTrapButton.setPressedIcon(toolbarTrapStartIcon);
            jGotTrapButton.setRolloverIcon(toolbarTrapStartIcon);
            jGotTrapButton.setRolloverSelectedIcon(toolbarTrapStartIcon);
            jGotTrapButton.setSelectedIcon(toolbarTrapStartIcon);
        }
        else{
            jGotTrapButton.setDisabledSelectedIcon(toolbarTrapStopIcon);//stopped
            jGotTrapButton.setIcon(toolbarTrapStopIcon);
            jGotTrapButton.setPressedIcon(toolbarTrapStopIcon);
            jGotTrapButton.setRolloverIcon(toolbarTrapStopIcon);
            jGotTrapButton.setRolloverSelectedIcon(toolbarTrapStopIcon);
            jGotTrapButton.setSelectedIcon(toolbarTrapStopIcon);
        }
    }
    /**
     * Reads the receiver's running state from the main frame's trap view and applies the matching
     * image.
     */
    public void setTrapButtonStatus() {
        if(EvriVex_2.getInstance().trapView.frame.isReceiverStart()){
            setTrapButtonStatus(true);
        }
        else{
            setTrapButtonStatus(false);
        }
    }
}
