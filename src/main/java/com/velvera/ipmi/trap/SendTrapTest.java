package com.velvera.ipmi.trap;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * <p>
 * Title: SendTrapTest.java
 * </p>
 *
 * <p>
 * Description: Send trap using UDP for testing.
 * </p>
 *
 */

public class SendTrapTest {
	public SendTrapTest() {
	}

	/**
	 * Replays a capture file as UDP datagrams to port 162: a signature header, then packets each
	 * prefixed by a one-byte length. Stops on the first IOException, including end of file.
	 */
	public static void test() {
		String signature = "velvera-trap-v1";

		File file = new File("c:\\snmp.pet");

		FileInputStream filein = null;
		Object any = null;
		try {
		filein = new FileInputStream(file);
		} catch(FileNotFoundException e) {
			System.out.println(e.toString());
		}
		DataInputStream dis = new DataInputStream(filein);
		int num = 0;

		InetAddress address;
		DatagramPacket dgram;
		DatagramSocket socket;
		int socketNum = 162;
		byte trapBuffer[] = null;
		boolean end = false;

		// read signature; throw away
		byte[] s = new byte[signature.length()];
		try {
			// A single read may fill fewer bytes than the signature length; the result is not
			// compared against anything, so any header is skipped.
			dis.read(s);
		}
		catch (IOException e) {
			System.out.println(e.toString());
		}

		if (!signature.equals(new String(s))) {
		}

		num = 0;
		do {
			try {
				// each packet is prefixed by a one-byte unsigned length
				byte len = dis.readByte();
				// Masking makes the length unsigned, so 0x80..0xFF give 128..255 bytes rather than
				// a negative array size; 0 stands for 256.
				trapBuffer = new byte[len == 0 ? 256 : len & 0xff];
				dis.read(trapBuffer);

				address = InetAddress.getByName("192.168.10.86");
				// A new socket is opened for every packet.
				socket = new DatagramSocket();
				dgram = new DatagramPacket(trapBuffer, trapBuffer.length,
										   address, socketNum);
				try {
					socket.send(dgram);
				}
				finally {
					socket.close();
				}
				System.out.println("count =" + num++);
				try {
					Thread.sleep(0);
				}
				catch (InterruptedException e1) {
					System.out.println(e1.toString());
				}
			}
			catch (IOException e) {
				System.out.println(e.toString());
				end = true;
			}
		}
		while (!end);

	}

	/**
	 * Replays the whole file 100 times in sequence.
	 */
	public static void main(String[] args) {
		for (int i = 0; i < 100; i++)
			test();
	}
}
