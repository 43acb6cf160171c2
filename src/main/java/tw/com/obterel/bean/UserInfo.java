package tw.com.obterel.bean;

/**
 * Holds the user name and password VirtualStorage logs in with.
 */
public class UserInfo {

	/**
	 * Both fields are null until set.
	 */
	private String userName;
	private String password;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
