/*
 * Shows the selected item's text in a ConfirmDialog, after the alliance detail title.
 */
package unnamed;

/**
 * 联盟详情：显示选中的一项
 */
public class AllianceDetail {

	public static void show(SelectItem item) {
		new ConfirmDialog("【联盟详情】" + item.getText(), (byte) 0, null).display();
	}
}
