/*
 * SDK payment callback for one goods id: it logs the result message and shows a success tip only
 * when the code equals SUCCESS, and a not-paid tip otherwise.
 */
package unnamed;

import brasaria.android.charging.BrasariaCallback;

import com.zalrovik.game.main.GameActivity;

/**
 * 支付结果：记录并提示玩家
 */
public class PayCallback implements BrasariaCallback {
	private final GameActivity activity;
	private final int goodsId;

	public PayCallback(GameActivity activity, int goodsId) {
		this.activity = activity;
		this.goodsId = goodsId;
	}

	@Override
	public void callback(int code, String msg) {
		DebugLog.print("pay goods " + goodsId + " on " + activity + ": " + msg);
		GameUtils.showTip(code == SUCCESS ? "支付成功" : "未支付");
	}
}
