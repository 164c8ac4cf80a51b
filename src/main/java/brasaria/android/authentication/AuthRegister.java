/*
 * Runs the registration screen: it checks the username, password and confirmation fields locally,
 * then posts a registration request built from the typed credentials and the game and channel data
 * held in the shared UserData. The reply handler reads the "opm_rep_type" code. On "1" it copies
 * the server data and the typed credentials into the user, marks the account as ordinary and
 * broadcasts a save notice; other codes broadcast an alert text. Both broadcasts use one action,
 * and broadcastCallBack reacts to whichever extra an intent carries, either showing the alert
 * under the form or saving the user.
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

public class AuthRegister extends AuthActionImpl implements IAuthAction {

	/**
	 * Extra key for the save notice; notifySave puts it and broadcastCallBack looks for it, so
	 * both sides must use the same string.
	 */
	private String KEY_NOTIFY_SAVE;
	/**
	 * Extra key for alert texts, shared by setAlert and broadcastCallBack in the same way.
	 */
	private String KEY_ALERT;

	public AuthRegister() {
		KEY_NOTIFY_SAVE = "notify_save";
		KEY_ALERT = "alert";
	}

	/**
	 * initComponent looks up views through findViewById, so it must run after setContentView or it
	 * would find no views.
	 */
	@Override
	public void init(Activity activity, UserData user) {
		super.init(activity, user);
		activity.setContentView(
				Brasaria_GetResId.GetId(activity, "brasaria_authentication_register", "layout"));
		initComponent();
	}

	/**
	 * The register button sends a request only when verify passes, so a bad form never reaches the
	 * network.
	 */
	private void initComponent() {
		setGoBack(Brasaria_GetResId.GetId(activity, "returnInRegister", "id"));

		Button registerBtn = (Button) activity.findViewById(Brasaria_GetResId.GetId(activity, "registerInRegister", "id"));
		registerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (verify()) {
					sendForRegiser();
				}

			}
		});

		Button clearBtn = (Button) activity.findViewById(Brasaria_GetResId.GetId(activity, "clearInRegister", "id"));
		clearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearView();
			}
		});
	}

	/**
	 * Does nothing when user is null. It rereads the trimmed fields that verify has just checked
	 * and adds the user's game, channel, info and timestamp values, with a fixed "default" key.
	 * The map is turned into a body by user.getContent, encoded with the configured charset, and
	 * posted together with this object.
	 */
	private void sendForRegiser() {
		if (user != null) {
			String username = ((EditText) activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInRegister", "id")))
					.getText().toString().trim();
			String password = ((EditText) activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordInRegister", "id")))
					.getText().toString().trim();

			Map<String, String> map = new HashMap<String, String>();
			map.put("opm_req_name", username);
			map.put("opm_req_password", password);
			map.put("opm_req_gameid", user.gameId);
			map.put("opm_req_channelid", user.channelId);
			map.put("opm_req_subchannelid", user.subChannelId);
			map.put("opm_req_platform", AuthenticateConfig.SDK_TYPE);
			map.put("opm_req_info", user.info);
			map.put("opm_req_time", String.valueOf(user.timestamp));
			map.put("opm_req_key", "default");
			String temp = user.getContent(map);
			try {
				BrasariaHttpNetwork.getInstance().postContentFromUrl(
						AuthenticateConfig.URL_REGISTER, false, temp.getBytes(AuthenticateConfig.charsetName),
						this);
			} catch (UnsupportedEncodingException e) {
			}
		}
	}

	/**
	 * Only a reply carrying "opm_rep_type" is handled; without it nothing changes. For example
	 * "-4" shows the username-exists text, and an unlisted code such as "-9" falls through to the
	 * generic failure text, the same one "-1" uses.
	 */
	@Override
	protected void getContentFromHTTP(JSONObject jsonObject) {
		super.getContentFromHTTP(jsonObject);
		try {
			if (jsonObject.has("opm_rep_type")) {
				String state = jsonObject.getString("opm_rep_type");
				if (state.equals("1")) {
					user.setUser(jsonObject);
					// The credentials are reread from the fields when the reply arrives, not taken
					// from the request that was sent.
					String username = ((EditText) activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInRegister", "id")))
							.getText().toString().trim();
					String password = ((EditText) activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordInRegister", "id")))
							.getText().toString().trim();
					user.setName(username);
					user.setPassword(password);
					// USER_TYPE is a static setting that AuthUserInfo later reads to choose
					// between the modify-password and modify-account actions.
					AuthenticateConfig.USER_TYPE = AuthenticateConfig.USER_TYPE_ORDINARY;
					// Saving is not done here directly; it happens when the save broadcast comes
					// back through broadcastCallBack.
					notifySave();
					showAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_alert_find_register_success", "string")),
							AuthenticateConfig.STATE_RESULT);
				} else if (state.equals("-1")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_register_fail", "string")));
				} else if (state.equals("-2")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_username_error", "string")));
				} else if (state.equals("-3")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_password_error", "string")));
				} else if (state.equals("-4")) {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_username_exist", "string")));
				} else {
					setAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_register_fail", "string")));
				}

			}
		} catch (JSONException e) {
		}

	}

	/**
	 * Empties the three input fields only; any message already shown in verifyInRegister stays.
	 */
	private void clearView() {
		setTextView((TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInRegister", "id")), "");
		setTextView((TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordInRegister", "id")), "");
		setTextView((TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordConfrimInRegister", "id")), "");
	}

	/**
	 * The checks run in a fixed order: username present, username format, password present,
	 * password format, confirmation present, then confirmation equal to the password. The first
	 * check that fails writes its message into verifyInRegister and returns false, so only one
	 * message shows at a time. For example, a valid username with password "abc123" and
	 * confirmation "abc124" passes the first five checks and stops at the equality test.
	 */
	private boolean verify() {
		String username = ((EditText) activity.findViewById(Brasaria_GetResId.GetId(activity, "usernameInRegister", "id"))).getText()
				.toString().trim();

		if (!BrasariaUtil.checkData(username)) {
			setTextView(
					(TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInRegister", "id")),
					activity.getString(Brasaria_GetResId.GetId(activity,
							"brasaria_check_for_username_null", "string")));
			return false;
		} else if (!BrasariaUtil.checkUsername(username)) {
			setTextView((TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInRegister", "id")),activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_username_error", "string")));
			return false;
		} else {

			String password = ((EditText) activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordInRegister", "id")))
					.getText().toString().trim();
			if (!BrasariaUtil.checkData(password)) {
				setTextView(
						(TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInRegister", "id")),
						activity.getString(Brasaria_GetResId.GetId(activity,
								"brasaria_check_for_password_null", "string")));
				return false;
			} else if (!BrasariaUtil.checkPassword(password)) {
				setTextView((TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInRegister", "id")),activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_check_for_password_error", "string")));
				return false;
			} else {
				String passwordConfirm = ((EditText) activity.findViewById(Brasaria_GetResId.GetId(activity, "passwordConfrimInRegister", "id")))
						.getText().toString().trim();

				// The confirmation is only checked for being filled in, not for format, because it
				// must equal a password that already passed the format check.
				if (!BrasariaUtil.checkForNotNull(passwordConfirm)) {
					setTextView(
							(TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInRegister", "id")),
							activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_password_confirm_alert", "string")));
					return false;
				} else {
					// Both values are trimmed before this case-sensitive comparison, so
					// differences only in leading or trailing spaces are ignored.
					if (password.equals(passwordConfirm)) {
						return true;
					} else {
						setTextView(
								(TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInRegister", "id")),
								activity.getString(Brasaria_GetResId.GetId(activity,
										"brasaria_check_for_password_confirm_error", "string")));
						return false;
					}
				}
			}
		}
	}

	private void notifySave() {
		if (activity != null) {
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			// The receiver only checks that this value is non-empty; "save" itself carries no
			// meaning.
			intent.putExtra(KEY_NOTIFY_SAVE, "save");
			activity.sendBroadcast(intent);
		}
	}

	/**
	 * Sends the alert text as a broadcast instead of setting the view directly, so it is shown
	 * later by broadcastCallBack.
	 */
	private void setAlert(String alert) {
		if (activity != null) {
			Intent intent = new Intent();
			intent.setAction("brasaria.android.action.SEND_AUTHENTICATION_ACTIVITY");
			intent.putExtra(KEY_ALERT, alert);
			activity.sendBroadcast(intent);
		}
	}

	/**
	 * The two extras are handled independently, so one intent could both show an alert and save
	 * the user. An empty or null alert leaves the current message unchanged.
	 */
	@Override
	public void broadcastCallBack(Intent intent) {
		super.broadcastCallBack(intent);

		if (intent.hasExtra(KEY_ALERT)) {
			String alert = intent.getStringExtra(KEY_ALERT);
			if (alert != null && alert.length() > 0) {
				((TextView) activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInRegister", "id"))).setText(alert);
			}
		}

		if (intent.hasExtra(KEY_NOTIFY_SAVE)) {
			String notify = intent.getStringExtra(KEY_NOTIFY_SAVE);
			if (notify != null && notify.length() > 0) {
				user.save(activity);
			}
		}
	}
}
