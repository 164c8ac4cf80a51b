/*
 * Host activity for the authentication screens. It holds one current AuthActionImpl screen and a
 * step history kept in the static STEP_RECORD map and STEP counter, counted from 1. Screens talk
 * to it by broadcast: a state switches screens, after an optional message dialog, while a
 * broadcast with no state goes to the current screen. setState jumps back to an earlier step
 * showing the same state or pushes a new step. goBack pops a step, and on the first step it ends
 * with result 113.
 */
package brasaria.android.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import brasaria.android.charging.BrasariaSDK;

/**
 * 认证界面的宿主：按状态显示各个界面，转发广播，记录返回路径
 */
public class AuthenticateActivity extends Activity {

	/**
	 * The current screen; package-visible so screens can compare themselves with it in
	 * httpCallBack.
	 */
	AuthActionImpl action;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final String state = intent.getStringExtra(AuthenticateConfig.DIALOG_STATE);
			if (state == null) {
				action.broadcastCallBack(intent);
				return;
			}
			String message = intent.getStringExtra(AuthenticateConfig.DIALOG_MESSAGE);
			if (message == null) {
				setState(state);
				return;
			}
			// The dialog cannot be cancelled, so the state switch happens only through the button.
			new AlertDialog.Builder(AuthenticateActivity.this).setMessage(message).setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							setState(state);
						}
					}).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered for the whole life of the activity and removed in onDestroy.
		registerReceiver(receiver, new IntentFilter(AuthenticateConfig.ACTION_SEND_AUTHENTICATION_ACTIVITY));
		// These statics outlive the activity, so they are reset; otherwise a new session would
		// continue an old history.
		AuthenticateConfig.STEP_RECORD.clear();
		AuthenticateConfig.STEP = 0;
		setState(AuthenticateConfig.STATE_INDEX);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	void setState(String state) {
		// Alert-only state: the message has already been shown and the screen stays as it is.
		if (state.equals(AuthenticateConfig.STATE_ALERT_FROM_SERVER)) {
			return;
		}
		if (state.equals(AuthenticateConfig.STATE_RESULT)) {
			// The result state hands uid and token to the game and finishes the activity.
			action.startGame(111, null);
			return;
		}
		// 已走过的界面就回到那一步，否则记下新的一步
		int step = 1;
		// Example: with record {1:INDEX, 2:LOGIN, 3:FIND_PASSWORD} and STEP 3, setState(LOGIN)
		// stops at step 2, removes 3 and sets STEP to 2. A new state runs the loop to STEP+1 (here
		// 4), removes nothing and is pushed as step 4.
		while (step <= AuthenticateConfig.STEP && !state.equals(AuthenticateConfig.STEP_RECORD.get(step))) {
			step++;
		}
		for (int i = step + 1; i <= AuthenticateConfig.STEP; i++) {
			AuthenticateConfig.STEP_RECORD.remove(i);
		}
		AuthenticateConfig.STEP = step;
		AuthenticateConfig.STEP_RECORD.put(step, state);
		show(state);
	}

	// 回到上一个界面，首页再返回就取消认证
	void goBack() {
		if (AuthenticateConfig.STEP <= 1) {
			action.startGame(113, null);
			return;
		}
		// Post-decrement removes the current step's entry, then the new top is shown. Example:
		// STEP 3 removes entry 3, STEP becomes 2 and record[2] is shown; show itself does not
		// touch the history.
		AuthenticateConfig.STEP_RECORD.remove(AuthenticateConfig.STEP--);
		show(AuthenticateConfig.STEP_RECORD.get(AuthenticateConfig.STEP));
	}

	private void show(String state) {
		AuthActionImpl next;
		// A state that matches none of these, including STATE_INDEX, shows AuthIndex.
		if (state.equals(AuthenticateConfig.STATE_LOGIN)) {
			next = new AuthLogin();
		} else if (state.equals(AuthenticateConfig.STATE_REGISTER)) {
			next = new AuthRegister();
		} else if (state.equals(AuthenticateConfig.STATE_STARTQUICKLY)) {
			next = new AuthStartQuickly();
		} else if (state.equals(AuthenticateConfig.STATE_FIND_PASSWORD)) {
			next = new AuthFindPassword();
		} else if (state.equals(AuthenticateConfig.STATE_MODIFY_PASSWORD)) {
			next = new AuthModifyPassword();
		} else if (state.equals(AuthenticateConfig.STATE_MODIFY_ACCOUNT)) {
			next = new AuthModifyAccount();
		} else if (state.equals(AuthenticateConfig.STATE_USER_INFO)) {
			next = new AuthUserInfo();
		} else if (state.equals(AuthenticateConfig.STATE_BINDING)) {
			next = new AuthBinding();
		} else {
			next = new AuthIndex();
		}
		AuthenticateConfig.CURRENT_STATE = state;
		// action is set before init, so replies and broadcasts during init reach the new screen.
		// Each show builds a fresh screen object, so per-screen fields start over.
		action = next;
		next.init(this, BrasariaSDK.defaultSDK().user);
	}
}
