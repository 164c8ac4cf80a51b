/*
 * Holds the channel's login type, fixed at construction.
 */
package unnamed;

/**
 * 渠道配置
 */
public class ChannelConfig {
	/** 1：通过SDK登录 */
	private final int loginType;

	public ChannelConfig(int loginType) {
		this.loginType = loginType;
	}

	public int getLoginType() {
		return loginType;
	}
}
