/*
 * Cancel button of the exit prompt: cancels the system dialog and logs it, so play goes on; the
 * activity argument is not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalrovik.game.main.GameActivity;

/**
 * 退出取消：关闭对话框，继续游戏
 */
public class ExitCancelListener implements DialogInterface.OnClickListener {
	public ExitCancelListener(GameActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		DebugLog.print("exit cancelled");
	}
}
