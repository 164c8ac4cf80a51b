/*
 * Sends the action chosen in a manager info dialog to the server as module 4 command 9, with the
 * action as the ext byte, and shows a tip.
 */
package unnamed;

/**
 * 经理信息对话框的操作：把操作类型（球队信息为100）连同经理发给游戏服务器
 */
public class ManagerDialogListener implements DialogListener {
	@Override
	public void onAction(BaseDialog dialog, int action) {
		ManagerInfo manager = ((ManagerInfoDialog) dialog).getManager();
		// Set before send, because send calls ManagerQuery.encode at once to write this manager's
		// id as the body.
		ManagerQuery.getInstance().setManager(manager);
		NetworkClient.getInstance().send((byte) 4, (byte) 9, (byte) action);
		GameUtils.showTip(action == 100 ? "正在查看" + manager.getName() + "的球队" : "已向" + manager.getName() + "发出请求");
	}
}
