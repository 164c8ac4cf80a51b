/*
 * Singleton holding the current role id, which stays 0 until LoginPacket stores the id from the
 * login reply.
 */
package unnamed;

/**
 * 当前角色
 */
public class RoleData {
	private static RoleData instance;
	private int roleId;

	public static synchronized RoleData getInstance() {
		if (instance == null) {
			instance = new RoleData();
		}
		return instance;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}
}
