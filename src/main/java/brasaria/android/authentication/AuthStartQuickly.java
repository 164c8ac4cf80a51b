/*
 * Runs the quick-start screen, where the server issues an account without the player typing one.
 * Init posts the account request at once and shows the screen with a hidden confirm button. A
 * reply of "1" fills the user from the server data, raises flag and broadcasts the name and
 * password. broadcastCallBack then waits until the user holds both values, rebroadcasting if not,
 * before it shows the confirm button and saves the user. Pressing confirm posts the name and
 * token, and a reply tagged with the confirm command id moves the flow to the result state.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.network.BrasariaHttpNetwork;
import brasaria.android.util.BrasariaUtil;

public class AuthStartQuickly extends AuthActionImpl implements IAuthAction {

	/**
	 * True from a successful account reply until broadcastCallBack finds both name and password
	 * set on the user.
	 */
	private boolean flag;
	private String KEY_ALERT;
	public AuthStartQuickly(){
		flag=false;
		KEY_ALERT="alert";
	}

	@Override
	public void init(Activity activity, UserData user) {
		super.init(activity, user);
		// Sets the inherited commandId to the quick-start command before the account request goes
		// out.
		commandId=AuthenticateConfig.COMMANDID_START_QUICKLY;
		// The request is sent before the layout is set, so the network call starts while the
		// screen is still being built.
		sendForAccount();
		activity.setContentView(
				Brasaria_GetResId.GetId(activity, "brasaria_authentication_startquickly", "layout"));
		initComponent();
	}

	private void initComponent() {
		setGoBack(Brasaria_GetResId.GetId(activity, "returnInStartQuickly", "id"));

		Button confirm = (Button) activity.findViewById(Brasaria_GetResId.GetId(activity,"confirmInStartQuickly", "id"));
		// Hidden until an issued account has been received and saved; broadcastCallBack makes it
		// visible.
		confirm.setVisibility(View.INVISIBLE);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendForConfirm();
			}
		});
		
		// Shows the account label at once if the user already holds a name, for example from an
		// earlier save.
		if(BrasariaUtil.checkForNotNull(user.name)){
			((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"currentUsernameInStartQuickly", "id"))).setText(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_account", "string")) + user.name);
		}
	}

	/**
	 * Sends no name or password, only game, channel, platform, info and timestamp values, because
	 * the server supplies the account.
	 */
	private void sendForAccount() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("opm_req_gameid", user.gameId);
		map.put("opm_req_channelid", user.channelId);
		map.put("opm_req_subchannelid", user.subChannelId);
		map.put("opm_req_time", String.valueOf(user.timestamp));
		map.put("opm_req_platform", AuthenticateConfig.SDK_TYPE);
		map.put("opm_req_info", user.info);
		map.put("opm_req_key", "default");

		String temp = user.getContent(map);
		try {
			BrasariaHttpNetwork.getInstance().postContentFromUrl(
					AuthenticateConfig.URL_START_QUICKLY, false, temp.getBytes(AuthenticateConfig.charsetName),
					this);
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Uses the name and token that the account reply stored on the user, so it only makes sense
	 * after that reply.
	 */
	private void sendForConfirm() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("opm_req_name", user.name);
		map.put("opm_req_token", user.token);
		map.put("opm_req_okey", "android001");
		String temp = user.getContent(map);
		try {
			BrasariaHttpNetwork.getInstance().postContentFromUrl(
					AuthenticateConfig.URL_CONFIRM_IN_STARTQUICKLY, false, temp.getBytes(AuthenticateConfig.charsetName),
					this);
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * The command id is checked first, so a confirm reply ends the flow in the result state
	 * without reaching the "opm_rep_type" checks. Every other code besides "1" shows the same
	 * generic failure text.
	 */
	@Override
	protected void getContentFromHTTP(JSONObject jsonObject) {
		super.getContentFromHTTP(jsonObject);
		try {
			
			// the confirm request answers with command id "11"
			if(jsonObject.has("opm_rep_interid")){
				String commandId=jsonObject.getString("opm_rep_interid");
				if(BrasariaUtil.checkForNotNull(commandId)){
					if(commandId.equals(AuthenticateConfig.COMMANDID_CONFIRM_IN_STARTQUICKLY)){
						setState(AuthenticateConfig.STATE_RESULT);
						return;
					}
				}
			}
			
			
			if (jsonObject.has("opm_rep_type")) {
				String state = jsonObject.getString("opm_rep_type");
				if (state.equals("1")) {
					user.setUser(jsonObject);
					flag=true;
					setUserInfo();
					AuthenticateConfig.USER_TYPE = AuthenticateConfig.USER_TYPE_STARETQUICKLY;
				} else if (state.equals("0")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_register_fail", "string")));
				} else if (state.equals("-1")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_register_fail", "string")));
				}else{
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_register_fail", "string")));
				}

			}
		} catch (JSONException e) {
		}
	}

	/**
	 * setPackage limits delivery of this broadcast, which carries the password, to receivers in
	 * the app's own package.
	 */
	private void setUserInfo(){
		if (activity != null) {
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.setPackage(activity.getPackageName());
			intent.putExtra("username",user.name);
			intent.putExtra("password",user.password);
			activity.sendBroadcast(intent);
		}
	}
	
	private void setAlert(String alert) {
		if (activity != null) {
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra(KEY_ALERT, alert);
			activity.sendBroadcast(intent);
		}
	}

	/**
	 * While flag is set, each callback tests the user: with a name and password present it clears
	 * flag, reveals confirm and saves; otherwise it rebroadcasts, so the check repeats on the next
	 * delivery.
	 */
	@Override
	public void broadcastCallBack(Intent intent) {
		super.broadcastCallBack(intent);
		
		if(flag){
			if(user.name!=null&&user.name.length()>0&&user.password!=null&&user.password.length()>0){
				flag=false;
				Button confirm = (Button) activity.findViewById(Brasaria_GetResId.GetId(activity,"confirmInStartQuickly", "id"));
				confirm.setVisibility(View.VISIBLE);
				user.save(activity);
			}else{
				setUserInfo();
			}
			
		}
		
		// The account label is refreshed only when not waiting on flag, which includes right after
		// the save above.
		if(BrasariaUtil.checkForNotNull(user.name)&&!flag){
			((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity,"currentUsernameInStartQuickly", "id"))).setText(new StringBuilder(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_account", "string"))).append(user.name).toString());
		}
		
		if (intent.hasExtra(KEY_ALERT)) {
			String alert = intent.getStringExtra(KEY_ALERT);
			if (alert != null && alert.length() > 0) {
				((TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInStartQuickly", "id"))).setText(alert);
			}
		}

		
	}
}
