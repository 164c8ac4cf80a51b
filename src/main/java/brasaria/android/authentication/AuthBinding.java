/*
 * Screen for binding a phone number to the current account. The code button checks the phone
 * format and requests a binding code, and the confirm button checks the phone, the typed code and
 * the code received earlier, then posts the binding form. Replies come through getContentFromHTTP:
 * the base class stores any returned code and shows any server alert, and this override handles
 * the binding result. On success it sets user.phoneNum and moves to the user info screen; errors
 * are written into the verifyInBinding text view.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.util.BrasariaUtil;

/**
 * 绑定手机号码
 */
public class AuthBinding extends AuthActionImpl implements IAuthAction {

	/**
	 * Holds the number captured at submit time, so the success reply copies that number into user
	 * even if the field has since been edited.
	 */
	private String phoneNum;

	public void init(Activity activity, UserData user) {
		super.init(activity, user);
		this.commandId = AuthenticateConfig.COMMANDID_BINDING;
		// Layout and view ids are looked up by resource name; a name absent from the resources
		// gives id 0.
		activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_binding", "layout"));
		initComponent();
	}

	private void initComponent() {
		this.setGoBack(Brasaria_GetResId.GetId(activity, "returnInBinding", "id"));
		Button getIdentifyingCodeBtn = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "getIdentifyingCodeInBinding", "id"));
		getIdentifyingCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "phoneNumInBinding", "id"));
				String phone = et.getText().toString().trim();
				TextView textView = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInBinding", "id"));
				// Example: "13800000000" (11 digits starting with 1) passes; a 10-digit number or
				// one starting with 2 shows the phone error and sends nothing.
				if (BrasariaUtil.checkPhoneNum(phone)) {
					setTextView(textView, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_identifyingCode_alert", "string")));
					// The base class puts the returned code in the binding slot when the reply's
					// code type equals this same constant.
					sendForIdentifyingCode(AuthenticateConfig.IDENTIFYINGCODE_BINDING, user.name, phone);
				} else {
					setTextView(textView, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_phone_num_error", "string")));
				}
			}
		});
		Button confirmBtn = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "confirmInBinding", "id"));
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText et;
				et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "phoneNumInBinding", "id"));
				String phone = et.getText().toString().trim();
				et = (EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, "identifyingCodeSubmitInBinding", "id"));
				String identifyingCode = et.getText().toString().trim();
				// verify writes its own message on failure, so nothing else happens here.
				if (verify(phone, identifyingCode)) {
					sendForBinding(phone, identifyingCode);
				}
			}
		});
	}

	// 验证
	private boolean verify(String phone, String identifyingCode) {
		// Checks run in order and stop at the first failure, so one message shows: phone format,
		// non-blank code, a received code exists, then an exact match.
		TextView textView = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInBinding", "id"));
		if (!BrasariaUtil.checkPhoneNum(phone)) {
			setTextView(textView, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_phone_num_error", "string")));
			return false;
		} else if (!BrasariaUtil.checkForNotNull(identifyingCode)) {
			setTextView(textView, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_check_for_identifying_code_error", "string")));
			return false;
		} else if (!BrasariaUtil.checkForNotNull(AuthenticateConfig.IDENTIFYINGCODE_BINDING_CONTENT)) {
			setTextView(textView, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_identifyingCode_exception", "string")));
			return false;
		} else if (!identifyingCode.equals(AuthenticateConfig.IDENTIFYINGCODE_BINDING_CONTENT)) {
			setTextView(textView, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_identifyingCode_error", "string")));
			return false;
		}
		// Clears an earlier error once every check passes.
		setTextView(textView, "");
		return true;
	}

	private void sendForBinding(String phone, String verification) {
		phoneNum = phone;
		Map<String, String> map = new HashMap<String, String>();
		map.put(AuthenticateConfig.C2S_USERNAME, user.name);
		// The token from the earlier login goes along with the name.
		map.put(AuthenticateConfig.C2S_TOKEN, user.token);
		map.put(AuthenticateConfig.C2S_PHONE_NUM, phoneNum);
		map.put(AuthenticateConfig.C2S_VERIFICATION, verification);
		map.put(AuthenticateConfig.C2S_VERIFICATION_FLAG, AuthenticateConfig.IDENTIFYINGCODE_BINDING);
		// post adds the shared fields, and the reply comes back through httpCallBack.
		post(AuthenticateConfig.URL_BINDING, map);
	}

	@Override
	protected void getContentFromHTTP(JSONObject json) {
		// The base class runs first, so a server alert in this reply is shown as well as the
		// result handled below.
		super.getContentFromHTTP(json);
		// Replies to the code request were already handled by the base class, and a reply with no
		// type is not treated as a binding result. A network failure still arrives with type "-1",
		// so it reaches the failure message.
		if (AuthenticateConfig.COMMANDID_GET_IDENTIFYING_CODE.equals(json.optString(AuthenticateConfig.S2C_COMMANDID)) || !json.has(AuthenticateConfig.S2C_TYPE)) {
			return;
		}
		String state = json.optString(AuthenticateConfig.S2C_TYPE);
		TextView textView = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInBinding", "id"));
		// "1" means success, "-2" means the code did not match, and anything else, including "-1",
		// shows the general failure.
		if (state.equals("1")) {
			// Only the in-memory user changes; nothing is written to SQLite here.
			user.phoneNum = phoneNum;
			showAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_alert_binding_success", "string")),
					AuthenticateConfig.STATE_USER_INFO);
		} else if (state.equals("-2")) {
			setTextView(textView, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_identifying_code_mismatching", "string")));
		} else {
			setTextView(textView, activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_error_binding_fail", "string")));
		}
	}
}
