/*
 * Lazily created singleton whose channel config always has login type 1, meaning login goes
 * through the SDK.
 */
package unnamed;

/**
 * 本版本的渠道：通过SDK登录
 */
public class ChannelManager {
	private static ChannelManager instance;
	private final ChannelConfig config = new ChannelConfig(1);

	public static synchronized ChannelManager getInstance() {
		if (instance == null) {
			instance = new ChannelManager();
		}
		return instance;
	}

	public ChannelConfig getChannelConfig() {
		return config;
	}
}
