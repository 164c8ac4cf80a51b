/*
 * Lets a signed-in user change the password. The confirm button runs verify, which checks the old,
 * new and confirmation fields and writes any message straight to the verify label; only if it
 * passes does sendForModifyPassword post the old and new passwords with the user's session fields.
 * getContentFromHTTP handles the JSON reply: it reports failures through setAlert, and on success
 * it stores the new password and requests a save through notifySave. Both of those broadcast an
 * intent under the package-local authentication action, and broadcastCallBack updates the label or
 * calls user.save according to the extra key present.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.charging.BrasariaSDK;
import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.network.BrasariaHttpNetwork;
import brasaria.android.util.BrasariaUtil;

/**
 * 修改密码
 */
public class AuthModifyPassword extends AuthActionImpl 
	implements IAuthAction {//實現IAuthAction接口
	
	/**
	 * The base init runs first, and the layout is inflated before initComponent, whose view
	 * lookups depend on it.
	 */
	public void init(Activity activity, UserData userData) {
		super.init(activity, userData);
		commandId = AuthenticateConfig.COMMANDID_MODIFY_PASSWORD;//Cmd=3
		activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_modify_password", "layout"));//setContentView()，即添加id为某个layout的activity的布局 
		initComponent();//執行初始化組件模式
	}
	
	private void initComponent() {//初始化組件
		//findViewById()，即返回指定某個ID的控件的句柄
		//Brasaria_GetResId.GetId(Context context, String name, String defType)即返回指定某個名字的資源的id
		setGoBack(Brasaria_GetResId.GetId(activity, "returnInModifyPwd", "id"));
		Button confirmBtn = (Button) activity.findViewById(Brasaria_GetResId.GetId(activity, "confirmInModifyPwd", "id"));
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A request goes out only when every check in verify passes.
				if(verify()) sendForModifyPassword();
			}
		});
	}

	/**
	 * 修改密码
	 */
	private void sendForModifyPassword() {
		// With no user, nothing is sent and no message appears.
		if(user != null) {
			String passwordOld = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordOldInModifyPwd", "id"))).
				getText().toString().trim();
			String passwordNew = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordNewInModifyPwd", "id"))).
				getText().toString().trim();
			// The map pairs the typed old and new passwords with the user's name, game, channel,
			// token and timestamp. user.getContent turns it into the body, which is encoded with
			// the configured charset and posted with this object receiving the reply; an
			// unsupported charset is caught below and nothing is posted.
			Map<String, String> map = new HashMap<String, String>();
			map.put("opm_req_name", user.name);
			map.put("opm_req_gameid", user.gameId);
			map.put("opm_req_channelid", user.channelId);
			map.put("opm_req_subchannelid", user.subChannelId);
			map.put("opm_req_old_password", passwordOld);
			map.put("opm_req_new_password", passwordNew);
			map.put("opm_req_token", user.token);
			map.put("opm_req_time", String.valueOf(user.timestamp));
			map.put("opm_req_key", "default");
			String content = user.getContent(map);
			try {
				BrasariaHttpNetwork.getInstance().postContentFromUrl(AuthenticateConfig.URL_MODIFY_PASSWORD,
						false, content.getBytes(AuthenticateConfig.charsetName), this);
			} catch (UnsupportedEncodingException e) {
			}
		}
	}
	
	/**
	 * Acts only on replies that carry opm_rep_type. "1" is success, "-2" selects the
	 * password-mismatch text, and "0", "-1" or any other value shows the generic modify-failure
	 * text; a JSON read error leaves the screen as it was.
	 */
	protected void getContentFromHTTP(JSONObject json) {
		super.getContentFromHTTP(json);
		String state = "";
		try {
			if(json.has("opm_rep_type")) {
				state = json.getString("opm_rep_type");
				if(state.equals("1")) {
					// The stored password is read again from the new-password field when the reply
					// arrives; nothing from the request is kept on this object.
					String pwd = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordNewInModifyPwd", "id"))).
					getText().toString().trim();
					user.setPassword(pwd);
					// Saving happens in broadcastCallBack, when it receives the notify_save extra.
					notifySave();
					showAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_alert_find_modify_password_success", "string")),
							  AuthenticateConfig.STATE_USER_INFO);
				} else if(state.equals("0")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_modify_password_fail", "string")));
				} else if(state.equals("-1")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_modify_password_fail", "string")));
				} else if(state.equals("-2")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_password_mismatching", "string")));
				} else {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_modify_password_fail", "string")));
				}
			}
		} catch(JSONException e) {
		}
	}

	/**
	 * Runs its checks in a fixed order and stops at the first failure, writing that message
	 * directly to the verify label instead of broadcasting it. The order is: the old password
	 * matches the stored one, the old password is present and well formed, the new password is
	 * present and well formed, the confirmation is present, and the confirmation equals the new
	 * password. For example, new "abc" with confirmation "abd" reaches the last check only if
	 * "abc" passes checkPassword, and then fails there.
	 */
	private boolean verify() {//校对数据
		String passwordOld = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordOldInModifyPwd", "id"))).
			getText().toString().trim();
		// Compares against the user held by BrasariaSDK.defaultSDK(), not the user passed to init.
		String pwd = BrasariaSDK.defaultSDK().user.getPassword();
		if(!passwordOld.equals(pwd)) {
			setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInModifyPwd", "id")),
						activity.getString(Brasaria_GetResId.GetId(activity, "oldPass_error", "string")));
			return false;
		}
		if(!BrasariaUtil.checkData(passwordOld)) {
			setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInModifyPwd", "id")),
			activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_passwordOldLabel", "string")) +
			activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_password_null", "string")));
			return false;
		}
		if(!BrasariaUtil.checkPassword(passwordOld)) {
			setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInModifyPwd", "id")),
			activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_passwordOldLabel", "string")) +
			activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_password_error", "string")));
			return false;
		}
		String passwordNew = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordNewInModifyPwd", "id"))).
			getText().toString().trim();
		if(!BrasariaUtil.checkData(passwordNew)) {
			setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInModifyPwd", "id")),
			activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_passwordNewLabel", "string")) +
			activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_password_null", "string")));
			return false;
		}
		if(!BrasariaUtil.checkPassword(passwordNew)) {
			setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInModifyPwd", "id")),
			activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_passwordNewLabel", "string")) +
			activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_password_error", "string")));
			return false;
		}
		String passwordNewComfirm = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordConfirmInModifyPwd", "id"))).
		getText().toString().trim();
		// The confirmation gets only a presence check; its format is covered because it must equal
		// passwordNew, which has already passed checkPassword.
		if(!BrasariaUtil.checkForNotNull(passwordNewComfirm)) {
			setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInModifyPwd", "id")),
			activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_password_confirm_alert", "string")));
			return false;
		}
		if(!passwordNew.equals(passwordNewComfirm)) {
			setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInModifyPwd", "id")),
			activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_password_confirm_error", "string")));
			return false;
		} 	
		// Success clears the label directly; an empty string sent through setAlert would not clear
		// it, since broadcastCallBack skips empty alerts.
		setTextView((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInModifyPwd", "id")),
		"");
		return true;
	}
	
	private String KEY_NOTIFY_SAVE = "notify_save";//定义唯一key
	
	private void notifySave() {//通知保存
		if(activity != null) {
			Intent intent = new Intent();//创建intent
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");//设置广播action
			intent.putExtra(KEY_NOTIFY_SAVE, "save");//添加intent事件
			intent.setPackage(activity.getPackageName());
			activity.sendBroadcast(intent);//发送
		}
	}
	
	private String KEY_ALERT = "alert";
	/**
	 * Sends a failure message to broadcastCallBack under the alert key; does nothing when activity
	 * is null.
	 */
	private void setAlert(String alert) {
		if(activity != null) {
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra(KEY_ALERT, alert);
			intent.setPackage(activity.getPackageName());
			activity.sendBroadcast(intent);
		}
	}
	
	/**
	 * Each key is tested separately, so one intent may both set text and trigger a save.
	 */
	public void broadcastCallBack(Intent intent) {//通知事件处理
		super.broadcastCallBack(intent);
		if(intent.hasExtra(KEY_ALERT)) {//判断intent事件
			String alert = intent.getStringExtra(KEY_ALERT);//返回intent伴随的字符串信息
			// An empty or missing alert is ignored, leaving the previous message in place.
			if(alert != null && alert.length() > 0) {
				((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInModifyPwd", "id"))).setText(alert);//为id为 verifyInModifyPwd 的控件设置文本信息
			}
		}
		if(intent.hasExtra(KEY_NOTIFY_SAVE)) {//判断intent事件
			String alert = intent.getStringExtra(KEY_NOTIFY_SAVE);//返回intent伴随的字符串信息
			if(alert != null && alert.length() > 0) {
				user.save(activity);//保存user信息
			}
		}
	}
}
