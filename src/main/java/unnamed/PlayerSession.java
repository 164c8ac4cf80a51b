/*
 * Returns one shared ManagerInfo whose id is reset to the current role id on every call.
 */
package unnamed;

/**
 * 登录的经理
 */
public class PlayerSession {
	private static final ManagerInfo manager = new ManagerInfo();

	/** 当前角色的经理 */
	public static ManagerInfo getManager() {
		manager.setId(RoleData.getInstance().getRoleId());
		return manager;
	}
}
