/*
 * Shows a small window centred on the screen with an icon and three text lines, and hides it on a
 * click or after a timeout. A WatchDog thread started by the constructor ticks once per second.
 * setWatchDogTime restarts its count with a new limit, and setMessage replaces the lines that
 * paint draws.
 */
package EvriVex.trap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

class SplashWindow extends Window
{
	ImageIcon splashIm = new ImageIcon(TrapViewFrame.class.getResource("Warn.gif"));
	String msg1;
	String msg2;
	String msg3;
	int width = 400;
	int height = 80;
	WatchDog watchDog;

	public SplashWindow(Frame parent, String msg1in, String msg2In, String msg3In)
	{
		super(parent);
		this.setSize(width, height);
		msg1 = msg1in;
		msg2 = msg2In;
		msg3 = msg3In;
		// Ten one-second ticks, so the window hides itself about ten seconds after creation unless
		// setWatchDogTime changes that.
		watchDog = new WatchDog(this, 10);
		watchDog.start();

		Dimension winSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle rec = getBounds();
		// The window is centred using its 400x80 size: on a 1920x1080 screen it lands at (760,
		// 500).
		setLocation((winSize.width - rec.width) / 2, (winSize.height - rec.height) / 2);
		setVisible(true);
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				SplashWindow.this.hide();
				showParent();
			}
		});
	}

	public void showParent()
	{
		this.getParent().setVisible(true);
	}

	public void setMessage(String msg1in, String msg2In, String msg3In)
	{
		msg1 = msg1in;
		msg2 = msg2In;
		msg3 = msg3In;
	}

	public void setWatchDogTime(int time)
	{
		// Reset comes first so that the new limit counts from zero.
		watchDog.reset();
		watchDog.setcountLimit(time);
	}

	public void paint(Graphics g)
	{
		if (splashIm != null)
		{
			g.setColor(new Color(204, 204, 255));
			g.fillRect(0, 0, width, height);
			g.setColor(Color.lightGray);
			g.drawLine(0, 0, width - 1, 0);
			g.drawLine(0, 0, 0, height - 1);
			g.setColor(Color.GRAY);
			g.drawLine(width - 1, height - 1, width - 1, 0);
			g.drawLine(width - 1, height - 1, 0, height - 1);
			g.drawImage(splashIm.getImage(), 20, 20, this);
			g.setFont(Font.getFont("Arrial"));
			g.setColor(Color.black);
			g.drawString(msg1, 70, 20);
			g.drawString(msg2, 70, 40);
			g.drawString(msg3, 70, 60);
		}
	}

	class WatchDog extends Thread
	{
		SplashWindow window;
		int count = 0;
		int countLimit = 0;

		public WatchDog(SplashWindow inWindow, int inCountLimit)
		{
			window = inWindow;
			countLimit = inCountLimit;
		}

		public void setcountLimit(int in)
		{
			countLimit = in;
		}

		public void reset()
		{
			count = 0;
		}

		public void timeUp()
		{
			window.hide();
		}

		public void run()
		{
			while (true)
			{
				try
				{
					sleep(1000);
				}
				catch (InterruptedException e)
				{}
				count++;
				// Only an exact match fires: with limit 10 the window hides on the tenth tick, and
				// once count passes the limit it never fires again unless reset is called.
				if (count == countLimit)
					timeUp();
			}
		}
	}
}
