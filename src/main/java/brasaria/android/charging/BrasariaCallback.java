package brasaria.android.charging;

/**
 * SDK回调：初始化和支付的结果
 */
public interface BrasariaCallback {
	// 初始化完成 / 已支付
	int SUCCESS = 0;
	// 失败 / 未支付
	int FAIL = 1;

	void callback(int code, String msg);
}
