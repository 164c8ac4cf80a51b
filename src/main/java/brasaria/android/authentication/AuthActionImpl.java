/*
 * Base class for the authentication screens. Each screen subclass calls init with the host
 * activity and the current user, then uses these helpers to switch screens, post forms and handle
 * replies. A screen switch goes to the host activity as a broadcast carrying the target state and
 * an optional message, not as a direct call. post adds the shared game, channel, time and key
 * fields, encodes the form through UserData.getContent and sends it with this object as the
 * callback. httpCallBack passes only replies for the screen still shown on to getContentFromHTTP,
 * which subclasses extend.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.network.BrasariaHttpNetwork;
import brasaria.android.util.BrasariaUtil;

/**
 * 认证界面的基类
 */
public class AuthActionImpl implements IAuthAction {

	protected Activity activity;
	protected UserData user;
	/**
	 * Subclasses set this in their init, as AuthBinding does with COMMANDID_BINDING.
	 */
	protected String commandId;

	public void init(Activity activity, UserData user) {
		this.activity = activity;
		this.user = user;
	}

	// 切换界面
	protected void setState(String state) {
		// A null message makes the host switch straight to the state with no dialog.
		showAlert(null, state);
	}

	// 先提示message，再切换到state
	protected void showAlert(String message, String state) {
		Intent intent = new Intent(AuthenticateConfig.ACTION_SEND_AUTHENTICATION_ACTIVITY);
		// setPackage keeps delivery within this app's own package, where the host activity's
		// receiver listens.
		intent.setPackage(activity.getPackageName());
		intent.putExtra(AuthenticateConfig.DIALOG_STATE, state);
		// With a message, the host shows a non-cancelable dialog and switches state only after the
		// button is pressed.
		if (message != null) {
			intent.putExtra(AuthenticateConfig.DIALOG_MESSAGE, message);
		}
		activity.sendBroadcast(intent);
	}

	protected void setGoBack(int id) {
		// The cast assumes the host is an AuthenticateActivity, whose goBack pops one step of the
		// screen history.
		activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((AuthenticateActivity)activity).goBack();
			}
		});
	}

	protected void setTextView(TextView tv, String text) {
		tv.setText(text);
	}

	// 获取验证码 flag: "1" 找回密码, "2" 绑定手机
	protected void sendForIdentifyingCode(String flag, String name, String phoneNum) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(AuthenticateConfig.C2S_USERNAME, name);
		map.put(AuthenticateConfig.C2S_PHONE_NUM, phoneNum);
		map.put(AuthenticateConfig.C2S_VERIFICATION_FLAG, flag);
		// The reply arrives later on the main thread through httpCallBack, where the returned code
		// is stored.
		post(AuthenticateConfig.URL_GET_IDENTIFYING_CODE, map);
	}

	// 加上游戏、渠道、时间和key后提交表单
	protected void post(String url, Map<String, String> map) {
		// The caller's map is changed in place, and these shared fields replace any entries with
		// the same keys.
		map.put(AuthenticateConfig.C2S_GAMEID, user.gameId);
		map.put(AuthenticateConfig.C2S_CHANNELID, user.channelId);
		map.put(AuthenticateConfig.C2S_SUBCHANNELID, user.subChannelId);
		// The timestamp is in seconds and can be replaced by the server's time through
		// UserData.setUser.
		map.put(AuthenticateConfig.C2S_TIME, String.valueOf(user.timestamp));
		map.put(AuthenticateConfig.C2S_KEY, AuthenticateConfig.KEY_DEFAULT);
		try {
			BrasariaHttpNetwork.getInstance().postContentFromUrl(url, false,
					user.getContent(map).getBytes(AuthenticateConfig.charsetName), this);
		} catch (UnsupportedEncodingException e) {
		}
	}

	public void httpCallBack(JSONObject json) {
		// 只交给仍在显示的界面
		if (((AuthenticateActivity)activity).action == this && !activity.isFinishing()) {
			getContentFromHTTP(json);
		}
	}

	// 保存验证码，显示服务器的提示
	protected void getContentFromHTTP(JSONObject json) {
		try {
			// Only a successful ("1") reply to the code request stores a code, and it goes into
			// static fields so it outlives this screen object; AuthBinding.verify later reads the
			// binding slot.
			if (AuthenticateConfig.COMMANDID_GET_IDENTIFYING_CODE.equals(json.optString(AuthenticateConfig.S2C_COMMANDID))
					&& "1".equals(json.optString(AuthenticateConfig.S2C_TYPE))) {
				String code = json.getString(AuthenticateConfig.S2C_IDENTIFYINGCODE_CONTENT);
				if (AuthenticateConfig.IDENTIFYINGCODE_BINDING.equals(json.optString(AuthenticateConfig.S2C_IDENTIFYINGCODE_TYPE))) {
					AuthenticateConfig.IDENTIFYINGCODE_BINDING_CONTENT = code;
				} else {
					AuthenticateConfig.IDENTIFYINGCODE_FIND_PASSWORD_CONTENT = code;
				}
			}
			// optString gives "" when the field is missing, and checkForNotNull rejects "" and
			// blank text, so then no alert is shown.
			String alert = json.optString(AuthenticateConfig.S2C_ALERT_FROM_SERVER);
			if (BrasariaUtil.checkForNotNull(alert)) {
				// The host ignores STATE_ALERT_FROM_SERVER, so after the dialog the current screen
				// stays.
				showAlert(alert, AuthenticateConfig.STATE_ALERT_FROM_SERVER);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Empty by default; the host calls this for broadcasts that carry no DIALOG_STATE extra.
	 */
	public void broadcastCallBack(Intent intent) {
	}

	// 把账号交给游戏：结果码100，brasaria_auth_state 111 进入游戏，112 结果，113 返回
	protected void startGame(int state, String result) {
		Intent intent = new Intent();
		intent.putExtra("brasaria_auth_state", state);
		// With 111, uid and token are added; with 112, the result string is added; 113 and any
		// other value carry only the state.
		if (state == 111) {
			intent.putExtra("brasaria_uid", user.userId);
			intent.putExtra("brasaria_token", user.token);
		} else if (state == 112) {
			intent.putExtra("brasaria_auth_result", result);
		}
		// Result code 100 is sent whatever the state.
		activity.setResult(100, intent);
		activity.finish();
	}

	protected void close() {
		activity.finish();
	}
}
