/*
 * Receiver of JSON replies from BrasariaHttpNetwork, called on the main thread.
 */
package brasaria.android.authentication;

import org.json.JSONObject;

/**
 * 网络回复的接收者（认证界面、支付）
 */
public interface IAuthAction {

	void httpCallBack(JSONObject json);
}
