/*
 * Runs an IPMI 2.0 RMCP+ session over UDP. Outgoing messages follow one path: the payload-type
 * byte is set, the payload is encrypted by the cipher suite's confidentiality algorithm, and the
 * packet is framed and signed by its integrity algorithm. The packet then goes out through
 * UDPSocket, which leaves any reply in its result field. Replies go the other way: they are
 * checked against the integrity algorithm, decrypted back into plain framing, and the inner
 * message is read from offset 16 using the two-byte length at offset 14. All keys, the session ID
 * and sequence, and the xRC4 stream state live in the shared rmcpPlusSession, and the sequence is
 * advanced after each exchange. initialize must run first. In listening mode, update receives
 * datagrams as an observer, acknowledges SOL data and passes new characters on to its own
 * observers.
 */
package com.velvera.ipmi;

import EvriVex.algo.AES_CBC_128;
import EvriVex.algo.HMAC_MD5_128;
import EvriVex.algo.HMAC_SHA1_96;
import EvriVex.algo.MD5_128;
import EvriVex.algo.XRC4_128;
import EvriVex.algo.XRC4_40;

import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Observable;

public class RMCPPlus extends IPMINetworkInterface {

  UDPSocket udpSocket;
  IPMIInterfaceConfig config;

  /**
   * Number of send attempts used by send and sendNoSync. Each failed attempt advances the session
   * sequence and rebuilds the packet before trying again. A value of 0 makes both methods return
   * null without sending anything.
   */
  int retryForIncOneCount = 3;

  public int getUDPSocketTimeout()
  {
    return udpSocket.getTimeout();
  }
  
  public void setUDPSocketTimtout(int timeout_in_ms)
  {
    udpSocket.setTimeout(timeout_in_ms);
  }
  
  /**
   * Sends a session-setup payload of the given type with no encryption or integrity trailer. The
   * packet is the RMCP header, then sessionHeader as it currently stands, then a two-byte length,
   * then raw. For a 32-byte raw this gives header.size() + 10 + 2 + 32 bytes. The reply buffer is
   * returned, or null if the socket reports failure. The payload type stays in sessionHeader until
   * the next send overwrites it.
   */
  public byte[] sendRAKPMessage(byte RMCPPlusPayLoadType, byte[] raw)
  {
    byte[] result = null;
    // The payload type must be stored before rawData() is called below, because rawData serializes
    // it as byte 1 of the session header.
    sessionHeader.setPayLoadType(RMCPPlusPayLoadType);
    int sendPacketSize =
        header.size() + sessionHeader.size() + 2 + raw.length;
    byte[] sendPacket = new byte[sendPacketSize];
    int offset = 0;
    System.arraycopy(header.raw(), 0, sendPacket, offset, header.size());
    offset += header.size();
    System.arraycopy(sessionHeader.rawData(), 0, sendPacket, offset,
        sessionHeader.size());
    offset += sessionHeader.size();
    byte[] payLoadLength = new byte[2];
    ByteUtility.intTo2Bytes(payLoadLength, 0, raw.length);
    System.arraycopy(payLoadLength, 0, sendPacket, offset,
        payLoadLength.length);
    offset += payLoadLength.length;
    System.arraycopy(raw, 0, sendPacket, offset, raw.length);
    if (!udpSocket.sendPacket(sendPacket))
    {
      return null;
    }
    
    // The reply is read from the socket's shared result field, so it reflects the last packet the
    // socket received.
    result = udpSocket.result;
    return result;
  }

  /**
   * udpSocket is only created in initialize, so socket-based methods need initialize to have run
   * first.
   */
  public RMCPPlus()
  {
    this.rmcpPlusSession = new RMCPPlusSession();
  }

  /**
   * Creates the socket from the configured address, port, timeout and retry count. It then selects
   * the cipher suite whose algorithm numbers drive every encrypt, decrypt, sign and check switch
   * in this class.
   */
  @Override
  public void initialize(IPMIInterfaceConfig config)
  {
    this.config = config;
    try
    {
      this.udpSocket =
          new UDPSocket(config.getIp(), config.getPort(), config.getTimeout(),
              config.getRetry());
    }
    catch (UnknownHostException e)
    {
    }
    // This must run before any message is sent, since encryptPayLoad and finalSignAuthCode both
    // branch on the algorithms chosen here.
    rmcpPlusSession.cipherSuite.setCipherSuiteById(config
        .getCipherSuiteID());
    ProxyConfig pc = config.getProxyConfig();
    // Proxying is only set up when a proxy config exists and is enabled. The socket receives the
    // config before the proxy is started on it.
    if (null != pc && pc.isProxyEnabled)
    {
      udpSocket.setProxyConfig(pc);
      pc.startProxy(udpSocket, config);
    }
  }

  @Override
  public void stopProxy()
  {
    ProxyConfig pc = config.getProxyConfig();
    if (null != pc && pc.isProxyEnabled)
    {
      pc.stopProxy(udpSocket);
    }
  }

  /**
   * Fire-and-forget send: the message is encrypted, signed and written once with no wait for a
   * reply. The sequence is advanced right after signing, so the next packet uses a new number.
   * update uses this to send SOL acknowledgements.
   */
  @Override
  public synchronized void drop(IIPMIMessage ipmiMessage)
  {
    if (ipmiMessage instanceof IPMIMessage)
    {
      setIPMIMessagePayLoadTypeByCipherSuite(RMCPPlus.PAYLOAD_IPMI_MESSAGE);

    }
    else if (ipmiMessage instanceof SOLMessage)
    {
      setIPMIMessagePayLoadTypeByCipherSuite(RMCPPlus.PAYLOAD_SOL);
    }
    byte[] payload = encryptPayLoad(ipmiMessage);
    byte[] raw = finalSignAuthCode(payload);
    rmcpPlusSession.IncreaseSessionSeq();
    udpSocket.dropPacket(raw);
  }

  /**
   * Synchronized request/response exchange. An attempt fails when the send fails, no reply
   * arrives, or the reply's auth code does not verify. On failure the sequence is advanced and the
   * payload is re-encrypted and re-signed, so each attempt carries its own sequence number.
   * Example with 3 attempts: if the attempt with sequence n fails and the one with n+1 succeeds,
   * the next exchange starts from the sequence after n+1. The method returns null once all
   * attempts are used up.
   */
  @Override
  public synchronized IPMIMessage send(IIPMIMessage ipmiMessage)
  {
    int retry = retryForIncOneCount;

    if (GlobalDefine.isDisplayRaw() == true)
    {
      rawToBMC(ipmiMessage);
    }

    if (ipmiMessage instanceof IPMIMessage)
    {
      setIPMIMessagePayLoadTypeByCipherSuite(RMCPPlus.PAYLOAD_IPMI_MESSAGE);

    }
    else if (ipmiMessage instanceof SOLMessage)
    {
      setIPMIMessagePayLoadTypeByCipherSuite(RMCPPlus.PAYLOAD_SOL);
    }
    byte[] payload = encryptPayLoad(ipmiMessage);
    byte[] raw = finalSignAuthCode(payload);
    while (retry != 0)
    {
      retry--;
      // Short-circuiting keeps checkReceiveAuthCode from running on a null result.
      if (!udpSocket.sendPacket(raw) || udpSocket.result == null
          || !checkReceiveAuthCode(udpSocket.result))
      {
        rmcpPlusSession.IncreaseSessionSeq();
        // Re-encrypting matters for the xRC4 modes: each call advances the stream offset and may
        // start a new stream, so the old bytes cannot simply be resent.
        payload = encryptPayLoad(ipmiMessage);
        raw = finalSignAuthCode(payload);
        continue;
      }
      byte[] replyRaw = udpSocket.result;
      // After decryption the reply has plain framing: bytes 0–13 hold the RMCP and session
      // headers, bytes 14–15 the payload length, and the inner message starts at 16.
      replyRaw = decryptPayLoad(replyRaw);
      byte[] tmp = new byte[2];
      System.arraycopy(replyRaw, 14, tmp, 0, 2);
      byte[] tmpRaw = new byte[ByteUtility.twoBytesToInt(tmp)];
      System.arraycopy(replyRaw, 16, tmpRaw, 0,
          ByteUtility.twoBytesToInt(tmp));
      // The sequence advances once per successful exchange, after the reply has been decoded.
      rmcpPlusSession.IncreaseSessionSeq();
      IPMIMessage replyIPMIMessage = IPMIMessage.fromRaw(tmpRaw);
      
      if (GlobalDefine.isDisplayRaw() == true)
      {
        rawFromBMC(replyIPMIMessage);
      }

      return replyIPMIMessage;
    }
    return null;
  }
  
  /**
   * Same exchange as send but not synchronized, so callers must avoid running it at the same time
   * as other sends. The retry-- > 0 loop form means a zero or negative retry count sends nothing.
   */
  public IPMIMessage sendNoSync(IIPMIMessage ipmiMessage)
  {
    int retry = retryForIncOneCount;
    
    if (GlobalDefine.isDisplayRaw() == true)
    {
      rawToBMC(ipmiMessage);
    }

    if (ipmiMessage instanceof IPMIMessage)
    {
      setIPMIMessagePayLoadTypeByCipherSuite(RMCPPlus.PAYLOAD_IPMI_MESSAGE);

    }
    else if (ipmiMessage instanceof SOLMessage)
    {
      setIPMIMessagePayLoadTypeByCipherSuite(RMCPPlus.PAYLOAD_SOL);
    }
    byte[] payload = encryptPayLoad(ipmiMessage);
    byte[] raw = finalSignAuthCode(payload);
    while (retry-- > 0)
    {
      if (!udpSocket.sendPacket(raw) || udpSocket.result == null
          || !checkReceiveAuthCode(udpSocket.result))
      {
        rmcpPlusSession.IncreaseSessionSeq();
        payload = encryptPayLoad(ipmiMessage);
        raw = finalSignAuthCode(payload);
        continue;
      }
      byte[] replyRaw = udpSocket.result;
      replyRaw = decryptPayLoad(replyRaw);
      byte[] tmp = new byte[2];
      System.arraycopy(replyRaw, 14, tmp, 0, 2);
      byte[] tmpRaw = new byte[ByteUtility.twoBytesToInt(tmp)];
      System.arraycopy(replyRaw, 16, tmpRaw, 0,
          ByteUtility.twoBytesToInt(tmp));
      rmcpPlusSession.IncreaseSessionSeq();
      IPMIMessage replyIPMIMessage = IPMIMessage.fromRaw(tmpRaw);
      
      if (GlobalDefine.isDisplayRaw() == true)
      {
        rawFromBMC(replyIPMIMessage);
      }

      return replyIPMIMessage;
    }
    return null;
  }
  
  /**
   * Debug trace of a reply. Level 1 prints humanReadRaw as hex, level 2 prints raw() as hex, and
   * level 3 prints toString(). Any other level prints nothing.
   */
  private void rawFromBMC(IPMIMessage msg)
  {
    String strSend = "";
    
    switch (GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL)
    {
      case 1: // raw
        strSend = ByteUtility.bytesToHex(msg.humanReadRaw()); 
            
        System.out.println("[ YOU <- BMC : "+ strSend + "]");
        break;

      case 2: //raw
        strSend = ByteUtility.bytesToHex(msg.raw()); 
            
        System.out.println("[ YOU <- BMC : "+ strSend + "]");
        break;
        
      case 3: // string
        strSend = msg.toString(); 
        System.out.println(strSend);
        break;
        
    }
  }
  
  /**
   * Debug trace of an outgoing message, using the same level choices as rawFromBMC.
   */
  private void rawToBMC(IIPMIMessage msg)
  {
    String strSend = "";
    
    switch (GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL)
    {
      case 1: // raw
        strSend = ByteUtility.bytesToHex(msg.humanReadRaw()); 
            
        System.out.println("[ YOU -> BMC : "+ strSend + "]");
        break;

      case 2: //raw
        strSend = ByteUtility.bytesToHex(msg.raw()); 
            
        System.out.println("[ YOU -> BMC : "+ strSend + "]");
        break;
        
      case 3: // string
        strSend = msg.toString(); 
        System.out.println(strSend);
        break;
        
    }
  }
  
  /**
   * Waits for a single packet with no resend. It returns null if nothing arrives or the auth code
   * fails; otherwise it extracts the inner message the same way send does and advances the
   * sequence.
   */
  @Override
  public synchronized IPMIMessage receive()
  {
    int retry = retryForIncOneCount;
    if (!udpSocket.receivePacket() || !checkReceiveAuthCode(udpSocket.result))
    {
      return null;
    }
    byte[] replyRaw = null;
    replyRaw = udpSocket.result;
    replyRaw = decryptPayLoad(replyRaw);
    byte[] tmp = new byte[2];
    System.arraycopy(replyRaw, 14, tmp, 0, 2);
    byte[] tmpRaw = new byte[ByteUtility.twoBytesToInt(tmp)];
    System.arraycopy(replyRaw, 16, tmpRaw, 0,
        ByteUtility.twoBytesToInt(tmp));
    rmcpPlusSession.IncreaseSessionSeq();
    return IPMIMessage.fromRaw(tmpRaw);
  }

  /**
   * Confidentiality algorithm numbers map as 0 none, 1 AES-CBC-128, 2 xRC4-128 and 3 xRC4-40. Any
   * other value returns null.
   */
  private byte[] encryptPayLoad(IIPMIMessage ipmiMessage)
  {
    byte[] result = null;
    switch (rmcpPlusSession.cipherSuite.getConfidentialityAlgorithm())
    {
      case 1:
        result = encryptPayLoad_AES_CBC_128(ipmiMessage);
        break;
      case 0:
        result = encryptPayLoad_NONE(ipmiMessage);
        break;
      case 2:
        result = encryptPayLoad_XRC4_128(ipmiMessage);
        break;
      case 3:
        result = encryptPayLoad_XRC4_40(ipmiMessage);
        break;
      default:
        break;
    }

    return result;
  }

  private byte[] encryptPayLoad_NONE(IIPMIMessage ipmiMessage)
  {
    return ipmiMessage.raw();
  }

  /**
   * Builds the AES-CBC-128 payload as a random 16-byte IV followed by ciphertext under K2. The
   * plaintext is the message, then pad bytes 1, 2, 3 and so on, then one byte holding the pad
   * count, so its total length is a multiple of 16. Example: a 20-byte message gives (20+1)%16 =
   * 5, so 11 pad bytes are added and 20+11+1 = 32 bytes are encrypted. A 15-byte message needs no
   * pad and encrypts 16 bytes.
   */
  private byte[] encryptPayLoad_AES_CBC_128(IIPMIMessage ipmiMessage)
  {
    byte[] raw = encryptPayLoad_NONE(ipmiMessage);

    byte[] iv = ByteUtility.random16Bytes();

    byte[] confTrailer;
    if ((raw.length + 1) % 16 == 0)
    {
      confTrailer = new byte[0];
    }
    else
    {
      confTrailer = new byte[16 - (raw.length + 1) % 16];
      for (int i = 0; i < confTrailer.length; i++)
      {
        confTrailer[i] = (byte) (i + 1);
      }
    }
    byte[] plain =
        new byte[raw.length + confTrailer.length + 1];
    System.arraycopy(raw, 0, plain, 0, raw.length);
    System.arraycopy(confTrailer, 0, plain, raw.length,
        confTrailer.length);
    // The last plaintext byte holds the pad count. decryptPayLoad_AES_CBC_128 reads this byte to
    // strip the pad.
    plain[raw.length + confTrailer.length] =
        (byte) confTrailer.length;
    AES_CBC_128 util = new AES_CBC_128();
    byte[] result = util.encrypt(iv, rmcpPlusSession.K2, plain);
    byte[] finalRaw = new byte[iv.length + result.length];
    System.arraycopy(iv, 0, finalRaw, 0, iv.length);
    System.arraycopy(result, 0, finalRaw, iv.length, result.length);
    return finalRaw;
  }

  /**
   * Shared session state used by this class: K1 for integrity codes, K2 for confidentiality, the
   * session ID and sequence bytes, and the xRC4 IVs, keys, offsets and cipher objects that persist
   * between packets.
   */
  RMCPPlusSession rmcpPlusSession;

  /**
   * xRC4-128 keeps one cipher stream across packets. When the session sequence bytes read 01 00 00
   * 00, a new stream starts. A random IV is chosen, the key becomes MD5_128 over K2 followed by
   * the IV, and the packet is a 4-byte zero offset, the IV, then ciphertext. Any other sequence
   * reuses the stored cipher, IV and key. That packet is the current running offset followed by
   * ciphertext, with no IV.
   */
  private byte[] encryptPayLoad_XRC4_128(IIPMIMessage ipmiMessage)
  {
    byte[] originRaw = encryptPayLoad_NONE(ipmiMessage);
    byte[] result = null;
    byte[] raw;
    if (rmcpPlusSession.sessionSeq[0] == 0x1
        && rmcpPlusSession.sessionSeq[1] == 0x0
        && rmcpPlusSession.sessionSeq[2] == 0x0
        && rmcpPlusSession.sessionSeq[3] == 0x0)
    {
      byte[] iv = ByteUtility.random16Bytes();
      rmcpPlusSession.ivForEncrypt = iv;
      byte[] key = new byte[32];
      System.arraycopy(rmcpPlusSession.K2, 0, key, 0, 16);
      System.arraycopy(iv, 0, key, 16, 16);
      // The derived key and IV are stored so later packets, which carry no IV, can keep using the
      // same stream.
      rmcpPlusSession.keyRcForEncrypt = new MD5_128().code(null, key);

      ByteUtility.intTo4Bytes(rmcpPlusSession.dataOffsetBytes, 0, 0);

      // Init xrc4_128_encrypt
      rmcpPlusSession.xrc4_128_encrypt = new XRC4_128();
      result =
          rmcpPlusSession.xrc4_128_encrypt.encrypt(iv,
              rmcpPlusSession.keyRcForEncrypt, originRaw);
      raw = new byte[4 + iv.length + result.length];
      System.arraycopy(rmcpPlusSession.dataOffsetBytes, 0, raw, 0, 4);
      System.arraycopy(iv, 0, raw, 4, 16);
      System.arraycopy(result, 0, raw, 4 + 16, result.length);
    }
    else
    {
      // The offset sent is the number of plaintext bytes encrypted so far. Example: after a
      // 10-byte and a 6-byte payload, the next packet carries offset 16.
      ByteUtility.intTo4Bytes(rmcpPlusSession.dataOffsetBytes, 0,
          rmcpPlusSession.dataOffsetForEncrypt);
      result =
          rmcpPlusSession.xrc4_128_encrypt.encrypt(
              rmcpPlusSession.ivForEncrypt,
              rmcpPlusSession.keyRcForEncrypt, originRaw);
      raw = new byte[4 + result.length];
      System.arraycopy(rmcpPlusSession.dataOffsetBytes, 0, raw, 0, 4);
      System.arraycopy(result, 0, raw, 4, result.length);
    }
    // The running counter is only ever added to in this method. The new-stream branch sends offset
    // zero but leaves the counter itself as it is.
    rmcpPlusSession.dataOffsetForEncrypt += originRaw.length;
    return raw;
  }

  /**
   * Same layout and stream handling as the xRC4-128 variant, but with the session's separate
   * XRC4_40 cipher objects.
   */
  private byte[] encryptPayLoad_XRC4_40(IIPMIMessage ipmiMessage)
  {
    byte[] originRaw = encryptPayLoad_NONE(ipmiMessage);
    byte[] result = null;
    byte[] raw;
    if (rmcpPlusSession.sessionSeq[0] == 0x1
        && rmcpPlusSession.sessionSeq[1] == 0x0
        && rmcpPlusSession.sessionSeq[2] == 0x0
        && rmcpPlusSession.sessionSeq[3] == 0x0)
    {
      byte[] iv = ByteUtility.random16Bytes();
      rmcpPlusSession.ivForEncrypt = iv;
      byte[] key = new byte[32];
      System.arraycopy(rmcpPlusSession.K2, 0, key, 0, 16);
      System.arraycopy(iv, 0, key, 16, 16);
      rmcpPlusSession.keyRcForEncrypt = new MD5_128().code(null, key);

      ByteUtility.intTo4Bytes(rmcpPlusSession.dataOffsetBytes, 0, 0);

      // Init xrc4_40_encrypt
      rmcpPlusSession.xrc4_40_encrypt = new XRC4_40();
      result =
          rmcpPlusSession.xrc4_40_encrypt.encrypt(iv,
              rmcpPlusSession.keyRcForEncrypt, originRaw);
      raw = new byte[4 + iv.length + result.length];
      System.arraycopy(rmcpPlusSession.dataOffsetBytes, 0, raw, 0, 4);
      System.arraycopy(iv, 0, raw, 4, 16);
      System.arraycopy(result, 0, raw, 4 + 16, result.length);
    }
    else
    {
      ByteUtility.intTo4Bytes(rmcpPlusSession.dataOffsetBytes, 0,
          rmcpPlusSession.dataOffsetForEncrypt);
      result =
          rmcpPlusSession.xrc4_40_encrypt.encrypt(
              rmcpPlusSession.ivForEncrypt,
              rmcpPlusSession.keyRcForEncrypt, originRaw);
      raw = new byte[4 + result.length];
      System.arraycopy(rmcpPlusSession.dataOffsetBytes, 0, raw, 0, 4);
      System.arraycopy(result, 0, raw, 4, result.length);
    }
    rmcpPlusSession.dataOffsetForEncrypt += originRaw.length;
    return raw;
  }

  /**
   * Integrity algorithm numbers map as 0 none, 1 HMAC-SHA1-96, 2 HMAC-MD5-128 and 3 MD5-128. Any
   * other value returns null, which would make the callers' sends fail on a null packet.
   */
  private byte[] finalSignAuthCode(byte[] payload)
  {
    byte[] result = null;

    switch (rmcpPlusSession.cipherSuite.getIntegrityAlgorithm())
    {
      case 0:
        result = finalSignAuthCode_NONE(payload);
        break;
      case 1:
        result = finalSignAuthCode_HMAC_SHA1_96(payload);
        break;
        
      case 2:
        result = finalSignAuthCode_HMAC_MD5_128(payload);
        break;

      case 3:
        result = finalSignAuthCode_MD5_128(payload);
        break;
    }
    return result;

  }

  /**
   * Frames the payload with no trailer: RMCP header, auth type, payload type, 4-byte session ID,
   * 4-byte sequence, 2-byte payload length, then the payload. Every signing variant starts from
   * this output.
   */
  private byte[] finalSignAuthCode_NONE(byte[] payload)
  {
    byte[] finalRaw =
        new byte[header.size() + sessionHeader.size() + 2 + payload.length];
    int offset = 0;
    System.arraycopy(header.raw(), 0, finalRaw, offset, header.size());
    offset += header.size();
    finalRaw[offset++] = sessionHeader.AuthType;
    finalRaw[offset++] = sessionHeader.payLoadType;

    // These assignments point sessionHeader at the session's current ID and sequence arrays. After
    // the first signed packet, sessionHeader.rawData therefore reflects them too.
    sessionHeader.SessionID = rmcpPlusSession.sessionID;
    sessionHeader.SessionSeq = rmcpPlusSession.sessionSeq;
    System.arraycopy(sessionHeader.SessionID, 0, finalRaw, offset, 4);
    offset += 4;
    System.arraycopy(sessionHeader.SessionSeq, 0, finalRaw, offset, 4);
    offset += 4;

    byte[] tmp = new byte[2];
    ByteUtility.intTo2Bytes(tmp, 0, payload.length);
    System.arraycopy(tmp, 0, finalRaw, offset, tmp.length);
    offset += 2;

    System.arraycopy(payload, 0, finalRaw, offset, payload.length);
    return finalRaw;
  }

  /**
   * Appends the integrity trailer. The trailer is 0xFF pad bytes, a pad-length byte and a
   * next-header byte of 0x07, followed by the HMAC-SHA1-96 code under K1. The pad makes the packet
   * before the code a multiple of 4 and is 1 to 4 bytes long, never 0. Example: a 31-byte frame
   * gives 4 - 33%4 = 3 pad bytes, so 31+3+2 = 36 bytes plus a 12-byte code makes 48.
   */
  private byte[] finalSignAuthCode_HMAC_SHA1_96(byte[] payload)
  {
    byte[] none = finalSignAuthCode_NONE(payload);

    int size = 4 - (none.length + 2) % 4;

    byte[] finalRaw =
        new byte[none.length + size + 2 + 12];
    System.arraycopy(none, 0, finalRaw, 0, none.length);
    for (int i = 0; i < size; i++)
    {
      finalRaw[none.length + i] = (byte) 0xff;
    }
    finalRaw[none.length + size] = (byte) size;
    finalRaw[none.length + size + 1] = 0x07;
    byte[] pack = new byte[none.length + size + 2];
    System.arraycopy(finalRaw, 0, pack, 0, pack.length);
    // The code covers everything after the 4-byte RMCP header, up to and including the next-header
    // byte. receivedIntegrityData selects the same span on replies.
    byte[] integrityData = new byte[pack.length - 4];
    System.arraycopy(pack, 4, integrityData, 0, integrityData.length);
    HMAC_SHA1_96 authUtil = new HMAC_SHA1_96();
    byte[] authCode = authUtil.code(rmcpPlusSession.K1, integrityData);
    System.arraycopy(authCode, 0, finalRaw, none.length + size + 2,
        authCode.length);
    return finalRaw;
  }

  /**
   * Same trailer layout as the HMAC-SHA1-96 variant, but with a 16-byte HMAC-MD5 code under K1.
   */
  private byte[] finalSignAuthCode_HMAC_MD5_128(byte[] payload)
  {
    byte[] none = finalSignAuthCode_NONE(payload);

    int size = 4 - (none.length + 2) % 4;

    byte[] finalRaw =
        new byte[none.length + size + 2 + 16];
    System.arraycopy(none, 0, finalRaw, 0, none.length);
    for (int i = 0; i < size; i++)
    {
      finalRaw[none.length + i] = (byte) 0xff;
    }
    finalRaw[none.length + size] = (byte) size;
    finalRaw[none.length + size + 1] = 0x07;
    byte[] pack = new byte[none.length + size + 2];
    System.arraycopy(finalRaw, 0, pack, 0, pack.length);
    
    byte[] integrityData = new byte[pack.length - 4];
    System.arraycopy(pack, 4, integrityData, 0, integrityData.length);
    
    byte[] authCode =
        new HMAC_MD5_128().code(rmcpPlusSession.K1, integrityData);
    
    System.arraycopy(authCode, 0, finalRaw, none.length + size + 2,
        authCode.length);

    return finalRaw;
  }

  /**
   * Same trailer layout, but the 16-byte code is MD5_128 keyed with K1 over the password, then the
   * integrity data, then the password again.
   */
  private byte[] finalSignAuthCode_MD5_128(byte[] payload)
  {
    byte[] none = finalSignAuthCode_NONE(payload);

    int size = 4 - (none.length + 2) % 4;

    byte[] finalRaw =
        new byte[none.length + size + 2 + 16];
    System.arraycopy(none, 0, finalRaw, 0, none.length);
    for (int i = 0; i < size; i++)
    {
      finalRaw[none.length + i] = (byte) 0xff;
    }
    finalRaw[none.length + size] = (byte) size;
    finalRaw[none.length + size + 1] = 0x07;
    byte[] pack = new byte[none.length + size + 2];
    System.arraycopy(finalRaw, 0, pack, 0, pack.length);
    byte[] integrityData = new byte[pack.length - 4];
    System.arraycopy(pack, 4, integrityData, 0, integrityData.length);
    // The password is copied into a zero-filled 20-byte field, so shorter passwords are padded
    // with zeros. The copy length is the character count, so a password longer than 20 characters
    // makes arraycopy throw.
    byte[] passd = new byte[20];
    System.arraycopy(config.getPassword().getBytes(), 0, passd, 0,
        config.getPassword().length());
    byte[] final_integrity_data =
        new byte[integrityData.length + passd.length * 2];
    System.arraycopy(passd, 0, final_integrity_data, 0, passd.length);
    System.arraycopy(integrityData, 0, final_integrity_data, passd.length,
        integrityData.length);
    System.arraycopy(passd, 0, final_integrity_data,
        integrityData.length + passd.length, passd.length);

    byte[] authCode =
        new MD5_128().code(rmcpPlusSession.K1, final_integrity_data);

    System.arraycopy(authCode, 0, finalRaw, none.length + size + 2,
        authCode.length);

    return finalRaw;
  }


  /**
   * Payload type values carried in the low six bits of the session header's payload-type byte.
   * update masks with 0x3f to read them back.
   */
  public static final byte PAYLOAD_IPMI_MESSAGE = (byte) 0x00;

  public static final byte PAYLOAD_SOL = (byte) 0x01;

  public static final byte PAYLOAD_OEM_EXPLICIT = (byte) 0x02;

  public static final byte PAYLOAD_OPEN_SESSION_REQUEST = (byte) 0x10;

  public static final byte PAYLOAD_OPEN_SESSION_RESPONSE = (byte) 0x11;

  public static final byte PAYLOAD_RAKP_MESSAGE_1 = (byte) 0x12;

  public static final byte PAYLOAD_RAKP_MESSAGE_2 = (byte) 0x13;

  public static final byte PAYLOAD_RAKP_MESSAGE_3 = (byte) 0x14;

  public static final byte PAYLOAD_RAKP_MESSAGE_4 = (byte) 0x15;

  /**
   * Sets the base type for IPMI or SOL, then ORs in 0x80 when the suite encrypts and 0x40 when it
   * authenticates. Example: SOL under AES with HMAC-SHA1 gives 0x01 | 0x80 | 0x40 = 0xC1. Other
   * base types leave the previous type in place and only add the flags.
   */
  private void setIPMIMessagePayLoadTypeByCipherSuite(byte payLoadType)
  {

    if (payLoadType == RMCPPlus.PAYLOAD_IPMI_MESSAGE)
    {
      sessionHeader.payLoadType = RMCPPlus.PAYLOAD_IPMI_MESSAGE;
    }
    else if (payLoadType == RMCPPlus.PAYLOAD_SOL)
    {
      sessionHeader.payLoadType = RMCPPlus.PAYLOAD_SOL;
    }

    if (rmcpPlusSession.cipherSuite.getConfidentialityAlgorithm() > 0)
    {
      sessionHeader.payLoadType =
          (byte) (sessionHeader.payLoadType | 0x80);
    }

    if (rmcpPlusSession.cipherSuite.getIntegrityAlgorithm() > 0)
    {
      sessionHeader.payLoadType =
          (byte) (sessionHeader.payLoadType | 0x40);
    }
  }

  /**
   * The 10-byte session header written after the RMCP header. rawData serializes auth type,
   * payload type, session ID and sequence in that order. The two OEM fields are not included in
   * its output.
   */
  public class SessionHeader
  {
    byte AuthType = 0x06;

    byte payLoadType = 0x00;

    byte[] SessionID = new byte[] { 0, 0, 0, 0 };

    byte[] SessionSeq = new byte[] { 0, 0, 0, 0 };

    byte[] OEM_IANA = new byte[] { 0, 0, 0, 0 };

    byte[] OEM_Payload_ID = new byte[] { 0, 0 };

    public byte size()
    {
      return (byte) 10;
    }

    public byte[] rawData()
    {
      byte[] raw = new byte[this.size()];
      raw[0] = AuthType;
      raw[1] = payLoadType;
      System.arraycopy(SessionID, 0, raw, 2, 4);
      System.arraycopy(SessionSeq, 0, raw, 6, 4);
      return raw;
    }

    public void setPayLoadType(byte RMCPPlusPayLoadType)
    {
      payLoadType = RMCPPlusPayLoadType;
    }
  }

  public class Payload
  {
    private IPMIMessage ipmiMessage;

    byte[] payloadLength = new byte[] { 0, 0 };

    byte[] confidentialityHeader;

    byte[] confidentialityTrailer;

    private void calPayloadLength()
    {
      ipmiMessage.size();
    }
  }

  /**
   * Named fields for the integrity trailer. The finalSignAuthCode methods build the trailer bytes
   * directly instead of using this class, and size reports 0.
   */
  public class SessionTrailer
  {
    byte padLength;

    byte nextHeader = 0x07;

    byte[] authCode;

    byte[] integrityPAD;

    public int size()
    {
      return 0;
    }
  }

  /**
   * Single instances shared by every packet this object builds. Concurrent callers must go through
   * the synchronized methods to avoid interleaving changes to sessionHeader.
   */
  SessionHeader sessionHeader = new SessionHeader();

  Payload payload = new Payload();

  RMCPHeader header = new RMCPHeader();

  SessionTrailer sessionTrailer = new SessionTrailer();

  /**
   * Human-readable text indexed by RMCP+ status code, covering codes 00h through 12h in order (19
   * entries).
   */
  public static final String[] RMCPPlusStatusCode = new String[] {
      "No errors (status code = 00h)",
        "Insufficient resources to create a session (status code = 01h)",
        "Invalid Session ID (status code = 02h)",
        "Invalid payload type (status code = 03h)",
        "Invalid authentication algorithm (status code = 04h)",
        "Invalid integrity algorithm (status code = 05h)",
        "No matching authentication payload (status code = 06h)",
        "No matching integrity payload (status code = 07h)",
        "Inactive Session ID (status code = 08h)",
        "Invalid role (status code = 09h)",
        "Unauthorized role or privilege level requested (status code = 0Ah)",
        "Insufficient resources to create a session at the requested role (status code = 0Bh)",
        "Invalid name length (status code = 0Ch)",
        "Unauthorized name (status code = 0Dh)",
        "Unauthorized GUID (status code = 0Eh). (GUID that BMC submitted in RAKP Message 2 was not accepted by remote console)",
        "Invalid integrity check value (status code = 0Fh)",
        "Invalid confidentiality algorithm (status code = 10h)",
        "No Cipher Suite match with proposed security algorithms (status code = 11h)",
        "Illegal or unrecognized parameter (status code = 12h)", };

  /**
   * Packets that fail the integrity check are ignored. Otherwise the packet is decrypted and
   * rearranged by returnToOriginalRMCP, with numberOfBytes choosing whether that layout includes
   * the 16-byte filler.
   */
  public void ResolvePacket(byte[] rcv_packet, int numberOfBytes)
  {
    if (!checkReceiveAuthCode(rcv_packet))
    {
      return;
    }
    returnToOriginalRMCP(decryptPayLoad(rcv_packet), numberOfBytes);
  }

  /**
   * Uses the same algorithm numbering as encryptPayLoad. Each branch returns the packet with plain
   * framing: original bytes 0–13, a new length at 14, and plaintext from 16.
   */
  private byte[] decryptPayLoad(byte[] replyRaw)
  {
    byte[] result = null;
    switch (rmcpPlusSession.cipherSuite.getConfidentialityAlgorithm())
    {
      case 1:
        result = decryptPayLoad_AES_CBC_128(replyRaw);
        break;
      case 0:
        result = decryptPayLoad_NONE(replyRaw);
        break;
      case 2:
        result = decryptPayLoad_XRC4_128(replyRaw);
        break;
      case 3:
        result = decryptPayLoad_XRC4_40(replyRaw);
        break;
    }
    return result;
  }

  private byte[] decryptPayLoad_NONE(byte[] replyRaw)
  {
    byte[] result = new byte[replyRaw.length];
    System.arraycopy(replyRaw, 0, result, 0, replyRaw.length);
    return result;
  }

  /**
   * Reads the payload using the length at offset 14. Its first 16 bytes are the IV and the rest is
   * ciphertext under K2. Any trailer after the payload is not copied into the rebuilt packet.
   */
  private byte[] decryptPayLoad_AES_CBC_128(byte[] replyRaw)
  {
    byte[] tmp = new byte[2];
    byte[] tmpRaw = null;
    byte[] finalRaw = null;
    System.arraycopy(replyRaw, 14, tmp, 0, 2);
    tmpRaw = new byte[ByteUtility.twoBytesToInt(tmp)];
    System.arraycopy(replyRaw, 16, tmpRaw, 0,
        ByteUtility.twoBytesToInt(tmp));
    byte[] iv = new byte[16];
    byte[] cipher = new byte[tmpRaw.length - 16];
    System.arraycopy(tmpRaw, 0, iv, 0, iv.length);
    System.arraycopy(tmpRaw, iv.length, cipher, 0, cipher.length);
    
    // decrypt the data
    byte[] result = new AES_CBC_128().decrypt(iv, rmcpPlusSession.K2, cipher);
    byte[] result_rmv_pad = null;
    int nTrailer = 0;
    
    // A last byte from 0 to 15 is taken as the pad count, and both the pad and the count byte are
    // removed. Example: 32 decrypted bytes ending in 0x0B leave 32-11-1 = 20 bytes. Any other last
    // byte leaves the plaintext as it is.
    if (!(result[result.length - 1] < 0 || result[result.length - 1] > 15)) // Confidentiality Trailer?
    {
      // extract the Confidentiality Trailer
      nTrailer = result[result.length - 1];
      // extract the Confidentiality Pad
      result_rmv_pad = new byte[result.length - nTrailer - 1];
    }
    else
    {
      result_rmv_pad = new byte[result.length];
    }
    
    System.arraycopy(result, 0, result_rmv_pad, 0, result_rmv_pad.length);
    
    finalRaw = null;
    finalRaw = new byte[16 + result_rmv_pad.length];

    byte [] tmp0 = null;
    tmp0 = new byte[2];
    ByteUtility.intTo2Bytes(tmp0, 0, result_rmv_pad.length);

    // The original 14 header bytes are kept, so the payload-type byte at offset 5 still shows the
    // encryption and integrity flags.
    System.arraycopy(replyRaw, 0, finalRaw, 0, 14);
    System.arraycopy(tmp0, 0, finalRaw, 14, 2);
    
    System.arraycopy(result_rmv_pad, 0, finalRaw, 16, result_rmv_pad.length);
    return finalRaw;
  }

  /**
   * An offset field of all zeros starts a new incoming stream. The following 16 bytes are the IV,
   * the key becomes MD5_128 over K2 followed by the IV, and a new cipher object is created. Any
   * other offset continues with the stored cipher, IV and key, so packets must be decrypted in the
   * order the stream was produced.
   */
  private byte[] decryptPayLoad_XRC4_128(byte[] replyRaw)
  {
    byte[] result = null;
    byte[] finalRaw;
    byte[] tmp = new byte[2];
    byte[] tmpRaw = null;
    System.arraycopy(replyRaw, 14, tmp, 0, 2);
    tmpRaw = new byte[ByteUtility.twoBytesToInt(tmp)];
    System.arraycopy(replyRaw, 16, tmpRaw, 0,
        ByteUtility.twoBytesToInt(tmp));
    byte[] dataOffset = new byte[4];
    System.arraycopy(tmpRaw, 0, dataOffset, 0, 4);
    if (dataOffset[0] == 0x0 && dataOffset[1] == 0x0 && dataOffset[2] == 0x0
        && dataOffset[3] == 0x0)
    {
      byte[] iv = new byte[16];
      System.arraycopy(tmpRaw, 4, iv, 0, 16);
      rmcpPlusSession.ivForDecrypt = iv;
      byte[] key = new byte[32];
      System.arraycopy(rmcpPlusSession.K2, 0, key, 0, 16);
      System.arraycopy(iv, 0, key, 16, 16);
      rmcpPlusSession.keyRcForDecrypt = new MD5_128().code(null, key);
      // The ciphertext is what remains after the 4-byte offset and the 16-byte IV.
      byte[] cipher = new byte[tmpRaw.length - dataOffset.length - 16];
      System.arraycopy(tmpRaw, 4 + 16, cipher, 0, cipher.length);
      rmcpPlusSession.xrc4_128_decrypt = new XRC4_128();
      result =
          rmcpPlusSession.xrc4_128_decrypt.decrypt(iv,
              rmcpPlusSession.keyRcForDecrypt, cipher);
    }
    else
    {
      byte[] cipher = new byte[tmpRaw.length - dataOffset.length];
      System.arraycopy(tmpRaw, 4, cipher, 0, cipher.length);
      result =
          rmcpPlusSession.xrc4_128_decrypt.decrypt(
              rmcpPlusSession.ivForDecrypt,
              rmcpPlusSession.keyRcForDecrypt, cipher);
    }
    
    finalRaw = new byte[16 + result.length];

    byte [] tmp0 = new byte[2];
    ByteUtility.intTo2Bytes(tmp0, 0, result.length);
    System.arraycopy(replyRaw, 0, finalRaw, 0, 14);
    System.arraycopy(tmp0, 0, finalRaw, 14, 2);
    System.arraycopy(result, 0, finalRaw, 16, result.length);
    return finalRaw;
  }

  /**
   * Same handling as the xRC4-128 receive path, but with the session's separate XRC4_40 decrypt
   * objects.
   */
  private byte[] decryptPayLoad_XRC4_40(byte[] replyRaw)
  {
        byte[] result = null;
        byte[] finalRaw;
        byte[] tmp = new byte[2];
        byte[] tmpRaw = null;
        System.arraycopy(replyRaw, 14, tmp, 0, 2);
        tmpRaw = new byte[ByteUtility.twoBytesToInt(tmp)];
        System.arraycopy(replyRaw, 16, tmpRaw, 0,
            ByteUtility.twoBytesToInt(tmp));
        byte[] dataOffset = new byte[4];
        System.arraycopy(tmpRaw, 0, dataOffset, 0, 4);
        if (dataOffset[0] == 0x0 && dataOffset[1] == 0x0 && dataOffset[2] == 0x0
            && dataOffset[3] == 0x0)
        {
          byte[] iv = new byte[16];
          System.arraycopy(tmpRaw, 4, iv, 0, 16);
          rmcpPlusSession.ivForDecrypt = iv;
          byte[] key = new byte[32];
          System.arraycopy(rmcpPlusSession.K2, 0, key, 0, 16);
          System.arraycopy(iv, 0, key, 16, 16);
          rmcpPlusSession.keyRcForDecrypt = new MD5_128().code(null, key);
          byte[] cipher = new byte[tmpRaw.length - dataOffset.length - 16];
          System.arraycopy(tmpRaw, 4 + 16, cipher, 0, cipher.length);
          rmcpPlusSession.xrc4_40_decrypt = new XRC4_40();
          result =
              rmcpPlusSession.xrc4_40_decrypt.decrypt(iv,
                  rmcpPlusSession.keyRcForDecrypt, cipher);
        }
        else
        {
          byte[] cipher = new byte[tmpRaw.length - dataOffset.length];
          System.arraycopy(tmpRaw, 4, cipher, 0, cipher.length);
          result =
              rmcpPlusSession.xrc4_40_decrypt.decrypt(
                  rmcpPlusSession.ivForDecrypt,
                  rmcpPlusSession.keyRcForDecrypt, cipher);
        }

        finalRaw = new byte[16 + result.length];

        byte [] tmp0 = new byte[2];
        ByteUtility.intTo2Bytes(tmp0, 0, result.length);
        System.arraycopy(replyRaw, 0, finalRaw, 0, 14);
        System.arraycopy(tmp0, 0, finalRaw, 14, 2);
        System.arraycopy(result, 0, finalRaw, 16, result.length);
        return finalRaw;
  }
  

  
  /**
   * Rearranges a decrypted packet into a fixed 256-byte buffer. The buffer holds bytes 0–4 as they
   * are, then bytes 10–13 followed by 6–9 in swapped order, then 16 bytes of 0x77 when
   * numberOfBytes is 1. After that comes the payload length as a single byte, the payload, and a
   * trailing zero, with the rest of the buffer left as zeros. Example: a 7-byte payload without
   * filler fills 5+4+4+1+7+1 = 22 bytes.
   */
  private byte[] returnToOriginalRMCP(byte[] raw, int numberOfBytes)
  {
    byte[] pad_IPMI = new byte[] { 0x77, 0x77, 0x77, 0x77, 0x77, 0x77,
        0x77, 0x77, 0x77, 0x77, 0x77, 0x77, 0x77, 0x77, 0x77, 0x77 };
    byte[] ret_raw = new byte[256];

    int count = 0;
    byte[] rmcpRaw = raw;
    byte Version = rmcpRaw[0];
    byte Reserved = rmcpRaw[1];
    byte Sequence_Number = rmcpRaw[2];
    byte Class_of_Msg = rmcpRaw[3];
    byte AuthType = rmcpRaw[4];
    byte[] SourceAddress =
        new byte[4];
    byte[] DestinationAddress =
        new byte[4];
    byte[] IPMIMessageLength =
        new byte[2];
    // The array is sized to everything after offset 16, but only the declared length is copied in.
    // The rest stays zero and is still copied into the output below.
    byte[] rawIPMI =
        new byte[rmcpRaw.length - 16];
    System.arraycopy(rmcpRaw, 6, SourceAddress, 0, 4);
    System.arraycopy(rmcpRaw, 10, DestinationAddress, 0, 4);
    System.arraycopy(rmcpRaw, 14, IPMIMessageLength, 0, 2);
    System.arraycopy(rmcpRaw, 16, rawIPMI, 0,
        ByteUtility.twoBytesToInt(IPMIMessageLength));
    int offsetRawIPMI = 0;
    ret_raw[offsetRawIPMI++] = Version;
    ret_raw[offsetRawIPMI++] = Reserved;
    ret_raw[offsetRawIPMI++] = Sequence_Number;
    ret_raw[offsetRawIPMI++] = Class_of_Msg;
    ret_raw[offsetRawIPMI++] = AuthType;
    System.arraycopy(DestinationAddress, 0, ret_raw,
        offsetRawIPMI, 4);
    offsetRawIPMI += 4;
    System.arraycopy(SourceAddress, 0, ret_raw, offsetRawIPMI, 4);
    offsetRawIPMI += 4;
    if (numberOfBytes == 1)
    {
      System.arraycopy(pad_IPMI, 0, ret_raw, offsetRawIPMI,
          pad_IPMI.length);
      offsetRawIPMI += pad_IPMI.length;
    }
    ret_raw[offsetRawIPMI++] =
        (byte) ByteUtility.twoBytesToInt(IPMIMessageLength);
    System.arraycopy(rawIPMI, 0, ret_raw, offsetRawIPMI,
        rawIPMI.length);
    offsetRawIPMI += rawIPMI.length;
    ret_raw[offsetRawIPMI++] = 0x00;

    return ret_raw;

  }

  /**
   * Verifies a received packet with the suite's integrity algorithm. Algorithm 0 accepts every
   * packet, and an unknown algorithm number rejects every packet.
   */
  public boolean checkReceiveAuthCode(byte[] payload)
  {
    switch (rmcpPlusSession.cipherSuite.getIntegrityAlgorithm())
    {
      case 0:
        return checkRecvAuthCode_NONE(payload);
      case 1:
        return checkRecvAuthCode_HMAC_SHA1_96(payload);
      case 2:
        return checkRecvAuthCode_HMAC_MD5_128(payload);
      case 3:
        return checkRecvAuthCode_MD5_128(payload);
    }

    return false;
  }

  public boolean checkRecvAuthCode_NONE(byte[] payload)
  {
    return true;
  }

  /**
   * Recomputes HMAC-SHA1-96 under K1 over the received integrity data and compares it with the
   * packet's last 12 bytes. Packets that are too short or lack the integrity flag fail.
   */
  public boolean checkRecvAuthCode_HMAC_SHA1_96(byte[] payload)
  {
    byte[] integrityData = receivedIntegrityData(payload, 12);
    return integrityData != null && isReceivedAuthCode(payload,
        new HMAC_SHA1_96().code(rmcpPlusSession.K1, integrityData));
  }

  public boolean checkRecvAuthCode_HMAC_MD5_128(byte[] payload)
  {
    byte[] integrityData = receivedIntegrityData(payload, 16);
    return integrityData != null && isReceivedAuthCode(payload,
        new HMAC_MD5_128().code(rmcpPlusSession.K1, integrityData));
  }

  /**
   * Rebuilds the same password-wrapped input used by finalSignAuthCode_MD5_128. It is subject to
   * the same 20-character password limit.
   */
  public boolean checkRecvAuthCode_MD5_128(byte[] payload)
  {
    byte[] integrityData = receivedIntegrityData(payload, 16);
    if (integrityData == null)
    {
      return false;
    }
    byte[] passd = new byte[20];
    System.arraycopy(config.getPassword().getBytes(), 0, passd, 0,
        config.getPassword().length());
    byte[] final_integrity_data =
        new byte[integrityData.length + passd.length * 2];
    System.arraycopy(passd, 0, final_integrity_data, 0, passd.length);
    System.arraycopy(integrityData, 0, final_integrity_data, passd.length,
        integrityData.length);
    System.arraycopy(passd, 0, final_integrity_data,
        integrityData.length + passd.length, passd.length);
    return isReceivedAuthCode(payload,
        new MD5_128().code(rmcpPlusSession.K1, final_integrity_data));
  }

  // The integrity data (session header to next header) of a received packet that is
  // authenticated and ends in an auth code of codeLength bytes, else null
  private byte[] receivedIntegrityData(byte[] payload, int codeLength)
  {
    // The minimum size is 4 RMCP bytes + 10 session-header bytes + 2 length bytes + 2 trailer
    // bytes + the code. The 0x40 bit of the payload-type byte at offset 5 marks a packet as
    // authenticated. Example: a 60-byte packet with a 12-byte code yields 60-4-12 = 44 bytes
    // starting at offset 4.
    if (payload.length < 18 + codeLength || (payload[5] & 0x40) == 0)
    {
      return null;
    }
    byte[] integrityData = new byte[payload.length - 4 - codeLength];
    System.arraycopy(payload, 4, integrityData, 0, integrityData.length);
    return integrityData;
  }

  /**
   * Compares the packet's final authCode.length bytes with the computed code using
   * MessageDigest.isEqual.
   */
  private boolean isReceivedAuthCode(byte[] payload, byte[] authCode)
  {
    return MessageDigest.isEqual(authCode, Arrays.copyOfRange(payload,
        payload.length - authCode.length, payload.length));
  }

  @Override
  public void startListen()
  {
    udpSocket.startListen();
    udpSocket.addObserver(this);
  }

  @Override
  public void stopListen()
  {
    udpSocket.stopListen();
  }

  /**
   * The last SOL data packet passed on. Its sequence number and data length let update tell a
   * resent, longer packet from new data.
   */
  SOLMessage lastSOLMessage;

  /**
   * Handles SOL packets that arrive while listening and drops anything that fails verification or
   * is not SOL. Observers receive two kinds of notice. An acknowledged sequence number comes as a
   * Byte, and new console characters come as a byte array.
   */
  @Override
  public void update(Observable o, Object arg)
  {
    byte[] data = (byte[]) arg;
    if (!checkReceiveAuthCode(data))
    {
      return;
    }
    data = decryptPayLoad(data);
    byte payloadType = data[5];
    if ((payloadType & 0x3f) != RMCPPlus.PAYLOAD_SOL)
    {
      return;
    }
    byte[] tmp = new byte[2];

    System.arraycopy(data, 14, tmp, 0, 2);
    byte[] tmpRaw = new byte[ByteUtility.twoBytesToInt(tmp)];

    System.arraycopy(data, 16, tmpRaw, 0,
        ByteUtility.twoBytesToInt(tmp));

    SOLMessage solMessage = SOLMessage.fromRaw(tmpRaw);

    if (solMessage.getPacketSequenceNumber() == 0x00)
    {
      // ACK-only packet: pass the acknowledged sequence number on
      setChanged();
      notifyObservers(new Byte(
          solMessage.getPacketACKandNACKSequenceNumber()));
      return;
    }

    // Each SOL data packet is acknowledged with sequence 0 and its own sequence number as the ACK.
    // The accepted character count is the full data length. The ACK goes through drop, so it is
    // not retried.
    if (solMessage.getPacketSequenceNumber() != 0x00)
    {
      // send ACK
      SOLMessage message = new SOLMessage();
      message.setPacketSequenceNumber((byte) 0x00);
      message.setPacketACKandNACKSequenceNumber(solMessage
          .getPacketSequenceNumber());
      message.setCharacterCount((byte) solMessage.getData().length);
      message.setOperation((byte) 0x00);
      drop(message);
    }

    if (lastSOLMessage == null)
    {
      setChanged();
      notifyObservers(solMessage.getData());
      lastSOLMessage = solMessage;
    }
    else
    {
      // A packet with the same sequence as the last one is treated as a resend carrying the
      // earlier characters plus more, and only the tail is passed on. Example: last data 5 bytes,
      // new data 8 bytes, so 3 bytes are forwarded.
      if (solMessage.getPacketSequenceNumber() == lastSOLMessage
          .getPacketSequenceNumber())
      {
        byte[] diff =
            new byte[solMessage.getData().length
                - lastSOLMessage.getData().length];
        System.arraycopy(solMessage.data, lastSOLMessage.data.length,
            diff, 0, diff.length);
        byte[] backup = solMessage.getData();
        // The tail is set on the message only while observers are notified. The full data is
        // restored afterwards so the next comparison measures against the whole packet.
        solMessage.setData(diff);
        setChanged();
        notifyObservers(solMessage.getData());
        solMessage.setData(backup);
        lastSOLMessage = solMessage;
      }
      else
      {
        // new data
        setChanged();
        notifyObservers(solMessage.getData());
        lastSOLMessage = solMessage;
      }
    }
  }

  public RMCPPlusSession getRmcpPlusSession()
  {
    return rmcpPlusSession;
  }

  /**
   * Sets the attempt count for later send and sendNoSync calls. A call already in its retry loop
   * keeps the count it started with.
   */
  public void setRetryForIncOneCount(int retry)
  {
    retryForIncOneCount = retry;
  }

  public int getRetryForIncOneCount()
  {
    return retryForIncOneCount;
  }
  
  public void closeSocket()
  {
    this.udpSocket.closeSocket();
  }

}
