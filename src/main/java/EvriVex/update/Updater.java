/*
 * Shows a small progress window that drives an upgrade of the installed application on a
 * background thread. The constructor builds and centers the frame, then starts a thread that runs
 * upgradeProcedure. That procedure backs up the current install through CheckUpdate and downloads
 * the new one; on any failure it restores the backup and exits, and on success it offers a
 * relaunch through the restart method. The downloading flag is shared between that worker thread
 * and window-event handling so that close requests are refused while work is in progress. Every
 * path through upgradeProcedure ends in System.exit(0).
 */
package EvriVex.update;

import EvriVex.BrowserControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

public class Updater extends JFrame implements Observer
{
	/**
	 * Launch mode read by the restart step: 1 relaunches with a java -jar command, 2 runs the
	 * platform's native launcher, and any other value relaunches nothing.
	 */
	int runType = 0;

	/**
	 * Set to true at the start of upgradeProcedure and back to false only after the success
	 * message has shown; processWindowEvent reads it on the event thread to refuse closing.
	 */
	boolean downloading = false;

	ImageIcon img = new ImageIcon(getClass().getResource("/images/domain.gif"));



	BorderLayout borderLayout1 = new BorderLayout();

	JLabel jTtileLabel = new JLabel();

	JPanel jPanel1 = new JPanel();

	JProgressBar jDownloadProgressBar = new JProgressBar();

	BorderLayout borderLayout2 = new BorderLayout();

	JLabel jMessageLabel = new JLabel();

	JPanel jPanel2 = new JPanel();

	JPanel jPanel3 = new JPanel();

	//Construct the frame
	public Updater(int runType)
	{
		this.runType = runType;
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//Component initialization
	private void jbInit() throws Exception
	{
		setLookAndFeel();

		getContentPane().setLayout(borderLayout1);
		setTitle("Upgrade");

		jTtileLabel.setFont(new java.awt.Font("Times New Roman", 1, 16));
		jTtileLabel.setForeground(Color.blue);
		jTtileLabel.setHorizontalAlignment(0);
		jTtileLabel.setText("IPMIView Upgrade Process");

		jPanel1.setPreferredSize(new Dimension(435, 65));
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.setLayout(borderLayout2);

		getContentPane().add(jMessageLabel, BorderLayout.SOUTH);
		getContentPane().add(jTtileLabel, BorderLayout.NORTH);

		jPanel1.add(jPanel2, BorderLayout.EAST);
		jPanel1.add(jPanel3, BorderLayout.WEST);
		jPanel1.add(jDownloadProgressBar, BorderLayout.NORTH);

		this.setSize(new Dimension(435, 95));
		this.setIconImage(img.getImage());
		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height)
		{
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width)
		{
			frameSize.width = screenSize.width;
		}
		// Worked example: on a 1920x1080 screen the 435x95 frame is placed at ((1920-435)/2,
		// (1080-95)/2) = (742, 492) by integer division; the clamps above keep the offsets from
		// going negative on a smaller screen.
		this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		// The upgrade runs on its own thread so the constructor returns and main can show the
		// frame while the procedure sleeps and downloads.
		new Thread()
		{
			public void run()
			{
				upgradeProcedure();
			}
		}
		.start();

	}

	public void upgradeProcedure()
	{
		downloading = true;
		String orignalName = "";
		CheckUpdate check = new CheckUpdate();

		jDownloadProgressBar.setValue(0);
		this.jMessageLabel.setText("Ready to upgrade IPMIView");
		// These fixed pauses (4 s, then 1 s) only keep each status message on screen long enough
		// to read.
		sleepMe(4 * 1000);
		this.jMessageLabel.setText("Backup IPMIView original version");
		sleepMe(1 * 1000);
		try
		{
			// Renaming comes first because its returned name is what restoreIPMIView needs to put
			// the old version back; if it throws, the program exits before any download, so there
			// is nothing to restore.
			orignalName = check.renameIPMIView();
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(this, ex.getMessage());
			System.exit(0);
		}
		jMessageLabel.setText("Downloading latest IPMIView ...");

		boolean ok = false;
		try
		{
			// A false result and an exception take the same recovery path: report the problem,
			// restore the renamed original, then exit.
			ok = check.downloadIPMIView2(this);
			if (!ok)
			{
				JOptionPane.showMessageDialog(this, "Download process failed");
				check.restoreIPMIView(orignalName);
				System.exit(0);
			}
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(this, ex.getMessage());
			check.restoreIPMIView(orignalName);
			System.exit(0);
		}
		jMessageLabel.setText("Upgrade IPMIView Successfully");
		sleepMe(1000);
		downloading = false;

		// Option type 0 is YES_NO_OPTION and a result of 0 is YES_OPTION; either answer ends in
		// exit, and only Yes relaunches first.
		if (JOptionPane.showConfirmDialog(this, "Upgrade finished. Would you like to restart IPMIView ?",
			"Confirmation", 0) == 0)
		{
			this.restartIPMIView();
		}
		System.exit(0);
	}

	public void restartIPMIView()
	{
		int count = 0;
		int platform = 1;
		// Here 1 means Windows and 2 means any other OS; only run type 2 uses this value.
		if (BrowserControl.isWindowsPlatform())
		{
			platform = 1;
		}
		else
		{
			platform = 2;
		}

		// An IOException from exec is swallowed so the caller still reaches its exit.
		try {
		switch (runType)
		{
			case 1 : // java -jar EvriVex.jar
			{
				// The sleep after each launch keeps this JVM running a few seconds before control
				// returns to a caller that exits at once.
				Runtime.getRuntime().exec("java -jar EvriVex.jar");
				try
				{
					Thread.sleep(2000);
				}
				catch (InterruptedException ex)
				{
				}
				break;
			}
			case 2 :
			{
				if (platform == 1)
				{
					Runtime.getRuntime().exec("EvriVex.exe");
					try
					{
						Thread.sleep(2000);

					}
					catch (InterruptedException e)
					{

					}
				}
				else if (platform == 2)
				{
					Runtime.getRuntime().exec("./EvriVex.bin");
					try
					{
						Thread.sleep(5000);

					}
					catch (InterruptedException e)
					{

					}
				}
				break;
			}
			// Unknown run types launch nothing, and the caller still exits.
			default :
			{
				break;
			}
		}
		}catch(IOException ex)
		{
		}
	}

	public void update(Observable object, Object message)
	{
		// The message must be an Integer percentage, or this throws ClassCastException;
		// JProgressBar's model clamps values outside its default 0-100 range.
		int percent = ((Integer)message).intValue();
		jDownloadProgressBar.setValue(percent);
	}

	public void sleepMe(int sleepInt)
	{
		try
		{
			// An interrupt ends the pause early and is ignored.
			Thread.sleep(sleepInt);
		}
		catch (InterruptedException e)
		{
		}
	}

	private void setLookAndFeel()
	{
		try
		{
			// If this look and feel cannot be loaded, the exception is dropped and the current one
			// stays; the title font is set either way.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch (Exception ex)
		{

		}

		UIManager.put("InternalFrame.titleFont", new Font("Serif", Font.BOLD, 12));
	}

	//Overridden so the window cannot be closed by the user; a close request during the upgrade shows a notice
	protected void processWindowEvent(WindowEvent e)
	{
		System.out.println("download =" + this.downloading);
		// Only WINDOW_CLOSING is intercepted; all other window events reach super, so activation,
		// iconifying and the like still work.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			if (this.downloading)
			{
				JOptionPane.showMessageDialog(this, "Please wait for the update process finished");
				return;
			}
		}
		else
		{
			super.processWindowEvent(e);
		}

	}

	public static void main(String[] args)
	{
		// The first argument becomes runType; a missing or non-numeric value prints "error" and no
		// window is opened.
		if (args.length == 0)
		{
			System.out.println("error");
			return;
		}
		int i = 0;
		try
		{
			i = Integer.parseInt(args[0]);
		}
		catch (NumberFormatException ex)
		{
			System.out.println("error");
			return;
		}
		Updater updater = new Updater(i);
		updater.setVisible(true);
	}

}
