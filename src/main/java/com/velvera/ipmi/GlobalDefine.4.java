package com.velvera.ipmi;

import com.velvera.ipmi.lang.L;

import java.util.HashMap;

public class GlobalDefine {

    public static boolean PAUSE_DEBUG = false;
    public static int SMCIPMITOOL_DEBUG_LEVEL = 0;
    public static HashMap completionCodeString = new HashMap();
    public static String[][] X9ECCDIMMLocation;

    public static String getEventType(byte eventDirType, byte sensorType,
                                      byte eventData1, byte eventData2, byte eventData3, byte[] IPv6Address) {

        boolean assertion = false;
        byte eventType;
        String strEvent = null;
        String strAssertion = null;

        // Bit 7 of the event/direction byte is clear for an assertion event
        if ((byte) (eventDirType & 0x80) == 0x00)
            assertion = true;
        else
            assertion = false;

        eventType = (byte) (eventDirType & 0x7F);

        if (assertion)
            strAssertion = L.t("define.Assertion") + ": ";
        else
            strAssertion = L.t("define.De-assertion") + ": ";

        if (eventType == 0) {
            return L.t("define.unspecified");
        } else if ((eventType >= 0x01) && (eventType <= 0x0B)) {   //Threshold (0x01) Generic Discrete (0x02-0x0B)
            strEvent = strAssertion + LookupEventType(eventType, (byte) (eventData1 & 0x0F));
        } else if ((eventType == 0x6F) || (eventType == 0x70)) {  // Sensor-specific
            strEvent = strAssertion + LookupSensorType(sensorType, eventData1, eventData2, eventData3, IPv6Address);
        } else if (((int) eventType >= 0x70) && ((int) eventType <= 0x7f)) {
            return L.t("define.OEM");
        } else {
            strEvent = L.t("define.reserved");
        }
        return strEvent;
    }

    public static String LookupMESensor(byte b) {
        String message = "";
        if (b >= 0 && b <= 27) {
            message += MESensorNumber[b];
        } else
            message += "undefined";
        return message;
    }

    public static String LookupMEEventType(
            byte MESensorNumber,
            byte eventType,
            byte eventData1, byte eventData2, byte eventData3, byte policyID) {
        String header = "Event Type : " + ByteUtility.byteToHex(eventType) + "h";
        String message = "";

        if ((eventType == 0x72) && (MESensorNumber == 0x18)) {
            if ((byte) (eventData2 & 0x04) == 0x04) {
                message += "Policy event : Policy Correction Time Exceeded\n";
            }
            message += "Policy ID = " + ByteUtility.byteToHex(policyID);
        } else if ((eventType == 0x73) && (MESensorNumber == 0x19)) {
            byte errType = (byte) (eventData3 >> 4);
            if ((byte) (eventData2 & 0x02) == 0x02) {
                message += "Health Event Type :Sensor Node Manager\n";
            }
            switch ((int) errType) {
                case 10:
                    message += "Error Type : Policy Misconfiguration\n";
                    message += "Policy ID : " + policyID;
                    break;
                case 11:
                    message += "Error Type : Power Sensor Reading Fauilure\n";
                    message += "Power Sensor Address : " + ByteUtility.byteToHex(policyID) + "h";
                    break;
                case 12:
                    message += "Error Type : Inlet Temperature Reading Failure\n";
                    message += "Inlet Sensor Address : " + ByteUtility.byteToHex(policyID) + "h";
                    break;
                case 13:
                    message += "Error Type : Host Communication error";
                    break;
                case 14:
                    message += "Error Type : Reail-time clock synchronization failure";
                    break;
                case 15:
                    message += "Error Type : Platform shutdown initiated by NM policy due to executeion of action defined by Policy Exception Action\n";
                    message += "Policy ID : " + policyID;
                    break;
                default:
                    break;
            }
        } else if ((eventType == 0x74) && (MESensorNumber == 0x1A)) {
            String PIC = "";
            String MC = "";
            String PLC = "";
            if ((byte) (eventData2 & 0x01) == 0x01)
                PIC = "Policy interface capability : Available";
            else
                PIC = "Policy interface capability : Not Available";
            if ((byte) (eventData2 & 0x02) == 0x02)
                MC = "Monitoring capability : Available";
            else
                MC = "Monitoring capability : Not Available";
            if ((byte) (eventData2 & 0x04) == 0x04)
                PLC = "Power limiting capability : Available";
            else
                PLC = "Power limiting capability : Not Available";
            message += PIC + "\n" + MC + "\n" + PLC;
        } else if ((eventType == 0x72) && (MESensorNumber == 0x1B)) {
            if ((byte) (eventData2 & 0x04) == 0x04)
                message += "Policy event : Policy Correction Time Exceeded\n";
            else {
                message += "Policy event : Threshold exceeded\n";
                message += "Threshold Index : " + (int) (eventData2 & 0x11) + "\n";
            }
            message += "Policy ID = " + (int) policyID + "\n";
        } else
            message = "undefined";

        return header + "\n" + message;
    }

    public static String getCompletionCodeString(byte b) {
        Object string = completionCodeString.get(ByteUtility.byteToHex(b));
        if (string == null)
            string = "Undefined completion code = " + ByteUtility.byteToHex(b) + "h";
        return string.toString();
    }

    public static String lookupX9ECCDIMMLocation(byte channel, byte address) {
        for (int i = 0; i < X9ECCDIMMLocation.length; i++) {
            if ((ByteUtility.byteToHex((byte) channel).compareToIgnoreCase(X9ECCDIMMLocation[i][0]) == 0) &&
                    (ByteUtility.byteToHex((byte) address).compareToIgnoreCase(X9ECCDIMMLocation[i][1]) == 0))
                return X9ECCDIMMLocation[i][2];
        }
        return null;
    }

    public static void main(String[] args) {
        System.out.println(GlobalDefine.lookupX9ECCDIMMLocation((byte) 0x2B, (byte) 0x82));
        System.out.println(GlobalDefine.lookupX9ECCDIMMLocation((byte) 0x2C, (byte) 0x82));
        System.out.println(GlobalDefine.lookupX9ECCDIMMLocation((byte) 0x3A, (byte) 0x82));

        String s = getEventType((byte) 0x6F, (byte) 0xc2, (byte) 0xc0, (byte) 0x10, (byte) 0x00);
        System.out.println(s);

        s = getEventType((byte) 0x6F, (byte) 0xc2, (byte) 0xa0, (byte) 0x01, (byte) 0x00);
        System.out.println(s);

        s = getEventType((byte) 0x6F, (byte) 0xc0, (byte) 0xa0, (byte) 0x01, (byte) 0x00);
        System.out.println(s);
    }

    public static boolean isDisplayRaw() {
        if (SMCIPMITOOL_DEBUG_LEVEL > 0 && !PAUSE_DEBUG) return true;
        else return false;
    }

    public enum BootDevice {
        PXE, HD_DEFAULT, HD_SAFEMODE, DIAGNOSTIC_PARTITION, CD_DVD, BIOS, FLOPPY_REMOVABLE_MEDIA
    }
}
