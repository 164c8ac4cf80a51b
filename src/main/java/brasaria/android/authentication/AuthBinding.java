package brasaria.android.authentication;

import android.app.Activity;
import android.view.View;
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

	private String phoneNum;

	public void init(Activity activity, UserData user) {
		super.init(activity, user);
		this.commandId = AuthenticateConfig.COMMANDID_BINDING;
		activity.setContentView(Brasaria_GetResId.GetId(activity, "brasaria_authentication_binding", "layout"));
		initComponent();
	}

	private void initComponent() {
		setGoBack(Brasaria_GetResId.GetId(activity, "returnInBinding", "id"));
		activity.findViewById(Brasaria_GetResId.GetId(activity, "getIdentifyingCodeInBinding", "id")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phone = text("phoneNumInBinding");
				if (BrasariaUtil.checkPhoneNum(phone)) {
					alert("brasaria_auth_identifyingCode_alert");
					sendForIdentifyingCode(AuthenticateConfig.IDENTIFYINGCODE_BINDING, user.name, phone);
				} else {
					alert("brasaria_check_for_phone_num_error");
				}
			}
		});
		activity.findViewById(Brasaria_GetResId.GetId(activity, "confirmInBinding", "id")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (verify()) {
					sendForBinding();
				}
			}
		});
	}

	private String text(String id) {
		return ((EditText)activity.findViewById(Brasaria_GetResId.GetId(activity, id, "id"))).getText().toString().trim();
	}

	private void alert(String name) {
		TextView tv = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "verifyInBinding", "id"));
		setTextView(tv, name.length() == 0 ? "" : activity.getString(Brasaria_GetResId.GetId(activity, name, "string")));
	}

	private boolean verify() {
		String code = text("identifyingCodeSubmitInBinding");
		if (!BrasariaUtil.checkPhoneNum(text("phoneNumInBinding"))) {
			alert("brasaria_check_for_phone_num_error");
		} else if (!BrasariaUtil.checkForNotNull(code)) {
			alert("brasaria_check_for_identifying_code_error");
		} else if (!BrasariaUtil.checkForNotNull(AuthenticateConfig.IDENTIFYINGCODE_BINDING_CONTENT)) {
			alert("brasaria_auth_identifyingCode_exception");
		} else if (!code.equals(AuthenticateConfig.IDENTIFYINGCODE_BINDING_CONTENT)) {
			alert("brasaria_auth_identifyingCode_error");
		} else {
			alert("");
			return true;
		}
		return false;
	}

	private void sendForBinding() {
		phoneNum = text("phoneNumInBinding");
		Map<String, String> map = new HashMap<String, String>();
		map.put(AuthenticateConfig.C2S_USERNAME, user.name);
		map.put(AuthenticateConfig.C2S_TOKEN, user.token);
		map.put(AuthenticateConfig.C2S_PHONE_NUM, phoneNum);
		map.put(AuthenticateConfig.C2S_VERIFICATION, text("identifyingCodeSubmitInBinding"));
		map.put(AuthenticateConfig.C2S_VERIFICATION_FLAG, AuthenticateConfig.IDENTIFYINGCODE_BINDING);
		post(AuthenticateConfig.URL_BINDING, map);
	}

	@Override
	protected void getContentFromHTTP(JSONObject json) {
		super.getContentFromHTTP(json);
		if (AuthenticateConfig.COMMANDID_GET_IDENTIFYING_CODE.equals(json.optString(AuthenticateConfig.S2C_COMMANDID)) || !json.has(AuthenticateConfig.S2C_TYPE)) {
			return;
		}
		if ("1".equals(json.optString(AuthenticateConfig.S2C_TYPE))) {
			user.phoneNum = phoneNum;
			showAlert(activity.getString(Brasaria_GetResId.GetId(activity, "brasaria_auth_alert_binding_success", "string")),
					AuthenticateConfig.STATE_USER_INFO);
		} else if ("-2".equals(json.optString(AuthenticateConfig.S2C_TYPE))) {
			alert("brasaria_auth_error_identifying_code_mismatching");
		} else {
			alert("brasaria_auth_error_binding_fail");
		}
	}
}
