package EvriVex.trap;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Properties;

public class TrapReceiverSocket {

    private boolean readLoop = true;
    /**
     * Static so the shutdown hook can print the start time; it is set just before the constructor
     * runs.
     */
    private static Date newDate;
    private Socket s;

    public static void main(String[] args) {
        // If the log file cannot be opened, the exception also skips the sleep, and output stays
        // on the original streams.
        try {
            TrapReceiverPrintStream ps = new TrapReceiverPrintStream(new FileOutputStream("TrapReceiver.log", true));
            System.setErr(ps);
            System.setOut(ps);
            if (args != null && args.length >= 1) {
                // The first argument is a delay in seconds: "5" sleeps 5000 ms. With no argument
                // the wait is 10 s.
                Thread.sleep(Integer.parseInt(args[0]) * 1000);
            } else {
                Thread.sleep(10000);
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace(System.err);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace(System.err);
        }
        
        Runtime.getRuntime().addShutdownHook(
                new Thread("Shutdown hook ......") {
                    @Override
                    public void run() {
                        System.out.println("" + newDate + ": " + "TrapReceiverSocket closed");
                    }
                });
        
        newDate = new Date();
        TrapReceiverSocket trapReceiverSocket = new TrapReceiverSocket();
        // Reached only after the constructor returns, that is, after the read loop ends or the
        // tray turns out to be unavailable.
        System.exit(0);
    }

    public TrapReceiverSocket() {
        System.out.println("" + newDate + ": " + "TrapReceiverSocket starting ...");
        TrapReceiverTray trapReceiverTray = TrapReceiverTray.getInstance();
        
        // null means the system tray is unsupported; the constructor returns at once and main
        // exits.
        if (trapReceiverTray == null) {
            return;
        }
        // Starts the local receiver before connecting; packages from the daemon then adjust it.
        trapReceiverTray.startReceiver();
        try {
            InetAddress ownAddr = InetAddress.getByName("127.0.0.1");
            s = new Socket(ownAddr, 51000);
            s.setTcpNoDelay(true);
            ObjectInputStream is = new ObjectInputStream(s.getInputStream());

            while (readLoop) {
                System.out.println("TrapReceiverSocket reading ...");
                // readObject blocks until the daemon sends a package. End of stream or a socket
                // error throws IOException, which ends the loop through the catch below. Codes not
                // listed in the switch are read and ignored.
                TrapDaemonPackage trapDaemonPackage = (TrapDaemonPackage) is.readObject();
                switch (trapDaemonPackage.getCode()) {
                    case 100: // trap
                        Trap trap = (Trap) trapDaemonPackage.getObject();
                        // Feeds the trap into the same collector that the local receiver fills, so
                        // traps from the daemon show in the window.
                        trapReceiverTray.trapView.frame.trapViewController.receiver.getTrapCollector().put(trap);
                        System.out.println(trap);
                        break;

                    case 101: // properties
                        System.out.println("Received Properties Package");
                        Properties properties = (Properties) trapDaemonPackage.getObject();
                        trapReceiverTray.setProperties(properties);
                        trapReceiverTray.refreshServiceState();
                        break;

                    case 102: // script
                        String script = (String) trapDaemonPackage.getObject();
                        trapReceiverTray.setScript(script);
                        System.out.println("Received Script Package : " + script);
                        break;
                        
                    case 103: // receiver state
                        Boolean trapReceiverState = (Boolean) trapDaemonPackage.getObject();
                        // The state is stored before the start-button handler runs, so code
                        // reached from it that reads the tray's trapReceiverState sees the new
                        // value.
                        trapReceiverTray.setTrapReceiverState(trapReceiverState);
                        trapReceiverTray.trapView.frame.jStartButton_actionPerformed(null);
                        System.out.println("Received Trap Receiver State Package : " + trapReceiverState);
                        break;
                }
            }
            is.close();
        } catch (UnknownHostException ex) {
            ex.printStackTrace(System.err);
        } catch (IOException ex) {
            ex.printStackTrace(System.err);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace(System.err);
        }
    }

    public void close() {
        // Clearing readLoop alone would not wake a readObject that is already waiting; closing the
        // socket makes it throw, which ends the constructor.
        readLoop = false;
        try {
            s.close();
        } catch (IOException ex) {
            ex.printStackTrace(System.err);
        }
    }
}
