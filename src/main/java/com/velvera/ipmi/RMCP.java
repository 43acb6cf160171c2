/*
 * Frames IPMI, SOL and ASF messages into RMCP UDP packets for one BMC and parses the replies.
 * initialize must run first: it creates the UDPSocket and, when configured, asks a proxy to
 * forward traffic to the BMC. send and drop share one RMCPSession, so the auth code and session
 * sequence in each packet depend on every earlier call, and both methods are synchronized to keep
 * that order. SOL data arrives through update, which acknowledges it via drop and passes the
 * payload bytes on to this object's observers.
 */
package com.velvera.ipmi;

import java.net.UnknownHostException;
import java.util.Observable;

public class RMCP extends IPMINetworkInterface {

    /**
     * Created in initialize; stays null if the host name cannot be resolved.
     */
    UDPSocket udpSocket;
    RMCPHeader rmcpHeader = new RMCPHeader();
    RMCPSession rmcpSession = new RMCPSession();
    IPMIInterfaceConfig config;
    /**
     * The last SOL packet passed on by update, used to spot a resent sequence number.
     */
    SOLMessage lastSOLMessage;


    /**
     * The config is kept because drop, send and stopProxy later read the password and proxy
     * settings from it. The socket gets the proxy settings before the start request is sent.
     */
    @Override
    public void initialize(IPMIInterfaceConfig config) {
        // create UDP socket
        this.config = config;
        try {
            udpSocket = new UDPSocket(config.getIp(), config.getPort(), config.getTimeout(),
                    config.getRetry());

        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // start proxy if need
        ProxyConfig proxyConfig = config.getProxyConfig();
        if (proxyConfig != null && proxyConfig.isProxyEnabled) {
            udpSocket.setProxyConfig(proxyConfig);
            proxyConfig.startProxy(udpSocket, config);
        }

    }

    @Override
    public void stopProxy() {

        ProxyConfig proxyConfig = config.getProxyConfig();
        if (proxyConfig != null && proxyConfig.isProxyEnabled) {
            proxyConfig.stopProxy(udpSocket);
        }
    }

    public RMCP() {
        rmcpSession = new RMCPSession();
    }

    /**
     * Sends without waiting for a reply. The auth code is computed before the session header is
     * serialised, so the header carries it. SOL messages force auth type 0x82; plain IPMI messages
     * switch to MD5 only when some auth type is already set, so a session at NONE stays at NONE.
     */
    @Override
    public synchronized void drop(IIPMIMessage message) {

        if (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) {
            rmcpSession.calcAuthCode(message, config.getPassword());
        }

        if (message instanceof SOLMessage) {
            rmcpSession.setAuthType((byte) 0x82);
        } else if (message instanceof IPMIMessage) {

            if (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) {
                rmcpSession.setAuthType(RMCPSession.AUTH_TYPE_MD5);
            }

        }

        // assemble message

        byte[] header = rmcpHeader.raw();
        byte[] session = rmcpSession.raw();
        byte[] body = message.raw();

        // The layout is header (4 bytes), session (25 with auth, 9 without), one length byte, then
        // the body: a 10-byte body with auth gives 4+25+1+10 = 40 bytes. The length byte holds
        // body.length modulo 256, so a body must not exceed 255 bytes.
        byte[] packet = new byte[header.length + session.length + 1 + body.length];
        System.arraycopy(header, 0, packet, 0, header.length);
        System.arraycopy(session, 0, packet, header.length, session.length);
        packet[(header.length + session.length)] = (byte) (body.length);
        System.arraycopy(body, 0, packet, (header.length + session.length + 1), body.length);

        udpSocket.dropPacket(packet);

        // Advances after each sent packet with auth, so the next auth code covers the next
        // sequence number.
        if (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) {
            rmcpSession.IncreaseSessionSeq();

        }

    }

    /**
     * Uses the same framing as drop, but waits through sendPacket and returns the parsed reply, or
     * null when nothing usable arrives.
     */
    @Override
    public synchronized IPMIMessage send(IIPMIMessage message) {

        if (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) {
            rmcpSession.calcAuthCode(message, config.getPassword());
        }

        if (message instanceof SOLMessage) {
            rmcpSession.setAuthType((byte) 0x82);
        } else if (message instanceof IPMIMessage) {
            if (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) {
                rmcpSession.setAuthType(RMCPSession.AUTH_TYPE_MD5);
            }

        }

        // assemble message
        byte[] header = rmcpHeader.raw();
        byte[] session = rmcpSession.raw();
        byte[] body = message.raw();

        byte[] packet = new byte[header.length + session.length + 1 + body.length];
        System.arraycopy(header, 0, packet, 0, header.length);
        System.arraycopy(session, 0, packet, header.length, session.length);
        packet[(header.length + session.length)] = (byte) (body.length);
        System.arraycopy(body, 0, packet, (header.length + session.length + 1), body.length);

        IPMIMessage result = null;

        if (udpSocket.sendPacket(packet)) {
            byte[] rec = udpSocket.result;

            byte size = 0;
            int offset = 0;

            // Assumes the reply uses the request's session layout: 4 + 25 puts the length byte at
            // index 29 and the data at 30; without auth, 4 + 9 puts the length at 13 and the data
            // at 14.
            if (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) {
                offset = 30;
            } else {
                offset = 14;
            }

            if (rec != null && rec.length >= offset) {
                size = rec[offset - 1];
                int length = size & 0xff;

                // A datagram shorter than its declared length gives null and leaves the sequence
                // unchanged.
                if (rec.length - offset >= length) {
                    byte[] data = new byte[length];
                    System.arraycopy(rec, offset, data, 0, length);

                    // Unlike drop, the sequence advances only once a complete reply has been
                    // parsed.
                    if (rmcpSession.authType != RMCPSession.AUTH_TYPE_NONE) {
                        rmcpSession.IncreaseSessionSeq();
                    }

                    result = IPMIMessage.fromRaw(data);
                }
            }
        }


        return result;
    }

    /**
     * Always returns null; replies come from send's return value or reach observers through
     * update.
     */
    @Override
    public IPMIMessage receive() {
        return null;
    }

    /**
     * Sends an ASF message behind a bare 4-byte RMCP header with no session, so rmcpSession is
     * untouched. A reply counts only if it holds at least 28 bytes, and the 24 bytes after its
     * header are parsed.
     */
    public ASFMessage sendASFMessage(ASFMessage message) {

        byte[] rec = null;
        ASFMessage result = null;

        // This local header shadows the field, so the shared header keeps the IPMI class.
        RMCPHeader rmcpHeader = new RMCPHeader();
        rmcpHeader.classOfMesg = RMCPHeader.ASF_Message;

        byte[] header = rmcpHeader.raw();
        byte[] body = message.raw();
        byte[] packet = new byte[header.length + body.length];

        System.arraycopy(header, 0, packet, 0, header.length);
        System.arraycopy(body, 0, packet, header.length, body.length);

        if (udpSocket.sendPacket(packet)) {
            rec = udpSocket.result;
            if (rec != null && rec.length >= 4 + 24) {
                byte[] data = new byte[24];
                System.arraycopy(rec, 4, data, 0, 24);
                result = ASFMessage.fromRaw(data);
            }
        }
        return result;
    }

    /**
     * Registers this object to receive, through update, each packet the socket reports.
     */
    @Override
    public void startListen() {

        // listen socket
        udpSocket.startListen();

        // add observer
        udpSocket.addObserver(this);

    }

    @Override
    public void stopListen() {

        // stop listen socket
        udpSocket.stopListen();
    }

    /**
     * Called with raw datagrams from udpSocket. It drops packets shorter than 14 bytes, packets
     * whose length byte at index 13 claims more bytes than remain, and packets whose masked byte 4
     * differs from SOL_PAYLOAD.
     */
    @Override
    public void update(Observable o, Object data) {


        byte[] packet = (byte[]) data;

        if (packet == null || packet.length < 14 || (packet[13] & 0xff) > packet.length - 14) {
            return;
        }

        byte rmcpClassOfMsg = (byte) (packet[4] & 0x80);
        if (rmcpClassOfMsg != RMCPSession.SOL_PAYLOAD) {
            return;
        }

        // parse
        byte[] solbuffer = new byte[packet.length - 14];
        // Copies only the declared length; solbuffer is sized to the whole remainder, so any bytes
        // past that length stay zero.
        System.arraycopy(packet, 14, solbuffer, 0, packet[13] & 0xff);


        SOLMessage solMessage = SOLMessage.fromRaw(solbuffer);

        // Sequence number 0 marks an acknowledgement-only packet, and observers get its ack number
        // as a Byte instead of data.
        if (solMessage.getPacketSequenceNumber() == 0) {

            this.setChanged();
            this.notifyObservers(new Byte(solMessage.getPacketACKandNACKSequenceNumber()));

        } else {
            if (solMessage.getPacketSequenceNumber() != 0) {

                // Acknowledges the received packet with sequence 0, the received sequence number
                // in the ack field, and the data length as character count.
                SOLMessage solMessageKeepAsk = new SOLMessage();
                solMessageKeepAsk.setPacketSequenceNumber((byte) 0);
                solMessageKeepAsk.setPacketACKandNACKSequenceNumber(solMessage
                        .getPacketSequenceNumber());
                solMessageKeepAsk.setCharacterCount((byte) solMessage.getData().length);
                solMessageKeepAsk.setOperation((byte) 0);

                this.drop(solMessageKeepAsk);

            }

            // A resent packet with the same sequence number can carry more data than before, and
            // only the new tail is passed on: if the last data had 5 bytes and this one has 8,
            // observers get bytes 5 to 7.
            if (lastSOLMessage != null
                    && solMessage.getPacketSequenceNumber() == lastSOLMessage
                    .getPacketSequenceNumber()) {
                System.out.println("$$$$ repeat packet from Server, seq ="
                        + solMessage.getPacketSequenceNumber());
                byte[] item = new byte[solMessage.getData().length - lastSOLMessage.getData().length];
                System.arraycopy(solMessage.data, lastSOLMessage.data.length, item, 0,
                        item.length);

                byte[] original = solMessage.getData();

                solMessage.setData(item);

                this.setChanged();
                this.notifyObservers(solMessage.getData());

                // Restores the full data, so the next repeat is measured against the whole stored
                // payload.
                solMessage.setData(original);

                lastSOLMessage = solMessage;

                return;
            }

            // notify
            this.setChanged();
            this.notifyObservers(solMessage.getData());
            lastSOLMessage = solMessage;
        }

    }

    public void closeSocket() {
        udpSocket.closeSocket();
    }

    /**
     * Pings with an ASF message, then sends two IPMI commands with auth type NONE, so each reply
     * is read from offset 14.
     */
    public static void main(String[] args) {
        RMCP rmcp = new RMCP();
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.10.245");
        rmcp.initialize(config);

        ASFMessage message = rmcp.sendASFMessage(new ASFMessage());

        if (message != null) {
            System.out.println("successfully ping");
            System.out.println(message.toString());
        }

        IPMIMessage ipmiMessage = new IPMIMessage();
        ipmiMessage.setCommandAndData((byte) 0x18, (byte) 0x38, new byte[]{0x01, 0x04});

        rmcp.rmcpSession.authType = RMCPSession.AUTH_TYPE_NONE;
        IPMIMessage response = rmcp.send(ipmiMessage);

        if (response != null) {
            System.out.println(response.toString());
        }

        // Byte 0 is 2, the name follows from byte 1, and the remaining bytes stay zero.
        byte[] accountInfo = new byte[18];
        accountInfo[0] = 2;
        String name = "ADMIN";
        System.arraycopy(name.getBytes(), 0, accountInfo, 1, name.length());
        ipmiMessage.setCommandAndData((byte) 0x18, (byte) 0x39, accountInfo);

        rmcp.rmcpSession.authType = RMCPSession.AUTH_TYPE_NONE;
        response = rmcp.send(ipmiMessage);

        if (response != null) {
            System.out.println(response.toString());
        }
    }

}
