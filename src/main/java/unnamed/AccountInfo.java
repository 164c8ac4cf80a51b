/*
 * Singleton created on first access that holds the last account name and password, filled from
 * AccountStorage when it is created.
 */
package unnamed;

/**
 * 上次登录的账号
 */
public class AccountInfo {
	static AccountInfo instance;
	private String userName;
	private String password;

	public static synchronized AccountInfo getInstance() {
		if (instance == null) {
			instance = new AccountInfo();
			// Loading happens only on first creation; later changes stay in memory until
			// AccountStorage.save writes them.
			AccountStorage.load(instance);
		}
		return instance;
	}

	/** 没有保存过账号 */
	public boolean isFirstLogin() {
		// Both null and "" count as first login.
		return userName == null || userName.length() == 0;
	}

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
