package com.velvera.ipmi;

/**
 * A single IPMI request or response message.
 *
 * Intelligent Platform Management Interface Architecture Specification v2.0
 *
 * Section 13.8 RMCP Packet Format for IPMI Sessionless
 * 		Table 13-12, RMCP Packet Format for IPMI Sessionless Messages Based on the IPMI Request Message Packet Format
 * Section 13.10 RAW IPMI Messages
 * 		Table 13-14
 *
 */

public class IPMIMessage implements IIPMIMessage {

    public static final byte REQUEST = 0x00;
    public static final byte RESPONSE = 0x01;


    public byte direction;

    public byte rsSA = 0x20;
    public byte netFnLun;//byte2
    public byte checkSum1;
    public byte rqSA = 0x41;
    public byte rqSeqLun;
    public byte cmd;
    public byte[] data;
    public byte checkSum2;

    // response
    public byte completionCode = 0x00;


    public IPMIMessage() {
        direction = REQUEST;
    }

    public void setRequest() {
        direction = REQUEST;
    }

    public void setResponse() {
        direction = RESPONSE;
    }


    public void setCommandAndData(byte netFnLun, byte cmd, byte[] data) {
        setCommand(netFnLun, cmd);
        setData(data);
    }

    public void setCommandAndData(byte netFnLun, byte cmd, byte rqSA,
                                  byte[] data) {
        setCommand(netFnLun, cmd, rqSA);
        setData(data);
    }

    public void setCommand(byte netFnLun, byte cmd, byte rqSA) {
        // Section 13.8 Table 13-12, RMCP Packet Format for IPMI Sessionless
        // Messages Based on the IPMI Request Message Packet Format
        this.netFnLun = netFnLun;
        this.rqSA = rqSA;
        // Runs after rqSA is assigned, so a response checksum here uses the new rqSA; direction
        // must be set before this call.
        checkSum1 = calcCheckSum1();
        this.rqSeqLun = 0x00;
        this.cmd = cmd;
    }

    public void setCommand(byte netFnLun, byte cmd) {
        // Section 13.8 Table 13-12, RMCP Packet Format for IPMI Sessionless
        // Messages Based on the IPMI Request Message Packet Format
        this.netFnLun = netFnLun;
        // Uses the current direction, so call setResponse or setRequest before setCommand.
        checkSum1 = calcCheckSum1();
        this.rqSeqLun = 0x00;
        this.cmd = cmd;
    }

    public void setData(byte[] data) {
        if (data == null) {
            // A null argument becomes an empty array, so later length and copy calls never see
            // null.
            this.data = new byte[]{};
        } else {
            this.data = data;
        }
        // Must follow the data assignment; changing cmd, rqSA or rqSeqLun afterwards leaves
        // checkSum2 stale.
        checkSum2 = calcCheckSum2();
    }

    public byte calcCheckSum1() {
        // Stays zero when direction is neither REQUEST nor RESPONSE.
        byte checkSum1 = 0x00;
        // Section 13.8 Table 13-12, RMCP Packet Format for IPMI Sessionless
        // Messages Based on the IPMI Request Message Packet Format
        //calculating the checksum: the value that makes the sum of the slave address, netfn/lun and Checksum#1 byte zero
        if (direction == REQUEST) {
            // The byte cast keeps only the low eight bits, so the three bytes sum to zero mod 256.
            // For example rsSA 0x20 and netFnLun 0x18 give 0x100 - 0x38 = 0xC8.
            checkSum1 = (byte) (0x100 - (rsSA + netFnLun));
        } else if (direction == RESPONSE) {
            // A response is addressed to the requester, so rqSA takes the place of rsSA in this
            // sum.
            checkSum1 = (byte) (0x100 - (rqSA + netFnLun));
        }
        return checkSum1;
    }

    public byte calcCheckSum2() {
        byte checkSum2 = 0x00;
        // Section 13.8 Table 13-12, RMCP Packet Format for IPMI Sessionless
        // Messages Based on the IPMI Request Message Packet Format
        //calculating the checksum: two's complement of the sum of the rqSA, rqSeq/rqLUN, CMD, and each data byte
        if (direction == REQUEST) {
            // Byte addition wraps, so only the low eight bits of the running sum matter.
            checkSum2 = (byte) (rqSA + rqSeqLun + cmd);
        } else if (direction == RESPONSE) {
            // The completion code is part of the second checksummed block in a response, so it is
            // added here.
            checkSum2 = (byte) (rsSA + rqSeqLun + cmd + completionCode);
        }

        for (int i = 0; i < data.length; i++) {
            // Throws NullPointerException if data was never set, so setData must run before this.
            checkSum2 += data[i];
        }

        // Negating gives the two's complement, so the block plus checkSum2 sums to zero mod 256.
        return (byte) (-checkSum2);
    }

    public int size() {
        int size = 0;

        if (direction == REQUEST) {
            // Seven fixed bytes (rsSA, netFnLun, checkSum1, rqSA, rqSeqLun, cmd, checkSum2) plus
            // data; a response adds the completion code, giving eight.
            size = 7 + data.length;
        } else if (direction == RESPONSE) {
            size = 8 + data.length;
        }
        // Returns 0 for an undefined direction, so raw() then yields an empty array.
        return size;
    }

    @Override
    public byte[] raw() {
        // Depends on data being non-null; size() reads data.length.
        byte[] msg_array = new byte[size()];

        if (direction == REQUEST) {
            msg_array[0] = rsSA;
            msg_array[1] = netFnLun;
            msg_array[2] = checkSum1;
            msg_array[3] = rqSA;
            msg_array[4] = rqSeqLun;
            msg_array[5] = cmd;
            System.arraycopy(
                    data, 0,
                    msg_array, 6, data.length);
            // The checksum always sits in the last byte, after a data block of any length,
            // including an empty one.
            msg_array[msg_array.length - 1] = checkSum2;

        } else if (direction == RESPONSE) {
            msg_array[0] = rqSA;
            msg_array[1] = netFnLun;
            msg_array[2] = checkSum1;
            msg_array[3] = rsSA;
            msg_array[4] = rqSeqLun;
            msg_array[5] = cmd;
            msg_array[6] = completionCode;
            System.arraycopy(
                    data, 0,
                    msg_array, 7, data.length);
            msg_array[msg_array.length - 1] = checkSum2;
        }
        return msg_array;
    }

    @Override
    public byte[] humanReadRaw() {
        byte[] raw = new byte[0];

        if (direction == REQUEST) {
            raw = new byte[2 + data.length];
            // Shifts out the two LUN bits so only the network function remains, for example 0x18
            // gives 0x06. The mask stops sign extension of bytes at 0x80 and above.
            raw[0] = (byte) ((netFnLun & 0xff) >> 2);
            raw[1] = cmd;
            System.arraycopy(
                    data, 0,
                    raw, 2, data.length);

        } else if (direction == RESPONSE) {
            // A response leaves out netFn and cmd and starts with the completion code.
            raw = new byte[1 + data.length];
            raw[0] = completionCode;
            System.arraycopy(
                    data, 0,
                    raw, 1, data.length);
        }


        return raw;
    }

    /**
     * Read an IPMI response message from its raw bytes.
     *
     * @param msgArray the raw bytes of the response message.
     */
    public static IPMIMessage fromRaw(byte[] msgArray) {
        IPMIMessage msg = new IPMIMessage();
        msg.direction = RESPONSE; //response message
        // Byte order follows raw() for a response: rqSA first, then netFnLun and checkSum1.
        msg.rqSA = msgArray[0];
        msg.netFnLun = msgArray[1];
        msg.checkSum1 = msgArray[2];
        msg.rsSA = msgArray[3];
        msg.rqSeqLun = msgArray[4];
        msg.cmd = msgArray[5];
        msg.completionCode = msgArray[6];
        // Eight fixed bytes surround the data. Any input shorter than eight bytes throws
        // NegativeArraySizeException or ArrayIndexOutOfBoundsException.
        msg.data = new byte[msgArray.length - 8];
        System.arraycopy(msgArray, 7, msg.data, 0, msg.data.length);
        // The stored checksums are not checked here; call calcCheckSum1 or calcCheckSum2 to
        // compare them.
        msg.checkSum2 = msgArray[msgArray.length - 1];
        //checkSum, not calculated.

        return msg;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if (direction == REQUEST) {
            buffer.append("===================\n");
            buffer.append("Direction = Request\n");
            buffer.append("rsSA      = " + ByteUtility.byteToHex(rsSA) + "\n");
            buffer.append("netFnLun  = " + ByteUtility.byteToHex(netFnLun) + "\n");
            buffer.append("checkSum1 = " + ByteUtility.byteToHex(checkSum1) + "\n");
            buffer.append("rqSA      = " + ByteUtility.byteToHex(rqSA) + "\n");
            buffer.append("rqSeqLun  = " + ByteUtility.byteToHex(rqSeqLun) + "\n");
            buffer.append("cmd       = " + ByteUtility.byteToHex(cmd) + "\n");
            buffer.append("data      = " + ByteUtility.bytesToHex(data) + "\n");
            buffer.append("checkSum2 = " + ByteUtility.byteToHex(checkSum2) + "\n");

            buffer.append("Msg Size  = " + size() + "(int)\n");
            buffer.append("To Array  = " + ByteUtility.bytesToHex(raw()) + "\n");
            buffer.append("===================\n");
        } else if (direction == RESPONSE) {
            buffer.append("====================\n");
            buffer.append("Direction = Response\n");
            buffer.append("rqSA           = " + ByteUtility.byteToHex(rqSA) + "\n");
            buffer.append("netFnLun       = " + ByteUtility.byteToHex(netFnLun) + "\n");
            buffer.append("checkSum1      = " + ByteUtility.byteToHex(checkSum1) + "\n");
            buffer.append("rsSA           = " + ByteUtility.byteToHex(rsSA) + "\n");
            buffer.append("rqSeqLun       = " + ByteUtility.byteToHex(rqSeqLun) + "\n");
            buffer.append("cmd            = " + ByteUtility.byteToHex(cmd) + "\n");
            buffer.append("completionCode = " + ByteUtility.byteToHex(completionCode) + "\n");
            buffer.append("data           = " + ByteUtility.bytesToHex(data) + "\n");
            buffer.append("checkSum2      = " + ByteUtility.byteToHex(checkSum2) + "\n");

            buffer.append("Msg Size       = " + size() + "(int)\n");
            buffer.append("To Array       = " + ByteUtility.bytesToHex(raw()) + "\n");
            buffer.append("===================\n");
        } else {
            buffer.append("direction = none define\n");
        }

        return buffer.toString();
    }

    /**
     * The completionCode indicates the completion code of this IPMI response.
     * If the response is successful, then the completion code should be ZERO.
     */
    public void printCompletionCode() {
        System.out.println("Completion code = " + ByteUtility.byteToHex(completionCode) + "h");
    }

    public void printData() {
        System.out.println("Data = " + ByteUtility.bytesToHex(data));
    }


    /**
     * For testing.
     *
     * @param args
     */
    public static void main(String[] args) {
        //Req 1 (raw data)
        IPMIMessage msg = new IPMIMessage();
        msg.setRequest();
        byte[] reqMsg =
                {0x20, 0x18, (byte) 0xc8, (byte) 0x81, 0x00, (byte) 0x3b, 0x41};
        // Arguments are taken from the sample frame: netFnLun 0x18, cmd 0x3B and rqSA 0x41, plus
        // one data byte.
        msg.setCommandAndData(reqMsg[1], reqMsg[5], reqMsg[6], new byte[]{0x04});

        System.out.println(msg.toString());

        // Response 1 (raw data)
        byte[] rspMsg_1 = new byte[]{
                (byte) 0x41, (byte) 0x1c, (byte) 0xa3, (byte) 0x20, (byte) 0x00, (byte) 0x3b,
                (byte) 0x00, (byte) 0x04, (byte) 0xa1};
        IPMIMessage rspIPMI_1 = IPMIMessage.fromRaw(rspMsg_1);

        System.out.println("Raw Data =" + ByteUtility.bytesToHex(rspMsg_1));
        System.out.println(rspIPMI_1.toString());

        System.out.println("calculate checksum1 and checksum2");
        // Recomputes the checksums from the parsed fields so they can be compared with the bytes
        // that were received.
        System.out.println("msg.checkSum1 =" + ByteUtility.byteToHex(rspIPMI_1.calcCheckSum1()));
        System.out.println("msg.checkSum2 =" + ByteUtility.byteToHex(rspIPMI_1.calcCheckSum2()));

    }
}
