/*
 * Holds one server entry that round-trips through comma-separated text in the order name, ip,
 * port, description.
 */
package com.velvera.ipmi;

import java.util.StringTokenizer;

class ServerInfo {

  public String name;

  public String ip;

  public int port;

  public String description;

  public ServerInfo() {
  }

  public String toString() {
    return name + "," + ip + "," + port + "," + description;
  }
  
  public String toFormatString(){
  	 return "Name = " + name + ", IP = " + ip +  ", Port = " + port + ", Description = " + description;
  }

  /**
   * Needs four tokens. Fewer throw NoSuchElementException, and a non-numeric port throws
   * NumberFormatException. Empty fields are skipped, which shifts the later ones, and text after a
   * fourth comma is dropped.
   */
  public static ServerInfo fromRaw(String serverInfoRaw) {
    ServerInfo serverInfo = new ServerInfo();
    StringTokenizer st = new StringTokenizer(serverInfoRaw, ",");
    serverInfo.name = st.nextToken();
    serverInfo.ip = st.nextToken();

    serverInfo.port = Integer.parseInt(st.nextToken());

    serverInfo.description = st.nextToken();
    return serverInfo;
  }
}
