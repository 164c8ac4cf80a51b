/*
 * Static holder for the game server address and a shared area id.
 */
package unnamed;

/**
 * 游戏服务器：地址取自系统属性game.server（host:port），区号由登录回复给出
 */
public class ServerData {
	public static short areaId;

	/** host:port，未设置时为null */
	public static String getAddress() {
		return System.getProperty("game.server");
	}
}
