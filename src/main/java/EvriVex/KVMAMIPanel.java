/*
 * Embeds a JViewerApp KVM viewer inside a Swing panel. The constructor only stores the login
 * details and sets the layout. createUI shows a disabled loading button, configures and connects
 * the viewer, then swaps the button for the viewer's panel; once a call reaches its end, later
 * calls do nothing. stopVM and close forward to the viewer only after createUI has created it.
 */
package EvriVex;

import com.ami.kvm.jviewer.gui.JViewerApp;
import com.ami.kvm.jviewer.gui.JViewerPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel for KVM content used with AMI variety of KVM connections
 */
public class KVMAMIPanel extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    String userID;
    String userPassword;
    String ip;
    byte priv;
    /**
     * Set at the very end of createUI, so later calls return at once.
     */
    boolean isCreateUI=false;
    /**
     * Null until createUI runs; stopVM and close check for that.
     */
    public JViewerApp app=null;
    public JViewerPanel jviewerPanel=null;
    public KVMAMIPanel(String userID,String userPassword,String ip, byte priv) {
        this.userID=userID;
        this.userPassword=userPassword;
        this.ip=ip;
        this.priv = priv;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        setLayout(borderLayout1);
    }

    public void createUI(){
        if(isCreateUI)return;
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        JButton loading=new JButton(L.t("kvm.Loading"));
        loading.setEnabled(false);
        this.add(loading, BorderLayout.CENTER);
        app = new JViewerApp();
        app.getParams().SetUserPriv (511);
        app.getParams().SetKVMEnabled (1);
        app.createUI();

        // Hands the viewer the application's main window instance and switches it to panel mode
        // before connecting.
        app.setFrame(EvriVex_2.getInstance());
        app.setPanelMode(true);
        try {
            // A failed connection only shows an error dialog; the rest of the method still runs,
            // so the viewer panel is added either way.
            app.helpConnectToServer(ip,userID,userPassword,priv);
        }
        catch (Exception ex) {
            JOptionPane.showMessageDialog(this,"Failed to connect to KVM server","Error",JOptionPane.ERROR_MESSAGE);
        }
        this.remove(loading);
        jviewerPanel= app.getJViewerPanel(EvriVex_2.getInstance());
        this.add(jviewerPanel, BorderLayout.CENTER);
       setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
       // getParent() must be non-null here, so the panel has to be in a container before createUI
       // is called.
       this.getParent().repaint();
       jviewerPanel.getWindowFocus();

       isCreateUI=true;
    }

    private static byte[] getServerIP(String server) {
        String ip = server;
         try {
             //Convert host name to IP address
             ip = InetAddress.getByName(server).getHostAddress();
         }
         catch (UnknownHostException e) {
         }
        
         if(ip.trim().length() <= 0)
         {
        	 return null;
         }
         
         String[] ipParts = ip.split("\\.");
         if (ipParts.length != 4){
             return null;
         }
         byte[] serverAddress = new byte[4];
         for(int i=0; i<4; i++){
            short part;
            try{
                part = Short.parseShort(ipParts[i]);
            }catch(NumberFormatException e){
                return null;
            }
            if(part > 255)
                return null;
            serverAddress[i] = (byte) part;
        }
         return serverAddress;
    }

    /**
     * Does nothing if createUI has not yet created the viewer.
     */
    public void stopVM(){
        if(app!=null){
                app.stopVM();
        }
    }

    /**
     * Stops video redirection only if the viewer exists.
     */
    public void close(){

        if(app!=null){
            app.OnVideoStopRedirection();
        }

    }
}
