/*
 * Shows a confirm dialog saying there are no alliance applications.
 */
package unnamed;

/**
 * 入盟申请列表
 */
public class ApplicationList {

	public static void open() {
		new ConfirmDialog("【入盟申请】：暂无申请", (byte) 0, null).display();
	}
}
