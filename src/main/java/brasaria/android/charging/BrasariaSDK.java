/*
 * Singleton entry point for the game. init fills the shared UserData with game and channel ids
 * read from string resources, loads a saved account and reports SUCCESS with the saved name. pay
 * posts an order form built from the user's session and the given role, area, price and currency.
 * When the reply comes, it opens any returned URL in a web-view activity and reports SUCCESS if
 * the reply type is "1", otherwise FAIL, passing the raw JSON either way.
 */
package brasaria.android.charging;

import android.app.Activity;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brasaria.android.authentication.AuthenticateConfig;
import brasaria.android.authentication.IAuthAction;
import brasaria.android.authentication.UserData;
import brasaria.android.network.BrasariaHttpNetwork;
import com.braroria.pay.LaunchWebView;

/**
 * SDK入口：初始化和支付
 */
public class BrasariaSDK {

	// 支付下单接口
	private static final String URL_PAY = "https://api.service.example/api/api_android.php?act=pay";
	private static BrasariaSDK instance;

	/**
	 * Shared with the authentication screens, which read it through defaultSDK().user in
	 * AuthenticateActivity.show.
	 */
	public UserData user = new UserData();

	/**
	 * synchronized, so concurrent first calls create one instance.
	 */
	public static synchronized BrasariaSDK defaultSDK() {
		if (instance == null) {
			instance = new BrasariaSDK();
		}
		return instance;
	}

	// 从字符串资源读取游戏、渠道信息，载入保存的账号
	public void init(Activity activity, BrasariaCallback callback) {
		user.gameId = string(activity, "brasaria_game_id");
		user.channelId = string(activity, "brasaria_channel_id");
		user.subChannelId = string(activity, "brasaria_sub_channel_id");
		user.info = string(activity, "brasaria_info");
		user.checkUserFromSQL(activity);
		// Always reports SUCCESS; the name is null when no account was saved, because
		// checkUserFromSQL then leaves it unset.
		callback.callback(BrasariaCallback.SUCCESS, user.name);
	}

	private String string(Activity activity, String name) {
		return activity.getString(Brasaria_GetResId.GetId(activity, name, "string"));
	}

	// 下单，打开服务器回复的支付页面，并把回复（已付/未付）交给回调
	public void pay(final Activity activity, String roleId, String areaId, String extra, String currencyName, int price,
			final BrasariaCallback callback) {
		Map<String, String> map = new HashMap<String, String>();
		// userId and token come from login; before login they are null and getContent sends them
		// as empty values.
		map.put(AuthenticateConfig.C2S_USERID, user.userId);
		map.put(AuthenticateConfig.C2S_TOKEN, user.token);
		map.put(AuthenticateConfig.C2S_ROLE, roleId);
		map.put("opm_req_areaid", areaId);
		map.put("opm_req_extra", extra);
		map.put("opm_req_currency", currencyName);
		// The price is sent as a decimal string, for example 600 becomes "600".
		map.put("opm_req_price", String.valueOf(price));
		map.put("opm_req_gameid", user.gameId);
		map.put("opm_req_channelid", user.channelId);
		map.put(AuthenticateConfig.C2S_TIME, String.valueOf(user.timestamp));
		map.put(AuthenticateConfig.C2S_KEY, AuthenticateConfig.KEY_DEFAULT);
		try {
			BrasariaHttpNetwork.getInstance().postContentFromUrl(URL_PAY, false,
					user.getContent(map).getBytes(AuthenticateConfig.charsetName), new IAuthAction() {
				public void httpCallBack(JSONObject json) {
					// optString gives "" when the field is missing, so the page opens only when
					// the reply has a URL. A network failure reply holds only type "-1", which
					// reports FAIL.
					String url = json.optString(AuthenticateConfig.S2C_UPDATE_URL);
					if (url.length() > 0) {
						activity.startActivity(new Intent(activity, LaunchWebView.class).putExtra("url", url));
					}
					boolean paid = "1".equals(json.optString(AuthenticateConfig.S2C_TYPE));
					// Runs on the main thread, like every reply callback.
					callback.callback(paid ? BrasariaCallback.SUCCESS : BrasariaCallback.FAIL, json.toString());
				}
			});
		} catch (UnsupportedEncodingException e) {
		}
	}
}
