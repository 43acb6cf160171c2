/*
 * Holds the port number that VirtualStorage hands to its native layer.
 */
package tw.com.obterel.bean;

public class VirtualUsbInfo {

	private int main_port;

	public int getPort() {
		return main_port;
	}

	public void setPort(int main_port) {
		this.main_port = main_port;
	}
}
