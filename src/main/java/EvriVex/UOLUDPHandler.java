/*
 * Runs a thread that listens on a local UDP port, turns each datagram into a UOLMessage and hands
 * it to a UOLMessageHandler, while outgoing traffic goes through the shared UOLUDPSocket. The
 * constructor wires a UOLStorage, a UOLPacketSender, the message handler and a keep-session
 * watchdog together, and starts the sender thread at once. run loops while flag is set: ACKs go to
 * processReply and restart the watchdog, and everything else goes to process. stopHandler and
 * stopUOL clear the flag and close the socket, so a blocked receive throws and the loop ends.
 */
package EvriVex;

import EvriVex.uol.UOLPacketSender;
import EvriVex.uol.UOLStorage;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

/**create a UOLUDPHandler to handler the UDP for UOL
 * Receives the packets and posts the messages to UOLMessageHandler
 */
public class UOLUDPHandler extends Thread
{
    /**
     * Receive-only socket bound to the port given to the constructor; replies are sent through
     * uolUDPSocket instead.
     */
    DatagramSocket socket;
    DatagramPacket packet;
    UOLUDPSocket uolUDPSocket;

    InetAddress address;
    InetAddress localAddress;
    UOLSession session;
    UOLMessageHandler messageHandler;
    UOLImageFile file;
    UOLKeepSessionWatchDog watchDog;

    int port;
    UOLOutputInterface output = null;

    /**
     * Cleared by stopHandler and stopUOL; run sets it to true again on entry.
     */
    boolean flag = true;

    /**
     * DatagramSocket.receive cuts datagrams longer than these 256 bytes down to 256.
     */
    byte[] recvBuf = new byte[256];

    UOLPacketSender uolPacketSender;
    UOLStorage uolStorage;

    public UOLUDPHandler(String dest, int port, UOLUDPSocket udpSocket, UOLSession s, UOLImageFile f, UOLOutputInterface output) throws SocketException
    {
  socket = new DatagramSocket(port);
  this.port = port;
  uolUDPSocket = udpSocket;
  this.file = f;
  this.session = s;
  this.uolStorage = new UOLStorage();
  // The sender and the message handler are both given this one UOLStorage instance.
  this.uolPacketSender = new UOLPacketSender(uolStorage,udpSocket);
  uolPacketSender.start();
  messageHandler = new UOLMessageHandler(s, udpSocket, file, output,uolStorage,uolPacketSender);
  watchDog = new UOLKeepSessionWatchDog(20, udpSocket, session, output);  //hardcode

  this.output = output;
  try {
      // On a failed lookup only a message is printed, and address and localAddress stay null.
      address = InetAddress.getByName(dest);
      localAddress = InetAddress.getLocalHost();
  }
  catch (UnknownHostException e) {
      System.out.println("UnknowHostException error ");
  }
    }

    public void stopHandler()
    {

  // Closing the socket makes a pending receive throw; run logs it, then sees flag false and leaves
  // the loop.
  flag = false;
  socket.disconnect();
  socket.close();
  uolPacketSender.stopSend();

    }

    public void stopUOL()
    {
  flag = false;
  // Unlike stopHandler, this sends a close-connection message on the outgoing socket before the
  // receive socket is closed.
  uolUDPSocket.sendPacket(UOLMessageFactory.closeConnectionMessage().toByteArray());
  socket.close();
  uolPacketSender.stopSend();

  if (output != null)
      output.outputLog("Close Connection");
    }

    public void run()
    {
  flag = true;
  int size = 256;

  while (flag)
  {
      // The packet always targets recvBuf, so the message built below is limited to the
      // received length.
      packet = new DatagramPacket(recvBuf,size, localAddress,port);
      try
      {
    socket.receive(packet);
    int length = packet.getLength();
    UOLMessage reply = UOLMessage.makeMessage(Arrays.copyOf(recvBuf, length));

            // A nonzero ACK number with packet sequence 0 is a plain ACK; otherwise a state whose
            // high nibble is 2 (e.g. 0x23 & 0xf0 = 0x20) is a bulk ACK; anything else is a new
            // message. Only the two ACK branches restart the watchdog, by stop and then start.
            if (reply.getACKSequenceNumber()!=0x0 && reply.getPacketSequenceNumber() == 0x0)
            {
                if (UOLDebug.debugLevel >= 1)
          Logger.writeLog("<<-- :"+reply.toByteString()+"(BMC Normal ACK)");
                messageHandler.processReply(reply); //send reply, continue operations

                watchDog.stop();
                watchDog.start();
            }

      else if ((reply.getState()&0xf0) == 0x20)   //bulk ack  x0
      {
          if (UOLDebug.debugLevel >= 1)
          Logger.writeLog("<<-- :"+reply.toByteString()+"(BMC BULK ACK)");
          messageHandler.processReply(reply);

                watchDog.stop();
                watchDog.start();
      }

      else //reply
      {
         if (UOLDebug.debugLevel >= 1)
             Logger.writeLog("<<-- :"+reply.toByteString()+"("+reply.stateToString()+")");
         messageHandler.process(reply); //process BMC message
      }
      }

      catch(Exception e) {Logger.writeLog("receive error:"+e.toString()); }
  }
    }

    /**
    * only output 8 bits information
    */
    private String byteToString(byte b)
    {
  // Masking drops the sign extension, so (byte)0xA5 gives "A5" rather than "ffffffa5", and a
  // single digit is padded, e.g. 0x0A gives "0A".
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
    public String toByteString(byte[] b,int length) {
        // Formats only the first length bytes, each followed by a space; length must not exceed
        // b.length.
        StringBuffer buffer = new StringBuffer();
        for (int i=0;i<length;i++)
            buffer.append(byteToString(b[i])+" ");
        return buffer.toString();
    }

    /**
     * Each of these objects got its own output reference at construction, so all of them must be
     * updated to redirect logging.
     */
    public void setUOLOutputInterface(UOLOutputInterface output)
    {
  this.output = output;
  messageHandler.output = output;
  messageHandler.ufiMessageHandler.output = output;
  watchDog.output = output;
    }
}
