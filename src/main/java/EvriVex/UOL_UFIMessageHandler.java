/*
 * Emulates a drive for the peer. process strips the UFI command block out of each incoming message
 * and dispatches on its opcode. Each handler sends an ACK on udpSocket before queuing anything.
 * Commands that return data reuse the incoming message as the reply, give it the next session
 * sequence number and queue it in uolStorage. A 28h read sets a byte range in the image file and
 * queues its first 64-byte segment. Each later ACK reaching processReply queues the next segment
 * until beginIndex reaches endIndex, and after more than 120 segments it also forces a
 * keep-session that ResponseChecker verifies.
 */
package EvriVex;

import EvriVex.uol.UOLStorage;

public class UOL_UFIMessageHandler
{
    UOLSession session;
    UOLUDPSocket udpSocket;
    UOLImageFile file;
    UOLOutputInterface output = null;

    byte[] ufi;
    /**
     * Bytes per data segment; a 512-byte block is exactly 8 segments, so stepping beginIndex lands
     * exactly on endIndex.
     */
    int packetbufferLimit = 64;

    UOLStorage uolStorage;
    int count = 0; //count number of packets queued. send keep session when count > 120
    boolean forceKeepSessionFlag = true;
    boolean keepSessionSendFailed = false;


    /**
     * Packet sequence of the last ACK handled by processReply; -1 means none yet.
     */
    byte replySeq = -1;

    /**
     * beginIndex is the next byte offset to send, orgBeginIndex the start of the current read and
     * endIndex its exclusive end; when begin equals end, no transfer is in progress.
     */
    int beginIndex = 0;
    int orgBeginIndex = 0;
    int endIndex = 0;
    /**
     * Packet sequence of the last 28h command handled, so a resent one is only ACKed.
     */
    byte seq28h = -1;

    //for bulk mode
    int bulkCommandReadCount = 0;
    /**
     * These bulk counters only feed the log lines for reads.
     */
    int bulkCommandReadSize = 0;
    int bulkDataSegmentCount= 0;

    /**
     * Number of 03h commands seen so far; the first two get changed sense bytes.
     */
    int count03h = 0;

    UOLMessage sentUOLMessage = null;

    public UOL_UFIMessageHandler(UOLSession s, UOLUDPSocket udpSocket, UOLImageFile file, UOLOutputInterface output, UOLStorage storage)
    {
  this.session = s;
  this.udpSocket = udpSocket;
  this.file = file;
  this.output = output;
  this.uolStorage = storage;
    }

    public void process(UOLMessage message)
    {
    // Needs at least 3 bytes and no more than the data present. The first 2 bytes are skipped, so
    // with dataSize 14 the command block is 12 bytes and ufi[0], the opcode, is data[2].
    int dataSize = message.dataSizeToInt();
    byte[] messageData = message.getData();
    if (messageData == null || dataSize < 3 || dataSize > messageData.length)
    {
        Logger.writeLog("Invalid UFI data size ="+dataSize+", ignore it.");
        return;
    }
    ufi = new byte[dataSize-2];
    System.arraycopy(messageData,2,ufi,0,ufi.length);

    // An unknown opcode is dropped without an ACK.
    switch (ufi[0])
    {
        case (byte)0xA8: UFICommandReadA8h(message); break;
        case (byte)0xAA: UFICommandWriteAAh(message); break;
        case (byte)0x00: UFICommandTestUnitReady00h(message); break;
        case (byte)0x01: UFICommandRezero01h(message); break;
        case (byte)0x04: UFICommandFormatUnit04h(message); break;
        case (byte)0x12: UFICommandInquiry12h(message); break;
        case (byte)0x1B: UFICommandStartStopUnit1Bh(message); break;
        case (byte)0x1D: UFICommandSendDiagnostic1Dh(message); break;
        case (byte)0x1E: UFICommandPrevntAllowMediumRemoval1Eh(message); break;
        case (byte)0x23: UFICommandreadFormatCapacities23h(message); break;
        case (byte)0x25: UFICommandReadyCapacity25h(message); break;
        case (byte)0x28: UFICommandRead28h(message); break;
        case (byte)0x2A: UFICommandWrite2Ah(message); break;
        case (byte)0x2B: UFICommandSeek2Bh(message); break;
        case (byte)0x2E: UFICommandWriteAndVerify2Eh(message); break;
        case (byte)0x2F: UFICommandVerify2Fh(message); break;
        case (byte)0x55: UFICommandModeSelect55h(message); break;
        case (byte)0x5A: UFICommandModeSense5Ah(message);  break;
        case (byte)0x03: UFICommandRequestSense03h(message);  break;
        default: break;
    }
    }

    public void processReply(UOLMessage reply)
    {

        if (UOLDebug.debugLevel == 1)
            Logger.writeLog("B="+beginIndex+", E="+endIndex);

        // Only compares with the immediately previous ACK, so only back-to-back repeats are
        // dropped.
        if (this.replySeq == reply.getPacketSequenceNumber())
        {
            Logger.writeLog("repeat seq, don't proess it. just return");
            return;
        }
        replySeq = reply.getPacketSequenceNumber();

  if (beginIndex == endIndex)
  {
      // transfer finished, nothing more to send
  }
  else
  {

      Logger.writeLog("{Transfer "+this.bulkCommandReadSize+" – "+(++bulkDataSegmentCount)+":}");

      // Reads the next 64-byte segment; e.g. for a 2-block read (1024 bytes), Read28h queues
      // segment 1 and 15 ACKs here queue the other 15.
      byte[] b = this.file.getContent(beginIndex, this.packetbufferLimit);

      this.beginIndex = this.beginIndex + packetbufferLimit;
      synchronized (session)
      {
          // The incoming ACK object is reused as the outgoing data message, and it is queued under
          // the same lock that takes its sequence number.
          reply.setPacketSequenceNumber(session.incSequence());
          reply.setData(b);
          reply.setDataSize(b.length);
          reply.setState((byte)0x22);
          reply.setStatus((byte)0x01);

      uolStorage.put(reply);

           count++;
      }

      if (this.output != null)
      {
    // read is the number of bytes queued so far; the padding right-aligns it, e.g. 64 becomes "
    // 64" and then "  64".
    int read = this.beginIndex - this.orgBeginIndex;
    String amount = "";

        if (read > 1000)
      amount = ""+read;
        if (read < 1000)
      amount = " "+read;
        if (read < 100)
      amount = " "+amount;

    output.outputLog("Get data bytes from "+this.orgBeginIndex+" to "+this.endIndex+" ( "+amount+"/"+(this.endIndex-this.orgBeginIndex)+" bytes) ");
      }

      // After more than 120 segments, or when the last keep-session was not confirmed, a
      // keep-session is sent directly on the socket instead of through the queue.
      if (count > 120 || this.keepSessionSendFailed)
      {
          synchronized (session)
          {
              if (UOLDebug.debugLevel == 1)
                  Logger.writeLog("Send keep session UOL_UFI(Forced):");
              if (this.keepSessionSendFailed)
                  Logger.writeLog("This keep session is caused by failed sending in last keep command, Just try to resend");

                        UOLMessage keepMessage = UOLMessageFactory.keepSessionMessage(session);

                        try{
                            // The 50 ms pause happens while the session lock is held, so other
                            // threads that need the session wait as well.
                            Thread.sleep(50);
                        }catch (InterruptedException ex){
                            System.out.println("Error in forced keep session");
                        }
                        udpSocket.sendPacket(keepMessage.toByteArray());
                        // About a second later this checks whether the session recorded this
                        // keep-session's sequence; if it did not, the next processReply sends
                        // another.
                        new ResponseChecker(session, keepMessage, this).start();

                        session.setSendKeepSession(true);

                        // Resetting to 1 means the next forced keep-session comes after another
                        // 120 segments.
                        this.count = 1;
                        this.keepSessionSendFailed = false;
                }

      }
        }


    }

    /**
    * send message to BMC to acknowledge it.
    */
    public void UFICommandFormatUnit04h(UOLMessage reply)
    {

  replyACK(reply);
    }

    public void UFICommandInquiry12h(UOLMessage reply)
    {

  // The ACK goes out at once on the socket, while the data reply below only goes into the queue.
  replyACK(reply);
  byte[] data;

data = new byte[]{(byte)0,(byte)0x80,(byte)0,(byte)0x01,(byte)0x1f,(byte)0,(byte)0,(byte)0
        ,(byte)'O',(byte)'S',(byte)'A',(byte)' ',(byte)'U'
        ,(byte)'O',(byte)'L',(byte)' ',(byte)'V',(byte)'i',(byte)'r',(byte)'t',(byte)'u',(byte)'a',(byte)'l',(byte)' ',(byte)'F',(byte)'l',(byte)'o',(byte)'p',(byte)'p',
        (byte)'y',(byte)' ',(byte)' ',(byte)'0',(byte)'.',(byte)'0',(byte)'1'};

  synchronized (session)
  {
    byte currentSeq = session.getPacketSequence();
      // -1 means no keep-session sequence has been saved yet; the current sequence is stored there
      // before the counter is reset.
      if (session.getKeepSessionPacketSequence() == -1)
      {
          //this is 1st s/n inquiry
          session.setPacketSequence((byte)0);          //set 0 here. will cause UFIMessage packet seq=1. since last .Message = 0
          session.setKeepSessionPacketSequence(currentSeq);
          reply.setPacketSequenceNumber(session.incSequence());
      }
      else
      {
          reply.setPacketSequenceNumber(session.incSequence());
      }

  reply.setData(data);
  reply.setDataSize(data.length);
  reply.setState((byte)0x22);
  reply.setStatus((byte)0x01);

  uolStorage.put(reply);
  }
    }

    public void UFICommandModeSelect55h(UOLMessage reply)
    {

  replyACK(reply);
    }

    public void UFICommandModeSense5Ah(UOLMessage reply)
    {

  replyACK(reply);
  byte[] data = new byte[]{0x00,0x26,(byte)0x94,0x00,0x00,0x00,0x00,0x00,0x05,0x1e,0x01,(byte)0xf4,0x02,0x12,0x02,0x00,0x00,0x50};

  synchronized (session)
  {
      reply.setPacketSequenceNumber(session.incSequence());

  reply.setData(data);
  reply.setDataSize(data.length);
  reply.setState((byte)0x22);
  reply.setStatus((byte)0x01);

  uolStorage.put(reply);

  }

    }

    public void UFICommandPrevntAllowMediumRemoval1Eh(UOLMessage reply)
    {
  replyACK(reply);
    }


    /**
     * this operation will modify last command
     */
    public void UFICommandRead28h(UOLMessage reply)
    {
  Logger.writeLog("A 28H command start");
  // This only logs; the read still goes ahead.
  if (uolStorage.isAllowGet() == false)
  {
      Logger.writeLog("Force command occurs here");
  }

  // A resent 28h with the same sequence is ACKed again but does not restart the transfer.
  if (this.seq28h == reply.getPacketSequenceNumber())
  {
      Logger.writeLog("28H command seq repeat. seq ="+byteToString(reply.getPacketSequenceNumber())+". Only ACK it.");
      replyACK(reply);
      return;
  }

  // A new read replaces any unfinished one, and that read's remaining segments are not sent.
  if (this.beginIndex != this.endIndex)
  {
      Logger.writeLog("A force command in the middle of 28H command");
  }

  this.seq28h = reply.getPacketSequenceNumber();

  replyACK(reply);

  // The command needs bytes 2-5 and 7-8, so at least 9 bytes. It has already been ACKed, so a
  // short command is still acknowledged.
  if (ufi.length < 9)
  {
      Logger.writeLog("28H command too short. size ="+ufi.length);
      return;
  }

  // Big-endian fields: bytes 00 00 00 0B and 00 01 give LBA 11 and length 1, so beginIndex 5632
  // and endIndex 6144. If byte 2 is 0x80 or more, the sum wraps negative, and the check below
  // rejects it.
  int LBA = (ufi[2]&0xff)*0x1000000+(ufi[3]&0xff)*0x10000+(ufi[4]&0xff)*0x100+(ufi[5]&0xff);
  int length = (ufi[7]&0xff)*0x100+(ufi[8]&0xff);

  // The end offset, LBA*512 plus length*512, is computed in long so it can be checked against
  // Integer.MAX_VALUE before the int arithmetic below.
  if (LBA < 0 || (long)LBA*512 + (long)length*512 > Integer.MAX_VALUE)
  {
      Logger.writeLog("28H command out of range. LBA ="+LBA+", Length ="+length);
      return;
  }

  if (UOLDebug.debugLevel > 1)
      Logger.writeLog("LBA ="+LBA);
  if (UOLDebug.debugLevel > 1)
      Logger.writeLog("Length ="+length);
  this.beginIndex = LBA*512;
  this.orgBeginIndex = beginIndex;
  this.endIndex = this.beginIndex + length* 512;
  // With zero length, begin equals end, so nothing is queued and later ACKs send nothing.
  if (length == 0)
      return;

  byte[] b = this.file.getContent(beginIndex, packetbufferLimit);

  this.beginIndex = this.beginIndex + packetbufferLimit;

        this.bulkCommandReadCount++;
        this.bulkDataSegmentCount= 0;
        // Segment count used for logging, e.g. length 1 gives 512/64 = 8.
        this.bulkCommandReadSize = length*512/packetbufferLimit;
        Logger.writeLog("{Bulk Command Read "+(bulkCommandReadCount)+" (Reads "+bulkCommandReadSize+" logical block):}");
        Logger.writeLog("{Transfer "+this.bulkCommandReadSize+" – "+(++bulkDataSegmentCount)+":}");

  synchronized (session)
  {
      reply.setPacketSequenceNumber(session.incSequence());
      reply.setData(b);
      reply.setDataSize(b.length);
      reply.setState((byte)0x22);
      reply.setStatus((byte)0x01);

      uolStorage.put(reply);

  }

      if (this.output != null)
      {
    // The first segment is always counted here as 64 bytes.
    int read = 64;
    String amount = "";

        if (read > 1000)
      amount = ""+read;
        if (read < 1000)
      amount = " "+read;
        if (read < 100)
      amount = " "+amount;


    output.outputLog("Get data bytes from "+this.orgBeginIndex+" to "+this.endIndex+" ( "+amount+"/"+(this.endIndex-this.orgBeginIndex)+" bytes) ");
      }

    }

    public void UFICommandReadA8h(UOLMessage reply)
    {
  replyACK(reply);
    }

    public void UFICommandReadyCapacity25h(UOLMessage reply)
    {
  replyACK(reply);
  byte[] data = new byte[]{0,0,0x0b,0x3f,0x00,0x00,0x02,0x00};

  synchronized (session)
  {
      reply.setPacketSequenceNumber(session.incSequence());
      reply.setData(data);
      reply.setDataSize(data.length);
      reply.setState((byte)0x22);
      reply.setStatus((byte)0x01);

      uolStorage.put(reply);
  }

    }

    public void UFICommandreadFormatCapacities23h(UOLMessage reply)
    {
  replyACK(reply);
  byte[] data = new byte[]{0x00,0x00,0x00,0x20,0x00,0x00,0x0b,0x40,0x02,0x00,0x02,0x00};

  synchronized (session)
  {
      reply.setPacketSequenceNumber(session.incSequence());

      reply.setData(data);
      reply.setDataSize(data.length);
      reply.setState((byte)0x22);
      reply.setStatus((byte)0x01);

      uolStorage.put(reply);

  }
    }

    public void UFICommandRequestSense03h(UOLMessage reply)
    {
  replyACK(reply);
  byte[] data = new byte[]{0x70,0x00,0x00,0x00,0x00,0x00,0x00,0x0a,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};

  synchronized (session)
  {
      // Only the first two 03h commands change bytes 2 and 12 of the sense data; later ones return
      // it unchanged.
      if (count03h == 0)
      {
    data[12] = 0x29;
    data[2] = 0x06;

          if (output != null)
          {
              output.outputLog("Host "+udpSocket.address.getHostAddress()+" is booting ...");
							// booting runs on its own thread, so the output callback does not hold
							// up message handling.
							new Thread(){
								public void run(){
						output.booting();
								}
							}.start();
          }

      }
      else if (count03h == 1)
      {
    data[12] = 0x28;
    data[2] = 0x06;
      }

      byte currentSeq = session.getPacketSequence();
      if (session.getKeepSessionPacketSequence() == -1)
      {
          //this is 1st s/n inquiry
          session.setPacketSequence((byte)0);          //set 0 here. will cause UFIMessage packet seq=1. since last .Message = 0
          session.setKeepSessionPacketSequence(currentSeq);
          reply.setPacketSequenceNumber(session.incSequence());
      }
      else
      {
          reply.setPacketSequenceNumber(session.incSequence());
      }

      // Cancels any read in progress: with begin and end both 0, processReply sends no more
      // segments.
      this.beginIndex = 0;
      this.endIndex = 0;

      reply.setData(data);
      reply.setDataSize(data.length);
      reply.setState((byte)0x22);
      reply.setStatus((byte)0x01);

      Logger.writeLog("0x03 command. queue size ="+uolStorage.size()+",allowGet ="+uolStorage.isAllowGet()+",beginIndex ="+this.beginIndex+",endIndex ="+this.endIndex);
      // If the queue is not currently releasing messages, the reply takes the storage's current
      // sequence instead of the new one, and the session counter is set back to match it.
      if (uolStorage.isAllowGet() == false)
      {
          //same msg, need set seq to the seq of first msg.
          session.setPacketSequence(uolStorage.getCurrentPacketSequence());
          reply.setPacketSequenceNumber(uolStorage.getCurrentPacketSequence());
      }
      // Drops everything still queued, including unsent read segments, before this reply is
      // queued.
      uolStorage.clear();
      uolStorage.allowGet();
      this.beginIndex = this.endIndex;
      uolStorage.put(reply);


  }
  count03h++;

    }

    public void UFICommandRezero01h(UOLMessage reply)
    {
  replyACK(reply);
    }

    public void UFICommandSeek2Bh(UOLMessage reply)
    {
  replyACK(reply);
    }

    public void UFICommandSendDiagnostic1Dh(UOLMessage reply)
    {
  replyACK(reply);
    }

    public void UFICommandStartStopUnit1Bh(UOLMessage reply)
    {
  replyACK(reply);
    }

    public void UFICommandTestUnitReady00h(UOLMessage reply)
    {
  replyACK(reply);
    }

    public void UFICommandVerify2Fh(UOLMessage reply)
    {
  replyACK(reply);

    }

    public void UFICommandWrite2Ah(UOLMessage reply)
    {
  replyACK(reply);
    }

    public void UFICommandWriteAAh(UOLMessage reply)
    {
  replyACK(reply);
    }

    public void UFICommandWriteAndVerify2Eh(UOLMessage reply)
    {
  replyACK(reply);
    }

    public static String byteToString(byte b)
    {
  String number = Integer.toHexString((int)b&0xff);
  if (number.length() == 1)
      number = "0"+number;
  if (number.length()>2)
      number = number.substring(number.length()-1,number.length());
  return number.toUpperCase();
    }


    /**
     * @param request UOLMessage
     */
    public void replyACK(UOLMessage request)
    {
  // Keeps the high nibble of the ACK's state and takes the low nibble from the session state, e.g.
  // 0x20 with session state 0x3 gives 0x23.
  UOLMessage replyACKMessage = request.replyACKOnlyMessage();
  replyACKMessage.setState((byte)((replyACKMessage.getState()&0xf0) | session.getState()));
  udpSocket.sendPacket(replyACKMessage.toByteArray());
    }


    /**
     * Prints each byte's weight in a little-endian sum, which is the reverse of the order Read28h
     * uses: {0,0,1,0x0b} prints 184549376, 65536, 0 and 0, then LBA 184614912.
     */
    public static void main(String[] args)
    {
  byte[] data3 = new byte[]{0,0,1,0x0b};
  System.out.println((data3[3]&0xff)*0x1000000);
  System.out.println((data3[2]&0xff)*0x10000);
  System.out.println((data3[1]&0xff)*0x100);
  System.out.println((data3[0]&0xff));

  int LBA = (data3[3]&0xff)*0x1000000 +(data3[2]&0xff)*0x10000+(data3[1]&0xff)*0x100+(data3[0]&0xff);
  System.out.println(LBA);


    }

   /**
    * Started after each forced keep-session; it is an inner class but is given the handler
    * explicitly.
    */
   public class ResponseChecker extends Thread
   {
        UOLSession session;
        UOLMessage message;
        UOL_UFIMessageHandler ufiHandler;

        public ResponseChecker(UOLSession session, UOLMessage message, UOL_UFIMessageHandler ufiHandler)
        {
      this.session = session;
      this.message = message;
      this.ufiHandler = ufiHandler;
        }

        public void run()
        {
      int safe = 0;

      try{ this.sleep(1000);}catch (InterruptedException e) {}
      {
          // After the one-second wait, a mismatch between the session's saved keep-session
          // sequence and this message's sequence sets keepSessionSendFailed, so the next
          // processReply resends. An interrupt only cuts the wait short, and the check still runs.
          if (session.getKeepSessionPacketSequence() != message.getPacketSequenceNumber())
          {
              this.ufiHandler.keepSessionSendFailed = true;
          }
      }

        }

   }
}
