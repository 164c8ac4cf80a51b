/*
 * Runnable that opens the SDK's authentication activity; the result comes back to the game
 * activity's onActivityResult under request code REQUEST_LOGIN, which tells it apart from other
 * requests.
 */
package unnamed;

import android.content.Intent;

import brasaria.android.authentication.AuthenticateActivity;

import com.zalrovik.game.main.GameActivity;

/**
 * 打开SDK的登录界面，结果回到GameActivity.onActivityResult
 */
public class LoginTask implements Runnable {
	public static final int REQUEST_LOGIN = 1;
	private final GameActivity activity;

	public LoginTask(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivityForResult(new Intent(activity, AuthenticateActivity.class), REQUEST_LOGIN);
	}
}
