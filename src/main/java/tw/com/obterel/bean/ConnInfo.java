package tw.com.obterel.bean;

/**
 * Holds the BMC address VirtualStorage connects to.
 */
public class ConnInfo {

	/**
	 * Null until set; createInfoRepository sets it.
	 */
	private String ip;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
