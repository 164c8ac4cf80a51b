/*
 * Drives the find-password screen: it loads its layout, asks the server for a verification code
 * once the username and phone number pass their checks, and on confirm checks all three inputs
 * locally before posting the reset request. Every user-facing message goes out as a broadcast
 * through setAlert and comes back through broadcastCallBack, which writes it into the
 * verifyInFindPwd label. Server replies arrive in getContentFromHTTP, which first separates
 * replies to the code request from replies to the reset request by their opm_rep_interid. init
 * must run before any listener fires, since it sets the layout the views are looked up in.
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

import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.network.BrasariaHttpNetwork;
import brasaria.android.util.BrasariaUtil;

public class AuthFindPassword extends AuthActionImpl implements IAuthAction {

	/**
	 * Extra key shared by setAlert and broadcastCallBack; both must use the same key or alerts are
	 * never shown.
	 */
	private String KEY_ALERT = "alert";

	public void init(Activity activity, UserData user){
		super.init(activity ,user);		
		this.commandId = AuthenticateConfig.COMMANDID_FIND_PASSWORD;
		// The layout must be set before initComponent, or its findViewById calls return null and
		// the setOnClickListener calls on them throw.
		activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_find_password", "layout"));
		initComponent();
	}
	
	private void initComponent(){
		this.setGoBack(Brasaria_GetResId.GetId(activity, "returnInFindPwd", "id"));
		Button getIdentifyingCodeIBtn = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "getIdentifyingCodeInFindPwd", "id"));
		getIdentifyingCodeIBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				EditText et;
				et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "phoneNumInFindPwd", "id"));
				String phoneNum = et.getText().toString().trim();
				et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInFindPwd", "id"));
				String name = et.getText().toString().trim();
				// Both checks must pass before a code is requested. When a check fails, the
				// username message wins because the username is tested first in the else chain: a
				// valid phone with a bad username gives the username hint, and a valid username
				// with a bad phone gives the phone error.
				if(BrasariaUtil.checkPhoneNum(phoneNum) && BrasariaUtil.checkUsername(name)){
					// The notice is broadcast before the code request goes out, whatever the
					// server later answers.
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_identifyingCode_alert", "string")));
					sendForIdentifyingCode(AuthenticateConfig.IDENTIFYINGCODE_FIND_PASSWORD, name ,phoneNum);										
				}
				else if(!BrasariaUtil.checkUsername(name)){
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_usernameHint", "string")));					
				}
				else{
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_phone_num_error", "string")));					
				}
				
			}
		});
		Button confirmBtn = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "confirmInFindPwd", "id"));
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// verify writes its own message on failure, so nothing more is shown here when it
				// returns false.
				if(verify()){
					sendForFindPassword();
				}
			}
		});
	}

	@Override
	protected void getContentFromHTTP(JSONObject jsonObject) {
		super.getContentFromHTTP(jsonObject);
		try {
			String state = null;
			
			// Replies to the code request reach this same callback; they are handled here and
			// returned from, so their opm_rep_type is not read as a reset result below. For
			// example, an interid equal to the get-code command, a flag equal to the find-password
			// flag and type "-3" show the unbinding alert; any other code reply is dropped
			// silently.
			if(jsonObject.has("opm_rep_interid") && jsonObject.getString("opm_rep_interid").equals(AuthenticateConfig.COMMANDID_GET_IDENTIFYING_CODE)){
				//当状态返回1时表示账户没有绑定手机
				if(jsonObject.has("opm_rep_flag") && jsonObject.getString("opm_rep_flag").equals(AuthenticateConfig.IDENTIFYINGCODE_FIND_PASSWORD)){
					if(jsonObject.has("opm_rep_type") && jsonObject.getString("opm_rep_type").equals("-3")){
						setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_alert_unbinding", "string")));
					}
				}
				return ;
			}			
			// A reply without opm_rep_type changes nothing on screen. Type "1" moves to the login
			// state through showAlert; "0", "-1" and any unlisted value show the generic
			// modify-failure text, "-2" the code-mismatch text and "-3" the unbinding text.
			if(jsonObject.has("opm_rep_type")){
				state = jsonObject.getString("opm_rep_type");
				if(state.equals("1")){
					showAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_alert_find_password_success", "string")),AuthenticateConfig.STATE_LOGIN);
				}
				else if(state.equals("0")){
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_modify_fail", "string")));
				}
				else if(state.equals("-1")){
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_modify_fail", "string")));
				}
				else if(state.equals("-2")){
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_identifying_code_mismatching", "string")));
				}
				else if(state.equals("-3")){
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_alert_unbinding", "string")));
				}
				else{
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_modify_fail", "string")));
				}
			}
		} catch (JSONException e) {
		}
	}
	
	// ~opm_req_name = 账号
	// ~opm_req_verification = 验证码
	// ~opm_req_flag = "1"
	// ~opm_req_gameid = gameid
	// ~opm_req_channelid = channelid
	// ~opm_req_phone_num
	// ~opm_req_subchannelid = subchannelid
	// ~opm_req_time = timestamp
	// ~opm_req_key = "default"	
	private void sendForFindPassword(){
		// Inputs are read again from the views rather than taken from verify, so the values sent
		// are whatever the fields hold at click time, trimmed.
		EditText et;
		et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInFindPwd", "id"));
		String username = et.getText().toString().trim();
		et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "phoneNumInFindPwd", "id"));
		String phoneNum = et.getText().toString().trim();
		et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "identifyingCodeSubmitInFindPwd", "id"));
		String verification = et.getText().toString().trim();
		
		Map<String ,String> map = new HashMap<String, String>();
		map.put("opm_req_name", username);
		map.put("opm_req_verification", verification);
		map.put("opm_req_flag", AuthenticateConfig.IDENTIFYINGCODE_FIND_PASSWORD);
		map.put("opm_req_gameid", user.gameId);
		map.put("opm_req_channelid", user.channelId);
		map.put("opm_req_phone_num", phoneNum);
		map.put("opm_req_subchannelid", user.subChannelId);
		// The time sent is the value held in user.timestamp, not the clock at send time.
		map.put("opm_req_time", String.valueOf(user.timestamp));
		map.put("opm_req_key", "default");
		// user.getContent turns the map into the request body, which is then encoded with
		// AuthenticateConfig.charsetName.
		String content = user.getContent(map);
		try {
			// This object is passed as the response handler. If the charset is unsupported, the
			// exception is swallowed and no request is sent, with no message to the user.
			BrasariaHttpNetwork.getInstance().postContentFromUrl(AuthenticateConfig.URL_FIND_PASSWORD, 
					false, content.getBytes(AuthenticateConfig.charsetName),this);
		} catch (UnsupportedEncodingException e) {
		}
		
	}
	
	
	// 验证	
	private boolean verify(){
		EditText et;
		//1 账号
		et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInFindPwd", "id"));
		String username = et.getText().toString().trim();
		//2 手机号
		et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "phoneNumInFindPwd", "id"));
		String phone = et.getText().toString().trim();	
		//3 验证码
		et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "identifyingCodeSubmitInFindPwd", "id"));
		String identifyingCode = et.getText().toString().trim();				
		// Checks run in a fixed order and stop at the first failure, writing its message into
		// verifyInFindPwd: username format, phone format, a non-empty typed code, a non-empty
		// stored code, then equality of the two. A stored code that fails checkForNotNull gives
		// the code-exception message before any comparison is made.
		boolean result = true;
		
		 if(!BrasariaUtil.checkUsername(username)){
			TextView textView = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id"));			
			setTextView(textView, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_username_error", "string")));
			return false;
		}else if(!BrasariaUtil.checkPhoneNum(phone)){
			TextView textView = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id"));
			setTextView(textView, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_phone_num_error", "string")));
			return false;
		}else if(!BrasariaUtil.checkForNotNull(identifyingCode)){
			TextView textView = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id"));
			setTextView(textView, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_identifying_code_error", "string")));
			return false;
		}else if(!BrasariaUtil.checkForNotNull(AuthenticateConfig.IDENTIFYINGCODE_FIND_PASSWORD_CONTENT)){
			TextView textView = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id"));
			setTextView(textView, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_identifyingCode_exception", "string")));
			return false;
		}
		else if(!identifyingCode.equals(AuthenticateConfig.IDENTIFYINGCODE_FIND_PASSWORD_CONTENT)){
			TextView textView = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id"));
			setTextView(textView, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_identifyingCode_error", "string")));
			return false;
		}		
		else{
			TextView textView = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id"));			
			// Clearing the label on success removes any message left from an earlier failed
			// attempt.
			setTextView(textView, "");			
		}		
		// result is never changed, so this line is only reached with true.
		return result;		
	}
	
	private void setAlert(String alert){
		// With no activity the alert is dropped. The text is not written to the view here; the
		// broadcast carries it to broadcastCallBack, which writes it into the label when the
		// intent arrives there.
		if(activity!=null){
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra(KEY_ALERT, alert);
			activity.sendBroadcast(intent);
		}
	}
	
	public void broadcastCallBack(Intent intent){
		// The base handling runs first. A null or empty alert leaves the label unchanged, so
		// clearing the label goes through setTextView in verify instead.
		super.broadcastCallBack(intent);
		if(intent.hasExtra(KEY_ALERT)){
			String alert = intent.getStringExtra(KEY_ALERT);
			// 验证信息
			if(alert != null && alert.length() > 0){
				TextView tv = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInFindPwd", "id"));
				tv.setText(alert);
			}
		}
	}
}
