/*
 * Drives each sign-in screen end to end through AuthenticateActivity against the local server:
 * index navigation, registration, login, quick start, password recovery, password and account
 * changes, phone binding and payment. Tests check what the screen shows, what the server stores,
 * what UserData persists and the result intent handed back to the host. Replies from background
 * work are awaited with until, confirmAlert and result from the base class.
 */
package brasaria.android.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brasaria.android.charging.BrasariaCallback;
import brasaria.android.charging.BrasariaSDK;
import com.braroria.pay.LaunchWebView;

/** One test per sign-in task, each through AuthenticateActivity launched for result. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest extends SdkTestBase {

	@Test
	public void indexOpensQuickStartRegisterAndLogin() {
		launch();
		// The base setup's init must have reported success before any screen is used.
		assertEquals(BrasariaCallback.SUCCESS, initCode);
		click("beginGameInIndex");
		until(() -> v("confirmInStartQuickly").getVisibility() == View.VISIBLE);
		// Back from quick start returns to the index so its next button can be clicked.
		act.onBackPressed();
		click("registerInIndex");
		assertNotNull(v("registerInRegister"));
		click("returnInRegister");
		click("loginInIndex");
		assertNotNull(v("loginInLogin"));
	}

	@Test
	public void registerChecksThenCreatesSavesAndReturnsAccount() {
		launch();
		click("registerInIndex");
		// Each row holds username, password, confirmation and the expected message key: an empty
		// name, a two-letter name, a three-character password and a mismatched confirmation, each
		// expected to stop at its own message.
		String[][] steps = {{"", "", "", "brasaria_check_for_username_null"}, {"ab", "", "", "brasaria_check_for_username_error"},
				{"player02", "123", "", "brasaria_check_for_password_error"}, {"player02", "secret2", "secret3", "brasaria_check_for_password_confirm_error"}};
		for (String[] s : steps) {
			type("usernameInRegister", s[0]);
			type("passwordInRegister", s[1]);
			type("passwordConfrimInRegister", s[2]);
			click("registerInRegister");
			assertEquals(str(s[3]), text("verifyInRegister"));
		}
		// Name and password remain from the last row; only the confirmation is corrected.
		type("passwordConfrimInRegister", "secret2");
		click("registerInRegister");
		confirmAlert(str("brasaria_auth_alert_find_register_success"));
		// Registration success finishes the activity with state 111 and the new account's id and
		// token.
		Intent data = result(111);
		assertEquals(user().userId, data.getStringExtra("brasaria_uid"));
		assertNotNull(data.getStringExtra("brasaria_token"));
		assertEquals("secret2", server.password("player02"));
		assertEquals("player02", saved().name);
	}

	@Test
	public void loginFillsSavedAccountRemembersPasswordAndSignsIn() {
		server.addAccount("player03", "secret3", "");
		user().setAccount("player03", "secret3");
		user().save(host);
		launch();
		click("loginInIndex");
		assertEquals("player03", text("usernameInLogin"));
		assertEquals("secret3", text("passwordInLogin"));
		// Turning remember-password off here is what leaves the saved password empty at the end.
		click("remeberPasswordInLogin");
		type("passwordInLogin", "wrong99");
		click("loginInLogin");
		// A wrong password is reported both by an alert with the server's message and by the
		// inline error text.
		confirmAlert("用户名或密码错误");
		assertEquals(str("brasaria_auth_error_login_fail"), text("verifyInLogin"));
		type("passwordInLogin", "secret3");
		click("loginInLogin");
		until(() -> v("accountInInfo") != null);
		assertEquals(str("brasaria_auth_account") + "player03", text("accountInInfo"));
		assertEquals("", saved().password);
	}

	@Test
	public void quickStartShowsAndSavesNewAccountThenConfirms() {
		launch();
		click("beginGameInIndex");
		until(() -> v("confirmInStartQuickly").getVisibility() == View.VISIBLE);
		// Quick start creates the account, so its name is read from the SDK user afterwards; the
		// saved password must equal the server's.
		String name = user().name;
		assertEquals(str("brasaria_auth_account") + name, text("currentUsernameInStartQuickly"));
		assertEquals(server.password(name), saved().password);
		click("confirmInStartQuickly");
		assertEquals(user().token, result(111).getStringExtra("brasaria_token"));
	}

	@Test
	public void findPasswordAsksAndChecksCodeThenResetsOnServer() {
		server.addAccount("player05", "secret5", "13800000005");
		launch();
		click("loginInIndex");
		click("forgetPasswordInLogin");
		type("usernameInFindPwd", "player05");
		type("phoneNumInFindPwd", "13800000005");
		// Confirming before any code was requested shows the exception message; after a code
		// arrives, the typed 1 no longer matches and shows the error message.
		type("identifyingCodeSubmitInFindPwd", "1");
		click("confirmInFindPwd");
		assertEquals(str("brasaria_auth_identifyingCode_exception"), text("verifyInFindPwd"));
		click("getIdentifyingCodeInFindPwd");
		// The received code lands in AuthenticateConfig, which the base setup cleared.
		until(() -> AuthenticateConfig.IDENTIFYINGCODE_FIND_PASSWORD_CONTENT.length() > 0);
		click("confirmInFindPwd");
		assertEquals(str("brasaria_auth_identifyingCode_error"), text("verifyInFindPwd"));
		type("identifyingCodeSubmitInFindPwd", AuthenticateConfig.IDENTIFYINGCODE_FIND_PASSWORD_CONTENT);
		click("confirmInFindPwd");
		confirmAlert(str("brasaria_auth_alert_find_password_success"));
		assertNotNull(v("loginInLogin"));
		// After the reset the login screen is shown again and the server holds a different
		// password.
		assertNotEquals("secret5", server.password("player05"));
	}

	@Test
	public void modifyPasswordChecksThenChangesServerAndSavedAccount() {
		server.addAccount("player06", "secret6", "");
		login("player06", "secret6");
		click("modifyInInfo");
		// With a wrong old password and empty new fields, the old-password error is shown.
		type("passwordOldInModifyPwd", "secret0");
		click("confirmInModifyPwd");
		assertEquals(str("oldPass_error"), text("verifyInModifyPwd"));
		type("passwordOldInModifyPwd", "secret6");
		type("passwordNewInModifyPwd", "newpass6");
		type("passwordConfirmInModifyPwd", "newpass7");
		click("confirmInModifyPwd");
		assertEquals(str("brasaria_check_for_password_confirm_error"), text("verifyInModifyPwd"));
		type("passwordConfirmInModifyPwd", "newpass6");
		click("confirmInModifyPwd");
		confirmAlert(str("brasaria_auth_alert_find_modify_password_success"));
		assertNotNull(v("accountInInfo"));
		assertEquals("newpass6", server.password("player06"));
		// The new password must reach both the server and the saved account.
		assertEquals("newpass6", saved().password);
	}

	@Test
	public void modifyAccountOfQuickAccountChecksThenRenames() {
		launch();
		click("beginGameInIndex");
		until(() -> v("confirmInStartQuickly").getVisibility() == View.VISIBLE);
		act.onBackPressed();
		click("loginInIndex");
		// Login is clicked without typing, relying on the fields being filled from the quick-start
		// account just created.
		click("loginInLogin");
		until(() -> v("accountInInfo") != null);
		click("modifyInInfo");
		type("usernameInModifyAccount", "ab");
		click("confirmInModifyAccount");
		assertEquals(str("brasaria_check_for_username_error"), text("verifyInModifyAccount"));
		type("usernameInModifyAccount", "player07");
		type("passwordInModifyAccount", "secret7");
		click("confirmInModifyAccount");
		// Renaming must change the info screen, the server record and the saved name together.
		confirmAlert(str("brasaria_auth_alert_find_modify_account_success"));
		assertEquals(str("brasaria_auth_account") + "player07", text("accountInInfo"));
		assertEquals("secret7", server.password("player07"));
		assertEquals("player07", saved().name);
	}

	@Test
	public void userInfoBindsPhoneEntersGameAndGoesBack() {
		server.addAccount("player08", "secret8", "");
		login("player08", "secret8");
		assertEquals(str("brasaria_auth_account") + "player08", text("accountInInfo"));
		click("bindingNowInInfo");
		type("phoneNumInBinding", "13900000008");
		click("getIdentifyingCodeInBinding");
		until(() -> AuthenticateConfig.IDENTIFYINGCODE_BINDING_CONTENT.length() > 0);
		type("identifyingCodeSubmitInBinding", AuthenticateConfig.IDENTIFYINGCODE_BINDING_CONTENT);
		click("confirmInBinding");
		confirmAlert(str("brasaria_auth_alert_binding_success"));
		// Binding must update both the info screen and the server record.
		assertEquals(str("brasaria_auth_binding_phone") + "13900000008", text("bindingInInfo"));
		assertEquals("13900000008", server.phone("player08"));
		click("enterGameInfoInInfo");
		Intent data = result(111);
		assertEquals(user().userId, data.getStringExtra("brasaria_uid"));
		assertEquals(user().token, data.getStringExtra("brasaria_token"));
		// A second launch and login checks that going back instead returns state 113.
		login("player08", "secret8");
		click("goBackInInfo");
		result(113);
	}

	@Test
	public void payOpensAnsweredPageReportsUnpaidAndPageClosesOnPayUrl() {
		int[] code = {-1};
		// Pay is expected to report FAIL to the callback while opening the payment page as a
		// separate activity.
		BrasariaSDK.defaultSDK().pay(host, "10001", "1", "areaId=1;roleId=5;channelId=17;goodsId=3", "60金币", 6, (c, m) -> code[0] = c);
		until(() -> code[0] != -1);
		assertEquals(BrasariaCallback.FAIL, code[0]);
		Intent page = shadowOf(host).getNextStartedActivity();
		String url = page.getStringExtra("url");
		assertTrue(url.startsWith("http://127.0.0.1:" + server.port() + "/pay/page?order="));
		Activity pay = Robolectric.buildActivity(LaunchWebView.class, page).setup().get();
		// The pay activity's content root holds a layout whose first child is the WebView.
		ViewGroup root = (ViewGroup)((ViewGroup)pay.findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView)root.getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Passing this URL to the WebView client must finish the pay activity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://pay/");
		assertTrue(pay.isFinishing());
	}
}
