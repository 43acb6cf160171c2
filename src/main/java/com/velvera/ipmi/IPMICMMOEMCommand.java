/*
 * Builds and decodes the chassis management module's vendor-specific requests, all sent with 0xC0
 * as the first argument of setCommandAndData. Each *Command method packs a data array into a fresh
 * IPMIMessage and returns the raw reply from the inherited ipmiInterface.send. In most builders
 * the first data byte differs per operation. The methods after API___ call those builders, treat a
 * null reply as a failure to communicate, check completionCode and decode msg.data into bytes,
 * strings, Calendars or the inner record classes. The static entry points construct the object
 * with a null interface and attach a live one only after a session is up. Failures are reported in
 * different ways: some methods return false or a sentinel, others throw IPMIException with
 * completion-code text, a fixed message, or the result of ccode2Exception.
 */
package com.velvera.ipmi;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * The class has no instance fields of its own, only static constants, so every request depends
 * only on its arguments and the inherited ipmiInterface; calls do not need to come in any order.
 */
public class IPMICMMOEMCommand extends IPMICommand {

    /**
     * These match the two values that getCMMTimeSyncMode's javadoc gives for its returned byte.
     */
    public static final byte CMM_TIME_MODE_LOCAL_TIME = 0;
    public static final byte CMM_TIME_MODE_NTP = 1;
    /**
     * setFanControlMode's javadoc names this pair as the accepted modes; getFanControlMode returns
     * the raw byte, which can be compared against them.
     */
    public static final byte FAN_CONTROL_MODE_AUTOMATIC = 0;
    public static final byte FAN_CONTROL_MODE_MANUAL = 1;
    public static final byte BLADE_MODE_ENTERPRISE = 0x00;
    public static final byte BLADE_MODE_OFFICE = 0x01;
    public static final byte BURST_POWER_DOWN = 0x00;
    public static final byte BURST_POWER_UP = 0x01;
    public static final byte BURST_POWER_RESET = 0x02;
    public static final byte BURST_POWER_GRACEFUL_POWER_DOWN = 0x03;

    /**
     * The interface passed here may be null. Each static entry point passes null and attaches the
     * network interface afterwards, so no request may be built and sent before that.
     */
    public IPMICMMOEMCommand(IPMIInterface anInterface) {
        super(anInterface);
    }

    /**
     * This method is empty and has no effect. The builders that follow return whatever send
     * produced, including null, without looking at the completion code.
     */
    public void COMMAND____________________() {
    }

    /**
     * One-byte payload [0x01] under second argument 0x30. detectSIM copies the first four reply
     * bytes.
     */
    public IPMIMessage detectSIMCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30, new byte[]{(byte) 0x01});
        return ipmiInterface.send(msg);

    }

    /**
     * Payload [0x02] under 0x30; is3VPowerGood returns the first four reply bytes rather than a
     * boolean, despite the method name.
     */
    public IPMIMessage is3VPowerGoodCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x02});
        return ipmiInterface.send(msg);

    }

    /**
     * Payload [0x03, ID, enable]. enableP12V maps the first reply byte to 0 or 1 and anything else
     * to 99.
     */
    public IPMIMessage enableP12VCommand(byte ID, byte enable) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x03, ID, enable});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x04, ID]. getPowerRequest returns the first reply byte unchanged, and
     * clearPowerRequestCommand sends the flag back with selector 0x05.
     */
    public IPMIMessage getPowerRequestCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x04, ID});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x05, ID, mask]. The mask byte is passed through unchanged, so which flags are
     * cleared depends on the bits the caller sets.
     */
    public IPMIMessage clearPowerRequestCommand(byte ID, byte mask) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x05, ID, mask});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x06, ID]; this pairs with clearKVMRequestCommand the same way the power request
     * pair works with selectors 0x04 and 0x05.
     */
    public IPMIMessage getKVMRequestCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x06, ID});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x07, ID, mask]; clearKVMRequest returns false rather than throwing when the
     * completion code is nonzero.
     */
    public IPMIMessage clearKVMRequestCommand(byte ID, byte mask) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x07, ID, mask});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x08, ID, enable]. The M2 variant differs only in its selector byte, 0x09.
     */
    public IPMIMessage enableM1KVMCommand(byte ID, byte enable) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x08, ID, enable});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage enableM2KVMCommand(byte ID, byte enable) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x09, ID, enable});
        return ipmiInterface.send(msg);
    }

    /**
     * The argument fills the slot where other builders put the ID: resetBlade passes its blade ID
     * here, giving [0x0A, ID, 0x00] with a fixed trailing zero.
     */
    public IPMIMessage resetBladeCommand(byte reset) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x0A, reset, (byte) 0x00});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x0B, ID]; isPowerSupplyOnForBlade returns the first reply byte as a signed byte,
     * not a boolean.
     */
    public IPMIMessage isPowerSupplyOnForBladeCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x0B, ID});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x0C, ID]; getOverheat returns the first reply byte unchanged.
     */
    public IPMIMessage getOverheatCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x0C, ID});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x0D, ID, uid], with the uid byte passed through unchanged.
     */
    public IPMIMessage setBladeUIDCommand(byte ID, byte uid) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x0D, ID, uid});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x0E, ID, 0x00], the same fixed trailing zero as resetBladeCommand.
     */
    public IPMIMessage requestRemoteKVMCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x0E, ID, (byte) 0x00});
        return ipmiInterface.send(msg);
    }

    /**
     * The two bytes between the 0x12 selector and the caller's state are constants sent on every
     * call, so the payload is always four bytes long.
     */
    public IPMIMessage setBladeReduceOrFullPowerCommand(byte state) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30, new byte[]{(byte) 0x12,
                (byte) 0x46, (byte) 0x52, state});
        return ipmiInterface.send(msg);
    }

    /**
     * Only the first two bytes of requestedPowerConsumption are sent, in array order. A shorter
     * array throws ArrayIndexOutOfBoundsException before anything is sent, and any extra bytes are
     * ignored.
     */
    public IPMIMessage checkIfEnoughPowerForBladesCommand(byte[] requestedPowerConsumption) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30, new byte[]{(byte) 0x13,
                requestedPowerConsumption[0], requestedPowerConsumption[1]});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x14]; getPowerConsumptionStatus expects at least six reply bytes, read as three
     * two-byte values.
     */
    public IPMIMessage getPowerConsumptionStatusCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x14});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x15, ID]; getBladeHWInfo wraps the whole reply in BladeHWInfo without checking its
     * length.
     */
    public IPMIMessage getBladeHWInfoCommand(final byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30, new byte[]{(byte) 0x15,
                ID});
        return ipmiInterface.send(msg);
    }

    /**
     * The power-supply builders use 0x31 as the second argument, with the selector as the first
     * data byte.
     */
    public IPMIMessage detectPowerSupplyCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x31,
                new byte[]{(byte) 0x01});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x02] under 0x31; getPowerSupplyStatus returns the first reply byte.
     */
    public IPMIMessage getPowerSupplyStatusCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x31,
                new byte[]{(byte) 0x02});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x03, ID, speed]. The speed is one byte, so 0..255 in unsigned terms; a value cast
     * from an int keeps only its low eight bits.
     */
    public IPMIMessage setPowerSupplyFanSpeedCommand(byte ID, byte speed) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x31, new byte[]{(byte) 0x03,
                ID, speed});
        return ipmiInterface.send(msg);
    }
    
    /**
     * This builder uses second argument 0x37 with selector 0x02, not 0x31 like
     * setPowerSupplyFanSpeedCommand, although the payload has the same shape [selector, ID,
     * speed]. main_fanCtrl calls this one directly.
     */
    public IPMIMessage testPowerSupplyFanSpeedCommand(byte ID, byte speed) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x37, new byte[]{(byte) 0x02,
                ID, speed});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x04, ID, enable] under 0x31.
     */
    public IPMIMessage enablePowerSupplyCommand(byte ID, byte enable) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x31, new byte[]{(byte) 0x04,
                ID, enable});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x06]; getTotalRemainingPower turns the reply into an int with
     * ByteUtility.twoBytesToIntMSB.
     */
    public IPMIMessage getTotalRemainingPowerCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x31,
                new byte[]{(byte) 0x06});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x07, speed], with no ID, so it addresses all supplies at once.
     */
    public IPMIMessage setAllPowerSupplyFanSpeedCommand(byte speed) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x31, new byte[]{(byte) 0x07,
                speed});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x09, mode]; getFanControlModeCommand reads the mode back with selector 0x0A.
     */
    public IPMIMessage setFanControlModeCommand(byte mode) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x31,
                new byte[]{(byte) 0x09, mode});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getFanControlModeCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x31,
                new byte[]{(byte) 0x0A});
        return ipmiInterface.send(msg);
    }

    /**
     * The InfiniBand builders use 0x32 as the second argument. This one sends [0x01, ID, enable].
     */
    public IPMIMessage enableInfiniBandPowerCommand(byte ID, byte enable) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x32, new byte[]{(byte) 0x01,
                ID, enable});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x02, ID] under 0x32.
     */
    public IPMIMessage resetInfiniBandCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x32, new byte[]{(byte) 0x02,
                ID});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x03] with no ID; getInfinibandPresent returns the single status byte.
     */
    public IPMIMessage getInfiniBandPresentCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x32,
                new byte[]{(byte) 0x03});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x04, ID]. Both getInfinibandAllSensors and getInfiniBandSensors use this request
     * and decode its reply differently.
     */
    public IPMIMessage getInfiniBandAllSensorsCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x32, new byte[]{(byte) 0x04,
                ID});
        return ipmiInterface.send(msg);
    }

    // Gigabit Switch
    public IPMIMessage resetGigabitSwitchCommand(byte ID) {
        // The builders from here down to getGBTimeCommand use 0x33 as the second argument, with
        // the selector first and the switch ID second.
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, new byte[]{(byte) 0x01,
                ID});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x02, ID, enable] under 0x33.
     */
    public IPMIMessage enableGigabitSwitchPowerCommand(byte ID, byte enable) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, new byte[]{(byte) 0x02,
                ID, enable});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x03, ID]; getGigabitSwitchStatus returns the first reply byte.
     */
    public IPMIMessage getGigabitSwitchStatusCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, new byte[]{(byte) 0x03,
                ID});
        return ipmiInterface.send(msg);
    }

    // % system
    public IPMIMessage getSystemInfoCommand(byte infoType) {
        IPMIMessage msg = new IPMIMessage();
        // Unlike most builders, the caller's infoType is itself the first data byte, followed by a
        // fixed 0x00.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x36, new byte[]{infoType, (byte) 0x00});
        return ipmiInterface.send(msg);
    }

    // % testing
    public IPMIMessage testBladeErrorLEDCommand(byte ID, byte enable) {
        // Payload [0x01, ID, enable] under 0x37, the same second argument used by the other test
        // and diagnostic builders further down.
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x37, new byte[]{(byte) 0x01,
                ID, enable});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getCMMSlotCommand() {
        IPMIMessage msg = new IPMIMessage();
        // Payload [0x01] under 0x34; getCMMSlot returns the first reply byte widened to int.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34, new byte[]{(byte) 0x01});
        return ipmiInterface.send(msg);
    }

    /**
     * Parameters are given year first, but the payload is written in reverse order: [0x02,
     * seconds, minutes, hours, dayOfWeek, date, month, year]. setCMMTime passes each value already
     * converted by ByteUtility.intToBCD, and getCMMTime reads the reply in the same seconds-first
     * order.
     */
    public IPMIMessage SetCMMTimeCommand(byte year, byte month,
                                         byte date, byte dayOfWeek, byte hours, byte minutes, byte seconds) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34, new byte[]{(byte) 0x02,
                seconds, minutes, hours, dayOfWeek, date, month, year});
        return ipmiInterface.send(msg);
    }

    /**
     * Payload [0x03]. The reply is seven bytes of time fields, with an optional eighth byte that
     * getCMMTime checks as a busy marker.
     */
    public IPMIMessage getCMMTimeCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34, new byte[]{(byte) 0x03});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setGBIPCommand(byte ID, byte[] IP) {
        IPMIMessage msg = new IPMIMessage();
        // The frame is fixed at six bytes, [0x05, ID, a, b, c, d]. The address is copied from
        // index 2, so it must hold at most four bytes. setGBIP always passes exactly four; a
        // shorter array would leave the remaining positions as zero.
        final byte[] data = new byte[6];
        data[0] = (byte) 0x05;
        data[1] = ID;
        System.arraycopy(IP, 0, data, 2, IP.length);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, data);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setGBNetMaskCommand(byte ID, byte[] NetMask) {
        IPMIMessage msg = new IPMIMessage();
        // Same six-byte layout as setGBIPCommand, with selector 0x06; setGBNetMask always supplies
        // four bytes.
        final byte[] data = new byte[6];
        data[0] = (byte) 0x06;
        data[1] = ID;
        System.arraycopy(NetMask, 0, data, 2, NetMask.length);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, data);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setGBGateWayCommand(byte ID, byte[] Gateway) {
        IPMIMessage msg = new IPMIMessage();
        // Same six-byte layout as setGBIPCommand, with selector 0x07; setGBGateway always supplies
        // four bytes.
        final byte[] data = new byte[6];
        data[0] = (byte) 0x07;
        data[1] = ID;
        System.arraycopy(Gateway, 0, data, 2, Gateway.length);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, data);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setGBUsernameCommand(byte ID, byte[] username) {
        IPMIMessage msg = new IPMIMessage();

        // Length-prefixed frame [0x08, ID, n, n bytes]. The count is cast to one byte, so only its
        // low eight bits are sent, while every byte of the array is still copied.
        byte[] data = new byte[3 + username.length];
        data[0] = (byte) 0x08;
        data[1] = ID;
        data[2] = (byte) username.length;
        System.arraycopy(username, 0, data, 3, username.length);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, data);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setGBPasswordCommand(byte ID, byte[] passwd) {
        IPMIMessage msg = new IPMIMessage();

        // Same length-prefixed layout as setGBUsernameCommand, with selector 0x09.
        // getGBPasswordCommand reads the value back as a reply with a length prefix.
        byte[] data = new byte[3 + passwd.length];
        data[0] = (byte) 0x09;
        data[1] = ID;
        data[2] = (byte) passwd.length;
        System.arraycopy(passwd, 0, data, 3, passwd.length);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, data);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setGBTimeCommand(byte ID, byte seconds, byte minutes,
                                        byte hours, byte day_Of_Week, byte date, byte month, byte year, byte century) {
        IPMIMessage msg = new IPMIMessage();
        // The payload follows the parameter order, seconds first and century last: [0x0A, ID, s,
        // m, h, dow, date, month, year, century]. setGBTime fills it with plain binary values, not
        // BCD.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, new byte[]{(byte) 0x0A,
                ID, seconds, minutes, hours, day_Of_Week, date, month, year,
                century});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setGBCommitCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        // Payload [0x11, ID]; setGBCommit returns false rather than throwing when the completion
        // code is nonzero.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, new byte[]{(byte) 0x11,
                ID});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setGBIPModeCommand(byte ID, byte mode) {
        IPMIMessage msg = new IPMIMessage();
        // Payload [0x13, ID, mode]; getGBIPModeCommand reads the mode back with selector 0x17.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, new byte[]{(byte) 0x13,
                ID, mode});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setGBResetToDefaultCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, new byte[]{(byte) 0x14,
                ID});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setGBBootUpImageCommand(byte ID, byte image) {
        IPMIMessage msg = new IPMIMessage();
        // Payload [0x15, ID, image]; getGBBootUpImageCommand reads it back with selector 0x18.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, new byte[]{(byte) 0x15,
                ID, image});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setGBRestartCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, new byte[]{(byte) 0x16,
                ID});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getGBIPModeCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, new byte[]{(byte) 0x17,
                ID});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getGBBootUpImageCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, new byte[]{(byte) 0x18,
                ID});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getGBIPCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        // Payload [0x0B, ID]. getGBIP expects one leading byte followed by four address bytes.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33,
                new byte[]{(byte) 0x0B, ID});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getGBNetMaskCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33, new byte[]{(byte) 0x0C,
                ID});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getGBGatewayCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33,
                new byte[]{(byte) 0x0D, ID});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getGBUsernameCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        // Payload [0x0E, ID]. The reply is decoded by getGBUsername as a length byte followed by
        // that many characters.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33,
                new byte[]{(byte) 0x0E, ID});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getGBPasswordCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33,
                new byte[]{(byte) 0x0F, ID});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getGBTimeCommand(byte ID) {
        IPMIMessage msg = new IPMIMessage();
        // Payload [0x10, ID]. getGBTime reads reply bytes 1 through 8 as time fields.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x33,
                new byte[]{(byte) 0x10, ID});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getOtherCMMIPCommand() {
        IPMIMessage msg = new IPMIMessage();
        // Payload [0x06] under 0x34; getCMMOtherIP formats the first four reply bytes as a dotted
        // address.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34,
                new byte[]{(byte) 0x06});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getCMMTimeSyncModeCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData(
                (byte) 0xC0, (byte) 0x34, new byte[]{(byte) 0x09});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage isCMMSupportIPMBCommand() {
        IPMIMessage msg = new IPMIMessage();
        // Payload [0x0A]; isCMMSupportIPMB treats only a first reply byte of 1 as true.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34, new byte[]{(byte) 0x0A});
        return ipmiInterface.send(msg);
    }


    public IPMIMessage gracefulPowerDownBladeCommand(byte reset) {
        IPMIMessage msg = new IPMIMessage();
        // gracefulPowerDownBlade passes its blade ID as this argument, giving [0x10, ID].
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30,
                new byte[]{(byte) 0x10, reset});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage testReplyCommand(final byte[] configuration) {
        IPMIMessage msg = new IPMIMessage();
        // Selector 0x08 under 0x37, followed by the caller's bytes unchanged; an empty
        // configuration sends only the selector.
        byte[] data = new byte[1 + configuration.length];
        data[0] = (byte) 0x08;
        System.arraycopy(configuration, 0, data, 1, configuration.length);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x37, data);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getBIOSFirmwareStateCommand() {
        IPMIMessage msg = new IPMIMessage();
        // Uses 0x66 as the second argument and passes null as the data array, so no selector byte
        // is built.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x66, null);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getPCA9xxxSlaveAddrCommand(byte IPMBChannel) {
        IPMIMessage msg = new IPMIMessage();
        // The two overloads are sent differently: this one uses second argument 0x67 with the
        // channel as its only data byte, while the no-argument overload uses 0x37 with the fixed
        // byte 0x3C.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x67, new byte[]{IPMBChannel});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getPCA9xxxSlaveAddrCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x37, new byte[]{(byte) 0x3C});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getPCA9xxxInfoCommand(byte IPMIBChannel,
                                             byte pcaSlaveAddr) {
        IPMIMessage msg = new IPMIMessage();
        // Five-byte frame [0x09, channel, address, 0x00, 0x08]; the last two bytes are constants.
        byte[] cmd = new byte[]{(byte) 0x09, IPMIBChannel, pcaSlaveAddr,
                (byte) 0x00, (byte) 0x08};
        msg.setCommandAndData((byte) 0xC0, (byte) 0x37, cmd);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getPCA955StatisticCommand() {
        IPMIMessage msg = new IPMIMessage();
        // Single byte 0x0C under 0x37; the trailing comma in the array initializer adds no
        // element.
        byte[] cmd = new byte[]{(byte) 0x0C,};
        msg.setCommandAndData((byte) 0xC0, (byte) 0x37, cmd);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage writeMiddlePlaneFRUCommand(byte[] offset, byte[] fruData) {
        IPMIMessage msg = new IPMIMessage();
        // Frame [0x40, offset[0], offset[1], fruData...]. The two offset bytes are sent in array
        // order, so the caller sets their byte order. readMiddlePlaneFRUCommand puts its offset in
        // the same two positions.
        byte[] cmd = new byte[fruData.length + 3];
        cmd[0] = (byte) 0x40;
        cmd[1] = offset[0];
        cmd[2] = offset[1];
        System.arraycopy(fruData, 0, cmd, 3, fruData.length);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x37, cmd);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage readMiddlePlaneFRUCommand(byte[] offset, byte lenToRead) {
        IPMIMessage msg = new IPMIMessage();
        // Four bytes: [0x3F, offset[0], offset[1], lenToRead]. The length is a single byte, so one
        // read covers at most 255 bytes in unsigned terms.
        byte[] cmd = new byte[4];
        cmd[0] = 0x3F;
        cmd[1] = offset[0];
        cmd[2] = offset[1];
        cmd[3] = lenToRead;
        msg.setCommandAndData((byte) 0xC0, (byte) 0x37, cmd);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getKeyboardMouseSettingCommand() {
        IPMIMessage msg = new IPMIMessage();
        // Single byte 0x01 under 0x38; getKeyBoardMouseSetting passes the reply to
        // KeyBoardMouseSetting.fromRaw.
        byte[] cmd = new byte[]{(byte) 0x01,};
        msg.setCommandAndData((byte) 0xC0, (byte) 0x38, cmd);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setKeyboardMouseSettingCommand(final byte[] configuration) {
        IPMIMessage msg = new IPMIMessage();
        // Selector 0x02 under 0x38, followed by the configuration bytes. setKeyBoardMouseSetting
        // supplies them from KeyBoardMouseSetting.toRaw.
        byte[] cmd = new byte[1 + configuration.length];
        cmd[0] = (byte) 0x02;
        System.arraycopy(configuration, 0, cmd, 1, configuration.length);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x38, cmd);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getUTCOffsetCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34,
                new byte[]{(byte) 0x0C});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setUTCOffsetCommand(byte utcOffset) {
        IPMIMessage msg = new IPMIMessage();
        // Two-byte frame [0x0D, utcOffset]; the offset is one signed byte, and getUTCOffsetCommand
        // reads it back with selector 0x0C.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34, new byte[]{(byte) 0x0D,
                utcOffset});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getNTPServerPrimaryCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34,
                new byte[]{(byte) 0x0E});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getNTPServerSecondaryCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34,
                new byte[]{(byte) 0x0F});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setNTPServerPrimaryCommand(String server) {
        IPMIMessage msg = new IPMIMessage();
        // Frame [0x10, server bytes...] with no length byte, so the name is simply the rest of the
        // data. getBytes uses the platform default charset and is evaluated separately each time
        // it appears here.
        byte[] bs = new byte[1 + server.getBytes().length];
        bs[0] = (byte) 0x10;
        System.arraycopy(server.getBytes(), 0, bs, 1, server.getBytes().length);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34, bs);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setNTPServerSecondaryCommand(String server) {
        IPMIMessage msg = new IPMIMessage();
        // Same layout as the primary setter, with selector 0x11.
        byte[] bs = new byte[1 + server.getBytes().length];
        bs[0] = (byte) 0x11;
        System.arraycopy(server.getBytes(), 0, bs, 1, server.getBytes().length);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34, bs);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setNTPModeCommand() {
        IPMIMessage msg = new IPMIMessage();
        // A single selector, 0x14, with no argument; setNTPMode reports only success or an
        // exception.
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34, new byte[]{(byte) 0x14});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setAllNTPServerCommand(String primary, String seconday) {
        IPMIMessage msg = new IPMIMessage();
        // A null name becomes an empty string, so an absent server is sent with length 0 instead
        // of failing.
        if (primary == null) {
            primary = "";
        }
        if (seconday == null) {
            seconday = "";
        }
        // Layout [0x15, lenPrimary, primary bytes, secondary bytes]. Only the primary length is
        // sent, and the secondary runs to the end of the frame. For example, "ab" and "xyz" give a
        // frame of 2 + 2 + 3 = 7 bytes, with lenPrimary 2 and the secondary starting at index 4.
        byte lenPrimary = (byte) primary.length();
        byte lenSecondary = (byte) seconday.length();
        byte[] bs = new byte[2 + lenPrimary + lenSecondary];
        bs[0] = (byte) 0x15;
        bs[1] = lenPrimary;
        System.arraycopy(primary.getBytes(), 0, bs, 2, lenPrimary);
        System.arraycopy(seconday.getBytes(), 0, bs, 2 + lenPrimary,
                lenSecondary);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34, bs);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setAllNTPServerCommand(byte mode, String primary, String seconday) {
        IPMIMessage msg = new IPMIMessage();
        if (primary == null) {
            primary = "";
        }
        if (seconday == null) {
            seconday = "";
        }
        // Same frame as the two-argument overload, with the mode byte inserted after the selector,
        // so the primary starts at index 3. For "ab" and "xyz" the frame is 3 + 2 + 3 = 8 bytes.
        // setAllNTPServer calls this overload.
        byte lenPrimary = (byte) primary.length();
        byte lenSecondary = (byte) seconday.length();
        byte[] bs = new byte[3 + lenPrimary + lenSecondary];
        bs[0] = (byte) 0x15;
        bs[1] = mode;
        bs[2] = lenPrimary;
        System.arraycopy(primary.getBytes(), 0, bs, 3, lenPrimary);
        System.arraycopy(seconday.getBytes(), 0, bs, 3 + lenPrimary, lenSecondary);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34, bs);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage setBladeModeCommand(byte mode) {
        IPMIMessage msg = new IPMIMessage();
        // Two-byte frame [0x19, mode]; getBladeModeCommand reads the mode back with selector 0x1A.
        byte[] bs = new byte[2];
        bs[0] = (byte) 0x19;
        bs[1] = mode;
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34, bs);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getBladeModeCommand() {
        IPMIMessage msg = new IPMIMessage();
        byte[] bs = new byte[1];
        bs[0] = (byte) 0x1A;
        msg.setCommandAndData((byte) 0xC0, (byte) 0x34, bs);
        return ipmiInterface.send(msg);
    }

    /**
     * Send a OEM reserved message to CMM.
     *
     * @param netfn the netfn of the function code.
     * @param data  the message data of the command.
     * @return an IPMIMessage, null if the network or other problem.
     */

    public IPMIMessage sendMessageOEMCommand(final byte netfn, final byte[] data) {
        IPMIMessage msg = new IPMIMessage();
        byte[] bs = new byte[1 + data.length];
        bs[0] = netfn;
        // The caller's netfn becomes the first data byte with bit 7 forced on by the OR. For
        // example, 0x06 is sent as 0x86, and 0x86 stays 0x86. The rest of data follows unchanged,
        // all under second argument 0x42.
        bs[0] |= 0x80;
        System.arraycopy(data, 0, bs, 1, data.length);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x42, bs);
        return ipmiInterface.send(msg);
    }

    /**
     * set the CMM to enable or disable normal function.
     *
     * @param enabled true is enable and false is disable
     * @return an IPMIMessage, null if the network or other problem.
     */
    public IPMIMessage setEnabledNormalFunctionCommand(boolean enabled) {
        IPMIMessage msg = new IPMIMessage();
        byte[] bs = new byte[1];
        // The flag is carried by the one-byte payload alone, 0x05 when enabling and 0x06 when
        // disabling, under second argument 0x40.
        if (enabled) {
            bs[0] = 0x05;
        } else {
            bs[0] = 0x06;
        }
        msg.setCommandAndData((byte) 0xC0, (byte) 0x40, bs);
        return ipmiInterface.send(msg);
    }

    /**
     * set the Blade name
     *
     * @param id   blade id
     * @param name blade name
     * @return an IPMIMessage, null if the network or other problem.
     */
    public IPMIMessage setBladeNameCommand(byte id, byte[] name) {
        IPMIMessage msg = new IPMIMessage();
        // Frame [0x17, id, name bytes...] with no length byte, while getBladeName expects its
        // reply to start with a length byte.
        byte[] bs = new byte[2 + name.length];
        bs[0] = 0x17;
        bs[1] = id;
        System.arraycopy(name, 0, bs, 2, name.length);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30, bs);
        return ipmiInterface.send(msg);
    }

    /**
     * get the blade name
     *
     * @param id   blade id
     * @return an IPMIMessage, null if the network or other problem.
     */
    public IPMIMessage getBladeNameCommand(byte id) {
        IPMIMessage msg = new IPMIMessage();
        // Two-byte frame [0x18, id] under 0x30.
        byte[] bs = new byte[2];
        bs[0] = 0x18;
        bs[1] = id;
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30, bs);
        return ipmiInterface.send(msg);
    }

    /**
     * Set burst power up /power down /reset/graceful power down
     *
     * @param id      blade id
     * @param control the control data
     * @return an IPMIMessage, null if the network or other problem.
     */
    public IPMIMessage burstPowerControlCommand(byte id, byte[] control) {
        IPMIMessage msg = new IPMIMessage();
        // Frame [0x1C, id, control bytes...]; the control array is copied unchanged after the id,
        // and its length decides the frame size.
        byte[] bs = new byte[2 + control.length];
        bs[0] = 0x1c;
        bs[1] = id;
        System.arraycopy(control, 0, bs, 2, control.length);
        msg.setCommandAndData((byte) 0xC0, (byte) 0x30, bs);
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getStructureMetaDataCommand() {
        IPMIMessage msg = new IPMIMessage();
        // Payload [0xF0] under 0x36. DeviceStructureInfoManager.fromRaw accepts the reply only if
        // it is exactly 40 bytes long.
        msg.setCommandAndData(
                (byte) 0xC0, (byte) 0x36, new byte[]{(byte) 0xF0});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getSystemInfoByBatchCommand(byte structNumber,
                                                   byte[] startIndex, byte[] totalNumber) {
        IPMIMessage msg = new IPMIMessage();
        // Six-byte frame [0xF1, structNumber, startIndex[0], startIndex[1], totalNumber[0],
        // totalNumber[1]]. getSystemInfoByBatch fills both two-byte arrays with
        // ByteUtility.intTo2Bytes.
        final byte[] data = new byte[6];
        data[0] = (byte) 0xF1;
        data[1] = structNumber;
        data[2] = startIndex[0];
        data[3] = startIndex[1];
        data[4] = totalNumber[0];
        data[5] = totalNumber[1];
        msg.setCommandAndData((byte) 0xC0, (byte) 0x36, data);
        return ipmiInterface.send(msg);
    }

    /**
     * This method is empty and has no effect. The methods below call the builders above, check the
     * reply and decode it.
     */
    public void API_________________________________() {
    }

    /**
     * Returns a copy of the first four reply bytes, so longer replies are cut short. A reply
     * shorter than four bytes makes System.arraycopy throw IndexOutOfBoundsException rather than
     * IPMIException. A nonzero completion code becomes an IPMIException carrying GlobalDefine's
     * text for that code.
     */
    public byte[] detectSIM() throws IPMIException {
        IPMIMessage msg = detectSIMCommand();
        int ccode;
        if (msg == null) {
            throw new IPMIException("call detectSIMCommand failed");
        } else {
            if ((ccode = msg.completionCode) == 0) {
                byte[] bs = new byte[4];
                System.arraycopy(msg.data, 0, bs, 0, bs.length);
                return bs;
            } else {
                throw new IPMIException(GlobalDefine.getCompletionCodeString(ccode));
            }
        }

    }

    public byte[] is3VPowerGood() throws IPMIException {
        // Same four-byte copy and error handling as detectSIM, using the 0x02 request.
        IPMIMessage msg = is3VPowerGoodCommand();
        int ccode;
        if (msg == null) {
            throw new IPMIException("call is3VPowerGoodCommand failed");
        } else {
            if ((ccode = msg.completionCode) == 0) {
                byte[] bs = new byte[4];
                System.arraycopy(msg.data, 0, bs, 0, bs.length);
                return bs;
            } else {
                throw new IPMIException(GlobalDefine.getCompletionCodeString(ccode));
            }
        }
    }

    /**
     * Enable or disable the 12v power to blade.
     *
     * @param ID     the blade Identifier
     * @param enable true enable and false disable.
     * @return 0 if disabled, 1 if enabled, 99 on error
     */
    public int enableP12V(byte ID, byte enable) throws IPMIException {
        // Completion code 0 with data[0] equal to 2 matches neither branch and reaches the final
        // return of 99, the same value returned for a nonzero completion code. An empty successful
        // reply throws ArrayIndexOutOfBoundsException.
        IPMIMessage msg = enableP12VCommand(ID, enable);
        if (msg == null) {
            throw new IPMIException("call enableP12VCommand failed");
        } else {
            if (msg.completionCode == 0) {
                if (msg.data[0] == 0) {
                    return 0;
                } else if (msg.data[0] == 1) {
                    return 1;
                }
            } else {
                return 99;
            }
        }

        return 99;

    }

    /**
     * get the power request flag of the blade
     *
     * @param ID the blade Identifier
     * @return the power request flag
     */
    public byte getPowerRequest(byte ID) throws IPMIException {
        // The first reply byte is returned as a signed byte, so a caller that needs 0..255 must
        // mask it with 0xFF.
        IPMIMessage msg = getPowerRequestCommand(ID);
        int ccode;

        if (msg == null) {
            throw new IPMIException("call getPowerRequestCommand failed");
        } else {
            if ((ccode = msg.completionCode) == 0) {

                return msg.data[0];

            } else {
                throw new IPMIException(
                        GlobalDefine.getCompletionCodeString(ccode));
            }
        }
    }

    /**
     * Clear the slot power flag.
     *
     * @param ID        the blade Identifier.
     * @param powerFlag the power
     */
    public boolean clearPowerRequest(byte ID, byte powerFlag) throws IPMIException {
        // Unlike the getters, a nonzero completion code is reported as false instead of being
        // thrown; only a null reply throws.
        IPMIMessage msg = clearPowerRequestCommand(ID, powerFlag);
        if (msg == null) {
            throw new IPMIException("call clearPowerRequestCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * get the KVM request flag of the blade
     *
     * @param ID the blade Identifier
     * @return the KVM request flag
     */
    public byte getKVMRequest(byte ID) throws IPMIException {
        // Same pattern as getPowerRequest: the first reply byte is returned as-is, and a nonzero
        // completion code becomes an IPMIException with GlobalDefine's text.
        IPMIMessage msg = getKVMRequestCommand(ID);
        int ccode;
        if (msg == null) {
            throw new IPMIException("call getKVMRequestCommand failed");
        } else {
            if ((ccode = msg.completionCode) == 0) {
                return msg.data[0];
            } else {
                throw new IPMIException(
                        GlobalDefine.getCompletionCodeString(ccode));
            }
        }
    }

    /**
     * Clear the slot mouse / keyboard flag
     *
     * @param ID      the blade Identifier.
     * @param kvmFlag KVM flag for clear.
     */
    public boolean clearKVMRequest(byte ID, byte kvmFlag) throws IPMIException {
        IPMIMessage msg = clearKVMRequestCommand(ID, kvmFlag);
        if (msg == null) {
            throw new IPMIException("call clearKVMRequestCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * enable or disable M1 KVM
     *
     * @param ID     the blade Identifier.
     * @param enable true is enable and false is disable
     */
    public boolean enableM1KVM(byte ID, byte enable) throws IPMIException {
        IPMIMessage msg = enableM1KVMCommand(ID, enable);
        if (msg == null) {
            throw new IPMIException("call enableM1KVMCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Enable or disable m2 KVM
     *
     * @param ID     the blade Identifier
     * @param enable true enable false disable
     */
    public boolean enableM2KVM(byte ID, byte enable) throws IPMIException {
        IPMIMessage msg = enableM2KVMCommand(ID, enable);
        if (msg == null) {
            throw new IPMIException("call enableM2KVMCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean resetBlade(byte ID) throws IPMIException {
        // Passes the ID into resetBladeCommand's only parameter, so the device receives [0x0A, ID,
        // 0x00].
        IPMIMessage msg = resetBladeCommand(ID);
        if (msg == null) {
            throw new IPMIException("call resetBladeCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Request the KVM right.
     *
     * @param ID the blade Identifier.
     */
    public boolean requestKVM(byte ID) throws IPMIException {
        // Wraps requestRemoteKVMCommand. A nonzero completion code gives false, and only a null
        // reply throws.
        IPMIMessage msg = requestRemoteKVMCommand(ID);
        if (msg == null) {
            throw new IPMIException("call requestKVM failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * check if the power supply is on for the blade
     *
     * @param ID the blade Identifier
     * @return the blade power
     */
    public byte isPowerSupplyOnForBlade(byte ID) throws IPMIException {
        IPMIMessage msg = isPowerSupplyOnForBladeCommand(ID);
        int ccode;
        if (msg == null) {
            throw new IPMIException("call isPowerSupplyOnForBladeCommand failed");
        } else {
            if ((ccode = msg.completionCode) == 0) {
                return msg.data[0];
            } else {
                throw new IPMIException(
                        GlobalDefine.getCompletionCodeString(ccode));
            }
        }
    }

    /**
     * get the over heat status from a blade.
     *
     * @param ID the blade Identifier
     * @return the overheat status
     */

    public byte getOverheat(byte ID) throws IPMIException {
        // Returns the first reply byte unchanged; it is up to the caller to read its bits.
        IPMIMessage msg = getOverheatCommand(ID);
        int ccode;
        if (msg == null) {
            throw new IPMIException("call getOverheatCommand failed");
        } else {
            if ((ccode = msg.completionCode) == 0) {
                return msg.data[0];
            } else {
                throw new IPMIException(
                        GlobalDefine.getCompletionCodeString(ccode));
            }
        }
    }

    /**
     * set the bladeUID.
     *
     * @param ID  the blade Identifier
     * @param uid the UID state
     * @return true if the command succeeded
     */
    public boolean setBladeUID(byte ID, byte uid) throws IPMIException {
        IPMIMessage msg = setBladeUIDCommand(ID, uid);
        if (msg == null) {
            throw new IPMIException("call setBladeUIDCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * detect the power supply.
     *
     * @return the power supply status
     */
    public byte detectPowerSupply() throws IPMIException {
        // The reply's first byte is returned unchanged, with no decoding of which supplies are
        // present.
        IPMIMessage msg = detectPowerSupplyCommand();
        int ccode;
        if (msg == null) {
            throw new IPMIException("call detectPowerSupplyCommand failed");
        } else {
            if ((ccode = msg.completionCode) == 0) {
                return msg.data[0];
            } else {
                throw new IPMIException(
                        GlobalDefine.getCompletionCodeString(ccode));
            }
        }
    }

    /**
     * get the power Supply status.
     *
     * @return the power supply status
     */
    public byte getPowerSupplyStatus() throws IPMIException {
        IPMIMessage msg = getPowerSupplyStatusCommand();
        int ccode;
        if (msg == null) {
            throw new IPMIException("call getPowerSupplyStatusCommand failed");
        } else {
            if ((ccode = msg.completionCode) == 0) {
                return msg.data[0];
            } else {
                throw new IPMIException(
                        GlobalDefine.getCompletionCodeString(ccode));
            }
        }
    }

    /**
     * set the Power supply fan speed.
     *
     * @param ID    the power supply
     * @param speed the fan speed
     */
    public boolean setPowerSupplyFanSpeed(byte ID, byte speed) throws IPMIException {
        // A nonzero completion code gives false; compare setAllPowerSupplyFanSpeed, which throws
        // in that case.
        IPMIMessage msg = setPowerSupplyFanSpeedCommand(ID, speed);
        if (msg == null) {
            throw new IPMIException("call setPowerSupplyFanSpeedCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    /**
     * test the power supply fan speed
     *
     * @param ID    the power supply
     * @param speed the fan speed
     */
    public boolean testPowerSupplyFanSpeed(byte ID, byte speed) throws IPMIException {
        // Wraps the 0x37 test variant rather than the 0x31 setter. The reply is handled exactly as
        // in setPowerSupplyFanSpeed.
        IPMIMessage msg = testPowerSupplyFanSpeedCommand(ID, speed);
        if (msg == null) {
            throw new IPMIException("call setPowerSupplyFanSpeedCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }    

    /**
     * Enable or disable the power supply.
     */
    public boolean enablePowerSupply(byte ID, byte enable) throws IPMIException {
        IPMIMessage msg = enablePowerSupplyCommand(ID, enable);
        if (msg == null) {
            throw new IPMIException("call enablePowerSupplyCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public int getTotalRemainingPower() throws IPMIException {
        // The whole reply array goes to ByteUtility.twoBytesToIntMSB. A nonzero completion code
        // throws the same fixed message as a null reply, not the completion-code text.
        IPMIMessage msg = getTotalRemainingPowerCommand();
        if (msg == null) {
            throw new IPMIException("call getTotalRemainingPowerCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return ByteUtility.twoBytesToIntMSB(msg.data);
            } else {
                throw new IPMIException("call getTotalRemainingPowerCommand failed");
            }
        }
    }

    /**
     * Set all the fans to the value -- range 0x00 ~ 0xff
     */
    public boolean setAllPowerSupplyFanSpeed(byte speed) throws IPMIException {
        // A nonzero completion code throws instead of returning false, so when this method
        // returns, it returns true.
        IPMIMessage msg = setAllPowerSupplyFanSpeedCommand(speed);
        if (msg == null) {
            throw new IPMIException("call setAllPowerSupplyFanSpeedCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                throw new IPMIException("call setAllPowerSupplyFanSpeedCommand failed");
            }
        }
    }

    /**
     * Enable or disable InfiniBand power.
     */
    public boolean enableInfinibandPower(byte ID, byte enable) throws IPMIException {
        IPMIMessage msg = enableInfiniBandPowerCommand(ID, enable);
        if (msg == null) {
            throw new IPMIException("call setInfiniBandPowerCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean resetInfiniband(byte ID) throws IPMIException {
        IPMIMessage msg = resetInfiniBandCommand(ID);
        if (msg == null) {
            throw new IPMIException("call resetInfiniBandCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public byte getInfinibandPresent() throws IPMIException {
        // Returns the first reply byte of the 0x03 request unchanged.
        IPMIMessage msg = getInfiniBandPresentCommand();
        int ccode;
        if (msg == null) {
            throw new IPMIException("call getInfiniBandPresentCommand failed");
        } else {
            if ((ccode = msg.completionCode) == 0) {
                return msg.data[0];
            } else {
                throw new IPMIException(
                        GlobalDefine.getCompletionCodeString(ccode));
            }
        }
    }

    /**
     * @return the first 6 bytes of the InfiniBand sensor readings.
     */
    public byte[] getInfinibandAllSensors(byte ID) throws IPMIException {
        IPMIMessage msg = getInfiniBandAllSensorsCommand(ID);
        int ccode;
        if (msg == null) {
            throw new IPMIException("call getInfiniBandAllSensorsCommand failed");
        } else {
            if ((ccode = msg.completionCode) == 0) {
                // Copies exactly six bytes, the count that InfiniBandSensors.fromRaw requires.
                // getInfiniBandSensors instead passes the whole reply to fromRaw, which rejects
                // any length other than six.
                byte[] bs = new byte[6];
                System.arraycopy(msg.data, 0, bs, 0, bs.length);
                return bs;
            } else {
                throw new IPMIException(GlobalDefine.getCompletionCodeString(ccode));
            }
        }
    }

    /**
     * Reset the Gigabit Switch.
     */
    public boolean resetGigabitSwitch(byte ID) throws IPMIException {
        IPMIMessage msg = resetGigabitSwitchCommand(ID);
        if (msg == null) {
            throw new IPMIException("call resetGigabitSwitchCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Enable the slot GigabitSwitch Power.
     *
     * @param ID the slot of the Giga switch.
     * @param on turn on the power or turn off the power.
     */
    public boolean enableGigabitSwitchPower(byte ID, byte on) throws IPMIException {
        IPMIMessage msg = enableGigabitSwitchPowerCommand(ID, on);
        if (msg == null) {
            throw new IPMIException("call enableGigabitSwitchPower failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * get the giga bit switch status from the certain blade
     *
     * @param ID the blade Identifier
     * @return the gigabit switch status
     */
    public byte getGigabitSwitchStatus(byte ID) throws IPMIException {
        IPMIMessage msg = getGigabitSwitchStatusCommand(ID);
        int ccode;
        if (msg == null) {
            throw new IPMIException("call getGigabitSwitchStatusCommand failed");
        } else {
            if ((ccode = msg.completionCode) == 0) {
                return msg.data[0];
            } else {
                throw new IPMIException(GlobalDefine.getCompletionCodeString(ccode));
            }
        }
    }

    public InfiniBandSensors getInfiniBandSensors(byte ID) throws IPMIException {
        // Sends the same request as getInfinibandAllSensors but decodes the reply into an
        // InfiniBandSensors object.
        IPMIMessage msg = getInfiniBandAllSensorsCommand(ID);
        int ccode;
        if (msg == null) {
            throw new IPMIException("call getInfiniBandAllSensorsCommand failed");
        } else {
            if ((ccode = msg.completionCode) == 0) {
                InfiniBandSensors s = new InfiniBandSensors();
                // fromRaw returns false for any reply that is not exactly six bytes long, and that
                // case becomes an IPMIException with a fixed message.
                if (s.fromRaw(msg.data)) {
                    return s;
                } else {
                    throw new IPMIException("Raw data error");
                }
            } else {
                throw new IPMIException(GlobalDefine.getCompletionCodeString(ccode));
            }
        }
    }

    /**
     * Non-static inner class holding scaled voltages and a temperature decoded from a six-byte
     * reading. The raw field keeps the array passed to fromRaw itself, not a copy.
     */
    class InfiniBandSensors {
        byte[] raw;
        public double vvdd;
        public double v3_3v_AUX;
        public double v1_8v;
        public double v3_3v;
        public double v1_2v;
        public double temperature;

        public InfiniBandSensors() {
        }

        public boolean fromRaw(byte[] raw) {
            // The length check runs before any field is written, so a rejected array leaves the
            // object's earlier values in place.
            if (raw.length != 6) {
                return false;
            }

            this.raw = raw;
            // Each voltage byte is read as unsigned and multiplied by its full-scale value over
            // 256. For example, raw[0] = 0x80 gives 128 * 3.333 / 256 = 1.6665.
            vvdd = (raw[0] & 0xFF) * 3.333 / 256.0;
            v3_3v_AUX = (raw[1] & 0xff) * 3.333 / 256.0;
            // Full scale here is 6.66, so raw 0xFF gives 255 * 6.66 / 256, about 6.63.
            v1_8v = (raw[2] & 0xff) * 6.66 / 256.0;
            // This line scales to a 16 V range. For example, a raw value of 200 gives
            // 200 * 16 / 256 = 12.5.
            v3_3v = (raw[3] & 0xff) * 16 / 256.0;
            // Full scale 3.6: raw 0x80 gives 128 * 3.6 / 256 = 1.8.
            v1_2v = (raw[4] & 0xff) * 3.6 / 256.0;
            // The temperature is the signed byte itself, with no scaling, so 0xFB reads as -5.
            temperature = raw[5];

            return true;
        }
    }

    public boolean testBladeErrorLED(byte ID, byte enable) throws IPMIException {
        // Payload [0x01, ID, enable] under 0x37. A nonzero completion code gives false.
        IPMIMessage msg = testBladeErrorLEDCommand(ID, enable);
        if (msg == null) {
            throw new IPMIException("call testBladeErrorLEDCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * @return the slot that CMM is in
     */
    public int getCMMSlot() throws IPMIException {
        // Returns the first reply byte widened to int. A nonzero completion code throws a fixed
        // message rather than the completion-code text.
        IPMIMessage msg = getCMMSlotCommand();
        if (msg == null) {
            throw new IPMIException("call getCMMSlot failed");
        } else {
            if (msg.completionCode == 0) {
                return msg.data[0];
            } else {
                throw new IPMIException("return an error data from getCMMSlot");
            }
        }
    }

    /**
     * @return a String Object,format is mm/dd/yyyy hh:mm:ss
     */
    public String getCMMTime() throws IPMIException {
        IPMIMessage msg = getCMMTimeCommand();
        if (msg == null) {
            throw new IPMIException("call getCMMTime failed");
        } else {
            if (msg.completionCode == 0) {
                // The busy check fires only for an eight-byte reply whose last byte is 1; a
                // seven-byte reply goes straight to decoding.
                if (msg.data.length == 8 && msg.data[7] == 1) {
                    throw new IPMIException("Cannot get CMM time! CMM is busy for time synchronization. \nPlease retry later.");
                }
                // Fields arrive seconds first, each converted by ByteUtility.bcdToInt, in the same
                // order SetCMMTimeCommand writes them.
                int seconds = ByteUtility.bcdToInt(msg.data[0]);
                int minutes = ByteUtility.bcdToInt(msg.data[1]);
                int hours = ByteUtility.bcdToInt(msg.data[2]);
                // day of week, not used
                ByteUtility.bcdToInt(msg.data[3]);
                int date = ByteUtility.bcdToInt(msg.data[4]);
                // Calendar months are zero-based, hence the subtraction: a decoded month of 12
                // becomes index 11, December.
                int month = ByteUtility.bcdToInt(msg.data[5]) - 1;
                int year = ByteUtility.bcdToInt(msg.data[6]);
                Calendar mc = Calendar.getInstance();
                // The device holds a two-digit year, so a decoded 24 becomes 2024.
                // Calendar.getInstance keeps the current milliseconds and is lenient by default,
                // so out-of-range fields roll over rather than fail.
                mc.set(2000 + year, month, date, hours, minutes, seconds);
                // HH gives a 24-hour clock, so a decoded hour of 15 prints as 15, not 03.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                return sdf.format(mc.getTime());

            } else {
                throw new IPMIException("return an error data from getCMMTime");
            }
        }
    }

    /**
     * Decodes exactly as getCMMTime does but returns the Calendar itself, and it has no branch for
     * the eight-byte busy reply.
     */
    public Calendar getCMMTimeByCalendar() throws IPMIException {
        IPMIMessage msg = getCMMTimeCommand();
        if (msg == null) {
            throw new IPMIException("call getCMMTime failed");
        } else {
            if (msg.completionCode == 0) {
                int seconds = ByteUtility.bcdToInt(msg.data[0]);
                int minutes = ByteUtility.bcdToInt(msg.data[1]);
                int hours = ByteUtility.bcdToInt(msg.data[2]);
                // day of week, not used
                ByteUtility.bcdToInt(msg.data[3]);
                int date = ByteUtility.bcdToInt(msg.data[4]);
                int month = ByteUtility.bcdToInt(msg.data[5]) - 1;
                int year = ByteUtility.bcdToInt(msg.data[6]);
                Calendar mc = Calendar.getInstance();
                mc.set(2000 + year, month, date, hours, minutes, seconds);
                return mc;

            } else {
                throw new IPMIException("return an error data from getCMMTime");
            }
        }
    }

    public boolean setCMMTime(Calendar calendar) throws IPMIException {
        // Each field is converted with ByteUtility.intToBCD, and the month is shifted from
        // Calendar's 0..11 to 1..12. For 2024 the year sent is 24. Day of week uses Calendar's own
        // numbering, with Sunday as 1.
        int year = calendar.get(Calendar.YEAR);
        byte seconds = ByteUtility.intToBCD(calendar
                .get(Calendar.SECOND));
        byte minutes = ByteUtility.intToBCD(calendar
                .get(Calendar.MINUTE));
        byte hours = ByteUtility.intToBCD(calendar
                .get(Calendar.HOUR_OF_DAY));
        byte dayOfWeek = ByteUtility.intToBCD(calendar
                .get(Calendar.DAY_OF_WEEK));
        byte date = ByteUtility.intToBCD(calendar
                .get(Calendar.DAY_OF_MONTH));
        byte month = ByteUtility.intToBCD(calendar
                .get(Calendar.MONTH) + 1);
        byte years = ByteUtility.intToBCD(year - 2000);
        IPMIMessage msg = SetCMMTimeCommand(years, month, date, dayOfWeek,
                hours, minutes, seconds);
        // A nonzero completion code throws here, unlike the switch setters below, which return
        // false.
        if (msg == null) {
            throw new IPMIException("call setCMMTime failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                throw new IPMIException("return an error data from setCMMTime");
            }
        }
    }


    /**
     * @param ID slot
     * @param IP Address
     * @return true or false
     */
    public boolean setGBIP(byte ID, String IP) throws IPMIException {
        byte[] bips = new byte[4];
        // IPMILanCommand.isIPAddress screens the string first, and the loop then requires four
        // dot-separated tokens. Each octet is cast to a signed byte, so 192 is stored as -64, the
        // same 0xC0 bit pattern the device reads.
        if (!IPMILanCommand.isIPAddress(IP)) {
            throw new IPMIException("IP format error!");
        }
        StringTokenizer st = new StringTokenizer(IP, ".");
        for (int i = 0; i < 4; i++) {
            if (st.hasMoreTokens()) {
                bips[i] = (byte) Integer.parseInt(st.nextToken());
            } else {
                throw new IPMIException("IP format error!");
            }
        }
        IPMIMessage msg = setGBIPCommand(ID, bips);
        if (msg == null) {
            throw new IPMIException("call Set GB IP failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setGBNetMask(byte ID, String NetMask) throws IPMIException {
        byte[] bMask = new byte[4];
        // Same parsing as setGBIP, with its own error message for a malformed mask.
        if (!IPMILanCommand.isIPAddress(NetMask)) {
            throw new IPMIException("netmask format error!");
        }
        StringTokenizer st = new StringTokenizer(NetMask, ".");
        for (int i = 0; i < 4; i++) {
            if (st.hasMoreTokens()) {
                bMask[i] = (byte) Integer.parseInt(st.nextToken());
            } else {
                throw new IPMIException("netmask format error!");
            }
        }
        IPMIMessage msg = setGBNetMaskCommand(ID, bMask);

        if (msg == null) {
            throw new IPMIException("call Set GB Netmask failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setGBGateway(byte ID, String Gateway) throws IPMIException {
        byte[] bGateway = new byte[4];
        // Same parsing as setGBIP, with its own error message for a malformed gateway.
        if (!IPMILanCommand.isIPAddress(Gateway)) {
            throw new IPMIException("gateway format error!");
        }
        StringTokenizer st = new StringTokenizer(Gateway, ".");
        for (int i = 0; i < 4; i++) {
            if (st.hasMoreTokens()) {
                bGateway[i] = (byte) Integer.parseInt(st.nextToken());
            } else {
                throw new IPMIException("gateway format error!");
            }
        }

        IPMIMessage msg = setGBGateWayCommand(ID, bGateway);

        if (msg == null) {
            throw new IPMIException("call Set GB gateway failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setGBUsername(byte ID, String username) throws IPMIException {
        // getBytes uses the platform default charset, and the resulting byte count, not the
        // character count, becomes the length prefix.
        IPMIMessage msg = setGBUsernameCommand(ID, username.getBytes());

        if (msg == null) {
            throw new IPMIException("call Set GB username failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setGBPassword(byte ID, String passwd) throws IPMIException {
        // Same handling as setGBUsername, with the 0x09 selector.
        IPMIMessage msg = setGBPasswordCommand(ID, passwd.getBytes());
        if (msg == null) {
            throw new IPMIException("call Set GB password failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setGBTime(byte ID, Calendar cal) throws IPMIException {
        // Fields are sent as plain binary, not BCD as in setCMMTime, and the year is split into a
        // century and a two-digit year: 2024 gives century 20 and year 24, while 1999 gives 19 and
        // 99.
        byte hour = (byte) cal.get(Calendar.HOUR_OF_DAY);
        byte minutes = (byte) cal.get(Calendar.MINUTE);
        byte seconds = (byte) cal.get(Calendar.SECOND);
        byte dayOfWeek = (byte) cal.get(Calendar.DAY_OF_WEEK);
        byte day = (byte) cal.get(Calendar.DAY_OF_MONTH);
        byte month = (byte) (cal.get(Calendar.MONTH) + 1);
        int year = cal.get(Calendar.YEAR);
        int century = 0;
        byte sYear = 0;

        // Any year from 2000 upward uses century 20, so the two-digit part is simply year minus
        // 2000.
        if (year >= 2000) {
            century = 20;
            sYear = (byte) (year - 2000);
        } else {
            century = 19;
            sYear = (byte) (year - 1900);
        }

        IPMIMessage msg = setGBTimeCommand(ID, seconds, minutes, hour, dayOfWeek,
                day, month, sYear, (byte) century);
        if (msg == null) {
            throw new IPMIException("call Set GB time failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setGBCommit(byte ID) throws IPMIException {
        // Each of the following setters sends one builder and returns false on a nonzero
        // completion code, throwing only when the reply is null.
        IPMIMessage msg = setGBCommitCommand(ID);
        if (msg == null) {
            throw new IPMIException("call set GB Commit failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setGBIPMode(byte ID, byte mode) throws IPMIException {
        IPMIMessage msg = setGBIPModeCommand(ID, mode);
        if (msg == null) {
            throw new IPMIException("call set GB IP Mode failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setGBResetToDefault(byte ID) throws IPMIException {
        IPMIMessage msg = setGBResetToDefaultCommand(ID);
        if (msg == null) {
            throw new IPMIException("call set GB reset to default failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setGBBootUpImage(byte ID, byte image) throws IPMIException {
        IPMIMessage msg = setGBBootUpImageCommand(ID, image);
        if (msg == null) {
            throw new IPMIException("call set GB Boot Up Image failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setGBRestart(byte ID) throws IPMIException {
        IPMIMessage msg = setGBRestartCommand(ID);
        if (msg == null) {
            throw new IPMIException("call set GB Restart failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public byte getGBIPMode(byte ID) throws IPMIException {
        IPMIMessage msg = getGBIPModeCommand(ID);
        if (msg == null) {
            throw new IPMIException("call get GB IP Mode failed 1");
        } else {
            if (msg.completionCode == 0) {
                // Reply byte 0 is skipped, and the mode is read from byte 1; getGBBootUpImage
                // reads its value from the same position.
                return msg.data[1];
            } else {
                throw new IPMIException("call get GB IP Mode failed 2");
            }
        }
    }

    public byte getGBBootUpImage(byte ID) throws IPMIException {
        IPMIMessage msg = getGBBootUpImageCommand(ID);
        if (msg == null) {
            throw new IPMIException("call get GB Boot Up Image failed");
        } else {
            if (msg.completionCode == 0) {
                return msg.data[1];
            } else {
                throw new IPMIException("call get GB Boot Up Image failed");
            }
        }
    }

    public String getGBIP(byte ID) throws IPMIException {
        IPMIMessage msg = getGBIPCommand(ID);
        if (msg == null) {
            throw new IPMIException("call get GB IP failed");
        } else {
            if (msg.completionCode == 0) {
                // Byte 0 is read but not used. The address is bytes 1 to 4, each masked with 0xFF
                // so that 200 prints as 200 rather than -56.
                byte ble = msg.data[0];
                int b1 = msg.data[1] & 0xff;
                int b2 = msg.data[2] & 0xff;
                int b3 = msg.data[3] & 0xff;
                int b4 = msg.data[4] & 0xff;
                return "" + b1 + "." + b2 + "." + b3 + "." + b4;
            } else {
                throw new IPMIException("call get GB IP failed");
            }
        }
    }

    public String getGBNetMask(byte ID) throws IPMIException {
        IPMIMessage msg = getGBNetMaskCommand(ID);
        if (msg == null) {
            throw new IPMIException("call get GB NetMask failed");
        } else {
            if (msg.completionCode == 0) {
                // Same layout and masking as getGBIP.
                byte ble = msg.data[0];
                int b1 = msg.data[1] & 0xff;
                int b2 = msg.data[2] & 0xff;
                int b3 = msg.data[3] & 0xff;
                int b4 = msg.data[4] & 0xff;
                return "" + b1 + "." + b2 + "." + b3 + "." + b4;
            } else {
                throw new IPMIException("call get GB NetMask failed");
            }
        }
    }

    public String getGBGateway(byte ID) throws IPMIException {
        IPMIMessage msg = getGBGatewayCommand(ID);
        if (msg == null) {
            throw new IPMIException("call get GB Gateway failed");
        } else {
            if (msg.completionCode == 0) {
                // Same layout and masking as getGBIP.
                byte ble = msg.data[0];
                int b1 = msg.data[1] & 0xff;
                int b2 = msg.data[2] & 0xff;
                int b3 = msg.data[3] & 0xff;
                int b4 = msg.data[4] & 0xff;
                return "" + b1 + "." + b2 + "." + b3 + "." + b4;
            } else {
                throw new IPMIException("call get GB Gateway failed");
            }
        }
    }

    public String getGBUsername(byte ID) throws IPMIException {
        IPMIMessage msg = getGBUsernameCommand(ID);
        if (msg == null) {
            throw new IPMIException("call get GB username failed");
        } else {
            if (msg.completionCode == 0) {
                // The reply has a length prefix: data[0] gives the count, and bytes 1 to count are
                // decoded with the platform default charset. A count larger than the remaining
                // bytes makes arraycopy throw IndexOutOfBoundsException.
                byte[] bs = new byte[msg.data[0]];
                System.arraycopy(msg.data, 1, bs, 0, bs.length);
                return new String(bs);
            } else {
                throw new IPMIException("call get GB username failed");
            }
        }
    }

    public String getGBPassword(byte ID) throws IPMIException {
        IPMIMessage msg = getGBPasswordCommand(ID);
        if (msg == null) {
            throw new IPMIException("call get GB password failed");
        } else {
            if (msg.completionCode == 0) {
                // Decoded exactly like getGBUsername: a length byte followed by that many bytes in
                // the default charset.
                byte[] bs = new byte[msg.data[0]];
                System.arraycopy(msg.data, 1, bs, 0, bs.length);
                return new String(bs);
            } else {
                throw new IPMIException("call get GB password failed");
            }
        }
    }

    public Calendar getGBTime(byte ID) throws IPMIException {
        IPMIMessage msg = getGBTimeCommand(ID);
        if (msg == null) {
            throw new IPMIException("call get GB time failed");
        } else {
            if (msg.completionCode == 0) {
                // Only an empty reply is rejected here. Bytes 1 to 3 hold seconds, minutes and
                // hours; bytes 0 and 4 are not read; bytes 5 to 8 hold day, month, two-digit year
                // and century.
                if (msg.data.length == 0) {
                    throw new IPMIException("GB Time data error. Length = 0");
                }
                byte seconds = msg.data[1];
                byte minutes = msg.data[2];
                byte hours = msg.data[3];
                byte day = msg.data[5];
                byte month = msg.data[6];
                byte sYear = msg.data[7];
                byte century = msg.data[8];

                Calendar c = Calendar.getInstance();
                // Century 20 and year 24 give 2024, and the month is shifted to Calendar's
                // zero-based index.
                c.set(century * 100 + sYear, month - 1, day, hours, minutes, seconds);
                return c;
            } else {
                throw new IPMIException("call get GB time failed");
            }
        }
    }

    public String getCMMOtherIP() throws IPMIException {
        IPMIMessage msg = getOtherCMMIPCommand();
        if (msg == null) {
            throw new IPMIException("call get CMM other IP failed");
        } else {
            if (msg.completionCode == 0) {
                // The reply is four bytes, each masked to 0..255 before being joined with dots.
                return (msg.data[0] & 0xff) + "." + (msg.data[1] & 0xff) + "."
                        + (msg.data[2] & 0xff) + "." + (msg.data[3] & 0xff);
            } else {
                throw new IPMIException("call get CMM other IP failed");
            }
        }
    }

    public boolean gracefulPowerDownBlade(byte ID) throws IPMIException {
        // Both failure cases throw the same message, so this method only ever returns true.
        IPMIMessage msg = gracefulPowerDownBladeCommand(ID);
        if (msg == null) {
            throw new IPMIException("call graceful shutdown failed");
        } else if (msg.completionCode == 0) {
            return true;
        } else {
            throw new IPMIException("call graceful shutdown failed");
        }
    }

    /**
     * @param mode FAN_CONTROL_MODE_AUTOMATIC or FAN_CONTROL_MODE_MANUAL
     */
    public boolean setFanControlMode(byte mode) throws IPMIException {
        // Like gracefulPowerDownBlade, a nonzero completion code throws, so a normal return is
        // always true.
        IPMIMessage msg = setFanControlModeCommand(mode);
        if (msg == null) {
            throw new IPMIException("call set Fan Control Mode failed");
        } else if (msg.completionCode == 0) {
            return true;
        } else {
            throw new IPMIException("call set Fan Control Mode failed");
        }

    }

    /**
     * @return the fan control mode
     */
    public byte getFanControlMode() throws IPMIException {
        IPMIMessage msg = getFanControlModeCommand();
        if (msg == null) {
            throw new IPMIException("call get Fan Control Mode failed");
        } else if (msg.completionCode == 0) {
            // The mode byte is returned raw; the FAN_CONTROL_MODE_* constants give the two values
            // named by setFanControlMode.
            return msg.data[0];
        } else {
            throw new IPMIException("call get Fan Control Mode failed");
        }
    }

    /**
     * @return 0x00 Local Date Time, 0x01 NTP
     */
    public byte getCMMTimeSyncMode() throws IPMIException {
        IPMIMessage msg = getCMMTimeSyncModeCommand();
        if (msg == null) {
            throw new IPMIException("call getCMMTimeSyncModeCommand failed");
        } else if (msg.completionCode == 0) {
            return msg.data[0];
        } else {
            throw new IPMIException("call getCMMTimeSyncModeCommand failed");
        }
    }

    public boolean isCMMSupportIPMB() throws IPMIException {
        IPMIMessage msg = isCMMSupportIPMBCommand();
        if (msg == null) {
            throw new IPMIException("call isCMMSupportIPMB failed");
        } else if (msg.completionCode == 0) {
            // Only a first reply byte of exactly 1 counts as supported; 0, 2 or any other value
            // gives false.
            if (msg.data[0] == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            throw new IPMIException("call isCMMSupportIPMB failed");
        }
    }

    /**
     * Check if it has enough power for blades
     *
     * @param requestedPowerConsumption the requested power consumption, 2 bytes.
     */
    public boolean checkIfEnoughPowerForBlades(final byte[] requestedPowerConsumption)
            throws IPMIException {
        // Only a first reply byte of exactly 1 means there is enough power; any other value gives
        // false, and a nonzero completion code throws.
        IPMIMessage msg = checkIfEnoughPowerForBladesCommand(requestedPowerConsumption);
        if (msg == null) {
            throw new IPMIException("call checkIfEnoughPowerForBlades failed");
        } else if (msg.completionCode == 0) {
            if (msg.data[0] == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            throw new IPMIException("call checkIfEnoughPowerForBlades failed");
        }
    }

    public PowerConsumptionStatus getPowerConsumptionStatus() throws IPMIException {
        IPMIMessage msg = getPowerConsumptionStatusCommand();
        if (msg == null) {
            throw new IPMIException("call readPowerConsumptionStatusCommand failed");
        } else if (msg.completionCode == 0) {
            PowerConsumptionStatus pcs = new PowerConsumptionStatus();
            // Reply bytes 0-1 hold total power, 2-3 the peripheral reserve and 4-5 the server
            // blade reserve, each pair combined by twoBytesToIntMSB. A nonzero completion code
            // returns null instead of throwing.
            pcs.totalPower = ByteUtility.twoBytesToIntMSB(new byte[]{msg.data[0],
                    msg.data[1],});
            pcs.peripheralPowerReserved = ByteUtility.twoBytesToIntMSB(new byte[]{
                    msg.data[2], msg.data[3],});
            pcs.serverBladePowerReserved = ByteUtility.twoBytesToIntMSB(new byte[]{
                    msg.data[4], msg.data[5],});
            return pcs;
        } else {
            return null;
        }
    }

    public BladeHWInfo getBladeHWInfo(byte ID) throws IPMIException {
        IPMIMessage msg = getBladeHWInfoCommand(ID);
        if (msg == null) {
            throw new IPMIException("call getBladeHWInfoCommand failed");
        } else if (msg.completionCode == 0) {
            // The reply array is wrapped without copying or any length check, and every
            // BladeHWInfo getter reads from it directly.
            return new BladeHWInfo(msg.data);
        } else {
            throw new IPMIException("call getBladeHWInfoCommand failed");
        }
    }

    /**
     * Reduce the power
     *
     * @param state the state
     * @return true if the command succeeded
     */
    public boolean setBladeReduceOrFullPower(byte state) throws IPMIException {
        // The state is passed to the builder after its two fixed bytes. A nonzero completion code
        // gives false.
        IPMIMessage msg = setBladeReduceOrFullPowerCommand(state);
        if (msg == null) {
            throw new IPMIException("call setReduceOrFullPower failed");
        } else {
            if (msg.completionCode == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * get the keyboard and mouse setting
     */
    public KeyBoardMouseSetting getKeyBoardMouseSetting() throws IPMIException {
        IPMIMessage msg = getKeyboardMouseSettingCommand();
        if (msg == null) {
            throw new IPMIException("call getKeyboardMouseSettingCommand failed");
        } else if (msg.completionCode == 0) {
            KeyBoardMouseSetting setting = new KeyBoardMouseSetting();
            // Control reaches the single throw below when the completion code is nonzero or
            // fromRaw rejects the data.
            if (setting.fromRaw(msg.data)) {
                return setting;
            }
        }

        throw new IPMIException("call getKeyboardMouseSettingCommand failed");

    }

    /**
     * set the keyboard and mouse setting
     *
     * @param setting the setting to write
     * @return true if the command succeeded
     */
    public boolean setKeyBoardMouseSetting(KeyBoardMouseSetting setting) throws IPMIException {
        // setting.toRaw supplies the bytes that follow selector 0x02. Any completion code other
        // than 0 throws.
        IPMIMessage msg = setKeyboardMouseSettingCommand(setting.toRaw());
        if (msg == null) {
            throw new IPMIException("call setKeyboardMouseSettingCommand failed");
        } else if (msg.completionCode == 0) {
            return true;
        }

        throw new IPMIException("call setKeyboardMouseSettingCommand failed");
    }

    public byte getUTCOffset() throws IPMIException {
        IPMIMessage msg = getUTCOffsetCommand();
        if (msg == null) {
            throw new IPMIException("call getUTCOffsetCommand failed");
        } else if (msg.completionCode == 0) {
            // The offset is returned as a signed byte, so negative offsets come back negative.
            return msg.data[0];
        }

        throw new IPMIException("call getUTCOffsetCommand failed");
    }

    public boolean setUTCOffset(byte utcOffset) throws IPMIException {
        IPMIMessage msg = setUTCOffsetCommand(utcOffset);
        if (msg == null) {
            throw new IPMIException("call setUTCOffsetCommand failed");
        } else if (msg.completionCode == 0) {
            return true;
        }

        throw new IPMIException("call setUTCOffsetCommand failed");
    }

    public String getNTPServerPrimary() throws IPMIException {
        IPMIMessage msg = getNTPServerPrimaryCommand();
        if (msg == null) {
            throw new IPMIException("call getNTPServerPrimaryCommand failed");
        } else if (msg.completionCode == 0) {
            // A one-byte reply of 1 is treated as the busy marker. Any other reply is returned as
            // a string decoded in the platform default charset.
            if (msg.data.length == 1 && msg.data[0] == 1) {
                throw new IPMIException("CMM is busy for time synchronization. Please retry later.");
            }
            return new String(msg.data);
        }

        throw new IPMIException("call getNTPServerPrimaryCommand failed");
    }

    public String getNTPServerSecondary() throws IPMIException {
        IPMIMessage msg = getNTPServerSecondaryCommand();
        if (msg == null) {
            throw new IPMIException("call getNTPServerSecondaryCommand failed");
        } else if (msg.completionCode == 0) {
            // Same busy-marker rule and decoding as getNTPServerPrimary.
            if (msg.data.length == 1 && msg.data[0] == 1) {
                throw new IPMIException("CMM is busy for time synchronization. Please retry later.");
            }
            return new String(msg.data);
        }

        throw new IPMIException("call getNTPServerSecondaryCommand failed");
    }

    public boolean setNTPServerPrimary(String server) throws IPMIException {
        IPMIMessage msg = setNTPServerPrimaryCommand(server);
        if (msg == null) {
            throw new IPMIException("call setNTPServerPrimaryCommand failed");
        } else if (msg.completionCode == 0) {
            return true;
        }

        throw new IPMIException("call setNTPServerPrimaryCommand failed");
    }

    public boolean setNTPServerSecondary(String server) throws IPMIException {
        IPMIMessage msg = setNTPServerSecondaryCommand(server);
        if (msg == null) {
            throw new IPMIException("call setNTPServerSecondaryCommand failed");
        } else if (msg.completionCode == 0) {
            return true;
        }

        throw new IPMIException("call setNTPServerSecondaryCommand failed");
    }

    public boolean setNTPMode() throws IPMIException {
        IPMIMessage msg = setNTPModeCommand();
        if (msg == null) {
            throw new IPMIException("call setNTPModeCommand failed");
        } else if (msg.completionCode == 0) {
            return true;
        }

        throw new IPMIException("call setNTPModeCommand failed");
    }

    public boolean setAllNTPServer(byte mode, String primary, String seconday) throws IPMIException {
        // Calls the three-argument overload of setAllNTPServerCommand, which inserts the mode
        // byte; null names are sent as length 0.
        IPMIMessage msg = setAllNTPServerCommand(mode, primary, seconday);
        if (msg == null) {
            throw new IPMIException("call setAllNTPServerCommand failed");
        } else if (msg.completionCode == 0) {
            return true;
        }

        throw new IPMIException("call setAllNTPServerCommand failed");
    }

    public boolean setBladeMode(byte mode) throws IPMIException {
        IPMIMessage msg = setBladeModeCommand(mode);
        if (msg == null) {
            throw new IPMIException("call setBladeModeCommand failed");
        } else if (msg.completionCode == 0) {
            return true;
        }

        throw new IPMIException("call setBladeModeCommand failed");
    }

    public byte getBladeMode() throws IPMIException {
        IPMIMessage msg = getBladeModeCommand();
        if (msg == null) {
            throw new IPMIException("call getBladeModeCommand failed");
        } else if (msg.completionCode == 0) {
            return msg.data[0];
        }

        throw new IPMIException("call getBladeModeCommand failed");
    }

    public void setEnabledNormalFunction(boolean enable) throws IPMIException {
        IPMIMessage msg = setEnabledNormalFunctionCommand(enable);
        if (msg == null) {
            throw new IPMIException("call setEnabledNormalFunction failed");
        } else if (msg.completionCode == 0) {
            return;
        }

        throw new IPMIException("call setEnabledNormalFunction failed");
    }

    public void setBladeName(byte ID, String name) throws IPMIException {
        // The name bytes use the default charset, and a nonzero completion code is turned into an
        // exception by the inherited ccode2Exception.
        IPMIMessage msg = setBladeNameCommand(ID, name.getBytes());
        if (msg == null) {
            throw new IPMIException("call setBladeNameCommand failed");
        }
        if (msg.completionCode == 0) {
            return;
        }

        throw ccode2Exception(msg);
    }

    public String getBladeName(byte ID) throws IPMIException {
        IPMIMessage msg = getBladeNameCommand(ID);
        if (msg == null) {
            throw new IPMIException("call getBladeNameCommand failed");
        }
        if (msg.completionCode == 0) {
            String eachName = null;
            // An empty reply returns null. Otherwise data[0] is the name length, and the bytes
            // after it are decoded and trimmed so padding spaces are dropped. For data [3, x, y,
            // z, ...] the name is built from x, y and z.
            if (msg.data.length != 0) {
                byte len = msg.data[0];
                byte[] stmp = new byte[len];
                System.arraycopy(msg.data, 1, stmp, 0, len);
                eachName = new String(stmp).trim();
            }
            return eachName;
        }
        throw ccode2Exception(msg);
    }

    /**
     * Set power up /power down /reset/graceful power down
     *
     * @param ID      blade id
     * @param control the control data
     * @return the first byte of the response data
     */
    public byte burstPowerControl(byte ID, byte[] control) throws IPMIException{
        IPMIMessage msg = burstPowerControlCommand(ID,control);
        if (msg == null) {
            throw new IPMIException("call burstPowerControlCommand failed");
        }
        if (msg.completionCode == 0) {
            // Returns the first reply byte. A nonzero completion code goes through
            // ccode2Exception.
            return msg.data[0];
        }
        throw ccode2Exception(msg);
    }

    public DeviceStructureInfoManager getStructureMetaData() throws IPMIException {
        IPMIMessage msg = getStructureMetaDataCommand();
        if (msg == null) {
            throw new IPMIException("call getStructureMetaData failed");
        } else {
            if (msg.completionCode == 0) {
                DeviceStructureInfoManager manager = new DeviceStructureInfoManager();
                // fromRaw accepts only a 40-byte reply; any other length becomes an IPMIException,
                // while a nonzero completion code goes through ccode2Exception.
                if (manager.fromRaw(msg.data)) {
                    return manager;
                } else {
                    throw new IPMIException("call getStructureMetaData failed (data invalid)");
                }
            }
            throw ccode2Exception(msg);
        }
    }

    public byte[] getSystemInfoByBatch(byte structNumber, int startIndex,
                                       int totalNumber) throws IPMIException {
        // startIndex and totalNumber are each packed into two bytes by ByteUtility.intTo2Bytes, so
        // larger values cannot be represented. The reply's own data array is returned.
        byte[] b_startIndex = new byte[2];
        byte[] b_totalNumber = new byte[2];
        ByteUtility.intTo2Bytes(b_startIndex, 0, startIndex);
        ByteUtility.intTo2Bytes(b_totalNumber, 0, totalNumber);
        IPMIMessage msg = getSystemInfoByBatchCommand(structNumber, b_startIndex,
                b_totalNumber);

        if (msg == null) {
            throw new IPMIException("call getSystemInfoByBatchCommand failed");
        } else {
            if (msg.completionCode == 0) {
                return msg.data;
            } else {
                throw ccode2Exception(msg);
            }
        }

    }

    public static void main(String[] args) {
        // Calls main_baldeName with the same arguments, which that method does not read.
        main_baldeName(args);
    }

    public static void main_baldeName(String[] args) {
        // Builds connection settings with privilege level 4 and gets a session controller from
        // IPMIVersion. The command object starts without an interface and is attached only after
        // startup returns a non-null network interface.
        IPMIInterfaceConfig inter = new IPMIInterfaceConfig();
        inter.setIp("172.31.10.186");
        inter.setUserName("ADMIN");
        inter.setPassword("ADMIN");
        inter.setPrivilege((byte) 4);
        ISessionController csc = IPMIVersion.getSessionController(inter);
        IPMICMMOEMCommand cc = new IPMICMMOEMCommand(null);
        IPMINetworkInterface cn = csc.startup(inter);

        if (cn != null) {// RMCP Login successfully
            MessageCenter.getInstance().put("RMCP Login successfully");
            cc.setIPMIInterface(cn);
            try {
                // Fetches the 40-byte structure table, then looks up the record for
                // DEVICE_TYPE_BLADESENSOR; getDeviceStructureInfo returns null when no record has
                // that type.
                DeviceStructureInfoManager manager = cc.getStructureMetaData();
                DeviceStructureInfo dsi = manager.getDeviceStructureInfo(DeviceStructureInfoManager.DEVICE_TYPE_BLADESENSOR);

                System.out.println(dsi.type);
                System.out.println(dsi.structureNumber);
                System.out.println(dsi.structureLength);

            } catch (IPMIException e) {
                e.printStackTrace();
            }
            // The session is closed after the IPMIException handler, whether or not the lookup
            // succeeded.
            csc.closeSession();
        } else {
            MessageCenter.getInstance().put("Network error");
        }
    }

    public static void main_test(String[] args) {
        IPMIInterfaceConfig inter = new IPMIInterfaceConfig();
        inter.setIp("192.168.1.216");
        inter.setUserName("ADMIN");
        inter.setPassword("ADMIN");
        inter.setPrivilege((byte) 4);
        ISessionController csc = IPMIVersion.getSessionController(inter);
        IPMICMMOEMCommand cc = new IPMICMMOEMCommand(null);
        IPMINetworkInterface cn = csc.startup(inter);
        if (cn != null) {// RMCP Login successfully
            MessageCenter.getInstance().put("RMCP Login successfully");
            cc.setIPMIInterface(cn);
            try {
                // Reads the power budget and then the hardware info for the slot passed as 0x08,
                // printing each through BladeHWInfo.toString.
                PowerConsumptionStatus pcs = cc.getPowerConsumptionStatus();
                System.out.println("totalPower = " + pcs.totalPower);
                System.out.println("serverBladePowerReserved = " + pcs.serverBladePowerReserved);
                System.out.println("peripheralPowerReserved = " + pcs.peripheralPowerReserved);

                BladeHWInfo bhi = cc.getBladeHWInfo((byte) 0x08);
                System.out.println(bhi.toString());
            } catch (IPMIException e) {
                e.printStackTrace();
            }
            csc.closeSession();
        } else {
            MessageCenter.getInstance().put("Network error");
        }
    }

    public static void main_fanCtrl(String[] args) throws Exception {
        String ip = "";
        String username = "";
        String password = "";
        int powerSupplyNumber = 0;
        int fanSpeedValue = 0;
        // Exactly ten arguments are required: five flag and value pairs, read two at a time. A
        // repeated flag overwrites the earlier value, and a flag that never appears keeps its
        // default of empty or zero.
        if (args.length == 10) {
            for (int i = 0; i < args.length; i += 2) {
                if (args[i].equals("-ip")) {
                    ip = args[i + 1];
                } else if (args[i].equals("-u")) {
                    username = args[i + 1];
                } else if (args[i].equals("-p")) {
                    password = args[i + 1];
                } else if (args[i].equals("-n")) {
                    powerSupplyNumber = Integer.parseInt(args[i + 1]);
                } else if (args[i].equals("-s")) {
                    // The speed must be exactly four characters. The first two are dropped and the
                    // rest parsed as hex, so "0x05" gives 5 and "0xFF" gives 255, which the later
                    // byte cast sends as 0xFF.
                    if (args[i + 1].length() == 4) {
                        fanSpeedValue = new BigInteger(args[i + 1].substring(2), 16).intValue();
                    } else {
                        System.out.println("Incorrect fan speed value (0x00 -- 0xFF)!");
                        System.exit(0);
                    }
                } else {
                    System.out.println("Unknown command: " + args[i]);
                    usage();
                    System.exit(0);
                }
            }
        } else {
            usage();
            System.exit(0);
        }

        IPMIInterfaceConfig inter = new IPMIInterfaceConfig();
        inter.setIp(ip);
        inter.setUserName(username);
        inter.setPassword(password);
        inter.setPrivilege((byte) 4);
        IPMICMMOEMCommand cc = new IPMICMMOEMCommand(null);
        // Here the command object goes to SessionControllerFactory along with the settings, and
        // setIPMIInterface is not called directly as in the other entry points. A null controller
        // ends the run with no message.
        ISessionController csc = SessionControllerFactory.createSessionController(inter, cc);
        if (csc == null) {
            return;
        }
        // Calls the builder directly and checks only for a null reply; a nonzero completion code
        // is not reported.
        if (cc.testPowerSupplyFanSpeedCommand((byte) powerSupplyNumber, (byte) fanSpeedValue) == null) {
            System.out.println("Set power supply fan speed command failed!");
        }

        csc.closeSession();
    }

    private static void usage() {
        // The sample line shows the -s value in the four-character hex form that main_fanCtrl
        // requires.
        System.out.println("Usage: PSFANCTRL -ip 192.168.1.115 -u ADMIN -p ADMIN -n 1 -s 0x05");
        System.out.println("-ip\tThe IP address of a CMM to connect.");
        System.out.println("-u\tA valid username which has the administration privilege.");
        System.out.println("-p\tPassword.");
        System.out.println("-n\tThe Power Supply number.");
        System.out.println("-s\tThe fan speed value (0x00 -- 0xFF).");
    }

    /**
     * Filled by getPowerConsumptionStatus from reply bytes 0-1, 4-5 and 2-3 respectively. The
     * field order differs from the order in the reply.
     */
    public class PowerConsumptionStatus {
        public int totalPower;
        public int serverBladePowerReserved;
        public int peripheralPowerReserved;
    }

    /**
     * Non-static inner wrapper over the raw getBladeHWInfo reply, reading fixed byte positions.
     * The field getters other than getMBSerialNumber check bit 0 of byte 0 first: the string ones
     * return "unknown" when it is clear, and getNumberOfOnboardLanValue returns 0.
     */
    public class BladeHWInfo {
        byte[] raw;

        public BladeHWInfo(byte[] data) {
            raw = data;
        }

        public boolean isDataReady() {
            // Only the lowest bit of byte 0 matters: 0x03 and 0x01 count as ready, 0x02 does not.
            return (raw[0] & 1) == 1;
        }

        public String getSignature() {
            if (isDataReady()) {
                // The signature is byte 1, printed as hex; getCPUID and getMemorySize branch on
                // the same byte.
                return ByteUtility.byteToHex(raw[1]);
            } else {
                return "unknown";
            }
        }

        public String getPowerConsumption() {
            if (isDataReady()) {
                // Byte 2 counts 25-watt units, so 12 gives 300W. The byte is used as signed.
                return "" + ((raw[2] * 25)) + "W";
            } else {
                return "unknown";
            }
        }

        public String getCPUID() {
            if (!isDataReady()) {
                return "unknown";
            }
            // The signature check comes first, so these three signatures yield their fixed name
            // whatever bytes 3 and 4 hold. After that, byte pairs (raw[3], raw[4]) are tested in
            // order and the first match wins. For example, 0xA5 with 0x06 gives the name in that
            // branch, and a pair not listed falls through to "undefined".
            if (raw[1] == (byte) 0xB2 || raw[1] == (byte) 0xB6 || raw[1] == (byte) 0xBC) {
                return "AMD Opteron";
            }
            if (raw[3] == 0x61 && raw[4] == 0x0F) {
                return "Dempsey B0";
            }
            if (raw[3] == 0x62 && raw[4] == 0x0F) {
                return "Dempsey B1";
            }
            if (raw[3] == 0x63 && raw[4] == 0x0F) {
                return "Dempsey B2";
            }
            if (raw[3] == 0x64 && raw[4] == 0x0F) {
                return "Dempsey C1";
            }
            if (raw[3] == 0x65 && raw[4] == 0x0F) {
                return "Dempsey D0";
            }
            if (raw[3] == (byte) 0xF6 && raw[4] == 0x06) {
                return "Woodcrest B2";
            }
            if (raw[3] == (byte) 0xFB && raw[4] == 0x06) {
                return "Woodcrest/Clovertown G0";
            }
            if (raw[3] == (byte) 0xF7 && raw[4] == 0x06) {
                return "Clovertown B3";
            }
            if (raw[3] == 0x76 && raw[4] == 0x06) {
                return "Harpertown/Wolfdale-DP C0";
            }
            if (raw[3] == 0x7A && raw[4] == 0x06) {
                return "Harpertown/Wolfdale-DP E0";
            }
            if (raw[3] == (byte) 0xA4 && raw[4] == 0x06) {
                return "Nehalem-EP C1";
            }
            if (raw[3] == (byte) 0xA5 && raw[4] == 0x06) {
                return "Nehalem-EP D0";
            }

            // Four consecutive byte-3 values with byte 4 equal to 0x06 share one name; the blocks
            // below repeat this pattern with other value ranges.
            if (raw[3] == (byte) 0xC0 && raw[4] == 0x06) {
                return "Westmere";
            }
            if (raw[3] == (byte) 0xC1 && raw[4] == 0x06) {
                return "Westmere";
            }
            if (raw[3] == (byte) 0xC2 && raw[4] == 0x06) {
                return "Westmere";
            }
            if (raw[3] == (byte) 0xC3 && raw[4] == 0x06) {
                return "Westmere";
            }


            if (raw[3] == (byte) 0xA0 && raw[4] == 0x06) {
                return "Nehalem-EP";
            }
            if (raw[3] == (byte) 0xA1 && raw[4] == 0x06) {
                return "Nehalem-EP";
            }
            if (raw[3] == (byte) 0xA2 && raw[4] == 0x06) {
                return "Nehalem-EP";
            }
            if (raw[3] == (byte) 0xA3 && raw[4] == 0x06) {
                return "Nehalem-EP";
            }
            if (raw[3] == (byte) 0x90 && raw[4] == 0x0F) {
                return "AMD G34";
            }
            if (raw[3] == (byte) 0x91 && raw[4] == 0x0F) {
                return "AMD G34";
            }

            //Sandy Bridge Codes
            if (raw[3] == (byte) 0xD1 && raw[4] == 0x06) {
                // Ten consecutive byte-3 values, 0xD1 through 0xDA, with byte 4 equal to 0x06 all
                // map to the same string.
                return "Sandy Bridge";
            }
            if (raw[3] == (byte) 0xD2 && raw[4] == 0x06) {
                return "Sandy Bridge";
            }
            if (raw[3] == (byte) 0xD3 && raw[4] == 0x06) {
                return "Sandy Bridge";
            }
            if (raw[3] == (byte) 0xD4 && raw[4] == 0x06) {
                return "Sandy Bridge";
            }
            if (raw[3] == (byte) 0xD5 && raw[4] == 0x06) {
                return "Sandy Bridge";
            }
            if (raw[3] == (byte) 0xD6 && raw[4] == 0x06) {
                return "Sandy Bridge";
            }
            if (raw[3] == (byte) 0xD7 && raw[4] == 0x06) {
                return "Sandy Bridge";
            }
            if (raw[3] == (byte) 0xD8 && raw[4] == 0x06) {
                return "Sandy Bridge";
            }
            if (raw[3] == (byte) 0xD9 && raw[4] == 0x06) {
                return "Sandy Bridge";
            }
            if (raw[3] == (byte) 0xDA && raw[4] == 0x06) {
                return "Sandy Bridge";
            }


            return "undefined";
        }

        public String getNumberOfCPUInstalled() {
            if (isDataReady()) {
                // Byte 5 is printed as a signed decimal.
                return "" + (raw[5]);
            } else {
                return "unknown";
            }
        }

        public String getCPUSpeeed() {
            if (isDataReady()) {
                // Byte 6 is in tenths of a gigahertz, and the format keeps two decimals, so 25
                // prints as 2.50Ghz and 32 as 3.20Ghz.
                DecimalFormat df = new DecimalFormat("#.##");
                df.setMinimumFractionDigits(2);
                return df.format((raw[6] / 10.0)) + "Ghz";
            } else {
                return "unknown";
            }
        }

        public String getMemorySize() {
            String size = "";
            if (!isDataReady()) {
                return "unknown";
            } else {
                // Signatures 0xB1 through 0xB8 count byte 7 in 256 MB units, so 8 gives 2048MB.
                if (raw[1] == (byte) 0xB1 || raw[1] == (byte) 0xB2 || raw[1] == (byte) 0xB3 || raw[1] == (byte) 0xB4 || raw[1] == (byte) 0xB5 || raw[1] == (byte) 0xB6 || raw[1] == (byte) 0xB7 || raw[1] == (byte) 0xB8) {
                    size = ((raw[7] & 0xFF) * 256) + "MB";
                } else {
                    // For other signatures, the top bit of byte 10 selects a 16-bit count of
                    // half-gigabytes, with byte 27 as the high byte and byte 7 as the low byte.
                    // Bytes 0 and 48 give 24GB, and 0 and 3 give 1.5GB; whole values print without
                    // a fraction.
                    if (((byte) (raw[10] & 0x80)) == (byte) 0x80) {// checking the highest bit
                        try {
                            double trimmedSize = (((raw[27] & 0xff) << 8) + ((raw[7]) & 0xff)) * 0.5;
                            if (Math.floor(trimmedSize) == trimmedSize) {
                                size = (int) trimmedSize + "GB";
                            } else {
                                size = trimmedSize + "GB";
                            }

                        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                            // A raw array too short to have byte 27 falls back to the same rule as
                            // a clear top bit: byte 7 in 512 MB units.
                            size = ((raw[7] & 0xff) * 512) + "MB";
                        }
                    } else {
                        // With the top bit clear, byte 7 is in 512 MB units, so 4 gives 2048MB.
                        size = ((raw[7] & 0xFF) * 512) + "MB";
                    }
                }
                return size;
            }
        }

        public String getNumberOfDIMMsInstalled() {
            if (isDataReady()) {
                // Byte 8 is printed as a signed decimal.
                return "" + (raw[8]);
            } else {
                return "unknown";
            }
        }

        public String getMemorySpeed() {
            if (isDataReady()) {
                String speed = null;
                // Byte 9 is an index into a fixed speed table: 4 gives 1333Mhz, and anything
                // outside 0..6 gives "undefined".
                switch (raw[9]) {
                    case 0:
                        speed = "533Mhz";
                        break;
                    case 1:
                        speed = "667Mhz";
                        break;
                    case 2:
                        speed = "800Mhz";
                        break;
                    case 3:
                        speed = "1066Mhz";
                        break;
                    case 4:
                        speed = "1333Mhz";
                        break;
                    case 5:
                        speed = "1600Mhz";
                        break;
                    case 6:
                        speed = "1866Mhz";
                        break;
                    default:
                        speed = "undefined";
                }
                return speed;
            } else {
                return "unknown";
            }
        }

        public String getNumberOfOnboardLan() {
            // The low seven bits of byte 10 are the LAN count. A byte of exactly 0 gives
            // "unknown", while 0x80 (flag set, count 0) gives "0".
            if (isDataReady() && raw[10] != 0) {
                byte mac = (byte) (raw[10] & (byte) 0x7F);
                return "" + mac;
            } else {
                return "unknown";
            }
        }

        public int getNumberOfOnboardLanValue() {
            // This is the value the format loop uses. The top bit is masked off because it is the
            // memory encoding flag, not part of the count.
            if (!isDataReady() || (raw[10] & 0x7F) <= 0) {
                return 0;
            } else {
                return raw[10] & 0x7F;
            }
        }

        public String getMAC(int index) {
            if (isDataReady()) {
                // Bytes 11 to 16 form the base MAC, and index is added to the last byte only, so
                // index 1 on a base ending in 0x10 gives 0x11. toFormatString passes 0 to count -
                // 1.
                return ByteUtility.byteToHex(raw[11]) + ":"
                        + ByteUtility.byteToHex(raw[12]) + ":"
                        + ByteUtility.byteToHex(raw[13]) + ":"
                        + ByteUtility.byteToHex(raw[14]) + ":"
                        + ByteUtility.byteToHex(raw[15]) + ":"
                        + ByteUtility.byteToHex((byte) (raw[16] + index));
            } else {
                return "unknown";
            }
        }

        public String getMBSerialNumber() {// Get MB Serial Number
            // Returns null for a reply shorter than 26 bytes; otherwise every byte from index 17
            // to the end is decoded with the default charset.
            if (raw.length < 26) {
                return null;
            } else {
                byte[] value = new byte[raw.length - 17];
                System.arraycopy(raw, 17, value, 0, (raw.length - 17));
                return new String(value);
            }
        }

        public String toFormatString() {
            String ret = "MB ID           = " + getSignature() + "\n"
                    + "Pwr Consumption = " + getPowerConsumption() + "\n"
                    + "CPUs            = " + getNumberOfCPUInstalled() + "\n"
                    + "CPU Type        = " + getCPUID() + "\n"
                    + "CPU Speed       = " + getCPUSpeeed() + "\n"
                    + "DIMMs           = " + getNumberOfDIMMsInstalled() + "\n"
                    + "Memory Size     = " + getMemorySize() + "\n"
                    + "Memory Speed    = " + getMemorySpeed() + "\n";

            // The LAN lines appear only when the masked count is positive, with one MAC line per
            // LAN, numbered from 1.
            if (getNumberOfOnboardLanValue() > 0) {
                ret += "LANs            = " + getNumberOfOnboardLan() + "\n";
                for (int i = 0; i < getNumberOfOnboardLanValue(); i++) {
                    ret += "LAN " + (i + 1) + " MAC       = " + getMAC(i) + "\n";
                }
            }

            ret += "MB SN           = " + getMBSerialNumber() + "\n";

            return ret;
        }

        @Override
        public String toString() {
            // Unlike toFormatString, this always prints two MAC lines and the raw bytes in hex,
            // whatever the LAN count.
            return "Signature       = " + getSignature() + "\n"
                    + "Pwr Consumption = " + getPowerConsumption() + "\n"
                    + "CPUID           = " + getCPUID() + "\n"
                    + "CPUs            = " + getNumberOfCPUInstalled() + "\n"
                    + "CPU Speed       = " + getCPUSpeeed() + "\n"
                    + "Memory Size     = " + getMemorySize() + "\n"
                    + "DIMMs           = " + getNumberOfDIMMsInstalled() + "\n"
                    + "Memory Speed    = " + getMemorySpeed() + "\n"
                    + "LANs            = " + getNumberOfOnboardLan() + "\n"
                    + "LAN 1 MAC       = " + getMAC(0) + "\n"
                    + "LAN 2 MAC       = " + getMAC(1) + "\n"
                    + "MB serial No    = " + getMBSerialNumber() + "\n"
                    + "Raw             = " + ByteUtility.bytesToHex(raw);
        }
    }

    /**
     * One five-byte record of the structure table: a type byte, then a length and a count, each
     * stored as two bytes and combined by twoBytesToIntLSB.
     */
    public class DeviceStructureInfo {

        public byte type;
        public int structureLength;
        public int structureNumber;

        @Override
        public String toString() {
            String ret = "type =" + type + "\n";
            ret += "structureLength =" + structureLength + "\n";
            ret += "structureNumber =" + structureNumber + "\n";
            return ret;
        }

        public void fromRaw(byte[] data) {
            // Reads indices 0 to 4 only, so a shorter array throws ArrayIndexOutOfBoundsException.
            // Byte pairs (1,2) and (3,4) become the length and the count.
            type = data[0];
            byte[] tmp = new byte[2];
            tmp[0] = data[1];
            tmp[1] = data[2];
            structureLength = ByteUtility.twoBytesToIntLSB(tmp);
            tmp[0] = data[3];
            tmp[1] = data[4];
            structureNumber = ByteUtility.twoBytesToIntLSB(tmp);
        }
    }

    /**
     * Non-static inner class, so it can create DeviceStructureInfo directly; its static fields are
     * allowed because they are compile-time constants. getStructureMetaData builds it, and
     * getDeviceStructureInfo looks records up by these type values.
     */
    public class DeviceStructureInfoManager {

        public static final byte DEVICE_TYPE_BLADE_SERVER = 0x01;
        public static final byte DEVICE_TYPE_CMM = 0x02;
        public static final byte DEVICE_TYPE_PS = 0x03;
        public static final byte DEVICE_TYPE_GB = 0x04;
        public static final byte DEVICE_TYPE_IB = 0x05;
        public static final byte DEVICE_TYPE_BLADESENSOR = 0x06;
        public static final byte DEVICE_TYPE_10GPASS = 0x08;
        public static final byte DEVICE_TYPE_BLADE = 0x09;
        ArrayList<DeviceStructureInfo> deviceStructureInfos = new ArrayList<DeviceStructureInfo>();

        public boolean fromRaw(byte[] data) {
            // The table is fixed at eight records of five bytes, so only a 40-byte array is
            // accepted. Null or any other length returns false before anything is added.
            final int STRUCTURE_NUMBER = 8;
            final int STRUCTURE_LENGTH = 5;
            if (data == null || data.length != STRUCTURE_LENGTH * STRUCTURE_NUMBER) {
                return false;
            }
            for (int i = 0; i < STRUCTURE_NUMBER; i++) {
                byte[] rawInfo = new byte[STRUCTURE_LENGTH];
                System.arraycopy(data, i * STRUCTURE_LENGTH, rawInfo, 0, STRUCTURE_LENGTH);
                DeviceStructureInfo tmp = new DeviceStructureInfo();
                tmp.fromRaw(rawInfo);
                // Records are appended without clearing the list, so if fromRaw runs twice, both
                // sets stay and getDeviceStructureInfo returns the earlier record for each type.
                addDeviceStructureInfo(tmp);
            }
            return true;
        }

        public void addDeviceStructureInfo(DeviceStructureInfo info) {
            deviceStructureInfos.add(info);
        }

        /**
         * Linear search that returns the first record with the given type, or null when none
         * matches.
         */
        public DeviceStructureInfo getDeviceStructureInfo(byte type) {
            for (DeviceStructureInfo s : deviceStructureInfos) {
                if (s.type == type) {
                    return s;
                }
            }
            return null;
        }
    }
}
