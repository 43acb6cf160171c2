/*
 * Hosts two JPMBusPanel instances as tabs named PMBus and FRU; one is refreshed through the PMBus
 * load path and the other through the FRU path. setLANConfig copies one session's settings into
 * both panels and must come before load.
 */
package EvriVex;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JPSUPanel extends JPanel
{
    JPMBusPanel pmbusPanel;
    JPMBusPanel fruPanel;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    BorderLayout borderLayout2 = new BorderLayout();

    public JPSUPanel()
    {
        try
        {
            this.jbInit();
            // myInit runs only if jbInit returns normally; otherwise both panels stay null.
            myInit();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void myInit(){
        pmbusPanel=new JPMBusPanel();
        fruPanel = new JPMBusPanel();
        this.jTabbedPane1.add(pmbusPanel,"PMBus");
        this.jTabbedPane1.add(fruPanel,"FRU");
    }

    private void jbInit() throws
        Exception
    {
        this.setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        this.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jTabbedPane1, BorderLayout.CENTER);
    }


	public void setLANConfig(CSession session){
		pmbusPanel.setLANConfig(session.SIP, session.userID,new String(session.UserPassword),session.MaxLevel[0]);
		fruPanel.setLANConfig(session.SIP, session.userID,new String(session.UserPassword),session.MaxLevel[0]);
	}

    /**
     * If the PMBus reload throws, the FRU reload is skipped and the exception is only printed.
     */
    public void load(){
        try{
            pmbusPanel.reload();
			fruPanel.reloadFRU();
        }catch(Exception e){

            e.printStackTrace();
        }
  	}

}
