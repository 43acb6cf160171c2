/*
 * Holds keyboard and mouse settings as six single-byte fields and converts them to and from a
 * six-byte raw array. The byte order is keyboard model, release-timeout enable, release timeout,
 * USB mouse type, mouse mode and mouse scale. fromRaw and toRaw use the same order, so toRaw after
 * a successful fromRaw returns the same bytes, and the public constants are values for these
 * fields.
 */
package com.velvera.ipmi;

public class KeyBoardMouseSetting {
    public static final byte KEYBOARD_MODEL_PC104 = 0x00;
    public static final byte KEYBOARD_MODEL_PC109 = 0x01;
    public static final byte KEYBOARD_MODEL_MAC = 0x02;
    public static final byte KEYBOARD_RELEASE_TIMEOUT_DISABLE = 0x00;
    public static final byte KEYBOARD_RELEASE_TIMEOUT_ENABLE = 0x01;
    public static final byte TIMEOUT_AFTER_25_MSEC = 25;
    public static final byte TIMEOUT_AFTER_50_MSEC = 50;
    public static final byte TIMEOUT_AFTER_100_MSEC = 100;
    /**
     * 200 does not fit a signed byte, so this constant holds -56, and readers of the timeout byte
     * need value & 0xff to get 200 back.
     */
    public static final byte TIMEOUT_AFTER_200_MSEC = (byte) (200 & 0xff);
    public static final byte USB_MOUSE_TYPE_ABSOLUTE = 0x00;
    public static final byte USB_MOUSE_TYPE_RELATIVE = 0x01;
    public static final byte MOUSE_MODE_AUTO = 0x00;
    public static final byte MOUSE_MODE_DIRECT = 0x01;
    public static final byte MOUSE_SCALE_0_25 = 0x00;
    public static final byte MOUSE_SCALE_0_5 = 0x01;
    public static final byte MOUSE_SCALE_1_0 = 0x02;
    public static final byte MOUSE_SCALE_2_0 = 0x03;
    public static final byte MOUSE_SCALE_4_0 = 0x04;



    /**
     * Fields start at 0 and the setters store any byte without checking it against the constants,
     * so a fresh object's toRaw gives six zero bytes.
     */
    private byte keyboardModel;
    private byte enableKeyboardReleaseTimeout;
    private byte keyboardReleaseTimeout;
    private byte usbMouseType;
    private byte mouseMode;
    private byte mouseScale;


    /**
     * Returns false and leaves every field unchanged when the array is not exactly six bytes long;
     * a null array throws NullPointerException.
     */
    public boolean fromRaw(byte[] bytes) {
        if (bytes.length != 6) {
            return false;
        }
        keyboardModel = bytes[0];
        enableKeyboardReleaseTimeout = bytes[1];
        keyboardReleaseTimeout = bytes[2];
        usbMouseType = bytes[3];
        mouseMode = bytes[4];
        mouseScale = bytes[5];
        return true;
    }
    /**
     * Builds a new array on each call, so a caller may change the result without affecting this
     * object.
     */
    public byte[] toRaw() {
        byte[] bytes = new byte[6];

        bytes[0] = keyboardModel;
        bytes[1] = enableKeyboardReleaseTimeout;
        bytes[2] = keyboardReleaseTimeout;
        bytes[3] = usbMouseType;
        bytes[4] = mouseMode;
        bytes[5] = mouseScale;
        return bytes;
    }


    public void setKeyboardModel(byte keyboardModel) {
        this.keyboardModel = keyboardModel;
    }

    public void setEnableKeyboardReleaseTimeout(byte enableKeyboardReleaseTimeout) {
        this.enableKeyboardReleaseTimeout = enableKeyboardReleaseTimeout;
    }

    public void setKeyboardReleaseTimeout(byte keyboardReleaseTimeout) {
        this.keyboardReleaseTimeout = keyboardReleaseTimeout;
    }

    public void setUsbMouseType(byte usbMouseType) {
        this.usbMouseType = usbMouseType;
    }

    public void setMouseMode(byte mouseMode) {
        this.mouseMode = mouseMode;
    }

    public void setMouseScale(byte mouseScale) {
        this.mouseScale = mouseScale;
    }

    public byte getKeyboardModel() {
        return keyboardModel;
    }

    public byte getEnableKeyboardReleaseTimeout() {
        return enableKeyboardReleaseTimeout;
    }

    public byte getKeyboardReleaseTimeout() {
        return keyboardReleaseTimeout;
    }

    public byte getUsbMouseType() {
        return usbMouseType;
    }

    public byte getMouseMode() {
        return mouseMode;
    }

    public byte getMouseScale() {
        return mouseScale;
    }
}
