/*
 * SDK initialization callback: a failure is only logged, and on success the activity is marked
 * initialized before restoreLastUser runs.
 */
package unnamed;

import brasaria.android.charging.BrasariaCallback;

import com.zalrovik.game.main.GameActivity;

/**
 * SDK初始化结果：成功后恢复上次账号并开始登录
 */
public class SdkInitListener implements BrasariaCallback {
	private final GameActivity activity;

	public SdkInitListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(int code, String msg) {
		if (code != SUCCESS) {
			DebugLog.error("SDK init failed: " + msg);
			return;
		}
		GameActivity.setInitialized(activity, true);
		activity.restoreLastUser();
	}
}
