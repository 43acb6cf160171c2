package EvriVex;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;

public class EvriVex_2 extends JFrame implements reStartTftpdIFace {
  public DeviceFile xDeviceFile;
  String Version;
  String License1;
  String License2;
  Image splashIm;

  /**
   * Branding flags, all false by default. They change the text layout and colour on the splash and
   * About screens.
   */
  public static boolean seanix;
  public static boolean transtec;
  public static boolean clearCube;
  public static boolean lenovo;
  public static boolean nec;
  public static boolean bull;
  public static boolean cray;
  public static boolean depo;

  static {
    seanix = false;
    transtec = false;
    clearCube = false;
    lenovo = false;
    nec = false;
    bull = false;
    cray = false;
    depo = false;
  }

  DeviceStatus deviceStatus = new DeviceStatus();

  static SystemPropertiesPanel systemPropertiesPanel = null;
  static SystemPropertiesPanel environmentVairablePanel = null;

  static SystemPropertiesPanel runTimePanel = null;



	/**
	 * Tree nodes are group names. The IPMI_DOMAIN root node stands for every device.
	 */
	class MyTreeCellRenderer extends DefaultTreeCellRenderer {
  	final Icon  GroupIcon = new ImageIcon(getClass().getResource("/images/group.gif"));
  	final Icon  DomainIcon = new ImageIcon(getClass().getResource("/images/domain.gif"));

    public MyTreeCellRenderer() {
      super();
      this.setOpaque(true);
    }

    /**
     * A renderer returns the same component for every cell, so the icon, tooltip, text and colours
     * must all be set on every call or the previous cell's values remain.
     */
    public Component getTreeCellRendererComponent(
    JTree tree, Object value, boolean selected, boolean expanded,boolean leaf, int row, boolean hasFocus) {
    	if(value.toString().compareTo(GlobalDefine.IPMI_DOMAIN) == 0)
    		setIcon(DomainIcon);
    	else
    		setIcon(GroupIcon);
    	Vector vDevices = new Vector();
    	StringBuffer sb = new StringBuffer();

    	Vector vStatus;
    	int onCount = 0;
    	// A null group asks the device file for all devices, otherwise only the named group's
    	// members are returned.
    	if(value.toString().compareTo(GlobalDefine.IPMI_DOMAIN) == 0)
    		vStatus = xDeviceFile.getDeviceVector(null);
    	else
    		vStatus = xDeviceFile.getDeviceVector(value.toString());

    	sb.append("<HTML><BODY>" + value.toString() + " includes: <BR>");

    	for (int i = 0; i < vStatus.size(); i++) {
    		String s = (String)vStatus.get(i);
    		String sIP = xDeviceFile.hostnameToIP((String)vStatus.get(i));
	      // Status is looked up by IP, so each hostname is resolved first.
	      boolean onOff = deviceStatus.getStatus(sIP);
	      String myMsg;

	      if(onOff) {
	        myMsg = "On";
	        onCount++;
	      }
	      else
	        myMsg = "Off";

	      sb.append(" " + s + " ( " + sIP + " ) " + myMsg + "<BR>");
      }
    	sb.append("</BODY></HTML>");

    	this.setToolTipText(sb.toString());
      //show the group name with the count of devices that are on
  	  setText(value.toString() + " " + "(" + onCount + "/" + vStatus.size() + ")");
      setBackground(selected ? Color.blue : Color.white);
      setForeground(selected ? Color.white : Color.blue);

      return this;
    }
	}

  class MyListCellRenderer extends JLabel implements ListCellRenderer {
    // These are the icons for the device entries.
    final Icon  xIcon = new ImageIcon(getClass().getResource("/images/device.gif"));
    final Icon  offIcon = new ImageIcon(getClass().getResource("/images/device_off.gif"));
    final Icon  kvmIcon = new ImageIcon(getClass().getResource("/images/device_kvm.gif"));
    final Icon  noneKvmIcon = new ImageIcon(getClass().getResource("/images/device_none_kvm.gif"));
    final Icon  cmmIcon = new ImageIcon(getClass().getResource("/images/device_cmm.gif"));
    final Icon  cmmOfficeBladeIcon = new ImageIcon(getClass().getResource("/images/device_cmm_office_blade.gif"));
    final Icon  simblIcon = new ImageIcon(getClass().getResource("/images/device_simbl.gif"));
    final Icon  amiIcon = new ImageIcon(getClass().getResource("/images/device_ami.gif"));
    final Icon  amiSimblIcon = new ImageIcon(getClass().getResource("/images/device_ami_simbl.gif"));
    final Icon  atenIcon = new ImageIcon(getClass().getResource("/images/device_aten.gif"));
    final Icon  amiX9Icon = new ImageIcon(getClass().getResource("/images/device_ami_x9.gif"));

    public MyListCellRenderer() {
      super();
      this.setOpaque(true);
    }

    public Component getListCellRendererComponent(
    JList list, Object value, int index, boolean selected, boolean cellHasFocus) {
      //Icon depends on the device's on/off status and its device type.
      boolean onOff;
      // List items must be hostname Strings. Any other type fails this cast.
      String sIP = xDeviceFile.hostnameToIP((String)value);

      onOff = deviceStatus.getStatus(sIP);
      if (onOff) {
        int type = deviceStatus.getDeviceType(sIP);
        // Types 0, 1 and unknown values share the plain device icon, and types 5 and 6 share the
        // office blade icon. Every branch sets the same IP and version tooltip.
        switch (type) {
          case 0:
            setIcon(xIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 1:
            setIcon(xIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 2:
            setIcon(kvmIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 3:
            setIcon(noneKvmIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 4:
            setIcon(cmmIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 5:
            setIcon(cmmOfficeBladeIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
           case 6:
            setIcon(cmmOfficeBladeIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 7:
            setIcon(simblIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 8:
            setIcon(amiIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 9:
            setIcon(amiSimblIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 10:
            setIcon(atenIcon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          case 11:
            setIcon(amiX9Icon);
            setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
            break;
          default:;
          setIcon(xIcon);
          setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
        }
      }
      else {
        // Off devices get one icon whatever their type.
        setIcon(offIcon);
        setToolTipText(sIP + ", " + deviceStatus.getVersionInfo(sIP));
      }


      setText(value.toString());

      setBackground(selected ? Color.blue : Color.white);
      setForeground(selected ? Color.white : Color.black);

      return this;
    }
	}

  /**
   * Selection state lives only in jcb. The label only carries the text and icon.
   */
  class JIconCheckBox extends JPanel {

    JCheckBox jcb = new JCheckBox();
    JLabel jl;

    public JIconCheckBox() {
      this.add(jcb);
      jl = new JLabel();
      this.add(jl);
    }

    public JIconCheckBox(String str, Icon icon) {
      this.add(jcb);
      jl = new JLabel(str, icon, JLabel.LEFT);
      this.add(jl);
    }

    public boolean isSelected() {
      return jcb.isSelected();
    }

    public void setSelected(boolean b) {
      jcb.setSelected(b);
    }

    public String getText() {
      return jl.getText();
    }

    public void setText(String str) {
      jl.setText(str);
    }

    public Icon getIcon() {
      return jl.getIcon();
    }

    public void setIcon(Icon icon) {
      jl.setIcon(icon);
    }

  }

  public class SessionArray {
    int sessionType;
    CMMSessionPanel cmmSessionPanel;
    IPMISession sessionpane;
    String sIP;
    String HostName;
    String Description;
  }


  class PicturePanel extends JPanel {
    protected Image picture;

    public PicturePanel() {
      super();
      picture = splashIm;
    }

    public void paint(Graphics g) {
      // picture is captured from splashIm at construction, so this draws nothing if splashIm was
      // null then.
      if (picture == null) {
        return;
      }

      // Text positions on the splash image. transtec moves lines down 10 and cray moves them up 15
      // with x=25. Both are applied in order, so transtec plus cray gives y1 = 311 + 10 - 15 =
      // 306.
      int x = 50;
      int y1 = 311;
      int y2 = 331;
      int y3 = 351;
      if(transtec) {
          y1 += 10;
          y2 += 10;
          y3 += 10;
      }
      // clearCube uses x=160 here but 140 in SplashWindow.paint, so the two screens differ when
      // this changes.
      if(clearCube) {
        x = 160;
      }
      if(cray) {
        x = 25;
        y1 -= 15;
        y2 -= 15;
        y3 -= 15;
      }

      // Each line is drawn twice: first in black one pixel to the right, then at x in the brand
      // colour, which gives a drop shadow. With seanix only the black pass is drawn.
      g.drawImage(splashIm, 0, 0, this);

  		g.setFont(Font.getFont("Arrial"));
      g.setColor(Color.black);
      // depo shows only the image. This returns before any Version or License text is drawn.
      if(depo) {
      	//For Deposit, Show IPMIView only, no Version/License
				return;
      }
      if(!clearCube) {
        g.drawString(Version, x+1, y1);
			}
      g.drawString(License1, x+1, y2);
      g.drawString(License2, x+1, y3);
      if(!seanix)
      {
        if(clearCube || lenovo || nec || bull || cray)
        	g.setColor(Color.black);
        else
        	g.setColor(Color.white);
        if(!clearCube) {
          g.drawString(Version, x, y1);
				}
        g.drawString(License1, x, y2);
      	g.drawString(License2, x, y3);
      }
    }
  }

  class AboutDialog extends JDialog {
    JButton okButton = null;
    PicturePanel picture = null;
    JTabbedPane jtabedPane = new JTabbedPane(JTabbedPane.BOTTOM);

    AboutDialog(java.awt.Frame parent) {
      // The dialog is modal, so show() at the end of this constructor blocks until OK calls
      // dispose().
      super(parent, L.t("main.About"), true);

      this.setBackground(Color.black);
      repaint();
      okButton = new JButton(L.t("main.OK"));
      okButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dispose();
        }
      });

      picture = new PicturePanel();


      // These three panels are static and are replaced each time a dialog is built. showMeUp
      // refreshes whichever panels the latest dialog created.
      systemPropertiesPanel = new SystemPropertiesPanel();
      systemPropertiesPanel.getSystemProperties();
      systemPropertiesPanel.setTitle(L.t("main.System_Proerties"));

      systemPropertiesPanel.setTimeDiff();


      environmentVairablePanel = new SystemPropertiesPanel();
      environmentVairablePanel.getEnv();
      environmentVairablePanel.setTitle(L.t("main.Environment_Variables"));

      environmentVairablePanel.setTimeDiff();


      runTimePanel = new SystemPropertiesPanel();
      runTimePanel.getRunTime();
      runTimePanel.setTitle(L.t("main.Run_Time"));

      runTimePanel.setTimeDiff();


      this.getContentPane().setLayout(new BorderLayout());
      jtabedPane.setTabPlacement(JTabbedPane.TOP);
      jtabedPane.add(L.t("main.About"), picture);
      jtabedPane.add(L.t("main.System_Proerties"), systemPropertiesPanel);
      jtabedPane.add(L.t("main.Environment_Variables"), environmentVairablePanel);
      jtabedPane.add(L.t("main.Run_Time"), runTimePanel);
      this.getContentPane().add(jtabedPane, BorderLayout.CENTER);

      this.setBackground(Color.black);
      okButton.setSize(510, 30);
      Insets insets = getParent().getInsets();
      // The size is based on the parent frame's insets, not this dialog's own. The extra 20 leaves
      // room below the tabs.
      setSize(510 + insets.left, 370 + insets.top + 20);

      this.setResizable(false);
      Dimension screenSize =  Toolkit.getDefaultToolkit().getScreenSize();
      Rectangle dialogRect = getBounds();


      setLocation((screenSize.width - dialogRect.width) / 2, (screenSize.height - dialogRect.height) / 2);

      this.invalidate();

      show();
    }

    /**
     * This requires an AboutDialog to have been constructed first, otherwise the static panels are
     * still null.
     */
    public void showMeUp() {
      systemPropertiesPanel.refresh();
      environmentVairablePanel.refresh();
      runTimePanel.refresh();
      setVisible(true);
    }
  }

  class SplashWindow extends Window {

    SplashWindow(Frame f)
    {
      super(f);

      // splashIm must be non-null here. Image.getWidth returns -1 while the image is still
      // loading, so the window can be sized wrongly.
      setSize(splashIm.getWidth(this), splashIm.getHeight(this));

      Dimension screenSize =  Toolkit.getDefaultToolkit().getScreenSize();
      Rectangle dialogRect = getBounds();

      // Centres the window on screen. For example, a 1920x1080 screen and a 520x420 window give
      // (700, 330).
      setLocation((screenSize.width - dialogRect.width) / 2, (screenSize.height - dialogRect.height) / 2);

      this.setVisible(true);
    }

    public void paint(Graphics g) {
      int x = 50;
      int y1 = 311;
      int y2 = 331;
      int y3 = 351;
      if(transtec) {
          y1 += 10;
          y2 += 10;
          y3 += 10;
      }
      if(clearCube) {
        x = 140;
      }
      if(cray) {
        x = 25;
        y1 -= 15;
        y2 -= 15;
        y3 -= 15;
      }
      // paint can run before the image exists, so nothing is drawn until splashIm is set.
      if(splashIm != null)
      {
        g.drawImage(splashIm, 0, 0, this);

    		g.setFont(Font.getFont("Arrial"));
        g.setColor(Color.black);
        if(depo) {
          //For Deposit, Show IPMIView only, no Version/License
          return;
				}
        if(!clearCube) {
          g.drawString(Version, x+1, y1);
				}
        g.drawString(License1, x+1, y2);
        g.drawString(License2, x+1, y3);
        if(!seanix)
        {
          if(clearCube || lenovo || nec || bull || cray)
          	g.setColor(Color.black);
          else
          	g.setColor(Color.white);
          if(!clearCube) {
            g.drawString(Version, x, y1);
					}
          g.drawString(License1, x, y2);
        	g.drawString(License2, x, y3);
        }
      }
    }

  }

}
