/*
 * Sends request datagrams over one shared UDP socket and matches each reply by the address it came
 * from. SendPacket leaves the reply in recvBuf with its length in receiveByteLength, while
 * sendData returns a copy of it. SendPacketNoWait only sends. All three public methods are
 * synchronized, so they never interleave on the socket or the shared buffers. The first two drain
 * any queued datagrams before sending, so the reply they read belongs to the current request.
 */
package EvriVex;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SOLUDPSocket20 {
    DatagramSocket socket;
    InetAddress saddress = null;
    InetAddress tempaddress = null;  //Local host
    DatagramPacket s_packet;
    DatagramPacket r_packet;
    /**
     * Reply buffer reused by every SendPacket call, so a caller must read it before the next call
     * overwrites it.
     */
    byte[] recvBuf = new byte[256];
    int InSeqNum = 0;
    /**
     * Once true, SendPacket and SendPacketNoWait return false without sending.
     */
    boolean bClosed = false;
    CSession session;
    
    int receiveByteLength = 0;

    /**
     * A DatagramSocket created with no arguments binds to any free local port.
     */
    public SOLUDPSocket20() {
	try {
	    socket = new DatagramSocket();
	} catch (IOException ex) {
	}
    }
    public void initSession(CSession session){
	this.session = session;
    }

    /**
     * The Data argument is not used; the bytes sent are the first pktlen bytes of packet.
     */
    public synchronized boolean SendPacket(String IP, int port, byte[] Data, byte[] packet,
					    int pktlen) {
	int timeout = 0;
	int iRetry = 1;
	int Numpayload = 0;
	try {
	    // With the proxy enabled, the request goes to the proxy's address and port, and the IP and
	    // port arguments are not used for sending.
	    if(EvriVex_2.getInstance().isProxyEnabled)
	    {
		saddress = InetAddress.getByName(EvriVex_2.getInstance().proxyIP);
	    }
	    else
	    {
	    	saddress = InetAddress.getByName(IP);
	    }
	    tempaddress = InetAddress.getLocalHost();
	    if (saddress.hashCode() == 0)
	    	return false;
	} catch (java.net.UnknownHostException err) {
	    return false;
	}
	int n = pktlen;
	int recvlen = 256;
	if(EvriVex_2.getInstance().isProxyEnabled)
	{
	    s_packet = new DatagramPacket(packet, n, saddress, EvriVex_2.getInstance().proxyPort);
	}
	else
	{
	    s_packet = new DatagramPacket(packet, n, saddress, port);
	}
	// The address and port given here are overwritten by each receive, which records where the
	// datagram came from.
	r_packet = new DatagramPacket(recvBuf, recvlen, tempaddress, port);
	// Datagrams already queued (replies to packets sent without waiting, late replies) are
	// dropped, so that the one read below answers this request.
	try {
	    socket.setSoTimeout(1);
	    while (true) {
		socket.receive(r_packet);
	    }
	} catch (IOException err) {
	}
	while (true) {
	    if (bClosed){
		return false;
	    }
	    try {
		socket.send(s_packet);
	    } catch (SecurityException err) {
	    	return false;
		} catch (IOException err) {
			return false;
		    }
		boolean recvFlag = false;
		try {
		    // Waits up to 5000 ms for a reply, the same timeout that sendData uses; a datagram
		    // from elsewhere than where the request went is skipped.
		    socket.setSoTimeout(5000);
		    do {
			socket.receive(r_packet);
		    } while (!r_packet.getSocketAddress().equals(s_packet.getSocketAddress()));
		    recvFlag = true;
		    receiveByteLength = r_packet.getLength();
		}
		catch(SecurityException err){
		    Logger.writeLog(IP + " Receive Security violation.\n");
		    err.printStackTrace();
		    return false;
		}
		catch (IOException err) {
		    Logger.writeLog("[SOLUDPSocket20] IOException Happened");
		    err.printStackTrace();
		    // iRetry starts at 1, so the first timeout or I/O error brings it to 0. The request is
		    // then not resent, and recvFlag stays false, so the method returns false after about
		    // 5000 ms.
		    iRetry--;
		    if (iRetry > 0)
			continue;
		}
		if (recvFlag == true){
		    return true;
		}
		else{
		    return false;
		}
	}
    }
    
    /**
     * Sends once and returns true without reading a reply; any reply stays queued until the next
     * drain throws it away.
     */
    public synchronized boolean SendPacketNoWait(String IP, int port, byte[] Data, byte[] packet, int pktlen) {
    	int timeout = 0;
    	int iRetry = 1;
    	int Numpayload = 0;
    	try {
    	    if(EvriVex_2.getInstance().isProxyEnabled){
    		saddress = InetAddress.getByName(EvriVex_2.getInstance().proxyIP);
    	    }
    	    else{
    	    	saddress = InetAddress.getByName(IP);
    	    }
    	    tempaddress = InetAddress.getLocalHost();
    	    if (saddress.hashCode() == 0)
    	    	return false;
    	} catch (java.net.UnknownHostException err) {
    	    return false;
    	}
    	int n = pktlen;
    	int recvlen = 256;
    	if(EvriVex_2.getInstance().isProxyEnabled)
    	{
    	    s_packet = new DatagramPacket(packet, n, saddress, EvriVex_2.getInstance().proxyPort);
    	}
    	else
    	{
    	    s_packet = new DatagramPacket(packet, n, saddress, port);
    	}
    	while (true) {
    	    if (bClosed){
    	    	return false;
    	    }
    	    
    	    try {
    	    	socket.send(s_packet);
    	    } catch (SecurityException err) {
				return false;
			} catch (IOException err) {
				return false;
		    }
    	    // Starting at 1, iRetry reaches 0 after the first send, so exactly one datagram goes
    	    // out.
    	    iRetry--;
    	    if(iRetry>0)
    	    {
        		continue;
    	    }
    	    else
    	    {
        		return true;
    	    }
    	}
        }    

    /**
     * Always addresses IP and port directly, whether or not the proxy is enabled. It returns a
     * fresh array sized to the reply, or null on a lookup failure, a send error or repeated
     * timeouts.
     */
    public synchronized byte[] sendData(String IP, int port, byte[] data) {
	int retry = 3;
	// Only 256 bytes of the 2048-byte buffer are offered to receive, so a longer reply is cut to
	// 256 bytes.
	int recvlen = 256;
	byte[] recvData = new byte[2048];
	byte[] r_data = null;
	InetAddress ipaddress = null;
	InetAddress seraddress = null;
	try {
	    ipaddress = InetAddress.getByName(IP);
	    seraddress = InetAddress.getLocalHost();
	} catch (java.net.UnknownHostException e) {
	    return null;
	}
	DatagramPacket S_data = new DatagramPacket(data, data.length, ipaddress, port);
	DatagramPacket R_data = new DatagramPacket(recvData, recvlen, seraddress, port);
	// Datagrams already queued are dropped, as in SendPacket.
	try {
	    socket.setSoTimeout(1);
	    while (true) {
		socket.receive(R_data);
	    }
	} catch (IOException e) {
	}
	while (true) {
	    try {
		socket.send(S_data);
	    } catch (IOException e) {
		return null;
	    }
	    try {
	    	socket.setSoTimeout(5000);
	    } catch (java.net.SocketException e) {
	    	return null;
	    }
	    boolean receiveflag = false;
	    try {
		do {
		    socket.receive(R_data);
		} while (!R_data.getSocketAddress().equals(S_data.getSocketAddress()));
		receiveflag = true;
	    } catch (java.net.SocketTimeoutException e) {
		// retry runs 3, 2, 1, 0: timeouts at 3 and 2 resend the request, and the third timeout
		// ends with null. That means at most three sends and about 15 seconds of waiting.
		retry--;
		if (retry > 0)
		    continue;
	    } catch (IOException e) {
	    	return null;
	    }
	    if (receiveflag == true) {
		r_data = new byte[R_data.getLength()];
		System.arraycopy(recvData, 0, r_data, 0, R_data.getLength());
		return r_data;
	    }
	    else{
		return null;
	    }
	}
    }

    /**
     * Reads len bytes as a little-endian unsigned value, starting from the highest index. For the
     * bytes {0x34,0x12} with len 2: tmp=0x12=18, then 18<<8=4608 plus 0x34=52 gives 4660 (0x1234).
     * With more than four bytes, the highest-index bytes are shifted out of the int.
     */
    private int ByteToInt(byte[] data, int startIndex, int len) {
	int tmp = 0;
	for (int i = startIndex + len - 1; i >= startIndex; i--) {
	    tmp <<= 8;
	    tmp += (data[i] & 0xff);
	}
	return tmp;
    }

    /**
     * Writes InData little-endian into four bytes from offset, so 0x12345678 becomes 78 56 34 12.
     * The array needs offset+4 bytes.
     */
    private void IntToByte(byte[] data, int offset, int InData) {
	data[offset + 0] = (byte) InData;
	data[offset + 1] = (byte) (InData >> 8);
	data[offset + 2] = (byte) (InData >> 16);
	data[offset + 3] = (byte) (InData >> 24);
    }

}
