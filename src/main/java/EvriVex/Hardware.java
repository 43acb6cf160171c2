package EvriVex;

/**
 * Tells the BMC's LAN controller of a session, from the LAN type the BMC reported (one of the
 * GlobalDefine NIC_ codes).
 */
public class Hardware {

    /**
     * Only meaningful once login read the LAN driver; AMI and ATEN boards never have lanType set
     * there.
     */
    public static boolean is82541NIC(CSession session) {
        return session.lanType == GlobalDefine.NIC_I82541;
    }

    public static boolean is82546NIC(CSession session) {
        return session.lanType == GlobalDefine.NIC_I82546;
    }
}
