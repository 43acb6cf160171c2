/*
 * Hosts an embedded remote console inside a BorderLayout panel. The constructor stores the host
 * and credentials and registers a listener that moves focus to the console when the panel is
 * added. createUI must run next: it replaces a temporary loading button with the console panel and
 * applies a vendor logo. start and setOEMLogo need the console set by createUI, while close and
 * focus requests skip it when it is absent. Drive-redirection and thumbnail panes are docked at
 * the south and east edges on demand.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import nn.pp.rc.CloseablePanel;
import nn.pp.rc.DriveRedirectionContainer;
import nn.pp.rc.JVMVersionInfo;
import nn.pp.rc.RFBProfile;
import nn.pp.rc.RemoteConsoleApplication;
import nn.pp.rc.RemoteConsoleLoader;
import nn.pp.rc.ServerConsolePanelBase;

public class KVMPanel extends JPanel implements DriveRedirectionContainer
{

	BorderLayout borderLayout1 = new BorderLayout();
	String userID;
	String userPassword;
	String ip;

	boolean isCreateUI = false;
	RemoteConsoleApplication app;
	/**
	 * Console panel taken from the loader in createUI; it is null until then.
	 */
	ServerConsolePanelBase scpb;

	CloseablePanel drvRedirPanel;

	/**
	 * Constructor for KVMPanel.
	 */
	public KVMPanel(String userID,String userPassword,String ip)
	{
		this.userID = userID;
		this.userPassword = userPassword;
		this.ip = ip;

		try
		{
			jbInit();
			// jbInit sets the layout before myInit adds the focus listener; if jbInit throws, the
			// exception is printed and myInit never runs.
			myInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void start()
	{
		// Throws NullPointerException if createUI has not yet set scpb.
		scpb.start();
	}

	public void close()
	{
		if (scpb != null)
		{
			scpb.close();
		}
	}

	/**
	 * create KVM Panel
	 */
	public void createUI()
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// Placeholder shown while the console loads; its text comes from the kvm.Loading key, or
		// is the key itself when no entry exists.
		JButton buttonLoding = new JButton( L.t( "kvm.Loading" ) );
		buttonLoding.setEnabled( false );
		add( buttonLoding, BorderLayout.CENTER );

		
		// Holds seventeen switch/value pairs: each even index has a switch name and the next odd
		// index its value, so the length must stay twice the number of switches.
		String[] args = new String[34];
		args[ 0] = "/host";
		args[ 1] = ip;
		args[ 2] = "/port";
		args[ 3] = "443";
		args[ 4] = "/username";
		args[ 5] = userID;
		args[ 6] = "/password";
		args[ 7] = userPassword.trim() ;
		
		args[ 8] = "/protocol_version";
		args[ 9] = "01.16";
			
		
		args[10] = "/DRIVE_REDIRECTION";
		args[11] = "no";
		
		args[12] = "/HOTKEY_0";
		args[13] = "confirm Ctrl+Alt+Del";
		args[14] = "/HOTKEYCODE_0";
		args[15] = "36 f0 37 f0 4e";
		
		args[16] = "/HOTKEYNAME_0";
		args[17] = "";

		
		args[18] = "/VS_PERM_STD";
		args[19] = "yes";
		args[20] = "/VS_PERM_ADV";
		args[21] = "yes";

		args[22] = "/SelEnc";
		args[23] = "preconf";		


			
		args[24] = "/FixEnc";
		args[25] = "lanhi";

		
		args[26] = "/HWENC";
		args[27] = "yes";
		
		args[28] = "/MOUSESYNC_KEY";
		args[29] = "Alt+F12";
		
		args[30] = "/MOUSESYNC_KEYCODE";
		args[31] = "37 47";
		
		args[32] = "/USE_IIP";
		args[33] = "yes";
		
		app = new RemoteConsoleApplication(args);// loading ACPPP console
		Panel rcRemoteConsole = app.getRemoteConsole();

		try
		{
			// The second flag depends on whether available memory is below 1024 * 1024 * 25 =
			// 26,214,400. An exception from either call is printed, and the method still goes on
			// to install the console panel.
			if (EvriVex_2.availableMemory() < 1024 * 1024 * 25)
			{
				app.runRemoteConsole(false, false);
			}
			else
			{
				app.runRemoteConsole(false, true);
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		{ //switch removeAll() and get scpanel to minimum code
			// Removes the loading button before the console is added, so the two do not both
			// occupy the center region.
			this.removeAll();
			// Casting through Object lets this compile; the conversion is checked at run time and
			// throws ClassCastException if the console is not a RemoteConsoleLoader.
			scpb = ( (RemoteConsoleLoader) (Object) rcRemoteConsole ).scpanel;
		}
		
		setOEMLogo();
			
		add( scpb );

		isCreateUI = true;

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	public void setOEMLogo()
	{
            
            
		Image img = null;
	// Flags are tested in this order and only the first true one picks an image; when none is set,
	// the method returns without changing the console logo.
	if (EvriVex_2.getInstance().pogo)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource( "/images/pogoremote_view2.jpg" ) );
		
	}
	else if (EvriVex_2.getInstance().seanix)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource( "/images/seanix_view2.jpg" ) );
	}
	else if (EvriVex_2.getInstance().transtec)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource( "/images/transtec_view2.jpg" ) );
	}
	else if (EvriVex_2.getInstance().boxx)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource("/images/boxx_kvm_background.jpg") );
	}
	else if (EvriVex_2.getInstance().inspur)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource("/images/inspur_view2.jpg") );
	}
	else if (EvriVex_2.getInstance().clearCube)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource("/images/cct_view2.jpg") );
	}
	else if (EvriVex_2.getInstance().lenovo)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource("/images/lenovo_view2.jpg") );
	}
	else if (EvriVex_2.getInstance().nec)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource("/images/nec_view1.jpg") );
	}
	else if (EvriVex_2.getInstance().bull)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource("/images/bull_view1.jpg") );
	}
	else if (EvriVex_2.getInstance().acer)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource("/images/acer_background.jpg") );
	}
	else if (EvriVex_2.getInstance().gateway)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource("/images/gateway_background.jpg") );
	}
	else if (EvriVex_2.getInstance().cray)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource("/images/cray_kvm_background.jpg") );
	}
	else if (EvriVex_2.getInstance().zte)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource("/images/zteLogo.jpg") );
	}
	else if (EvriVex_2.getInstance().depo)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource("/images/DEPO_kvm_background.jpg") );
	}
	else if (EvriVex_2.getInstance().itautec)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource("/images/Automanager_kvm_background.jpg") );
	}
	else if (EvriVex_2.getInstance().meru)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource("/images/IPMIViewb1.jpg") );
	}
	else if (EvriVex_2.getInstance().evoc)
	{
		img = Toolkit.getDefaultToolkit().getImage( KVMPanel.this.getClass().getResource("/images/EVOC_kvm_background.jpg") );
	}
	else
	{
		return;
	}
		
		// Requires scpb to have been set by createUI; Toolkit.getImage returns without waiting for
		// the image data to load.
		scpb.getConsole().setLogo(img);
	}

	private CloseablePanel loadDrvRedirPanel(ClassLoader classLoader, URL drvRedirURL, RFBProfile rfbProfile)
	{
		CloseablePanel rv = null;
		if (JVMVersionInfo.getJVMVersionInfo().isJava14())
		{
			rv = new J14DrvRedirStaticLoader().loadDrvRedirPanel(classLoader, drvRedirURL, rfbProfile);
		}
		return rv;
	}
	public void showDriveRedirection( boolean show )
	{
		// Nothing happens until drvRedirPanel has been assigned.
		if( drvRedirPanel == null )
			return;

		if( show )
		{
			add( drvRedirPanel, BorderLayout.SOUTH );
			// invalidate marks the layout stale, and validateTree below lays out the added or
			// removed pane.
			invalidate();
			drvRedirPanel.open();
		}
		else
		{
			remove( drvRedirPanel );

		}
		
		validateTree();
	}
	public void showThumbnailPane( boolean show, Panel thumbnailPane )
	{
		if( show )
		{
			// The caller supplies the pane on each call, so hiding it needs the same instance that
			// was shown.
			add( thumbnailPane, BorderLayout.EAST );
			invalidate();
		}
		else
		{
			remove( thumbnailPane );
		}
		
		validateTree();
	}
	private void myInit() throws Exception
	{
		addAncestorListener(
			new AncestorListener()
			{
				public void ancestorAdded( AncestorEvent event )
				{
					// Fires when this panel or an ancestor joins a shown hierarchy and gives the
					// console keyboard focus; before createUI it does nothing because scpb is
					// null.
					requestFocusForKVMConsole();
				}
				public void ancestorMoved( AncestorEvent event )
				{
				}
				public void ancestorRemoved( AncestorEvent event )
				{
				}
			}
		);
	}
	private void jbInit() throws Exception
	{
		
		setLayout(borderLayout1);
	}
	public void requestFocusForKVMConsole()
	{
		if( scpb != null )
			scpb.requestFocusForConsole();
	}
}
