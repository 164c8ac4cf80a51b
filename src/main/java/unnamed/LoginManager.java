/*
 * Turns an SDK login into a game-server login. It reads the server address, queues a connection on
 * NetworkClient, stores the account in the registered LoginPacket and sends the login command,
 * whose reply LoginPacket decodes.
 */
package unnamed;

/**
 * SDK登录后连接游戏服务器并登录
 */
public class LoginManager {
	private static LoginManager instance;
	private final LoginPacket packet = new LoginPacket();

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	private LoginManager() {
		// Registered here so that NetworkClient finds module 1 both to encode the request and to
		// deliver the reply.
		ModuleManager.getInstance().register(packet);
	}

	public void onSdkLogin(String token, String uid) {
		String address = ServerData.getAddress();
		// The last colon splits host from port, so a value ending in ":9000" gives port 9000; a
		// null value or one with no colon stops here.
		int colon = address == null ? -1 : address.lastIndexOf(':');
		if (colon < 0) {
			DebugLog.error("game.server not set (host:port): " + address);
			return;
		}
		NetworkClient client = NetworkClient.getInstance();
		client.connect(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
		// This must come before send, because send encodes the body at once on the calling thread;
		// the connect and the write then run in order on NetworkClient's single writer thread.
		packet.setAccount(uid, token);
		client.send(LoginPacket.ID, LoginPacket.CMD_LOGIN);
	}
}
