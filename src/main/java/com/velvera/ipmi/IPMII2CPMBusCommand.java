/*
 * Reads power-supply telemetry through an IPMI I2C master write-read, using two register sets:
 * standard PMBus command codes at one group of slave addresses, and a one-byte register map (the
 * FRU methods) at another group. Every request goes through sendPMBusCommand or sendFRUCommand.
 * These address the bus in busID and the device in slaveAddr or slaveAddrFRU, so those fields must
 * be set, directly or through detectBusID and the detect methods, before any reading. getAll and
 * getAllFRU collect the readings into a PMBusHealth or FRUHealth object, with one flag per reading
 * that succeeded. Those inner classes decode the raw bytes into numbers and display strings,
 * checking the flags before formatting.
 */
package com.velvera.ipmi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class IPMII2CPMBusCommand extends IPMICommand
{
    /**
     * Delegate that performs the actual master write-read; it must use the same interface as this
     * object, which setIPMIInterface keeps in step.
     */
    IPMIMessagingCommand ipmiMessageCommand;

    // bus ID with : pepper board, sim board etc
    byte busID;
    // possible slave address of power supply
    byte slaveAddrs[] = { (byte) 0xb0, 0x78, 0x7a, 0x7c, 0x7e };
    /**
     * Addresses from slaveAddrs that answered a VOUT_MODE probe, in probe order; null until
     * detectSlaveAddress finds at least one.
     */
    byte availableSlaveAddrs[];
    // slave address of power supply
    byte slaveAddr;
    /**
     * Maps each PMBus candidate address, boxed as Byte, to its display label for
     * getAvailableSlaveAddrsName; the first candidate's label carries no number.
     */
    HashMap slaveAddrsToModuleName;

    /**
     * Candidate addresses for the FRU register map, probed in this order by detectSlaveAddressFRU.
     */
    byte slaveAddrsFRU[] = { 0x70, 0x72, 0x74, 0x76 };
    /**
     * FRU addresses that answered the status probe, in probe order; null until a probe succeeds.
     */
    byte availableSlaveAddrsFRU[];
    /**
     * Device address used by every sendFRUCommand call; detectSlaveAddressFRU overwrites it while
     * probing.
     */
    byte slaveAddrFRU;
    /**
     * FRU address labels keyed by boxed Byte; the four FRU addresses carry the same labels as the
     * four numbered PMBus addresses.
     */
    HashMap slaveAddrsFruToModuleName;
    
    /**
     * List of known none standard SMC Power Supplies.
     */
    String [] noneStandardSMCPowerSupplies = { "PWS-721P", "PWS-703P", "PWS-704P", "PWS-1K41P",
    											"PWS-1K41F", "PWS-1K21P", "PWS-1K62P",
    											"PWS-504P-RR", "PWS-920P-1R", "PWS-1K11P" };

    /**
     * Builds the messaging delegate on the same interface and fills both label tables; busID,
     * slaveAddr and slaveAddrFRU start at zero, so they must be set before any reading.
     */
    public IPMII2CPMBusCommand(IPMIInterface iFace)
    {
        super(iFace);

        ipmiMessageCommand = new IPMIMessagingCommand(iFace);
        slaveAddrsToModuleName = new HashMap();
        slaveAddrsFruToModuleName = new HashMap();

        // Keys are boxed Byte objects; the name lookups box each address the same way, so
        // Byte.equals matches them by value.
        slaveAddrsToModuleName.put(new Byte((byte) 0xb0), "PS");
        slaveAddrsToModuleName.put(new Byte((byte) 0x78), "PS 1");
        slaveAddrsToModuleName.put(new Byte((byte) 0x7a), "PS 2");
        slaveAddrsToModuleName.put(new Byte((byte) 0x7c), "PS 3");
        slaveAddrsToModuleName.put(new Byte((byte) 0x7e), "PS 4");

        slaveAddrsFruToModuleName.put(new Byte((byte) 0x70), "PS 1");
        slaveAddrsFruToModuleName.put(new Byte((byte) 0x72), "PS 2");
        slaveAddrsFruToModuleName.put(new Byte((byte) 0x74), "PS 3");
        slaveAddrsFruToModuleName.put(new Byte((byte) 0x76), "PS 4");
    }

    /**
     * Passes the new interface on to the delegate as well; without that step, PMBus traffic would
     * keep going through the interface given at construction, which main passes as null.
     */
    @Override
    public void setIPMIInterface(IPMIInterface ipmiIFace)
    {
        this.ipmiInterface = ipmiIFace;
        ipmiMessageCommand.setIPMIInterface(ipmiIFace);
    }
    /**
     * For callers that already know the bus and the PMBus device address; slaveAddrFRU is left at
     * zero.
     */
    public IPMII2CPMBusCommand(IPMIInterface iFace, byte busID, byte slaveAddr)
    {
        this(iFace);

        ipmiMessageCommand = new IPMIMessagingCommand(iFace);

        this.busID = busID;
        this.slaveAddr = slaveAddr;
    }

    /**
     * Sends command to slaveAddr on busID and returns the response data only when the completion
     * code is zero. A non-zero code becomes an IPMIException carrying GlobalDefine's text for that
     * code, and a null reply becomes an IPMIException too. commandLength is forwarded unchanged:
     * single-byte readings pass 1 and two-byte readings pass 2.
     */
    public byte[] sendPMBusCommand(byte commandLength, byte[] command)
            throws Exception
    {
        // send I2C Master Write-Read command
        IPMIMessage ret = ipmiMessageCommand.masterWriteReadCommand(busID,
                                                           slaveAddr,
                                                           commandLength,
                                                           command);

        // Callers index ret[0] without a length check, so they rely on a zero completion code
        // coming with at least one data byte.
        if (ret != null) {
            if (ret.completionCode == 0) {
                return ret.data;
            } else {
                throw new IPMIException(GlobalDefine.getCompletionCodeString(ret.completionCode));
            }
        } else {
            throw new IPMIException("Call MasterWriteReadCommand failed");
        }
    }

    /**
     * Same contract as sendPMBusCommand but addressed to slaveAddrFRU, so the FRU map and the
     * PMBus device can be read on one bus without touching slaveAddr.
     */
    public byte[] sendFRUCommand(byte commandLength, byte[] command)
            throws Exception
    {
        // send I2C Master Write-Read command
        IPMIMessage ret = ipmiMessageCommand.masterWriteReadCommand(busID,
                                                           slaveAddrFRU,
                                                           commandLength,
                                                           command);

        if (ret != null) {
            if (ret.completionCode == 0) {
                return ret.data;
            } else {
                throw new IPMIException(GlobalDefine.getCompletionCodeString(ret.completionCode));
            }
        } else {
            throw new IPMIException("Call MasterWriteReadCommand failed");
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    private void API____________(){}
    ////////////////////////////////////////////////////////////////////////////

    public byte detectBusID()
    {
        // get SystemGUID
        new IPMIMessagingCommand(ipmiInterface);
        // The GUID decides the bus: the first three checks select bus 7, the next three bus 5.
        byte[] systemGUID = ipmiMessageCommand.getSystemGUID();

        if (IPMIMessagingCommand.isAMIGUID(systemGUID)) {
            busID = 7;
        }
        else if (IPMIMessagingCommand.isATENGUID(systemGUID)) {
            busID = 7;
        } else if (IPMIMessagingCommand.isAMIX9GUID(systemGUID)) {
            busID = 7;
        }
        // Peppercon
        else if (IPMIMessagingCommand.isPepperconGUID(systemGUID)) {
            busID = 5;
        }
        // Peppercon without KVM
        else if (IPMIMessagingCommand.isPepperconNoneKVMGUID(systemGUID)) {
            busID = 5;
        } else if (IPMIMessagingCommand.isSIMBL(systemGUID)) {
            // default BUS ID for SIMBL
            busID = 5;
        }

        // When no check matches, busID keeps its previous value, which is zero on a fresh object;
        // both detect methods treat zero as no bus and return at once.
        return busID;
    }

    /**
     * Probes each candidate address with a VOUT_MODE read and records each one that answers
     * without an exception; it needs a non-zero busID.
     */
    public void detectSlaveAddress()
    {
        if (busID == 0)
            return;

        Vector vSlaveAddr = new Vector();
        for (int i = 0; i < slaveAddrs.length; i++) {
            // sendPMBusCommand reads slaveAddr from the field, so the probe works by overwriting
            // it. After the loop slaveAddr is left at the last candidate, whether or not that one
            // answered, so a caller should choose from getAvailableSlaveAddrs and call
            // setSlaveAddr before reading.
            slaveAddr = slaveAddrs[i];
            try {
                getVOUT_MODE();
                vSlaveAddr.add(new Byte(slaveAddrs[i]));
            } catch (Exception ex) {
            } // ignore exception
        }

        // When nothing answers, availableSlaveAddrs is not reset: it stays null on a first run or
        // keeps an earlier result. Example: if only 0x78 and 0x7c answer, the array becomes {0x78,
        // 0x7c} and the name list becomes "PS 1", "PS 3".
        if (vSlaveAddr.size() != 0) {
            availableSlaveAddrs = new byte[vSlaveAddr.size()];
            for (int i = 0; i < vSlaveAddr.size(); i++) {
                availableSlaveAddrs[i] = ((Byte) vSlaveAddr.get(i)).byteValue();
            }
        }
    }

    /**
     * One-byte read of VOUT_MODE (code 0x20). detectSlaveAddress uses it as its presence probe,
     * and its value chooses how getDC12VOutputVoltage scales the raw output voltage.
     */
    public byte getVOUT_MODE() throws Exception
    {
        byte[] command = new byte[1];
        byte commandLength = 1;

        // send VOUT_MODE command
        command[0] = (byte) 0x20;

        byte[] ret = sendPMBusCommand(commandLength, command);

        return ret[0];
    }

    /**
     * One-byte STATUS_BYTE read; PMBusHealth.getStatus decodes it with one of two bit maps,
     * depending on the module number.
     */
    public byte getStatusByte() throws Exception
    {
        byte[] command = new byte[1];
        byte commandLength = 1;

        // send STATUS_BYTE command
        command[0] = (byte) 0x78;
        byte[] ret = sendPMBusCommand(commandLength, command);

        return ret[0];
    }

    /**
     * Returns the raw two-byte READ_VIN answer; decoding happens in PMBusHealth, which uses bytes
     * 0 and 1 only.
     */
    public byte[] readACInputVoltage() throws Exception
    {
        byte[] command = new byte[1];
        byte commandLength = 2;

        // send READ_VIN command
        command[0] = (byte) 0x88;
        return sendPMBusCommand(commandLength, command);
    }

    public byte[] readACInputCurrent() throws Exception
    {
        byte[] command = new byte[1];
        byte commandLength = 2;

        // READ_IIN command
        command[0] = (byte) 0x89;
        return sendPMBusCommand(commandLength, command);
    }

    public byte[] readDC12VOutputVoltage() throws Exception
    {
        byte[] command = new byte[1];
        byte commandLength = 2;

        // READ_VOUT command
        command[0] = (byte) 0x8b;
        return sendPMBusCommand(commandLength, command);
    }

    public byte[] readDC12VOutputCurrent() throws Exception
    {
        byte[] command = new byte[1];
        byte commandLength = 2;

        // READ_IOUT command
        command[0] = (byte) 0x8c;
        return sendPMBusCommand(commandLength, command);
    }

    /**
     * Raw two-byte reading; PMBusHealth decodes it in linear format and truncates it to whole
     * degrees.
     */
    public byte[] readTemperature1() throws Exception
    {
        byte[] command = new byte[1];
        byte commandLength = 2;

        // READ_TEMPERATURE_1 command
        command[0] = (byte) 0x8d;
        return sendPMBusCommand(commandLength, command);
    }

    public byte[] readTemperature2() throws Exception
    {
        byte[] command = new byte[1];
        byte commandLength = 2;

        // READ_TEMPERATURE_2 command
        command[0] = (byte) 0x8e;
        return sendPMBusCommand(commandLength, command);
    }

    /**
     * Raw fan reading; PMBusHealth.getFan1 picks between two decodings based on the module number.
     */
    public byte[] readFan1() throws Exception
    {
        byte[] command = new byte[1];
        byte commandLength = 2;

        // READ_FAN_1 command
        command[0] = (byte) 0x90;
        return sendPMBusCommand(commandLength, command);
    }

    public byte[] readFan2() throws Exception
    {
        byte[] command = new byte[1];
        byte commandLength = 2;

        // READ_FAN_2 command
        command[0] = (byte) 0x91;
        return sendPMBusCommand(commandLength, command);
    }

    /**
     * Raw two-byte reading; PMBusHealth truncates the decoded value to whole watts.
     */
    public byte[] readDC12VOutputPower() throws Exception
    {
        byte[] command = new byte[1];
        byte commandLength = 2;

        // READ_POUT command
        command[0] = (byte) 0x96;
        return sendPMBusCommand(commandLength, command);
    }

    public byte[] readACInputPower() throws Exception
    {
        byte[] command = new byte[1];
        byte commandLength = 2;

        // READ_PIN command
        command[0] = (byte) 0x97;
        return sendPMBusCommand(commandLength, command);
    }

    /**
     * Two raw bytes; PMBusHealth shows them high byte first as a hex string.
     */
    public byte[] getPMBusRevision() throws Exception
    {
        byte[] command = new byte[1];
        byte commandLength = 2;

        // PMBUS_REVISION command
        command[0] = (byte) 0x98;
        return sendPMBusCommand(commandLength, command);
    }

    /**
     * Builds the serial number one character at a time: each of the 15 registers 0xd0 to 0xde gets
     * its own one-byte read, and the first byte of each answer lands at the same index in the
     * result. Empty answers and bytes 0xff or 0x00 are dropped, leaving 0 at that index. Any
     * failing read throws out of the loop, so no partial serial is returned.
     */
    public byte[] getPWSSerialNumber() throws Exception
    {
        byte[] ret;

        // command define
        byte[] serialNumberCommand = { (byte) 0xd0,
                                      (byte) 0xd1,
                                      (byte) 0xd2,
                                      (byte) 0xd3,
                                      (byte) 0xd4,
                                      (byte) 0xd5,
                                      (byte) 0xd6,
                                      (byte) 0xd7,
                                      (byte) 0xd8,
                                      (byte) 0xd9,
                                      (byte) 0xda,
                                      (byte) 0xdb,
                                      (byte) 0xdc,
                                      (byte) 0xdd,
                                      (byte) 0xde };

        byte commandCode = (byte) 0x01;
        byte[] ret2 = new byte[serialNumberCommand.length];

        // send PWS Serial Number command
        for (int i = 0; i < serialNumberCommand.length; i++) {
            ret = sendPMBusCommand(commandCode,
                                   new byte[]
                                   {
                                           serialNumberCommand[i] });
            // Example: if register 0xd3 answers 0xff, ret2[3] stays 0; PMBusHealth keeps that zero
            // char in the serial string, while the module number string is trimmed only at its
            // ends.
            if (ret.length != 0 && ret[0] != (byte) 0xff && ret[0] != 0x00) {
                ret2[i] = ret[0];
            }

        }

        return ret2;
    }

    /**
     * Same per-register scheme over the 12 registers 0xe0 to 0xeb. The result drives the model
     * checks in PMBusHealth (isSMCOldPower, checkNoneStandardSMCPowerSupplies and the Fan 2 row),
     * so those checks need this reading to have succeeded.
     */
    public byte[] getPWSModuleNumber() throws Exception
    {
        byte[] ret;

        // PWS Module Number command
        byte[] serialNumberCommand = { (byte) 0xe0,
                                      (byte) 0xe1,
                                      (byte) 0xe2,
                                      (byte) 0xe3,
                                      (byte) 0xe4,
                                      (byte) 0xe5,
                                      (byte) 0xe6,
                                      (byte) 0xe7,
                                      (byte) 0xe8,
                                      (byte) 0xe9,
                                      (byte) 0xea,
                                      (byte) 0xeb };

        byte commandCode = (byte) 0x01;
        byte[] ret2 = new byte[serialNumberCommand.length];

        // send PWS Module Number command
        for (int i = 0; i < serialNumberCommand.length; i++) {
            ret = sendPMBusCommand(commandCode,
                                   new byte[]
                                   {
                                           serialNumberCommand[i] });
            if (ret.length != 0 && ret[0] != (byte) 0xff && ret[0] != 0x00) {
                ret2[i] = ret[0];
            }
        }

        return ret2;
    }

    /**
     * Same scheme over the six registers 0xf0 to 0xf5, giving six bytes with 0 for each filtered
     * answer.
     */
    public byte[] getPWSRevision() throws Exception
    {
        byte[] ret;

        // PWS Revision command
        byte[] serialNumberCommand = { (byte) 0xf0,
                                      (byte) 0xf1,
                                      (byte) 0xf2,
                                      (byte) 0xf3,
                                      (byte) 0xf4,
                                      (byte) 0xf5 };

        byte commandCode = (byte) 0x01;
        byte[] ret2 = new byte[serialNumberCommand.length];

        // send PWS Revision command
        for (int i = 0; i < serialNumberCommand.length; i++) {
            ret = sendPMBusCommand(commandCode,
                                   new byte[]
                                   {
                                           serialNumberCommand[i] });

            if (ret.length != 0 && ret[0] != (byte) 0xff && ret[0] != 0x00) {
                ret2[i] = ret[0];
            }
        }

        return ret2;
    }

    /**
     * Reads every PMBus value in a fixed order, each in its own try block, so one failing register
     * does not stop the rest. A failure leaves that value at its default (0 or null) and its flag
     * false. It uses busID and slaveAddr as they stand, so one of the detect or set methods must
     * have run first.
     */
    public PMBusHealth getAll() throws Exception
    {
        // PMBusHealth is an inner, non-static class, so each health object is tied to this command
        // and reads its list of non-standard module names.
        PMBusHealth health = new PMBusHealth();

        try {
            health.VOUT_MODE = getVOUT_MODE();
            health.isVOUT_MODE = true;
        } catch (Exception ex) {
        }
        // A pause between successive bus requests, repeated after each reading.
        delay();

        try {
            health.statusByte = getStatusByte();
            health.isStatusByte = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.acInputVoltage = readACInputVoltage();
            health.isAcInputVoltage = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.acInputCurrent = readACInputCurrent();
            health.isAcInputCurrent = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.dc12VOutputVoltage = readDC12VOutputVoltage();
            health.isDc12VOutputVoltage = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.dc12VOutputCurrent = readDC12VOutputCurrent();
            health.isDc12VOutputCurrent = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.temperature1 = readTemperature1();
            health.isTemperature1 = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.temperature2 = readTemperature2();
            health.isTemperature2 = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.fan1 = readFan1();
            health.isFan1 = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.fan2 = readFan2();
            health.isFan2 = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.dc12VOutputPower = readDC12VOutputPower();
            health.isDc12VOutputPower = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.acInputPower = readACInputPower();
            health.isAcInputPower = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.pmBusRevision = getPMBusRevision();
            health.isPmBusRevision = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.pwsSerialNumber = getPWSSerialNumber();
            health.isPwsSerialNumber = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.pwsModuleNumber = getPWSModuleNumber();
            health.isPwsModuleNumber = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.pwsRevision = getPWSRevision();
            health.isPwsRevision = true;
        } catch (Exception ex) {
        }

        delay();
        return health;
    }

    /**
     * Sleeps for zero milliseconds, so the pause is minimal. An interruption is caught and
     * dropped, and the thread's interrupt status is not restored.
     */
    public void delay()
    {
        try {
            Thread.sleep(0);
        } catch (InterruptedException e) {
        }
    }
    ////////////////////////////////////////////////////////////////////////////
    private void FRU_API____________(){}
    ////////////////////////////////////////////////////////////////////////////

    public void detectSlaveAddressFRU()
    {
        // Same zero-bus guard as detectSlaveAddress.
        if (busID == 0)
            return;

        Vector vSlaveAddr = new Vector();
        for (int i = 0; i < slaveAddrsFRU.length; i++) {
            // As in detectSlaveAddress, the field is overwritten for each probe and ends at the
            // last candidate, 0x76. Call setSlaveAddrFRU again before reading.
            slaveAddrFRU = slaveAddrsFRU[i];
            try {
                readStatusByFRU();
                vSlaveAddr.add(new Byte(slaveAddrsFRU[i]));
            } catch (Exception ex) {
            } // ignore exception
        }

        // Left unchanged when nothing answers, as with the PMBus list.
        if (vSlaveAddr.size() != 0) {
            availableSlaveAddrsFRU = new byte[vSlaveAddr.size()];
            for (int i = 0; i < vSlaveAddr.size(); i++) {
                availableSlaveAddrsFRU[i] = ((Byte) vSlaveAddr.get(i)).byteValue();
            }
        }
    }

    /**
     * One-byte read of register 0x0c; it also serves as the presence probe. FRUHealth shows zero
     * as off and any other value as on.
     */
    public byte readStatusByFRU() throws Exception
    {
        byte[] ret;

        // FRU_REG_STATUS_BYTE command
        byte commandCode = (byte) 0x01;
        byte cmd = (byte) 0x0c;
        ret = sendFRUCommand(commandCode, new byte[] { cmd });
        return ret[0];
    }

    /**
     * One-byte read of register 0x09. FRUHealth uses it as a signed byte of degrees.
     */
    public byte readTemperatureByFRU() throws Exception
    {
        byte[] ret;

        // FRU_REG_TEMP_SENSOR_1 command
        byte commandCode = (byte) 0x01;
        byte cmd = (byte) 0x09;
        ret = sendFRUCommand(commandCode, new byte[] { cmd });

        return ret[0];
    }

    /**
     * One-byte read of register 0x0a; FRUHealth.getFan1 scales it.
     */
    public byte readFan1ByFRU() throws Exception
    {
        byte[] ret;

        // FRU_REG_FAN_SENSOR_1 command
        byte commandCode = (byte) 0x01;
        byte cmd = (byte) 0x0a;
        ret = sendFRUCommand(commandCode, new byte[] { cmd });

        return ret[0];
    }

    /**
     * One-byte read of register 0x0b; a zero value hides the Fan 2 row in
     * FRUHealth.toFormatedString.
     */
    public byte readFan2ByFRU() throws Exception
    {
        byte[] ret;

        // FRU_REG_FAN_SENSOR_2 command
        byte commandCode = (byte) 0x01;
        byte cmd = (byte) 0x0b;
        ret = sendFRUCommand(commandCode, new byte[] { cmd });

        return ret[0];
    }

    /**
     * Same per-reading try-and-flag pattern as getAll, over the four FRU registers, using busID
     * and slaveAddrFRU.
     */
    public FRUHealth getAllFRU() throws Exception
    {
        FRUHealth health = new FRUHealth();

        try {
            health.statusByte = readStatusByFRU();
            health.isStatusByte = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.temperature = readTemperatureByFRU();
            health.isTemperature = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.fan1 = readFan1ByFRU();
            health.isFan1 = true;
        } catch (Exception ex) {
        }
        delay();

        try {
            health.fan2 = readFan2ByFRU();
            health.isFan2 = true;
        } catch (Exception ex) {
        }
        delay();

        return health;
    }

    ////////////////////////////////////////////////////////////////////////////
    private void CLASS__________(){}
    ////////////////////////////////////////////////////////////////////////////
    public class PMBusHealth
    {
        /**
         * Raw register values as stored by getAll: single-byte registers are kept as byte, the
         * others as the full response array.
         */
        public byte VOUT_MODE;
        public byte statusByte;
        public byte[] acInputVoltage;
        public byte[] acInputCurrent;
        public byte[] dc12VOutputVoltage;
        public byte[] dc12VOutputCurrent;
        public byte[] temperature1;
        public byte[] temperature2;
        public byte[] fan1;
        public byte[] fan2;
        public byte[] dc12VOutputPower;
        public byte[] acInputPower;
        public byte[] pmBusRevision;
        public byte[] pwsSerialNumber;
        public byte[] pwsModuleNumber;
        public byte[] pwsRevision;

        /**
         * Each flag is true only when the matching read in getAll succeeded. The decoding getters
         * assume the raw field is set and throw NullPointerException on null, so display code
         * checks the flag first.
         */
        public boolean isVOUT_MODE;
        public boolean isStatusByte;
        public boolean isAcInputVoltage;
        public boolean isAcInputCurrent;
        public boolean isDc12VOutputVoltage;
        public boolean isDc12VOutputCurrent;
        public boolean isTemperature1;
        public boolean isTemperature2;
        public boolean isFan1;
        public boolean isFan2;
        public boolean isDc12VOutputPower;
        public boolean isAcInputPower;
        public boolean isPmBusRevision;
        public boolean isPwsSerialNumber;
        public boolean isPwsModuleNumber;
        public boolean isPwsRevision;

        /**
         * Copies the first two bytes before decoding, because linearDataFormat masks data[1] in
         * place; passing acInputVoltage itself would corrupt the stored reading for later calls.
         */
        public double getACInputVoltage()
        {
            byte[] val = new byte[2];
            val[0] = acInputVoltage[0];
            val[1] = acInputVoltage[1];

            return linearDataFormat(val);
        }

        public double getACInputCurrent()
        {
            byte[] val = new byte[2];
            val[0] = acInputCurrent[0];
            val[1] = acInputCurrent[1];

            return linearDataFormat(val);
        }

        /**
         * A VOUT_MODE of zero selects linear format. Otherwise the result is the raw value times
         * 2^N, with N the low five bits of VOUT_MODE read as a signed exponent. Example: VOUT_MODE
         * 0x17 gives N = -9, so a raw 6144 decodes to 6144/512 = 12.0; VOUT_MODE 0x02 gives four
         * times the raw value.
         */
        public double getDC12VOutputVoltage()
        {
            byte[] val = new byte[2];
            val[0] = dc12VOutputVoltage[0];
            val[1] = dc12VOutputVoltage[1];

            double ret = 0.0;
            if (VOUT_MODE == (byte) 0x00) {
                ret = linearDataFormat(val);
            } else {
                // The outer byte cast keeps the sign: (byte)(0xe0 | 0x17) is -9, not 247.
                if ((VOUT_MODE & (byte) 0x10) == (byte) 0x10) {
                    ret = Math.pow(2, (byte) ((byte) 0xe0 | VOUT_MODE));
                } else {
                    ret = Math.pow(2, (byte) (VOUT_MODE & 0x1f));
                }
                int volVal = ByteUtility.twoBytesToIntLSB(val);
                ret = ret * volVal;
            }
            return ret;
        }

        public double getDC12VOutputCurrent()
        {
            byte[] val = new byte[2];
            val[0] = dc12VOutputCurrent[0];
            val[1] = dc12VOutputCurrent[1];

            return linearDataFormat(val);
        }

        /**
         * The cast truncates toward zero, so 45.75 becomes 45; a value that decodes to 0 is later
         * shown as N/A by showCandF.
         */
        public int getTemperature1()
        {
            byte[] val = new byte[2];
            val[0] = temperature1[0];
            val[1] = temperature1[1];

            return (int) linearDataFormat(val);
        }

        public int getTemperature2()
        {
            byte[] val = new byte[2];
            val[0] = temperature2[0];
            val[1] = temperature2[1];

            return (int) linearDataFormat(val);
        }

        /**
         * Modules matched by isSMCOldPower use a raw count with the top two bits of byte 1
         * cleared, multiplied by 30 and divided by 0.262; other modules use linear format. Example
         * for the first case: a combined raw value of 131 gives 131*30/0.262, about 15000. Either
         * way, pwsModuleNumber must have been read.
         */
        public double getFan1()
        {
            byte[] val = new byte[2];
            val[0] = fan1[0];
            val[1] = fan1[1];

            double ret = 0.0;
            if (isSMCOldPower()) {
                // RPM /0.262
                // Put 0 into the upper most 2 bits of byte[1] of the input byte array.
                val[1] &= 0x3F;
                ret = ByteUtility.twoBytesToIntLSB(val)*30/0.262;
            } else {
                ret = linearDataFormat(val);
            }

            return ret;
        }

        /**
         * Same decoding choice as getFan1, applied to the second fan reading.
         */
        public double getFan2()
        {
            byte[] val = new byte[2];
            val[0] = fan2[0];
            val[1] = fan2[1];

            double ret = 0.0;
            if (isSMCOldPower()) {
                // RPM /0.262
                // Put 0 into the upper most 2 bits of byte[1] of the input byte array.
                val[1] &= 0x3F;
                ret = ByteUtility.twoBytesToIntLSB(val)*30/0.262;
            } else {
                ret = linearDataFormat(val);
            }
            
            return ret;
        }

        /**
         * Truncated toward zero to whole watts; getACInputPower does the same.
         */
        public int getDC12VOutputPower()
        {
            byte[] val = new byte[2];
            val[0] = dc12VOutputPower[0];
            val[1] = dc12VOutputPower[1];

            return (int) linearDataFormat(val);
        }

        public int getACInputPower()
        {
            byte[] val = new byte[2];
            val[0] = acInputPower[0];
            val[1] = acInputPower[1];

            return (int) linearDataFormat(val);
        }

        /**
         * Prints byte 1 before byte 0 after "0x", so the second response byte forms the high
         * digits.
         */
        public String getPMBusRevision()
        {
            return "0x" + ByteUtility.byteToHex(pmBusRevision[1]) +
                    ByteUtility.byteToHex(pmBusRevision[0]);
        }

        /**
         * Decodes with the platform default charset and keeps any zero chars from filtered
         * registers; the module number string, by contrast, is trimmed.
         */
        public String getPWSSerialNumber()
        {
            return new String(pwsSerialNumber);
        }

        /**
         * trim removes leading and trailing chars up to space, including the zero chars left by
         * filtered registers, so displayed text has no padding.
         */
        public String getPWSModuleNumber()
        {
            return new String(pwsModuleNumber).trim();
        }

        public String getPWSRevision()
        {
            return new String(pwsRevision);
        }

        /**
         * Picks the bit map by model: listed models use getStatus_old_PS, the others
         * getStatus_PM1_2. It needs pwsModuleNumber, since the model check reads it.
         */
        public String getStatus()
        {
        	String statusStr = "";
        	if(checkNoneStandardSMCPowerSupplies()) {
        		statusStr = getStatus_old_PS();
        	}
        	else {
        		statusStr = getStatus_PM1_2();
        	}
            return statusStr;
        }
        
        /**
         * Non-standard power supplies report OK in bit 0 of the status byte,
         * standard ones report OK as a zero status byte.
         * 
         * @return True if power supply OK. False otherwise.
         */
        public boolean getSimpleStatus() {
        	// Example: a status byte of 0x01 counts as OK for a listed model, but for any other
        	// model it is not OK, because only 0x00 passes there.
        	if(checkNoneStandardSMCPowerSupplies()) {
        		if((statusByte & 0x01) == 1)	//OK
        			return true;
        		else
        			return false;
        	}
        	else {
        		if(statusByte == 0x00)	//OK
        			return true;
        		else
        			return false;
        	}
        }
        
        /**
         * Substring search against the trimmed module number, returning at the first match; a
         * module number that contains a listed entry anywhere, even with extra characters around
         * it, counts as listed.
         */
        public boolean checkNoneStandardSMCPowerSupplies()
        {
            String pwsName = getPWSModuleNumber();

            for (int i = 0; i < noneStandardSMCPowerSupplies.length; i++) {
                if (pwsName.indexOf(noneStandardSMCPowerSupplies[i]) != -1) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Appends one label for each set bit, from bit 0 upward, and adds "[STATUS OK]" only for a
         * zero byte; the hex value with an h suffix always closes the string. Example: 0x44 yields
         * the temperature label, then the unit-off label, then the hex.
         */
        public String getStatus_PM1_2()
        {
            String ret = "";
            if ((statusByte & 0x01) == 0x01) {
				ret += "[NONE OF THE ABOVE]";
			}
            if ((statusByte & 0x02) == 0x02) {
				ret += "[COMM,MEMORY,LOGIC EVENT]";
			}
            if ((statusByte & 0x04) == 0x04) {
				ret += "[TEMPERATURE FAULT OR WARNING]";
			}
            if ((statusByte & 0x08) == 0x08) {
				ret += "[VIN_UV_FAULT]";
			}
            if ((statusByte & 0x10) == 0x10) {
				ret += "[IOUT_OC_FAULT]";
			}
            if ((statusByte & 0x20) == 0x20) {
				ret += "[VOUT_OV_FAULT]";
			}
            if ((statusByte & 0x40) == 0x40) {
				ret += "[UNIT IS OFF]";
			}
            // statusByte is signed, but & promotes it to int with the sign bits set, so bit 7
            // still tests correctly: (byte)0x80 & 0x80 is 0x80.
            if ((statusByte & 0x80) == 0x80) {
				ret += "[UNIT WAS BUSY]";
			}
            if (statusByte == 0x00) {
				ret += "[STATUS OK]";
			}
            ret += "(" + ByteUtility.byteToHex(statusByte) + "h)";
            return ret;
        }

        /**
         * Here bit 0 means OK and bits 1 to 4 are faults; bits 5 to 7 get no label but still show
         * in the hex. Example: 0x03 yields "[STATUS OK][Over Temperature Fault]" plus the hex.
         */
        public String getStatus_old_PS()
        {
            String ret = "";
            if ((statusByte & 0x01) == 0x01) {
				ret += "[STATUS OK]";
			}
            if ((statusByte & 0x02) == 0x02) {
				ret += "[Over Temperature Fault]";
			}
            if ((statusByte & 0x04) == 0x04) {
				ret += "[Under Voltage Fault]";
			}
            if ((statusByte & 0x08) == 0x08) {
				ret += "[Over Current Fault]";
			}
            if ((statusByte & 0x10) == 0x10) {
				ret += "[Over Voltage Fault]";
			}
            ret += "(" + ByteUtility.byteToHex(statusByte) + "h)";
            return ret;
        }

        /**
         * Calls every decoding getter without checking the flags, so it needs an object in which
         * every reading, module number included, succeeded; otherwise it throws
         * NullPointerException. The raw section omits module number and revision.
         */
        @Override
        public String toString()
        {
            String ret = "";

            ret += "VOUT_MODE = " + ByteUtility.byteToHex(VOUT_MODE) + "\n";
            ret += "statusByte = " + ByteUtility.byteToHex(statusByte) + "\n";
            ret += "acInputVoltage = " + ByteUtility.bytesToHex(acInputVoltage) + "\n";
            ret += "acInputCurrent = " + ByteUtility.bytesToHex(acInputCurrent) + "\n";
            ret += "dc12VOutputVoltage = " + ByteUtility.bytesToHex(dc12VOutputVoltage) + "\n";
            ret += "dc12VOutputCurrent = " + ByteUtility.bytesToHex(dc12VOutputCurrent) + "\n";
            ret += "temperature1 = " + ByteUtility.bytesToHex(temperature1) + "\n";
            ret += "temperature2 = " + ByteUtility.bytesToHex(temperature2) + "\n";
            ret += "fan1 = " + ByteUtility.bytesToHex(fan1) + "\n";
            ret += "fan2 = " + ByteUtility.bytesToHex(fan2) + "\n";
            ret += "dc12VOutputPower = " + ByteUtility.bytesToHex(dc12VOutputPower) + "\n";
            ret += "acInputPower = " + ByteUtility.bytesToHex(acInputPower) + "\n";
            ret += "pmBusRevision = " + ByteUtility.bytesToHex(pmBusRevision) + "\n";
            ret += "pwsSerialNumber = " + ByteUtility.bytesToHex(pwsSerialNumber) + "\n";
            ret += "-------------------------------------------------------------" + "\n";

            ret += "acInputVoltage(F) = " + getACInputVoltage() + "\n";
            ret += "acInputCurrent(F) = " + getACInputCurrent() + "\n";
            ret += "dc12vOutputVoltage(F) = " + getDC12VOutputVoltage() + "\n";
            ret += "dc12vOutputCurrent(F) = " + getDC12VOutputCurrent() + "\n";
            ret += "temperature1(F) = " + getTemperature1() + "\n";
            ret += "temperature2(F) = " + getTemperature2() + "\n";
            ret += "fan1(F) = " + getFan1() + "\n";
            ret += "fan2(F) = " + getFan2() + "\n";
            ret += "dc12VOutputPower(F) = " + getDC12VOutputPower() + "\n";
            ret += "acInputPower(F) = " + getACInputPower() + "\n";
            ret += "pmBusRevision(F) = " + getPMBusRevision() + "\n";
            ret += "PWS Serial Number(F) = " + getPWSSerialNumber() + "\n";
            ret += "PWS Module Number(F) = " + getPWSModuleNumber() + "\n";
            ret += "PWS Revision(F) = " + getPWSRevision() + "\n";
            return ret;
        }

        /**
         * Header rows matching toFormatedString: the label is left-aligned in 30 columns and the
         * value right-aligned in 20.
         */
        public String toFormatedHeader()
        {
            StringBuffer ret = new StringBuffer();
            String format = " %-30s | %20s \n";
            ret.append(String.format(format, "Item", "Value"));
            ret.append(String.format(format, "----", "-----"));

            return ret.toString();
        }

        /**
         * One row per reading, with "N/A" when that reading's flag is false.
         */
        public String toFormatedString()
        {
            String format = " %-30s | %20s \n";

            StringBuffer ret = new StringBuffer();

            ret.append(String.format(format,
                                     "Status",
                                     isStatusByte ? getStatus() : "N/A"));
            ret.append(String.format(format,
                                     "AC Input Voltage",
                                     isAcInputVoltage ? doubleToString(getACInputVoltage()) + " V" : "N/A"));
            ret.append(String.format(format,
                                     "AC Input Current",
                                     isAcInputCurrent ? doubleToString(getACInputCurrent()) + " A" : "N/A"));
            ret.append(String.format(format,
                                     "DC 12V Output Voltage",
                                     isDc12VOutputVoltage ? doubleToString(getDC12VOutputVoltage()) + " V" : "N/A"));
            ret.append(String.format(format,
                                     "DC 12V Output Current",
                                     isDc12VOutputCurrent ? doubleToString(getDC12VOutputCurrent()) + " A" : "N/A"));
            ret.append(String.format(format,
                                     "Temperature 1",
                                     isTemperature1 ? showCandF(getTemperature1()) : "N/A"));
            ret.append(String.format(format,
                                     "Temperature 2",
                                     isTemperature2 ? showCandF(getTemperature2()) : "N/A"));
            ret.append(String.format(format,
                                     "Fan 1",
                                     isFan1 ? "" + (int) getFan1() + " RPM" : "N/A"));
            // The Fan 2 row is dropped for module numbers containing "721". This call is not
            // guarded by isPwsModuleNumber, so it needs the module number to have been read.
            if (getPWSModuleNumber().indexOf("721") == -1) {
            	ret.append(String.format(format,
            			"Fan 2",
            			isFan2 ? "" + (int) getFan2() + " RPM" : "N/A"));
            }
            ret.append(String.format(format,
                                     "DC 12V Output Power",
                                     isDc12VOutputPower ? "" + getDC12VOutputPower() + " W" : "N/A"));
            ret.append(String.format(format,
                                     "AC Input Power",
                                     isAcInputPower ? "" + getACInputPower() + " W" : "N/A"));
            ret.append(String.format(format,
                                     "PMBus Revision",
                                     isPmBusRevision? getPMBusRevision() : "N/A"));
            ret.append(String.format(format,
                                     "PWS Serial Number",
                                     isPwsSerialNumber ? getPWSSerialNumber() : "N/A"));
            ret.append(String.format(format,
                                     "PWS Module Number",
                                     isPwsModuleNumber ? getPWSModuleNumber(): "N/A"));
            ret.append(String.format(format,
                                     "PWS Revision",
                                     isPwsRevision ? getPWSRevision() : "N/A"));

            return ret.toString();
        }

        ////////////////////////////////////////////////////////////////////////
        private void UI_HELP_API___________(){}
        ////////////////////////////////////////////////////////////////////////
        public String uiGetStatus()
        {

            // Each uiGet method returns the same value text as the matching row of
            // toFormatedString, one value at a time.
            return isStatusByte ? getStatus() : "N/A";
        }

        public String uiGetACInputVoltage()
        {

            return isAcInputVoltage ? doubleToString(getACInputVoltage()) + " V" : "N/A";
        }

        public String uiGetACInputCurrent()
        {

            return isAcInputCurrent ? doubleToString(getACInputCurrent()) + " A" : "N/A";
        }

        public String uiGetDC12VOutputVoltage()
        {

            return isDc12VOutputVoltage ? doubleToString(getDC12VOutputVoltage()) + " V" : "N/A";
        }

        public String uiGetDC12VOutputCurrent()
        {

            return isDc12VOutputCurrent ? doubleToString(getDC12VOutputCurrent()) + " A" : "N/A";
        }

        public String uiGetTemperature1()
        {

            return isTemperature1 ? showCandF(getTemperature1()) : "N/A";
        }

        public String uiGetTemperature2()
        {

            return isTemperature2 ? showCandF(getTemperature2()) : "N/A";
        }

        public String uiGetFan1()
        {

            // The cast truncates the RPM to a whole number; 15000.4 shows as 15000.
            return isFan1 ? "" + (int) getFan1() + " RPM" : "N/A";
        }

        public String uiGetFan2()
        {

            return isFan2 ? "" + (int) getFan2() + " RPM" : "N/A";
        }

        public String uiGetDC12VOutputPower()
        {

            return isDc12VOutputPower ? "" + getDC12VOutputPower() + " W" : "N/A";
        }

        public String uiGetACInputPower()
        {

            return isAcInputPower ? "" + getACInputPower() + " W" : "N/A";
        }

        public String uiGetPMBusRevision()
        {

            return isPmBusRevision ? getPMBusRevision() : "N/A";
        }

        public String uiGetPWSSerialNumber()
        {

            return isPwsSerialNumber ? getPWSSerialNumber() : "N/A";
        }

        public String uiGetPWSModuleNumber()
        {

            // The trimmed module number, or N/A when that read failed.
            return isPwsModuleNumber ? getPWSModuleNumber(): "N/A";
        }

        public String uiGetPWSRevision()
        {

            return isPwsRevision ? getPWSRevision() : "N/A";
        }
        ////////////////////////////////////////////////////////////////////////

        protected String showCandF(int temp)
        {
            // Zero is treated as no reading, so a true 0 C also shows N/A. Example: 25 gives
            // 25*1.8+32 = 77, so "25C/77F"; -10 gives 14, so "-10C/14F".
            if (temp == 0) {
                return "N/A";
            } else {
                long tempF = Math.round((temp * 1.8) + 32);

                return temp + "C/" + tempF + "F";
            }
        }
        
        public String doubleToString(double temp)
        {
            // Truncates toward zero to two decimals: 12.349 becomes 1234, then 12.34; -0.567
            // becomes -56, then -0.56.
            return "" + ((int)(temp*100))/100.0;
        }

        /**
         * Decodes the 16-bit PMBus linear format: the top five bits of data[1] are a signed
         * exponent, and the remaining eleven bits are a signed mantissa; the result is mantissa
         * times 2^exponent. It modifies data[1] in place, so callers pass copies.
         */
        public double linearDataFormat(byte[] data)
        {
            double mantissa, exponent;
            double ret;

            if ((data[1] & 0x80) == 0x80) {
                // data[1] is negative here and >> is arithmetic, so the shift already
                // sign-extends; OR with 0xe0 keeps the result a negative 5-bit value. Example:
                // 0xF9 is -7 as a byte, -7 >> 3 is -1, and 2^-1 is 0.5.
                exponent = (byte) (((byte) 0xe0) | (byte) (data[1] >> 3));
                exponent = Math.pow(2, exponent);
            } else {
                // Non-negative exponent; example: 0x0A >> 3 is 1, giving a factor of 2.
                exponent = data[1] >> 3;
                exponent = Math.pow(2, exponent);
            }

            // Clears the exponent bits so that only the top three mantissa bits remain in data[1].
            data[1] &= 0x07;
            mantissa = ByteUtility.twoBytesToIntLSB(data);

            // Eleven-bit two's complement: 1024 to 2047 stand for -1024 to -1, so 2040 becomes -8.
            if (mantissa >= 1024) {
                mantissa -= 2048;
            }

            // Example: {0xCC, 0xF9} gives a factor of 0.5 and a mantissa of 0x1CC, 460, so the
            // result is 230.0.
            ret = exponent * mantissa;

            return ret;
        }

        /**
         * Matches "721" anywhere in the untrimmed module number; throws NullPointerException when
         * that reading is missing.
         */
        public boolean isSMCOldPower() {
        	// PWS-721 modules report fan speed in the old format
        	String pwsModuleNumberStr = new String(pwsModuleNumber);
        	if (pwsModuleNumberStr.indexOf("721") != -1) {
        		return true;
        	} else {
        		return false;
        	}
        }
        
    } // health class

    /**
     * Holds the four one-byte FRU readings from getAllFRU, each with a success flag, and formats
     * them. Unlike PMBusHealth, values are used as single signed bytes, with no linear-format
     * decoding.
     */
    public class FRUHealth
    {
        public byte statusByte;
        public byte temperature;
        public byte fan1;
        public byte fan2;
        public byte pwsSerialNumber[];
        public byte pwsModuleNumber[];

        public boolean isStatusByte;
        public boolean isTemperature;
        public boolean isFan1;
        public boolean isFan2;
        public boolean isPwsSerialNumber;
        public boolean isPwsModuleNumber;

        public byte getStatus()
        {
            return statusByte;
        }

        public byte getTemperature() {
            return temperature;
        }

        /**
         * Scales the signed raw byte by 30/0.262, about 114.5 per count; example: 50 gives about
         * 5725.2.
         */
        public double getFan1() {
            return 30/0.262*fan1;
        }

        public double getFan2() {
            return 30/0.262*fan2;
        }

        @Override
        public String toString()
        {
            String ret = "";

            ret += "statusByte = " + ByteUtility.byteToHex(statusByte) + "\n";
            ret += "temperature = " + ByteUtility.byteToHex(temperature) + "\n";
            ret += "fan1 = " + ByteUtility.byteToHex(fan1) + "\n";
            ret += "fan2 = " + ByteUtility.byteToHex(fan2) + "\n";

            ret += "-------------------------------------------------------------" + "\n";
            // Any non-zero status counts as on; zero counts as off.
            ret += "statusByte(F) = " +
                    ((statusByte == 0x00) ? "off" : "on") +
                    "\n";
            ret += "temperature1(F) = " + getTemperature() + "\n";
            ret += "fan1(F) = " + getFan1() + "\n";
            ret += "fan2(F) = " + getFan2() + "\n";
            return ret;
        }

        public String toFormatedHeader()
        {
            StringBuffer ret = new StringBuffer();
            String format = " %-30s | %20s \n";
            ret.append(String.format(format, "Item", "Value"));
            ret.append(String.format(format, "----", "-----"));

            return ret.toString();
        }

        public String toFormatedString()
        {
            String format = " %-30s | %20s \n";

            StringBuffer ret = new StringBuffer();

            // This row ignores isStatusByte, so a failed status read shows Off.
            ret.append(String.format(format,
                                     "Status",
                                     (statusByte == 0) ? "Off" : "On"));
            ret.append(String.format(format,
                                     "Temperature",
                                     isTemperature ? showCandF(getTemperature()) : "N/A"));
            ret.append(String.format(format,
                                     "Fan 1",
                                     isFan1 ? "" + (int) getFan1() + " RPM" : "N/A"));
            // The row is omitted whenever the raw fan2 byte is zero, whether from a failed read or
            // a true zero reading.
            if (getFan2() != 0) {
            ret.append(String.format(format,
                                     "Fan 2",
                                     isFan2 ? "" + (int) getFan2() + " RPM" : "N/A"));
            }

            return ret.toString();
        }

        public String uiGetTemperature()
        {

            return isTemperature ? showCandF(getTemperature()) : "N/A";
        }

        public String uiGetFan()
        {

            // Reports Fan 1 only; there is no separate value for Fan 2 here.
            return isFan1 ? "" + (int) getFan1() + " RPM" : "N/A";
        }
        ////////////////////////////////////////////////////////////////////////

        protected String showCandF(int temp)
        {
            // Same rule as PMBusHealth.showCandF: zero shows N/A. The byte widens to int with its
            // sign kept, so 0xF6 is shown as -10C.
            if (temp == 0) {
                return "N/A";
            } else {
                long tempF = Math.round((temp * 1.8) + 32);

                return temp + "C/" + tempF + "F";
            }
        }
       
        public String doubleToString(double temp)
        {
            return "" + ((int)(temp*100))/100.0;
        }

    } // health class

    ////////////////////////////////////////////////////////////////////////////
    private void MAIN____________(){}
    ////////////////////////////////////////////////////////////////////////////

    public static void main(String[] args)
    {
        // Sample run: configure a connection, create the command without an interface, open a
        // session through the factory, then read and print FRU health at bus 7, address 0x70.
        IPMIInterfaceConfig ipmiIFaceCfg = new IPMIInterfaceConfig();
        // modify this ip address based on your server ip

        ipmiIFaceCfg.setIp("192.168.23.201");
        ipmiIFaceCfg.setUserName("ADMIN");
        ipmiIFaceCfg.setPassword("ADMIN");
        ipmiIFaceCfg.setPrivilege((byte) 0x4);

        // Created with a null interface; setIPMIInterface is the shown way to attach one later,
        // and it also updates the delegate.
        IPMII2CPMBusCommand ipmiCmd = new IPMII2CPMBusCommand(null);
        ISessionController ipmiCtrl;

        ipmiCtrl = SessionControllerFactory.createSessionController(ipmiIFaceCfg,
                                                                    ipmiCmd);
        // With no controller, nothing is read and no session needs closing.
        if (ipmiCtrl == null)
            return;

        try {
            ipmiCmd.setBusID((byte) 7);

            ipmiCmd.setSlaveAddrFRU((byte) 0x70);
            FRUHealth health = ipmiCmd.getAllFRU();
            System.out.println(health.toString());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached after both success and a caught failure, so the session is closed either way.
        ipmiCtrl.closeSession();
    }

    public byte getBusID()
    {
        return busID;
    }

    public byte getSlaveAddr()
    {
        return slaveAddr;
    }

    /**
     * Returns the internal array itself, so changes by the caller affect this object; null before
     * a successful detection.
     */
    public byte[] getAvailableSlaveAddrs()
    {
        return availableSlaveAddrs;
    }

    /**
     * Returns an empty list before a successful detection; otherwise the labels come in probe
     * order.
     */
    public ArrayList getAvailableSlaveAddrsName()
    {
        ArrayList ret = new ArrayList();

        if (availableSlaveAddrs == null)
            return ret;

        for (int i = 0; i < availableSlaveAddrs.length; i++) {
            Byte key = new Byte(availableSlaveAddrs[i]);

            ret.add(slaveAddrsToModuleName.get(key));
        }

        return ret;
    }

    public byte getSlaveAddrFRU()
    {
        return slaveAddrFRU;
    }

    public byte[] getAvailableSlaveAddrsFRU()
    {
        return availableSlaveAddrsFRU;
    }

    public ArrayList getAvailableSlaveAddrsFRUName()
    {
        ArrayList ret = new ArrayList();

        if (availableSlaveAddrsFRU == null)
            return ret;

        for (int i = 0; i < availableSlaveAddrsFRU.length; i++) {
            Byte key = new Byte(availableSlaveAddrsFRU[i]);

            ret.add(slaveAddrsFruToModuleName.get(key));
        }

        return ret;
    }

    public void setBusID(byte busID)
    {
        this.busID = busID;
    }

    public void setSlaveAddr(byte slaveAddr)
    {
        this.slaveAddr = slaveAddr;
    }

    public void setSlaveAddrFRU(byte slaveAddr)
    {
        this.slaveAddrFRU = slaveAddr;
    }

    /**
     * Maps the four numbered PMBus addresses to 1 through 4; 0xb0 and any unknown address give 0.
     */
    public int getModule(byte addr)
    {
        if (addr == (byte) 0x78) {
            return 1;
        } else if (addr == (byte) 0x7A) {
            return 2;
        } else if (addr == (byte) 0x7C) {
            return 3;
        } else if (addr == (byte) 0x7E) {
            return 4;
        }

        return 0;
    }

    /**
     * Maps the four FRU addresses to 1 through 4 and any other address to 0, matching the label
     * order in slaveAddrsFruToModuleName.
     */
    public int getModuleByFRU(byte addr)
    {
        if (addr == (byte) 0x70) {
            return 1;
        } else if (addr == (byte) 0x72) {
            return 2;
        } else if (addr == (byte) 0x74) {
            return 3;
        } else if (addr == (byte) 0x76) {
            return 4;
        }

        return 0;
    }
}
