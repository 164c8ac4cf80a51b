/*
 * Caches a GamePlayer for the current role and rebuilds it whenever the role id changes, for
 * example after login.
 */
package unnamed;

/**
 * 已知玩家：自己是当前角色
 */
public class PlayerRegistry {

	private static GamePlayer self;

	public static GamePlayer getSelf() {
		int id = RoleData.getInstance().getRoleId();
		if (self == null || self.getId() != id) {
			self = new GamePlayer(id, "玩家" + id);
		}
		return self;
	}
}
