/*
 * Confirm button of the exit prompt: dismisses the dialog, disconnects the network client, then
 * finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalrovik.game.main.GameActivity;

/**
 * 退出确认：结束游戏
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final GameActivity activity;

	public ExitConfirmListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		NetworkClient.getInstance().disconnect();
		activity.finish();
	}
}
