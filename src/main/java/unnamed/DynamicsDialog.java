/*
 * Shows a confirm dialog saying the alliance has no new activity.
 */
package unnamed;

/**
 * 联盟动态
 */
public class DynamicsDialog {

	public static void open() {
		new ConfirmDialog("【联盟动态】：暂无新动态", (byte) 0, null).display();
	}
}
