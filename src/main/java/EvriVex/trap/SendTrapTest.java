package EvriVex.trap;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Replays records from a file as UDP datagrams to port 162, one new socket per record.
 */
public class SendTrapTest
{

	public static void test()
	{
		String fileName = "velvera-trap-v1";
		File file = new File("c:\\snmp.pet");
		FileInputStream in = null;
		DatagramPacket trapDatagram;
		try
		{
			in = new FileInputStream(file);
		}
		catch (FileNotFoundException e1)
		{
			System.out.println(e1.toString());
		}
		DataInputStream din = new DataInputStream(in);

		int readSize = 0;
		int size = 1200;
		boolean end = false;
		// The header buffer is sized to the expected name, so 18 bytes for "velvera-trap-v1".
		byte[] buff = new byte[fileName.length()];
		byte[] fBuff = null;
		try
		{
			din.read(buff);
		}
		catch (IOException e1)
		{
			System.out.println(e1.toString());
		}

		if (!fileName.equals(new String(buff)))
		{}
		int a = 0;
		do
		{
			try
			{
				// Each record starts with one unsigned length byte, so masking gives 0 to 255; 0
				// stands for 256. At end of file readByte throws EOFException, an IOException,
				// which sets end and stops the loop.
				size = din.readByte() & 0xFF;
				if (size == 0) size = 256;
				buff = new byte[size];
				din.read(buff);

				InetAddress address = InetAddress.getByName("192.168.10.86");

				trapDatagram = new DatagramPacket(buff, buff.length, address, 162);
				DatagramSocket socket = new DatagramSocket();
				try
				{
					socket.send(trapDatagram);
				}
				finally
				{
					socket.close();
				}
				System.out.println("count =" + a++);
				try
				{
					Thread.sleep(0);
				}
				catch (InterruptedException e)
				{
					System.out.println(e.toString());
				}
			}
			catch (IOException e)
			{
				System.out.println(e.toString());
				end = true;
			}
		}
		while (!end);
	}

	public static void main(String[] ss)
	{
		// Runs the whole replay 100 times in a row.
		for (int i = 0; i < 100; i++)
		{
			test();
		}
	}

}
