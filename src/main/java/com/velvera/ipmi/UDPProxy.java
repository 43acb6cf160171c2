/*
 * UDP relay on the loopback address. A listening UDPSocket receives datagrams from local clients,
 * and a handler treats the first byte either as a command digit or else forwards the datagram to
 * the target that client registered. Each client, keyed by "ip:port" text, gets its own UDPSocket
 * toward its target, and replies arriving there are sent back to the client from the listening
 * socket, so the three maps must stay in step. A list of ServerInfo entries is loaded from
 * server.properties at construction and the file is rewritten whenever a client adds an entry.
 */
package com.velvera.ipmi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

public class UDPProxy {
	int port;
	UDPSocket server;
	
	/**
	 * Maps the client key to the target "ip:port" text, which is used only in log lines.
	 */
	HashMap ipPortTable;
	/**
	 * Maps the client key to the UDPSocket opened toward that client's target; socketToClientIP
	 * holds the reverse mapping used when replies come back.
	 */
	HashMap clientIPToSocket;
	HashMap socketToClientIP;

	ArrayList serverInfos;
	
	public UDPProxy(int port) {
		ipPortTable = new HashMap();
		clientIPToSocket = new HashMap();
		socketToClientIP= new HashMap();

		this.port = port;

		this.serverInfos = new ArrayList();
		this.loadServerInfo();
	}
	
	public boolean start() {
		try {
			this.server = new UDPSocket("127.0.0.1", this.port, 0, 0);
		}
		catch (UnknownHostException e) {
			e.printStackTrace();
		}
		// The handler is attached before startListen, and the boolean from startListen becomes the
		// result of start.
		server.addObserver(new UDPSocketServerHandler(this));
		return server.startListen(port);
	}
	
	public static void main(String[] args) {
		// Port 6666 is used when no argument is given or the argument does not parse as an int.
		int port = 6666;
		
		if (args.length == 0 || args[0] == null) {
			port = 6666;
		}
		else {
			try {
				port = Integer.parseInt(args[0]);
			}
			catch (NumberFormatException e) {
				port = 6666;
			}
		}
		
		UDPProxy proxy = new UDPProxy(port);
		if (proxy.start()) {
			System.out.println("Velvera UDPProxy for IPMI V1.0 Build 060222");
			System.out.println("IPMIUDPProxy Server listen on port " + proxy.port);
		}
		else {
			System.out.println("Can't start IPMIUDPProxy Server");
		}
	}
	
	/**
	 * The host name is resolved on every call; on a resolution or send failure the stack trace is
	 * printed and false is returned.
	 */
	public boolean sendUDP(DatagramSocket sock, String targetAddr, int targetPort, byte data[]) {
		
		InetAddress ipAddr = null;
		try {
			ipAddr = InetAddress.getByName(targetAddr);
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			return false;
		}
		
		DatagramPacket sendPacket = new DatagramPacket(data, data.length, ipAddr, targetPort);
		
		try {
			sock.send(sendPacket);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	//// Private class for forward Client request to target
	class UDPSocketServerHandler implements Observer {		
		UDPProxy udpProxy;
		
		public UDPSocketServerHandler(UDPProxy udpProxy) 
		{
			this.udpProxy = udpProxy;
		}
		
		public void update(Observable o, Object arg) {
			byte[] data = (byte[])arg;


			// The byte is compared with the ASCII digits '0' to '5', so any datagram whose first
			// byte is one of these is handled as a command and never forwarded.
			if (data[0] == '1') // Create UDPSocket
				createUDPSocket(o, data);
			else if (data[0] == '0') // Dispose UDPSocket
				disposeUDPSocket(o, data);

			else if (data[0] == '2') 
			{
				receiveServersInfo(o, data);
			} 
			else if (data[0] == '3') 
			{
				getNumberOfServersInfo(o, data);
			} 
			else if (data[0] == '4') 
			{
				getServerByID(o, data);
			} 
			else if (data[0] == '5') 
			{
				giveMeZero(o, data);
			} 
			else // Forward packet
				forwardUDPPacket(o, data);
		}

		/**
		 * Expects "1,targetIP,targetPort"; a missing token throws NoSuchElementException and a bad
		 * port throws NumberFormatException.
		 */
		private void createUDPSocket(Observable o, byte[] data)
				throws NumberFormatException {
			String msg = new String(data);
			StringTokenizer st = new StringTokenizer(msg, ",");
			st.nextToken(); // ignore command
			String targetIP = st.nextToken();
			int targetPort = Integer.parseInt(st.nextToken());

			UDPSocket oUDP = null;
			
			try {			
				// Create UDPSocket
				oUDP = new UDPSocket(targetIP, targetPort, 0, 0);
				oUDP.addObserver(new UDPSocketHandler(this.udpProxy));					
				oUDP.startListen();
			}  
			catch (UnknownHostException e) {
				System.out.println(getDateTime() + ":" + "Cannot create a UDPSocket");
				return;
			}

			// Get Client info
			String clientIP = ((UDPSocket) o).udpDaemon.receivePacket.getAddress()
					.getHostAddress();
			int clientPort = ((UDPSocket) o).udpDaemon.receivePacket.getPort();

			// Register client/target mapping
			String key = clientIP + ":" + clientPort;
			String value = targetIP + ":" + targetPort;
			ipPortTable.put(key, value);
			clientIPToSocket.put(key, oUDP);
			socketToClientIP.put(oUDP, key);
			
			// return 0 to client
			sendUDP(server.socket, clientIP, clientPort, new String("0").getBytes());			
			
			// output log
			System.out.println(getDateTime() + ": [" + key + " --> " + value + "]");
		}

		/**
		 * Stops the client's target socket, if any, and removes the client from all three maps so
		 * the key no longer forwards.
		 */
		private void disposeUDPSocket(Observable o, byte[] data)
				throws NumberFormatException {
			// Get Client info
			String clientIP = ((UDPSocket) o).udpDaemon.receivePacket
					.getAddress().getHostAddress();
			int clientPort = ((UDPSocket) o).udpDaemon.receivePacket.getPort();

			String key = clientIP + ":" + clientPort;

			UDPSocket oUDP = (UDPSocket)clientIPToSocket.get(key);
			if (oUDP != null)
				oUDP.stopListen();

			ipPortTable.remove(key);
			clientIPToSocket.remove(key);
			socketToClientIP.remove(oUDP);

			
			// return 0 to client
			sendUDP(server.socket, clientIP, clientPort, new String("0").getBytes());						
			System.out.println(getDateTime() + ":" + key + " --> removed");
		}

		/**
		 * A client with no registered socket has its datagram sent nowhere; only the log line is
		 * printed.
		 */
		private void forwardUDPPacket(Observable o, byte[] data)
				throws NumberFormatException {
			String clientIP = ((UDPSocket) o).udpDaemon.receivePacket
					.getAddress().getHostAddress();
			int clientPort = ((UDPSocket) o).udpDaemon.receivePacket.getPort();

			String key = clientIP + ":" + clientPort;

			UDPSocket oUDP = (UDPSocket)clientIPToSocket.get(key);
			if (oUDP != null)
				oUDP.dropPacket(data);
			
			System.out.println(getDateTime() + ": [" + key + " --> data --> " + ipPortTable.get(key) + "]");
		}

		private void receiveServersInfo(Observable o, byte[] data) {
			String msg = new String(data);
			// The substring keeps the first comma, so "2,abc" passes ",abc" to ServerInfo.fromRaw.
			String tmpStr = msg.substring(msg.indexOf(","), msg.length());
			ServerInfo si = ServerInfo.fromRaw(tmpStr);
			System.out.println("add:" + si.toFormatString());
			serverInfos.add(si);
			// The whole list is rewritten to server.properties after each addition.
			saveServerInfo();
			
			// Get Client info
			String clientIP = ((UDPSocket) o).udpDaemon.receivePacket
					.getAddress().getHostAddress();
			int clientPort = ((UDPSocket) o).udpDaemon.receivePacket.getPort();
			
			
			// return 0 to client
			sendUDP(server.socket,
					clientIP, clientPort, new String("0").getBytes());						
		}

		private void getNumberOfServersInfo(Observable o, byte[] data) {
			// The count is sent back as decimal text; for example, three entries reply "3".
			String str = Integer.toString(serverInfos.size());

			// Get Client info
			String clientIP = ((UDPSocket) o).udpDaemon.receivePacket
					.getAddress().getHostAddress();
			int clientPort = ((UDPSocket) o).udpDaemon.receivePacket.getPort();
			
			// return to client
			sendUDP(server.socket,
					clientIP, clientPort, str.getBytes());			
		}

		private void getServerByID(Observable o, byte[] data) {
			//receive index
			String msg = new String(data);
			StringTokenizer tokString = new StringTokenizer(msg, ",");
			tokString.nextToken(); // ignore command
			// Expects "4,index" with a zero-based index; ArrayList.get throws
			// IndexOutOfBoundsException outside 0 to size-1.
			int index = Integer.parseInt(tokString.nextToken());					
			ServerInfo si = (ServerInfo)serverInfos.get(index);

			// Get Client info
			String clientIP = ((UDPSocket) o).udpDaemon.receivePacket
					.getAddress().getHostAddress();
			int clientPort = ((UDPSocket) o).udpDaemon.receivePacket.getPort();

			// return to client
			sendUDP(server.socket, clientIP,
					clientPort, si.toString().getBytes());						
		}

		private void giveMeZero(Observable o, byte[] data) {
			// The reply is the single byte value 0, unlike the ASCII "0" that the other commands
			// send back.
			byte[] index = { 0 };

			// Get Client info
			String clientIP = ((UDPSocket) o).udpDaemon.receivePacket
					.getAddress().getHostAddress();
			int clientPort = ((UDPSocket) o).udpDaemon.receivePacket.getPort();

			sendUDP(server.socket,
					clientIP, clientPort, index);			
		}
	}

	//// Private class for forward Target reply to client
	class UDPSocketHandler implements Observer {
		UDPProxy udpProxy;
		
		public UDPSocketHandler(UDPProxy udpProxy) {
			this.udpProxy = udpProxy;
		}
		
		public void update(Observable o, Object arg) {
			byte[] data = (byte[])arg;
			forwardUDPPacket(o, data);
		}

		private void forwardUDPPacket(Observable o, byte[] data) throws NumberFormatException {
			UDPSocket oUDP = (UDPSocket)o;
			// The reverse map finds the client that owns the socket the reply arrived on, and the
			// key is split on ':' to get its address and port.
			String key = (String)udpProxy.socketToClientIP.get(oUDP);
			
            StringTokenizer tokString = new StringTokenizer(key, ":");                    				
			String clientIP = tokString.nextToken();
			int clientPort = Integer.parseInt(tokString.nextToken());

			// Forward packet back to Client
			sendUDP(server.socket, clientIP, clientPort, data);
			
			String targetIP = ((UDPSocket) o).udpDaemon.receivePacket.getAddress()
							.getHostAddress();
			int targetPort = ((UDPSocket) o).udpDaemon.receivePacket.getPort();
            String targetKey = targetIP + ":" + targetPort;
			
			System.out.println(getDateTime() + ": [" + key + " <-- data <-- " + targetKey + "]");
		}
	}
	
	public String getDateTime() {
		// The pattern gives year/month/day, 24-hour time and a short weekday name; a new formatter
		// is built on each call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss EEE");
		return sdf.format(Calendar.getInstance().getTime());
	}	
	
    public void loadServerInfo() {
        FileReader  fr  = null;
        BufferedReader br = null;
        String tmpStr ="";
        String serverInfo = "";
        File f = new File("server.properties");
            if (f.exists() == true)
            {
        try
        {
                fr = new FileReader("server.properties");
                br = new BufferedReader(fr);

                        // Reading stops at end of file or at the first empty line, so entries
                        // after a blank line are not loaded.
                        while ( (serverInfo=br.readLine()) != null  && serverInfo.length() != 0)
                        {
                 		// Each line is in the form that saveServerInfo writes, one
                 		// ServerInfo.toString() per line.
                 		ServerInfo si = ServerInfo.fromRaw(serverInfo);
           			serverInfos.add(si);
				System.out.println(si.toFormatString());
                        }
                fr.close();
        }
        catch (java.io.FileNotFoundException e) { }
        catch (java.io.IOException e) { }
                System.out.println("Load server.properties ok");
             }
             else
                System.out.println("Server.properties don't exist in the folder.");
    }

        public void saveServerInfo() {
                 FileWriter fw = null;
                try
                {
                         // Passing false truncates the file, so it ends up holding exactly the
                         // current list.
                         fw = new FileWriter("server.properties",false);
			for (Iterator i = serverInfos.iterator(); i.hasNext();)
                         {
				ServerInfo si = (ServerInfo)i.next();
                                fw.write("" + si.toString() + "\n");                                                
                         }
                         fw.close();
                }
                catch (java.io.IOException e) {System.out.println("--- error to write log[server.properties]! ---");}
        }
}
