/*
 * Opens a platform alert dialog with a text field holding the alliance notice. Confirming stores
 * the edited text in the data and, if the current screen is an AllianceWindow, shows the notice
 * there; cancelling changes nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 编辑联盟公告：确定后写回数据，联盟窗口显示新公告
 */
public class NoticeEditor {

	public static void open(final AllianceData data) {
		final EditText input = new EditText(GameUtils.context);
		input.setText(data.getPromptMessage());
		new AlertDialog.Builder(GameUtils.context).setTitle("联盟公告").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						data.setPromptMessage(input.getText().toString());
						// The screen is checked at click time, because it may have changed while
						// the dialog was open.
						BaseScreen screen = SceneController.getInstance().getScreen();
						if (screen instanceof AllianceWindow) {
							((AllianceWindow) screen).showNotice(data);
						}
					}
				}).setNegativeButton("取消", null).show();
	}
}
