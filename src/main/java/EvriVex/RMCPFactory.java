package EvriVex;

/**
 * Gives the packet builder for a session: RMCPPlus for an IPMI 2.0 (RMCP+) session, RMCP
 * otherwise.
 */
public class RMCPFactory {

    private static RMCPFactory instance = new RMCPFactory();

    private RMCPFactory() {
    }

    public static RMCPFactory getInstance() {
        return instance;
    }

    public RMCP createRMCP(CSession session) {
        RMCP rmcp;
        if (session.IPMIVersion == GlobalDefine.IPMIV20Plus) {
            rmcp = new RMCPPlus();
        } else {
            rmcp = new RMCP();
        }
        // Each builder keeps the session it was made for; any IPMIVersion other than IPMIV20Plus
        // gets a plain RMCP.
        rmcp.Session = session;
        return rmcp;
    }
}
