/*
 * Runs the login screen: it prefills stored credentials, keeps a remember-password checkbox in
 * step with the saved state, validates username and password, posts the login request and handles
 * the reply. As on the find-password screen, alerts and the save request travel as broadcasts with
 * one action and are handled in broadcastCallBack, which also accepts an alert from elsewhere
 * under ALERT_IN_LOGIN. A successful reply copies server data and the typed credentials into user,
 * asks for a save, records the user type and moves to the user-info state. init must run first
 * because every view lookup depends on the layout it sets.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.charging.BrasariaSDK;
import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.charging.Brasaria_Statics;
import brasaria.android.network.BrasariaHttpNetwork;
import brasaria.android.util.BrasariaUtil;

/**
 * 登录界面
 */
public class AuthLogin extends AuthActionImpl implements IAuthAction{	
	/**
	 * Extra keys used by notifySave and setAlert and read back in broadcastCallBack; the save
	 * extra carries the fixed value "save".
	 */
	private String KEY_NOTIFY_SAVE = "notify_save";
	private String KEY_ALERT = "alert";
	//关于下面用作提醒登录功能的信息
	public static final String ALERT_IN_LOGIN = "alert_in_login";
	//登录界面是否显示了提醒
	private boolean flag = false;
	/**
	 * flag and alertInLogin hold an alert received under ALERT_IN_LOGIN; initComponent shows it
	 * once and then resets them to false and null.
	 */
	private String alertInLogin = null;
	
	public void init(Activity activity, UserData user){
		super.init(activity, user);
		this.commandId = AuthenticateConfig.COMMANDID_LOGIN;
		
		// The command id is set and the layout loaded before initComponent, whose lookups need the
		// layout.
		activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_login", "layout"));
		initComponent();			
	}

	/**
	 * Order matters here: stored credentials are filled in first, the checkbox gets its initial
	 * state before its listener is attached, and a pending ALERT_IN_LOGIN message is applied last.
	 * Name and password fields are filled only from non-empty values, and only when
	 * checkUserFromSQL returns true or isSetAccount is set. checkUserFromSQL is called first, so
	 * isSetAccount is read only when it returns false.
	 */
	private void initComponent(){
		// 检查装填用户信息
		if(user.checkUserFromSQL(activity) || user.isSetAccount){
			// 账号
			if(user.name != null && user.name.length() > 0){	
				EditText	et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInLogin", "id"));
				et.setText(user.name);
			}
			// 密码
			if(user.password != null && user.password.length() > 0){
				EditText	et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordInLogin", "id"));			
				et.setText(user.password);
			}
		}
		TextView fogetPasswordTV = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "forgetPasswordInLogin", "id"));	   
		fogetPasswordTV.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				setState(AuthenticateConfig.STATE_FIND_PASSWORD);
			}
		});
	    CheckBox remeberPwd = (CheckBox)activity.findViewById(Brasaria_GetResId.GetId(activity, "remeberPasswordInLogin", "id"));
		// An empty or null RECORD_PASSWORD_STATE checks the box, "unsave" unchecks it, and any
		// other value checks it. The state is set before the listener below is attached, so this
		// setChecked neither saves nor clears the password.
		if(BrasariaUtil.checkForNotNull((AuthenticateConfig.RECORD_PASSWORD_STATE))){
			if("unsave".equals(AuthenticateConfig.RECORD_PASSWORD_STATE)){
				remeberPwd.setChecked(false);
			}else{
				remeberPwd.setChecked(true);
			}
		}else{
			remeberPwd.setChecked(true);
		}
		remeberPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box saves whatever is typed in the password field at that moment,
				// trimmed, and sets the pass status on the SDK's default user. Unchecking clears
				// the status and the saved password through the same two objects.
				if(isChecked){
					BrasariaSDK.defaultSDK().user.setPassStatus(true);
					user.savePassword(activity, ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordInLogin", "id"))).getText().toString().trim());
				} else {					
					BrasariaSDK.defaultSDK().user.setPassStatus(false);
					user.unSavePassword(activity);			
				}
			}
		});
		
		Button loginBtn = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "loginInLogin", "id"));
		loginBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// checkAccount writes its own message on failure, so a false result only blocks
				// the request.
				if(checkAccount()){
					sendForLogin();	
				}				
			}
		});	
		Button registerBtn = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "registerInLogin", "id"));
		registerBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				setState(AuthenticateConfig.STATE_REGISTER);
			}
		});	
		TextView registerQuickly = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "registerQuicklyInLogin", "id"));
		registerQuickly.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Without a network the user gets a dismissible dialog and stays on this screen;
				// quick start begins only when a network is available.
				boolean netWorkIsConnect = Brasaria_Statics.IsNetWorkEnable(activity); 
				if(!netWorkIsConnect){
					String message = "网络不给力，请稍候重试";
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("连接失败");
					builder.setMessage(message);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					builder.setCancelable(true);
					builder.show();
				}
				else{
					setState(AuthenticateConfig.STATE_STARTQUICKLY);
				}
			}
		});		
		// An alert stored by broadcastCallBack before this ran is reapplied to the label; both
		// fields are then reset so the alert is shown only once.
		if(flag){
			if(BrasariaUtil.checkForNotNull(alertInLogin)){
				TextView tv = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id"));
				this.setTextView(tv, this.alertInLogin);								
			}
			else{
				TextView tv = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id"));
				this.setTextView(tv, "");			
			}		
		}
		flag = false;
		alertInLogin = null;
	}
	
	private void sendForLogin(){	
		// With no user, nothing is sent and no message appears.
		if(user!=null){
			EditText	et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInLogin", "id"));
			String username = et.getText().toString().trim();
			et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordInLogin", "id"));
			// The password is sent as typed, trimmed, and the remaining request fields are taken
			// from user.
			String password = et.getText().toString().trim();
						
			Map<String, String> map = new HashMap<String, String>();
			map.put("opm_req_name",username);
			map.put("opm_req_password", password);
			map.put("opm_req_gameid", user.gameId);
			map.put("opm_req_channelid", user.channelId);
			map.put("opm_req_subchannelid",user.subChannelId);
			map.put("opm_req_platform", AuthenticateConfig.SDK_TYPE);
			map.put("opm_req_info",user.info);
			map.put("opm_req_time", String.valueOf(user.timestamp));
			map.put("opm_req_key", "default");
			String temp = user.getContent(map);
			try {
				// user.getContent builds the body from the map. An unsupported charset is
				// swallowed and no request goes out.
				BrasariaHttpNetwork.getInstance().postContentFromUrl(AuthenticateConfig.URL_LOGIN, false, 
						temp.getBytes(AuthenticateConfig.charsetName),this);
			} catch (UnsupportedEncodingException e) {
			}
		}		
	}
		
	protected void getContentFromHTTP(JSONObject jsonObject) {
		super.getContentFromHTTP(jsonObject);
		try {
			String state = null;
			// A reply without opm_rep_type is ignored. "1" and "2" count as success; "0" and any
			// other value show the login-failure text.
			if(jsonObject.has("opm_rep_type")){
				state = jsonObject.getString("opm_rep_type");
				if(state.equals("1") || state.equals("2")){
					// 成功获得返回数据 
					// 登录
					if(jsonObject.has("opm_rep_userid")){
						String uid = jsonObject.getString("opm_rep_userid");
						// A user id that is present but empty, or the literal text "null", is
						// treated as failure before user.setUser runs, so user keeps its old data.
						// A reply without the key passes straight on to setUser.
						if(!BrasariaUtil.checkForNotNull(uid)){
							setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_login_fail", "string")));							
							return ;
						}
						if(uid.equals("null")){
							setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_login_fail", "string")));							
							return ;
						}
					}					
					user.setUser(jsonObject);
					// Name and password come from the input fields, not from the reply, so what is
					// saved is what the user typed.
					EditText et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInLogin", "id"));
					String username = et.getText().toString().trim();
					et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordInLogin", "id"));
					String password = et.getText().toString().trim();
					user.setName(username);
					user.setPassword(password);		
					// The actual save runs later, in broadcastCallBack, when the save broadcast
					// comes back.
					notifySave();
					// Here state can only be "1" or "2", so endsWith("2") acts like equals("2"):
					// "2" marks a quick-start user and "1" an ordinary one.
					if(state.endsWith("2")){
						AuthenticateConfig.USER_TYPE = AuthenticateConfig.USER_TYPE_STARETQUICKLY;
					}else{
						AuthenticateConfig.USER_TYPE = AuthenticateConfig.USER_TYPE_ORDINARY;

					}
					// The user type is recorded before the switch to the user-info state.
					setState(AuthenticateConfig.STATE_USER_INFO);			
					
				}else if(state.equals("0")){
					// 登录失败
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_login_fail", "string")));
				}
				else{
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_login_fail", "string")));					
				}
			}
		} catch (JSONException e) {
		}
	}

	// 验证输入信息	
	private boolean checkAccount(){
			// 账号
			EditText	et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInLogin", "id"));
			String username = et.getText().toString().trim();
			boolean result = true;	
			
			// Checks run in order and stop at the first failure: empty username, username format,
			// empty password, password format. The password is read only after the username
			// passes. Only one message is shown at a time, and passing all four clears the label.
			if(!BrasariaUtil.checkData(username)){
				TextView tv = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id"));
				this.setTextView(tv, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_username_null", "string")));
				result = false;
			}
			else if(!BrasariaUtil.checkUsername(username)){
				TextView tv = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id"));
				this.setTextView(tv, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_username_error", "string")));
				result = false;
			}
			else{
				// 密码
				et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordInLogin", "id"));
				String password = et.getText().toString().trim();
				if(!BrasariaUtil.checkData(password)){
					TextView tv = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id"));
					this.setTextView(tv, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_password_null", "string")));
					result = false;				
				}
				else if(!BrasariaUtil.checkPassword(password)){
					TextView tv = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id"));
					this.setTextView(tv, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_password_error", "string")));
					result = false;
				}
				else{
					TextView tv = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id"));
					this.setTextView(tv, "");
				}
			}									
		return result;		
	}	
	
	private void notifySave(){
		// With no activity, nothing is broadcast and the credentials are not saved.
		if(activity!=null){
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra(KEY_NOTIFY_SAVE, "save");
			activity.sendBroadcast(intent);
		}
	}
	private void setAlert(String alert){
		// Same pattern as notifySave: the text reaches the label only through broadcastCallBack.
		if(activity!=null){
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra(KEY_ALERT, alert);
			activity.sendBroadcast(intent);
		}
	}
	
	public void broadcastCallBack(Intent intent){
		// Each extra is handled on its own, so one intent may carry an alert, a save request and a
		// login alert together. A null or empty alert leaves the label unchanged.
		super.broadcastCallBack(intent);
		if(intent.hasExtra(KEY_ALERT)){
			String alert = intent.getStringExtra(KEY_ALERT);
			// 验证信息
			if(alert != null && alert.length() > 0){
				TextView tv = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id"));
				tv.setText(alert);
			}
		}
		if(intent.hasExtra(KEY_NOTIFY_SAVE)){
			String notify =intent.getStringExtra(KEY_NOTIFY_SAVE);
			if(notify != null && notify.length() > 0){				
				// Any non-empty value triggers the save; the value is not compared with "save".
				user.save(activity);
			}
		}
		if(intent.hasExtra(AuthLogin.ALERT_IN_LOGIN)){
			String notify =intent.getStringExtra(AuthLogin.ALERT_IN_LOGIN);			
			if(BrasariaUtil.checkForNotNull(notify)){				
				// The alert is shown at once and also kept in flag and alertInLogin, so
				// initComponent can show it again on its next run.
				this.flag = true;
				this.alertInLogin = notify;
				TextView tv = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInLogin", "id"));
				this.setTextView(tv, alertInLogin);								
			}
		}
	}
}
