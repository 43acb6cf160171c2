/*
 * Holds optional UDP proxy settings and sends the plain-text control messages that start and stop
 * the proxy over the caller's UDPSocket.
 */
package com.velvera.ipmi;

public class ProxyConfig {
    public boolean isProxyEnabled = false;
    public String proxyIP = "";
    public int proxyPort = 0;

    // test
    public void testSetting() {
        isProxyEnabled = true;
        proxyIP = "proxy-host.example";
        proxyPort = 6666;
    }

    /**
     * Sends "1,<BMC ip>,623" and returns true only when a reply arrives whose text is exactly "0".
     */
    public boolean startProxy(UDPSocket udpSocket, IPMIInterfaceConfig config) {
        boolean result = false;

        StringBuilder sb = new StringBuilder();
        sb.append("1").append(",").append(config.getIp()).append(",").append(623);

        byte[] buffer = sb.toString().getBytes();

        // no answer (proxy down) leaves result null
        if (udpSocket.sendPacket(buffer) && new String(udpSocket.result).equals("0")) {
            result = true;
        }

        return result;
    }

    /**
     * Sends "0"; success uses the same reply test as startProxy.
     */
    public boolean stopProxy(UDPSocket udpSocket) {
        boolean result = false;

        byte[] buffer = "0".getBytes();
        // no answer (proxy down) leaves result null
        if (udpSocket.sendPacket(buffer) && new String(udpSocket.result).equals("0")) {
            result = true;
        }

        return result;
    }

    /**
     * Sends "5" through dropPacket, which does not wait for a reply.
     */
    public void giveMeZero(UDPSocket udpSocket) {
        byte[] buffer = "5".getBytes();
        udpSocket.dropPacket(buffer);
    }

    public static void main(String[] args) {
    }
}
