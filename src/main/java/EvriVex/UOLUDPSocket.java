/*
 * Owns one UDP socket and a resolved server address, and sends raw byte arrays to that server on
 * port 664, logging them as hex when debugging is on. Construction failures are logged and
 * recorded in isInitialize instead of being thrown.
 */
package EvriVex;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UOLUDPSocket
{

    DatagramSocket socket;
    DatagramPacket packet;

    InetAddress address;
    /**
     * Starts true and is set false if either the socket creation or the address lookup fails.
     */
    boolean isInitialize = true;

    public UOLUDPSocket(String server)
    {
  try {
      // No port is given, so the system picks a free local port.
      socket = new DatagramSocket();
  }
  catch (SocketException e)
  {
      Logger.writeLog("Initialize socket error ");
      isInitialize = false;
  }

  try {
      address = InetAddress.getByName(server);
  }
  catch (UnknownHostException e) {
      Logger.writeLog("UnknowHostException error ");
      isInitialize = false;
  }
    }

    /**
    * only output 8 bits information
    */
    private String byteToString(byte b)
    {
  // Two upper-case hex digits of the unsigned byte value, e.g. -1 gives "FF".
  String number = Integer.toHexString((int)b&0xff);
  if (number.length() == 1)
      number = "0"+number;
  if (number.length()>2)
      number = number.substring(number.length()-1,number.length());
  return number.toUpperCase();
    }

    /**
    * just output 8 bits information
    */
    public String toByteString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i=0;i<b.length;i++)
            buffer.append(byteToString(b[i])+" ");
        return buffer.toString();
    }

    /**
     * Synchronized because the packet field is shared, so two threads cannot overwrite it between
     * building and sending. Returns false only when send throws an IOException.
     */
    public synchronized boolean sendPacket(byte[] b)
    {
  packet = new DatagramPacket(b, b.length, address, 664);
  try {
      socket.send(packet);
            if (UOLDebug.debugLevel >= 1)
          Logger.writeLog("-->> :"+toByteString(b));
      return true;
  } catch (IOException e)
  {
      Logger.writeLog("Can't send packet to destination");
            return false;
  }
    }

}
