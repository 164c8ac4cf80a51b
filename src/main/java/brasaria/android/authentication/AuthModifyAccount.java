/*
 * Lets a signed-in user replace the current account name and password with new ones. The confirm
 * button runs verify on the two input fields. If the checks pass, sendForModifyAccount posts the
 * new values, together with the existing credentials and session fields, to the modify-account
 * URL, and getContentFromHTTP handles the JSON reply. Screen changes are not made directly:
 * setAlert, resetAccount and notifySave each broadcast an intent under the package-local
 * authentication action, and broadcastCallBack acts on whichever extra key the intent carries. The
 * username and password fields keep the values that were sent, so a success reply commits those
 * values rather than whatever the fields hold later.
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

/**
 * 修改帐号
 */
public class AuthModifyAccount extends AuthActionImpl implements IAuthAction {
	/**
	 * Calls the base init before anything else, then sets commandId and inflates the layout, and
	 * only then wires the views, since the lookups in initComponent need that layout in place.
	 */
	public void init(Activity activity, UserData userData) {
		super.init(activity, userData);
		commandId = AuthenticateConfig.COMMANDID_MODIFY_ACCOUNT;
		activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_modify_account", "layout"));
		initComponent();
	}
	
	private void initComponent() {
		setGoBack(Brasaria_GetResId.GetId(activity, "returnInModifyAccount", "id"));
		// Broadcasts a reset so the current-username label is filled with user.name as soon as the
		// screen appears.
		resetAccount();
		Button registerBtn = (Button) activity.findViewById(Brasaria_GetResId.GetId(activity, "confirmInModifyAccount", "id"));
		registerBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Nothing is posted unless every check in verify passes.
				if(verify()) sendForModifyAccount();
			}
		});
	}
	
	/**
	 * Only a reply carrying opm_rep_type is acted on; a reply without it, or one whose field
	 * cannot be read as a string, leaves the screen unchanged. State "1" is success, "-2", "-3"
	 * and "-4" each select a specific message, and "0", "-1" or any other value shows the generic
	 * failure text.
	 */
	protected void getContentFromHTTP(JSONObject json) {
		super.getContentFromHTTP(json);
		String state = "";
		try {
			if(json.has("opm_rep_type")) {
				state = json.getString("opm_rep_type");
				if(state.equals("1")) {
					// The local user takes the name and password captured in sendForModifyAccount,
					// and the user type becomes ordinary; the save itself happens when
					// broadcastCallBack sees the notify_save extra.
					user.setName(username);
					user.setPassword(password);
					AuthenticateConfig.USER_TYPE = AuthenticateConfig.USER_TYPE_ORDINARY;
					notifySave();
					showAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_alert_find_modify_account_success", "string")),
							  AuthenticateConfig.STATE_USER_INFO);
				} else if(state.equals("0")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_modify_account_error_fail", "string")));
				} else if(state.equals("-1")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_modify_account_error_fail", "string")));
				} else if(state.equals("-2")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_username_mismatching", "string")));
				} else if(state.equals("-3")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_password_mismatching", "string")));
				} else if(state.equals("-4")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_username_exist", "string")));
				} else {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_modify_account_error_fail", "string")));
				}
				// Runs for every state and after user.name may have changed, so the label shows
				// the new name on success and the unchanged one on failure.
				resetAccount();
			}
		} catch(JSONException e) {
		}
	}
	
	/**
	 * Asks broadcastCallBack, through the reset extra, to redraw the current-username label; does
	 * nothing when activity is null.
	 */
	private void resetAccount() {
		if(activity != null) {
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra(RESET_KEY, "reset");
			intent.setPackage(activity.getPackageName());
			activity.sendBroadcast(intent);
		}
	}
	
	/**
	 * Values sent in the last request, kept so a success reply stores what was sent rather than
	 * what the fields hold later.
	 */
	private String username, password;
	
	/**
	 * Sends the current name and password as credentials, along with the new name and password and
	 * the game, channel, time and token taken from user. user.getContent turns the map into the
	 * request body, which is encoded with the configured charset and posted with this object as
	 * the callback.
	 */
	private void sendForModifyAccount() {
		username = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInModifyAccount", "id"))).
			getText().toString().trim();
		password = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordInModifyAccount", "id"))).
			getText().toString().trim();
		Map<String, String> map = new HashMap<String, String>();
		map.put("opm_req_name", user.name);
		map.put("opm_req_password", user.password);
		map.put("opm_req_customname", username);
		map.put("opm_req_newpwd", password);
		map.put("opm_req_gameid", user.gameId);
		map.put("opm_req_channelid", user.channelId);
		map.put("opm_req_subchannelid", user.subChannelId);
		map.put("opm_req_time", String.valueOf(user.timestamp));
		map.put("opm_req_token", user.token);
		map.put("opm_req_key", "default");
		String content = user.getContent(map);
		try {
			// If the charset is unsupported, the catch below takes the exception and no request is
			// made.
			BrasariaHttpNetwork.getInstance().postContentFromUrl(AuthenticateConfig.URL_MODIFY_ACCOUNT,
					false, content.getBytes(AuthenticateConfig.charsetName), this);
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Checks the new name for presence and then format, then the new password the same way,
	 * stopping at the first failure and broadcasting its message; for example, an empty name
	 * reports only the name-missing text even if the password is also bad.
	 */
	private boolean verify() {
		String usernameTemp = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInModifyAccount", "id"))).
		getText().toString().trim();
		String passwordTemp = ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordInModifyAccount", "id"))).
		getText().toString().trim();
		boolean isFlag = true;
		if(!BrasariaUtil.checkData(usernameTemp)) {
			isFlag = false;
			setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_username_null", "string")));
		} else if(!BrasariaUtil.checkUsername(usernameTemp)) {
			isFlag = false;
			setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_username_error", "string")));
		} else if(!BrasariaUtil.checkData(passwordTemp)) {
			isFlag = false;
			setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_password_null", "string")));
		} else if(!BrasariaUtil.checkPassword(passwordTemp)) {
			isFlag = false;
			setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_password_error", "string")));
		} else {
			// An empty alert clears the label's previous message.
			setAlert("");
		}
		return isFlag;
	}
	
	private String KEY_NOTIFY_SAVE = "notify_save";
	
	private void notifySave() {
		if(activity != null) {
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra(KEY_NOTIFY_SAVE, "save");
			intent.setPackage(activity.getPackageName());
			activity.sendBroadcast(intent);
		}
	}
	
	/**
	 * Extra keys shared by the senders and broadcastCallBack; each broadcast in this class carries
	 * exactly one of them under the same action.
	 */
	private String RESET_KEY = "reset";
	private String KEY_ALERT = "alert";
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
	 * Tests all three keys independently, so one intent could trigger several updates. An empty
	 * alert is still written to the label, which is what lets verify clear an earlier message.
	 */
	public void broadcastCallBack(Intent intent) {
		super.broadcastCallBack(intent);
		if(intent.hasExtra(KEY_ALERT)) {
			String alert = intent.getStringExtra(KEY_ALERT);
			if(alert != null) {
				((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInModifyAccount", "id"))).setText(alert);
			}
		}
		if(intent.hasExtra(RESET_KEY)) {
			((TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "currentUsernameInModifyAccount", "id"))).
			setText(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_current_usernameLabel", "string")) + user.name);
		}
		// Persists user only for a non-empty value; notifySave always sends "save".
		if(intent.hasExtra(KEY_NOTIFY_SAVE)) {
			String alert = intent.getStringExtra(KEY_NOTIFY_SAVE);
			if(alert != null && alert.length() > 0) {
				user.save(activity);
			}
		}
	}
}
