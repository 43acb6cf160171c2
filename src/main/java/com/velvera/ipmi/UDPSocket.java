package com.velvera.ipmi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Observable;

/**
 * The UDP channel to one target (a BMC, or the UDP proxy in front of it). sendPacket waits for
 * the reply and leaves it in result; while listening, every packet that arrives is handed to the
 * observers.
 */
public class UDPSocket extends Observable {

	public DatagramSocket socket;
	public UDPDaemon udpDaemon;
	public byte[] result;

	InetAddress targetAddress;
	int targetPort;
	int timeout; // seconds; 0 waits for ever
	int retry;
	ProxyConfig proxyConfig;

	public UDPSocket(String ip, int port, int timeout, int retry) throws UnknownHostException {
		this.targetAddress = InetAddress.getByName(ip);
		this.targetPort = port;
		this.timeout = timeout;
		this.retry = retry;
		try {
			socket = new DatagramSocket();
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Send the packets to the proxy, which forwards them to the target.
	 */
	public void setProxyConfig(ProxyConfig proxyConfig) {
		try {
			// Resolved before anything is assigned, so an unknown proxy host leaves the target and
			// proxyConfig unchanged.
			this.targetAddress = InetAddress.getByName(proxyConfig.proxyIP);
			this.targetPort = proxyConfig.proxyPort;
			this.proxyConfig = proxyConfig;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public synchronized void dropPacket(byte[] packet) {
		try {
			// A send error is dropped; the caller sees it only as a missing reply.
			socket.send(new DatagramPacket(packet, packet.length, targetAddress, targetPort));
		} catch (IOException e) {
		}
	}

	/**
	 * Send the packet and wait for the reply, sending again after each timeout.
	 *
	 * @return true when a reply came; it is in result
	 */
	public synchronized boolean sendPacket(byte[] packet) {
		// Cleared first so a failed exchange leaves result null, not the previous reply.
		result = null;
		// A retry of 0 or less still sends once; retry 3 sends up to three times, each waiting
		// timeout seconds.
		for (int i = 0; i < Math.max(retry, 1); i++) {
			dropPacket(packet);
			if (receivePacket()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Wait for one packet.
	 *
	 * @return true when a packet came; it is in result
	 */
	public synchronized boolean receivePacket() {
		// 64 KiB holds any UDP datagram; result is trimmed to the length received.
		byte[] buffer = new byte[65536];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		try {
			socket.setSoTimeout(timeout * 1000);
			socket.receive(packet);
		} catch (SocketTimeoutException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		result = Arrays.copyOf(buffer, packet.getLength());
		return true;
	}

	/**
	 * Listen on the socket that talks to the target.
	 */
	public void startListen() {
		udpDaemon = new UDPDaemon();
		udpDaemon.start();
	}

	/**
	 * Listen on the given local port, as a server.
	 *
	 * @return false when the port can't be bound
	 */
	public boolean startListen(int port) {
		try {
			// The old socket is closed first; if binding fails the object keeps that closed
			// socket.
			socket.close();
			socket = new DatagramSocket(port);
		} catch (SocketException e) {
			return false;
		}
		startListen();
		return true;
	}

	public void stopListen() {
		if (udpDaemon != null) {
			// The daemon checks the flag between receives, each of which times out after 500 ms.
			udpDaemon.running = false;
			// join is skipped on the daemon's own thread, where it would wait for itself forever.
			if (Thread.currentThread() != udpDaemon) {
				try {
					udpDaemon.join();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public void closeSocket() {
		// Stopping first lets the daemon leave its loop before the socket closes under it.
		stopListen();
		socket.close();
	}

	/**
	 * Receives packets and hands them to the observers; receivePacket holds the last one, so an
	 * observer can tell where it came from.
	 */
	public class UDPDaemon extends Thread {
		public DatagramPacket receivePacket;
		boolean running = true;

		@Override
		public void run() {
			try {
				// The short timeout lets the loop check running and a closed socket regularly.
				socket.setSoTimeout(500);
			} catch (SocketException e) {
				return;
			}
			while (running && !socket.isClosed()) {
				byte[] buffer = new byte[65536];
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try {
					socket.receive(packet);
				} catch (SocketTimeoutException e) {
					continue;
				} catch (IOException e) {
					// Any other error, such as the socket being closed, ends the thread.
					break;
				}
				// Set before notifying, so observers can read the sender's address from it.
				receivePacket = packet;
				setChanged();
				// Observers get a trimmed copy and run on this thread; the next receive waits
				// until they return.
				notifyObservers(Arrays.copyOf(buffer, packet.getLength()));
			}
		}
	}
}
