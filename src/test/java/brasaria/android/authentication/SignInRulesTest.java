/*
 * Checks the rules the sign-in flow depends on, using helpers inherited from SdkTestBase to run
 * the screens. The validator test gives each check one accepted value and values that each break a
 * single rule. The HTTPS test scans AuthenticateConfig by reflection. The screen tests type into
 * named views and wait for a named message to appear. The saved-account test writes through
 * UserData and reads the stored account back after each save.
 */
package brasaria.android.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brasaria.android.util.BrasariaUtil;

/** The rules the sign-in jobs rest on: input checks, reply codes, the saved account. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest extends SdkTestBase {

	@Test
	public void inputChecks() {
		assertTrue(BrasariaUtil.checkUsername("player_1") && BrasariaUtil.checkPassword("abc123") && BrasariaUtil.checkPhoneNum("13800000000"));
		// The three rejected names fail on five characters, on a space and on seventeen
		// characters, while the eight-character name with an underscore above passes.
		assertFalse(BrasariaUtil.checkUsername("abc12") || BrasariaUtil.checkUsername("player 1") || BrasariaUtil.checkUsername("a2345678901234567"));
		assertFalse(BrasariaUtil.checkPassword("abc12") || BrasariaUtil.checkPassword("abc_123"));
		// A number that starts with 2 and a ten-digit number are both refused; the eleven-digit
		// number starting with 1 on the first line passes.
		assertFalse(BrasariaUtil.checkPhoneNum("23800000000") || BrasariaUtil.checkPhoneNum("1380000000"));
		assertFalse(BrasariaUtil.checkForNotNull(" ") || BrasariaUtil.checkData("") || BrasariaUtil.checkData(null));
	}

	@Test
	public void accountRequestsGoOverHttps() throws Exception {
		for (Field f : AuthenticateConfig.class.getDeclaredFields()) {
			if (f.getName().startsWith("URL_") && !"".equals(f.get(null))) {
				assertTrue(f.getName(), ((String)f.get(null)).startsWith("https://"));
			}
		}
	}

	@Test
	public void registerWithTakenNameShowsServerCode() {
		server.addAccount("player11", "secret11", "");
		launch();
		click("registerInIndex");
		type("usernameInRegister", "player11");
		type("passwordInRegister", "other11");
		type("passwordConfrimInRegister", "other11");
		click("registerInRegister");
		untilText("verifyInRegister", str("brasaria_auth_error_username_exist"));
		// The stored password must still be the original one, so a refused registration must leave
		// the existing account untouched.
		assertEquals("secret11", server.password("player11"));
	}

	@Test
	public void unreachableServerIsALoginFailure() {
		// Nothing normally listens on port 1 of the loopback address, so the request fails before
		// any reply arrives. That failure must be shown as the generic login-fail text.
		System.setProperty("brasaria.server", "http://127.0.0.1:1");
		launch();
		click("loginInIndex");
		type("usernameInLogin", "player12");
		type("passwordInLogin", "secret12");
		click("loginInLogin");
		untilText("verifyInLogin", str("brasaria_auth_error_login_fail"));
	}

	@Test
	public void savedAccountKeepsPasswordOnlyWhenRemembered() {
		UserData u = user();
		u.setAccount("o'neil13", "secret13");
		// With the remember flag off, save keeps the name but stores an empty password and a false
		// status. The later savePassword call turns both on, and the apostrophe in the name must
		// survive every round trip.
		u.setPassStatus(false);
		u.save(host);
		assertEquals("o'neil13", saved().name);
		assertEquals("", saved().password);
		assertFalse(saved().getStatus());
		u.savePassword(host, "secret13");
		assertEquals("secret13", saved().password);
		assertTrue(saved().getStatus());
	}

	@Test
	public void backOnIndexCancels() {
		launch();
		act.onBackPressed();
		// Pressing back on the first screen must finish with result code 113.
		result(113);
	}
}
