/*
 * Runs as a Java Service Wrapper application that starts trap reception and serves the collected
 * traps to local clients. On Windows, start only sets up the tray singleton; on Linux it starts a
 * Receiver and a loopback server thread that observes the receiver's TrapCollector. Each client
 * that connects first gets the receiver state, a script path, the wrapper properties and all traps
 * so far, then every new trap as it arrives. stop clears the server thread's accept flag.
 */
package EvriVex.trap;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;
import org.tanukisoftware.wrapper.event.WrapperControlEvent;
import org.tanukisoftware.wrapper.event.WrapperEvent;
import org.tanukisoftware.wrapper.event.WrapperEventListener;

public class TrapDaemon implements WrapperListener
{
	private Receiver receiver;
	public static final String AUTO_START = "AUTO_START";
	public static final String DEMAND_START = "DEMAND_START";
	public static final String AUTO = "auto";
	public static final String DEMAND = "demand";
	public static final String OS_WINDOWS = "Windows";
	public static final String OS_LINUX = "Linux";
	public static final String LINUX_SERVICE_DIR = "/etc/init.d/";
	private TrapReceiverTray trapReceiverTray;
	private TrapDaemonServerSocket trapDaemonServerSocket;
	public TrapDaemon()
	{}

	public void controlEvent(int event)
	{
		System.out.println("TrapDaemon: controlEvent(" + event + ")");
		// A logoff is ignored when running as a service or when wrapper.ignore_user_logoffs is
		// true; any other control event stops the wrapper with exit code 0.
		if ((event == WrapperManager.WRAPPER_CTRL_LOGOFF_EVENT) && (WrapperManager.isLaunchedAsService() || WrapperManager.getProperties().getProperty("wrapper.ignore_user_logoffs", "false").equalsIgnoreCase("true")))
		{
			System.out.println("TrapDaemon:   Ignoring logoff event");
		}
		else
		{
			WrapperManager.stop(0);
		}
		System.out.println("TrapDaemon controlEvent: " + new Date());
	}

	public Integer start(String[] args)
	{
		Properties props = WrapperManager.getProperties();

		String osName = System.getProperty("os.name");
		if (osName.startsWith(OS_WINDOWS))
			try
			{
				trapReceiverTray = TrapReceiverTray.getInstance();
				trapReceiverTray.setProperties(props);
				trapReceiverTray.refreshServiceState();
			}
			catch (Exception e)
			{
				e.printStackTrace(System.err);
			}
		else if (osName.contains(OS_LINUX))
		{
			receiver = new Receiver();
			trapDaemonServerSocket = new TrapDaemonServerSocket("Trap Daemon Server Socket");
			receiver.getTrapCollector().addObserver(trapDaemonServerSocket);
			// The boolean that startReceiver returns is kept and sent to each client as the
			// SEND_STATE package.
			trapDaemonServerSocket.setTrapReceiverState(receiver.startReceiver());
			trapDaemonServerSocket.start();
		}

		System.out.println("TrapDaemon Started");

		// The wrapper.logfile.loglevel property must be present, because getProperty returns null
		// otherwise and equalsIgnoreCase would throw.
		if (props.getProperty("wrapper.logfile.loglevel").equalsIgnoreCase("debug"))
		{
			System.err.println("Dump Wrapper Properties:");
			Enumeration enumProps = props.propertyNames();
			while (enumProps.hasMoreElements())
			{
				String name = (String) enumProps.nextElement();
				System.err.println("  " + name + "=" + props.getProperty(name));
			}
			System.out.println();
		}

		// Returning null tells the wrapper that startup succeeded and the application keeps
		// running.
		return null;
	}

	public int stop(int exitCode)
	{
		// the server socket only exists on Linux
		if (trapDaemonServerSocket != null)
			trapDaemonServerSocket.close();
		System.out.println("TrapDaemon Stopped");
		return 0;
	}

	public static void main(String[] args)
	{
		System.out.println("TrapDaemon Starting ...");
		WrapperManager.start(new TrapDaemon(), args);
		// Register a listener that will receive WrapperControlEvents.
		WrapperManager.addWrapperEventListener(new WrapperEventListener()
		{
			public void fired(WrapperEvent event)
			{
				if (event instanceof WrapperControlEvent)
				{
				}
			}
		}, 3);
	}

	private class TrapDaemonServerSocket extends Thread implements Observer
	{
		private ArrayList sockets;
		private boolean acceptLoop = true;
		private boolean trapReceiverState;

		public TrapDaemonServerSocket(String name)
		{
			super(name);
			sockets = new ArrayList();
		}

		public void run()
		{
			try
			{
				// Only loopback connections are accepted, on port 51000 with a backlog of 50.
				ServerSocket serverSocket = new ServerSocket(51000, 50, InetAddress.getLoopbackAddress());

				while (acceptLoop)
				{
					System.out.println("TrapDaemonServerSocket Listening ...");
					Socket socket = serverSocket.accept();
					System.out.println("TrapDaemonServerSocket acceptted");
					try
					{
					ObjectOutputStream objectOut = new ObjectOutputStream(socket.getOutputStream());

					TrapDaemonPackage tdp = new TrapDaemonPackage();
					ArrayList traps = receiver.getTrapCollector().getTraps();
					tdp.setCode(TrapDaemonPackage.SEND_STATE);
					tdp.setObject(new Boolean(trapReceiverState));
					objectOut.writeObject(tdp);
					// The same package object is reused for every message; reset clears the
					// stream's table of written objects, so each writeObject sends the current
					// code and payload instead of a back-reference to the first one.
					objectOut.reset();

					try
					{
						// If the canonical path fails, the script package is skipped, and the
						// client receives only state, properties and traps.
						String resultScriptName = new File(".").getCanonicalPath() + System.getProperty("file.separator")
								+ WrapperManager.getProperties().getProperty("wrapper.name");
						tdp.setCode(TrapDaemonPackage.SEND_SCRIPT);
						tdp.setObject(resultScriptName);
						objectOut.writeObject(tdp);
						objectOut.reset();
					}
					catch (IOException e)
					{
						e.printStackTrace(System.err);
					}

					tdp.setCode(TrapDaemonPackage.SEND_PROPERTIES);
					tdp.setObject(WrapperManager.getProperties());
					objectOut.writeObject(tdp);
					objectOut.reset();

					if (traps.size() != 0)
					{
						tdp.setCode(TrapDaemonPackage.SEND_TRAP);

						// Replays the whole history in collector order, one SEND_TRAP package per
						// trap.
						for (int i = 0; i < traps.size(); i++)
						{
							tdp.setObject(traps.get(i));
							objectOut.writeObject(tdp);
							objectOut.reset();
						}
					}

					// The stream joins the broadcast list only after the history is sent; the list
					// is shared with update, which runs on the thread that calls
					// TrapCollector.put, so both lock it.
					synchronized (sockets)
					{
						sockets.add(objectOut);
					}
					}
					catch (IOException e)
					{
						e.printStackTrace(System.err);
					}
				}

				for (ObjectOutputStream obj : (ArrayList<ObjectOutputStream>) sockets)
					obj.close();

				serverSocket.close();
			}
			catch (IOException e)
			{
				e.printStackTrace(System.err);
			}
		}

		/**
		 * Called from TrapCollector.put with the new Trap, which is sent to every client wrapped in
		 * a SEND_TRAP package. A failed write is logged, and the stream stays in the list.
		 */
		public void update(Observable o, Object arg)
		{
			// A fresh package is built per call, and the reset after each write keeps a stream
			// from sending a back-reference to an earlier trap.
			TrapDaemonPackage tdp = new TrapDaemonPackage();
			tdp.setCode(TrapDaemonPackage.SEND_TRAP);
			tdp.setObject(arg);
			synchronized (sockets)
			{
			for (ObjectOutputStream obj : (ArrayList<ObjectOutputStream>) sockets)
			{
				try
				{
					obj.writeObject(tdp);
					obj.reset();
				}
				catch (IOException e)
				{
					e.printStackTrace(System.err);
				}
			}
			}
		}

		public void close()
		{
			// The loop tests this flag only after accept returns, so the thread closes its streams
			// and server socket once the next connection arrives.
			acceptLoop = false;
		}

		public void setTrapReceiverState(boolean trapReceiverState)
		{
			this.trapReceiverState = trapReceiverState;
		}
	}
}
