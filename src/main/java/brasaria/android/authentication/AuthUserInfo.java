/*
 * Shows the signed-in account and any bound phone number, and offers buttons to modify the account
 * or password, bind a phone, enter the game, or go back. The modify button's label and target
 * depend on the static USER_TYPE. startGame packs a state code into a Bundle, returns it as the
 * activity result with code 100 and finishes the activity.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import brasaria.android.charging.Brasaria_GetResId;
import brasaria.android.util.BrasariaUtil;

public class AuthUserInfo extends AuthActionImpl implements IAuthAction {

	@Override
	public void init(Activity activity, UserData user) {
		super.init(activity, user);
		activity.setContentView(
				Brasaria_GetResId.GetId(activity, "brasaria_authentication_info", "layout"));
		initComponent();
	}

	private void initComponent() {
		setGoBack(Brasaria_GetResId.GetId(activity, "returnInInfo", "id"));
		TextView usernameTV = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "accountInInfo", "id"));
		usernameTV.setText(new StringBuilder(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_account", "string"))).append(user.name).toString());
		Button modifyBtn = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "modifyInInfo", "id"));
		
		// If USER_TYPE matches neither type, the button keeps the text from the layout.
		if (AuthenticateConfig.USER_TYPE == AuthenticateConfig.USER_TYPE_ORDINARY) {
			modifyBtn.setText(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_modifyPasswordLabel", "string")));
		} else if (AuthenticateConfig.USER_TYPE == AuthenticateConfig.USER_TYPE_STARETQUICKLY) {
			modifyBtn.setText(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_modify_account_title", "string")));
		}
	
		modifyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any type other than quick start goes to the modify-password state, including an
				// unset type.
				if (AuthenticateConfig.USER_TYPE == AuthenticateConfig.USER_TYPE_STARETQUICKLY) {
					setState(AuthenticateConfig.STATE_MODIFY_ACCOUNT);
				} else {
					setState(AuthenticateConfig.STATE_MODIFY_PASSWORD);
				}

			}
		});

		TextView bindingNowTV = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "bindingNowInInfo", "id"));
		bindingNowTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setState(AuthenticateConfig.STATE_BINDING);

			}
		});

		Button enterGameBtn = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "enterGameInfoInInfo", "id"));
		enterGameBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// State 111 makes startGame include the user id and token in the result.
				startGame(111, null);
			}
		});

		Button goBackBtn = (Button)activity.findViewById(Brasaria_GetResId.GetId(activity, "goBackInInfo", "id"));
		goBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// State 113 returns only the state code, with no account data.
				startGame(113, null);
				close();
			}
		});

		TextView phoneNum = (TextView)activity.findViewById(Brasaria_GetResId.GetId(activity, "bindingInInfo", "id"));
		if(BrasariaUtil.checkForNotNull(user.phoneNum)){
			phoneNum.setText(new StringBuilder(activity.getString(Brasaria_GetResId.GetId(activity,"brasaria_auth_binding_phone", "string"))).append(user.phoneNum).toString());
		}
	}

	/**
	 * Result contents by state: 111 adds uid and token, 112 adds the given result string, and any
	 * other code sends only "brasaria_auth_state". The extras are returned with result code 100
	 * before the activity finishes.
	 */
	@Override
	protected void startGame(int state,String result) {
		// 设置一些返回的参数
		Bundle bundle = new Bundle();
		bundle.putInt("brasaria_auth_state", state);
		if (state == 111) {
			bundle.putString("brasaria_uid", user.userId);
			bundle.putString("brasaria_token", user.token);
		} else if (state == 112) {
			bundle.putString("brasaria_auth_result", result);
		}

		Intent intent = new Intent();
		intent.putExtras(bundle);
		activity.setResult(100, intent);
		activity.finish();
	}

	
}
