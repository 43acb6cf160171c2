/*
 * Wraps a single DatagramSocket that sends request packets to a host, either directly or through a
 * proxy, and waits for replies in a shared 256-byte buffer. SendPacket is the main path: it
 * resolves the destination, sends, waits with a timeout, and drops repeated sequence numbers for
 * sessions with a certain flag set. On silence it hands off to SendPacketForRetry up to retryTime
 * times, rebuilding the packet with a new sequence number when that session needs it.
 * SendPacketNoWait only sends, and sendData is a separate send-and-wait used for proxy messages.
 * The send methods rewrite the shared address and packet fields, and the synchronized methods keep
 * two callers from interleaving on them. bClosed is checked before each send in SendPacket,
 * SendPacketForRetry and SendPacketNoWait.
 */
package EvriVex;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * The basic channel for sending the message.
 * 
 */
public class UDPSocket
{

    DatagramSocket socket;

    /**
     * The resolved destination of the current send: the proxy when the proxy is enabled, otherwise
     * the target. Every send method rewrites it.
     */
    InetAddress saddress = null;

    InetAddress tempaddress = null;

    DatagramPacket s_packet;

    DatagramPacket r_packet;

    /**
     * Receive buffer shared by SendPacket and SendPacketForRetry. Only 256 bytes are offered to
     * receive, so a longer datagram is truncated, and receiveByteLength holds the length actually
     * kept.
     */
    byte[] recvBuf = new byte[256];

    int InSeqNum = 0;

    boolean bClosed = false;

    boolean ignoreIOException = true;

    CSession session;

    /**
     * Counts failed waits in SendPacket, including retried ones. Any datagram received in
     * SendPacket or SendPacketForRetry resets it to 0.
     */
    int noResponseCount = 0;

    int NO_RESPONSE_COUNT_LIMIT = 5;

    int receiveByteLength = 0;

    /**
     * When false, SendPacket skips the retry loop after a miss.
     */
    private boolean retry = true;

    public RMCPPlus rmcpPlus;

    private boolean timeoutCounter = true;

    /**
     * When true, a miss in SendPacket selects the host's tab and asks the application to close
     * that session.
     */
    private boolean responseCount = true;

    /**
     * The number of extra send-and-wait attempts after the first wait fails. Each failed attempt
     * costs timeout seconds plus a one-second pause in SendPacketForRetry.
     */
    private int retryTime = 5;

    
    /**
     * The reply wait in seconds, multiplied by 1000 for setSoTimeout; 0 would make receive block
     * indefinitely.
     */
    int timeout = 30;

    // Sequence number of the last response, used to drop duplicated packets
    byte[] latestResponseSeq = new byte[4];

    // The target the proxy forwards this socket's packets to, once registered there
    String proxyTarget = null;

    /**
     * Construct a UDPSocket.
     * 
     * @param j
     *            timeout
     * @param r
     *            resend times.
     */
    public UDPSocket(int j, int r)
    {
        timeout = j;
        retryTime = r;

        try
        {
            // An exception while opening the socket is discarded, leaving socket null.
            socket = new DatagramSocket();
        } catch (IOException e)
        {
        }

    }

    /**
     * Bind the session to the UDPSocket.
     * 
     * @param session
     *            CSession.
     */
    public void initSession(CSession session)
    {
        this.session = session;
    }

    /**
     * @param b
     *            byte array
     */
    private void printSeqNum(byte[] b)
    {
        // Prints each byte as a signed decimal followed by a comma, e.g. {0,-1} prints "0,-1,",
        // then ends the line.
        for (int i = 0; i < b.length; i++)
        {
            System.out.print(b[i] + ",");
        }
        System.out.println("");
    }

    /**
     * Send the command.
     * 
     * @param serverip
     *            target ip
     * @param port
     *            target port
     * @param request
     *            for log
     * @param sendBuf
     *            sending data
     * @param pktLength
     *            packet length
     * @param needResponse
     *            whether to wait for the response
     * @return boolean
     */
    public synchronized boolean SendPacket(String serverip, int port, byte[] request, byte[] sendBuf,
            int pktLength, boolean needResponse)
    {
        int hashCode = 0;

        try
        {
            // Without the shared application instance there is no proxy setting or UI to report
            // to, so nothing is sent.
            if(EvriVex_2.getInstance() ==null) {
                return false;
            }
            // With the proxy on, the datagram goes to the proxy's address and port, and serverip
            // and port only tell the proxy where to forward it.
            if (EvriVex_2.getInstance().isProxyEnabled)
            {
                saddress = InetAddress.getByName(EvriVex_2.getInstance().proxyIP);
                registerAtProxy(serverip, port);
            }
            else
            {
                saddress = InetAddress.getByName(serverip);
            }

            // A hash code of zero is treated as an unusable address, and the method returns false
            // before any packet is built.
            hashCode = saddress.hashCode();

            if (hashCode == 0)
            {
                return false;
            }
        } catch (UnknownHostException e)
        {
            return false;
        }

        try
        {
            // The local address only fills the receive packet; a successful receive replaces it
            // with the sender's address, so a failed lookup is just logged.
            tempaddress = InetAddress.getLocalHost();
        } catch (UnknownHostException e2)
        {
            tempaddress = null;
            Logger.writeLog("tempaddress = InetAddress.getLocalHost() report UnknowHostException");
        }

        // Because resend starts at 1, the loop makes a single pass: after a miss, --resend reaches
        // 0, control falls through, and the method returns false.
        int resend = 1;
        int sendLength = pktLength;
        // 256 matches the size of recvBuf, the largest reply this path keeps.
        int receiveLength = 256;

        if (EvriVex_2.getInstance().isProxyEnabled)
        {
            s_packet = new DatagramPacket(sendBuf, sendLength, saddress, EvriVex_2
                    .getInstance().proxyPort);
        }
        else
        {
            s_packet = new DatagramPacket(sendBuf, sendLength, saddress, port);
        }
        r_packet = new DatagramPacket(recvBuf, receiveLength, tempaddress, port);

        while (true)
        {
            if (bClosed)
            {
                return false;
            }
            try
            {
                socket.send(s_packet);
            } catch (SecurityException e1)
            {
                return false;
            } catch (IOException e1)
            {
                return false;
            }
            // The progress counter is started only when a reply is awaited and the flag is set;
            // the receive outcomes below stop it.
            if (isTimeoutCounter() && needResponse)
            {
                EvriVex_2.getInstance().timeoutCounter.start();
            }
            try
            {
                // Even a send that needs no reply still waits up to 5 seconds, and silence then
                // returns false. A needed reply waits timeout seconds, e.g. 30 gives 30,000 ms.
                if (!needResponse)
                {
                    socket.setSoTimeout(5 * 1000);
                }
                else
                {
                    socket.setSoTimeout(timeout * 1000);
                }
            } catch (SecurityException e)
            {
                if (EvriVex_2.getInstance().DEBUG)
                {
                    Logger.writeLog(serverip + " Timeout for sent command.\n");
                }
                e.printStackTrace();
                return false;
            } catch (IOException e1)
            {
                return false;
            }

            boolean receivedOK = false;
            try
            {
                socket.receive(r_packet);
                // Any datagram clears the miss count and records its length before the duplicate
                // check runs.
                noResponseCount = 0;
                receiveByteLength = r_packet.getLength();
                receivedOK = true;
                if (isTimeoutCounter() && needResponse)
                {
                    EvriVex_2.getInstance().timeoutCounter.stop();
                }

                // check the response sequence number
                // to determine it accept or drop the response packet.
                if (session != null)
                {
                    // For sessions with this flag set, bytes 10 to 13 of the reply are a sequence
                    // number. All zeros is always accepted and stored, while any other value equal
                    // to the last one stored is treated as a repeat.
                    if (session.isPeppercon)
                    {
                        byte[] responseSeq = new byte[4];
                        System.arraycopy(recvBuf, 10, responseSeq, 0, 4);
                        if (responseSeq[0] == 0 && responseSeq[1] == 0 && responseSeq[2] == 0
                                && responseSeq[3] == 0)
                        {
                            latestResponseSeq = responseSeq;
                        }
                        else
                        {
                            if (responseSeq[0] == latestResponseSeq[0]
                                    && responseSeq[1] == latestResponseSeq[1]
                                    && responseSeq[2] == latestResponseSeq[2]
                                    && responseSeq[3] == latestResponseSeq[3])
                            {
                                // Throwing IOException sends a repeat down the same path as a
                                // timeout, so it counts as a miss and can trigger the retries
                                // below.
                                System.out.println("[dup PK]");
                                
                                // duplicated packet, ignore it.
                                throw new IOException();
                                
                            }
                            else
                            {
                                latestResponseSeq = responseSeq;
                            }
                        }
                    }
                }
            } catch (SecurityException e2) 
            {
                if (EvriVex_2.getInstance().DEBUG)
                {
                    Logger.writeLog(serverip + " Receive Security violation.\n");
                }
                if (isTimeoutCounter() && needResponse)
                {
                    EvriVex_2.getInstance().timeoutCounter.stop();
                }
                return false;
            } catch (IOException e2)
            {
                if(needResponse) {
                    if (isTimeoutCounter() && needResponse)
                    {
                        EvriVex_2.getInstance().timeoutCounter.stop();
                    }
                    
                    // Misses accumulate across calls until a packet arrives.
                    noResponseCount++;
                    if (EvriVex_2.getInstance().DEBUG)
                    {
                        Logger.writeLog("[UDPSocket] No Response from :"+ByteUtility.bytesToHex(request));
                    }
                    if (EvriVex_2.getInstance().DEBUG)
                    {
                        Logger.writeLog("NoResponseCount ="+noResponseCount);
                    }
                    
                    
                    // Each retry is its own send-and-wait in SendPacketForRetry. The first success
                    // returns true at once; after retryTime failures the UI message reports that
                    // the command was given up, and retryTime 0 goes straight to that message.
                    if (isRetry())
                    {
                        for (int i=0; i< retryTime ; i++)
                        {
                          // in peppercon case , we need to reprocess the data.
                            if (session != null && session.isPeppercon)
                            {
                                // A resend for this kind of session needs a fresh sequence number.
                                // The session counter is incremented and written at offset 10 of
                                // the stored encrypted payload, which changes that stored copy.
                                // The payload is then copied into a new 256-byte buffer and
                                // re-signed, and the returned length replaces sendLength.
                                byte[] peppercon_txbuf = new byte[256];
                                RMCPPlus rmcpPlusTemp = new RMCPPlus();
                                rmcpPlusTemp.Session = session;
                                
                                // increase the seq of peppercon.
                                session.IncreaseSessionSeq();
                                
                                // change the seq to originalpacket.
                                System.arraycopy(session.SessionSeq, 0, session.originalEncryptedpayLoadWithoutAuthcode, 10, 4);
                                // re-copy the data.
                                System.arraycopy(session.originalEncryptedpayLoadWithoutAuthcode, 0, peppercon_txbuf, 0, session.originalEncryptedpayLoadWithoutAuthcode.length);
                                int length = rmcpPlusTemp.refinalSignAuthCode(peppercon_txbuf, session.originalEncryptedpayLoadWithoutAuthcode);

                                sendBuf = peppercon_txbuf;
                                sendLength = length;
                            }
                            if (SendPacketForRetry(serverip, port, request, sendBuf, sendLength)) {
                                if (EvriVex_2.getInstance().DEBUG)
                                {
                                    Logger.writeLog("resend successful !!");
                                }
                                return true;
                            }
                        }
                        EvriVex_2.getInstance().Message.setText("retry "+retryTime+" times." +
                                " No response after retry. Give up this command.");
                        
                    }

                
                    
                    // With response counting on, a command that got no answer selects the tab
                    // named by session.hostName, if there is one, and asks the application to
                    // close that session. No tabs or a null session return false at once.
                    if (isResponseCount())
                    {
                    
                    if (EvriVex_2.getInstance().jTabbedPane == null
                            || EvriVex_2.getInstance().jTabbedPane.getTabCount() == 0
                            || session == null) return false;

                    int HTMLPanelTabTemp = EvriVex_2.getInstance().jTabbedPane
                            .indexOfTab(session.hostName);
                    if (HTMLPanelTabTemp != -1)
                    {
                        EvriVex_2.getInstance().jTabbedPane.setSelectedIndex(HTMLPanelTabTemp);
                       EvriVex_2.getInstance().closeActivatelySessionFromNoResponse(session.hostName);
                    }
                }
                    if(--resend > 0) {
                        continue;
                    }
                }
            }
            // Reached after a successful receive, or after a miss that fell through; the counter
            // is stopped again before either result is returned.
            if (receivedOK) 
            {
                if (isTimeoutCounter() && needResponse)
                {
                    EvriVex_2.getInstance().timeoutCounter.stop();
                }
                return true;
            }
            {
                if (isTimeoutCounter() && needResponse)
                {
                    EvriVex_2.getInstance().timeoutCounter.stop();
                }
                return false;
            }
        }

    }
    
    // this is for retry packet
    public boolean SendPacketForRetry(String serverip, int port, byte[] request, byte[] sendBuf,
            int pktLength)
    {
        // Makes one send-and-wait with no loop and no duplicate check, always waiting timeout
        // seconds. It rebuilds s_packet and r_packet, replacing the packets SendPacket set up.
        if (EvriVex_2.getInstance().DEBUG)
        {
            Logger.writeLog("No response, retry send packet ...");
        }
        if (EvriVex_2.getInstance().DEBUG)
        {
            Logger.writeLog("Resend Content ="+ByteUtility.bytesToHex(sendBuf));
        }
        

        int hashCode = 0;      
        int resend = 1;

        try
        {
            if (EvriVex_2.getInstance().isProxyEnabled)
            {
                saddress = InetAddress.getByName(EvriVex_2.getInstance().proxyIP);
                registerAtProxy(serverip, port);
            }
            else
            {
                saddress = InetAddress.getByName(serverip);
            }
            hashCode = saddress.hashCode();
            // Unlike SendPacket, a failed local-host lookup here ends the retry with false.
            tempaddress = InetAddress.getLocalHost();
            if (hashCode == 0)
            {
                return false;
            }
        } catch (UnknownHostException e)
        {
            return false;
        } 

        int sendLength = pktLength;
        int receiveLength = 256;

        if (EvriVex_2.getInstance().isProxyEnabled)
        {
            s_packet = new DatagramPacket(sendBuf, sendLength, saddress, EvriVex_2
                    .getInstance().proxyPort);
        }
        else
        {
            s_packet = new DatagramPacket(sendBuf, sendLength, saddress, port);
        }
        r_packet = new DatagramPacket(recvBuf, receiveLength, tempaddress, port);

        if (bClosed)
        {
            return false;
        }
        try
        {
            socket.send(s_packet);
        } catch (SecurityException e1)
        {
            return false;
        } catch (IOException e1)
        {
            return false;
        }
        
        // There is no needResponse check here; SendPacket calls this method only from its
        // needResponse branch.
        if (isTimeoutCounter())
        {
            EvriVex_2.getInstance().timeoutCounter.start();
        }

        try
        {
            socket.setSoTimeout(timeout * 1000);
        } catch (SecurityException e)
        {
            if (EvriVex_2.getInstance().DEBUG)
            {
                Logger.writeLog(serverip + " Timeout for sent command.\n");
            }
            e.printStackTrace();
            return false;
        } catch (IOException e1)
        {
            return false;
        }
        boolean receivedOK = false;
        try
        {
            socket.receive(r_packet);
            receiveByteLength = r_packet.getLength();
            receivedOK = true;
            noResponseCount = 0;
            if (isTimeoutCounter())
            {
                EvriVex_2.getInstance().timeoutCounter.stop();
            }
           } catch (SecurityException e2) 
        {
            if (EvriVex_2.getInstance().DEBUG)
            {
                Logger.writeLog(serverip + " Receive Security violation.\n");
            }
            if (isTimeoutCounter())
            {
                EvriVex_2.getInstance().timeoutCounter.stop();
            }
           
            return false;
        } catch (IOException e2)
        {
            if (isTimeoutCounter())
            {
                EvriVex_2.getInstance().timeoutCounter.stop();
            }
            try
            {
                // A miss pauses one second before returning false, so with timeout 30 and
                // retryTime 5 the retries add 5 × 31 = 155 s after the first 30 s wait.
                Thread.sleep(1000);
            } catch (InterruptedException e)
            {
    
            }
            return false;        
        }
        if (receivedOK) 
        {
            if (isTimeoutCounter())
            {
                EvriVex_2.getInstance().timeoutCounter.stop();
            }
            return true;
        }
        {
            if (isTimeoutCounter())
            {
                EvriVex_2.getInstance().timeoutCounter.stop();
            }
            return false;
        }
    }

    /**
     * Send UDP packet without no wait.
     * 
     * @param serverip
     *            target host ip
     * @param port
     *            target port
     * @param request
     *            sending message
     * @param sendBuf
     *            send data
     * @param pktLength
     *            packet length
     * @return boolean
     */
    public synchronized boolean SendPacketNoWait(String serverip, int port, byte[] request,
            byte[] sendBuf, int pktLength)
    {
        // Resolves the destination the same way as SendPacket but never waits, so true only means
        // the datagram was handed to the socket. A failed local-host lookup here also returns
        // false.
        int hashCode = 0;

        try
        {
            if (EvriVex_2.getInstance().isProxyEnabled)
            {
                saddress = InetAddress.getByName(EvriVex_2.getInstance().proxyIP);
                registerAtProxy(serverip, port);
            }
            else
            {
                saddress = InetAddress.getByName(serverip);
            }
            hashCode = saddress.hashCode();
            tempaddress = InetAddress.getLocalHost();
            if (hashCode == 0)
            {
                return false;
            }
        } catch (UnknownHostException e)
        {
            return false;
        } // if IP addr can't be resolved

        // With resend at 1, the loop sends once and then breaks.
        int resend = 1;
        int sendLength = pktLength;
        int receiveLength = 256;

        if (EvriVex_2.getInstance().isProxyEnabled)
        {
            s_packet = new DatagramPacket(sendBuf, sendLength, saddress, EvriVex_2
                    .getInstance().proxyPort);
        }
        else
        {
            s_packet = new DatagramPacket(sendBuf, sendLength, saddress, port);
        }
        while (true)
        {
            if (bClosed)
            {
                return false;
            } // if socket is closed
            try
            {
                socket.send(s_packet);
            } catch (SecurityException e1)
            {
                return false;
            } catch (IOException e1)
            {
                return false;
            }

            if (--resend <= 0) 
            {
                break;
            }
        }
        return true;
    }

    /**
     * Send UDP packet and wait for the response.
     * 
     * @param host
     *            target host ip
     * @param port
     *            target port
     * @param inBuf
     *            send data
     * @return byte[]
     */
    public synchronized byte[] sendData(String host, int port, byte[] inBuf)
    {
        // Uses its own packets rather than the shared fields. Of the 2048-byte buffer only 256
        // bytes are offered to receive, and it returns a copy of exactly the bytes received, or
        // null.
        int len = inBuf.length;
        byte[] recevingBuf = new byte[2048];

        // At most three sends: each SocketTimeoutException decrements tryOut, so 3→2 resends, 2→1
        // resends, and 1→0 returns null.
        int tryOut = 3;

        DatagramPacket tempSendingpt = null;
        DatagramPacket tempRecevingpt = null;

        InetAddress sis = null;
        InetAddress tsis = null;

        try
        {
            sis = InetAddress.getByName(host);
            tsis = InetAddress.getLocalHost();
        } catch (UnknownHostException e)
        {
            return null;
        } // if IP addr can't be resolved

        tempSendingpt = new DatagramPacket(inBuf, len, sis, port);
        tempRecevingpt = new DatagramPacket(recevingBuf, 256, tsis, port);

        while (true)
        {
            try
            {
                socket.send(tempSendingpt);
            } catch (IOException e1)
            {
                return null;
            }
            try
            {
                // The timeout is set before every receive, so with timeout 30 a call that never
                // gets an answer blocks for about 90 s.
                socket.setSoTimeout(timeout * 1000);
            } catch (SocketException e2)
            {
                return null;
            }
            try
            {
                socket.receive(tempRecevingpt);
            } catch (SocketTimeoutException e3)
            {
                if (--tryOut <= 0) {
                    return null; // after 3 times
                } // return null.
                            // else resend
                continue;
            } catch (IOException e1)
            {
                return null;
            }
            byte[] nb = new byte[tempRecevingpt.getLength()];
            System.arraycopy(recevingBuf, 0, nb, 0, tempRecevingpt.getLength());
            return nb;
        } // while
    }

    /**
     * Change from byte array to integer.
     * 
     * @param b
     *            byte array
     * @param startPos
     *            start postion
     * @param rLength
     *            byte array length
     * @return integer
     */
    private int ByteToInt(byte[] b, int startPos, int rLength)
    {
        // Reads rLength bytes little-endian, walking from the last byte back to startPos and
        // shifting left by 8 at each step. For example {0x34,0x12} with startPos 0 and rLength 2
        // gives 0x1234; more than 4 bytes shifts the earliest ones out of the int.
        int number = 0;
        int TempX = 0;
        int i = rLength;

        for (i = startPos + rLength - 1; i >= startPos; i--)
        {
            TempX = ((int) b[i]) & 0x000000FF;
            number <<= 8;
            number = (number + TempX);
        }
        return number;
    }

    /**
     * Change from integer to byte array.
     * 
     * @param b
     *            target byte array
     * @param startPost
     *            start position
     * @param value
     *            integer
     */
    private void IntToByte(byte[] b, int startPost, int value)
    {
        // Writes value's four bytes lowest first, the inverse of ByteToInt with rLength 4; 0x1234
        // becomes 34 12 00 00. b needs four bytes starting at startPost.
        b[startPost + 0] = (byte) value;
        b[startPost + 1] = (byte) (value >> 8);
        b[startPost + 2] = (byte) (value >> 16);
        b[startPost + 3] = (byte) (value >> 24);
    }

    /**
     * Check the ignore IOException flag.
     * 
     * @return boolean
     */
    public boolean isIgnoreIOException()
    {
        return ignoreIOException;
    }

    /**
     * Set the ignore IOException flag.
     * 
     * @param ignoreIOException
     *            boolean
     */
    public void setIgnoreIOException(boolean ignoreIOException)
    {
        this.ignoreIOException = ignoreIOException;
    }
    
    public static void main(String[] args)
    {
        System.out.println("asdfasdfasdf"+(UDPSocket)null);
    }

    /**
     * Check the retry flag.
     * @return boolean
     */
    public boolean isRetry()
    {
        return retry;
    }

    /**
     * Set the retry flag.
     * @param retry
     *            retry flag.
     */
    public void setRetry(boolean retry)
    {
        this.retry = retry;
    }

    /**
     * Check the timeout flag. 
     * @return boolean
     */
    public boolean isTimeoutCounter()
    {
        return timeoutCounter;
    }

    /**
     * Set the timeout flag.
     * @param timeoutCounter  
     */
    public void setTimeoutCounter(boolean timeoutCounter)
    {
        this.timeoutCounter = timeoutCounter;
    }

    /**
     * Check response count flag.
     * @return boolean
     */
    public boolean isResponseCount()
    {
        return responseCount;
    }

    /**
     * Set the response count flag.
     * @param responseCount
     */
    public void setResponseCount(boolean responseCount)
    {
        this.responseCount = responseCount;
    }

    /**
     * Get the retry time.
     * @return int 
     */
    public int getRetryTime()
    {
        return retryTime;
    }

    /**
     * Set retry time.
     * @param retryTime 
     *           retry time to resend
     */
    public void setRetryTime(int retryTime)
    {
        this.retryTime = retryTime;
    }

    /**
     * Close this socket.
     */
    public void closeSocket()
    {
        // With a proxy registration recorded, "0" is sent to the proxy first. sendData can wait up
        // to three timeouts for the answer, and the socket is closed whatever it returns.
        if (proxyTarget != null)
        {
            sendData(EvriVex_2.getInstance().proxyIP, EvriVex_2.getInstance().proxyPort, "0".getBytes());
        }
        socket.close();
    }

    /**
     * With the proxy on, asks the proxy once per target to forward this socket's packets there
     * ("1,ip,port", answered "0"), as SOL20 does for its session; closeSocket ends it ("0").
     */
    private void registerAtProxy(String serverip, int port)
    {
        // Registration is skipped when serverip equals the recorded target. The target is recorded
        // only if sendData got a reply, so a failed registration is attempted again on the next
        // send. For host h and port 623 the message is "1,h,623"; because the check is a string
        // comparison, the same host under another name registers again.
        if (!serverip.equals(proxyTarget) && sendData(EvriVex_2.getInstance().proxyIP,
                EvriVex_2.getInstance().proxyPort, ("1," + serverip + "," + port).getBytes()) != null)
        {
            proxyTarget = serverip;
        }
    }

}
