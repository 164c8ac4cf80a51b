/*
 * Shared Robolectric harness for the authentication tests. One local sign-in server runs per test
 * class; before each test the SDK is pointed at it, given a fresh UserData and initialised against
 * a bare host Activity, with the init result code captured. Helpers launch AuthenticateActivity
 * the way the host does, look up views and strings by resource name, type and click, and pump the
 * main looper until replies from background work arrive.
 */
package brasaria.android.authentication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import brasaria.android.charging.BrasariaSDK;
import brasaria.android.charging.Brasaria_GetResId;
import stubs.SignInServer;

/** Starts the sign-in stand-in, initialises the SDK as GameActivity does, and drives the screens. */
public abstract class SdkTestBase {
	static SignInServer server;
	Activity host;
	AuthenticateActivity act;
	int initCode = -1;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server pick a free port, read back through server.port().
		server = SignInServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void initSdk() {
		System.setProperty("brasaria.server", "http://127.0.0.1:" + server.port());
		// Cleared so tests can wait for a verification code to appear in these fields.
		AuthenticateConfig.IDENTIFYINGCODE_FIND_PASSWORD_CONTENT = "";
		AuthenticateConfig.IDENTIFYINGCODE_BINDING_CONTENT = "";
		host = Robolectric.buildActivity(Activity.class).setup().get();
		BrasariaSDK.defaultSDK().user = new UserData();
		BrasariaSDK.defaultSDK().init(host, (code, msg) -> initCode = code);
	}

	UserData user() {
		return BrasariaSDK.defaultSDK().user;
	}

	/** As the game does: startActivityForResult on AuthenticateActivity. */
	void launch() {
		host.startActivityForResult(new Intent(host, AuthenticateActivity.class), 1);
		// Builds the activity from the intent the host just started, so it receives the same
		// extras as a real launch.
		act = Robolectric.buildActivity(AuthenticateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	View v(String id) {
		return act.findViewById(Brasaria_GetResId.GetId(act, id, "id"));
	}

	String str(String name) {
		return act.getString(Brasaria_GetResId.GetId(act, name, "string"));
	}

	String text(String id) {
		return ((TextView)v(id)).getText().toString();
	}

	void type(String id, String s) {
		((EditText)v(id)).setText(s);
	}

	void click(String id) {
		v(id).performClick();
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the worker thread's reply has made the condition true. */
	void until(BooleanSupplier condition) {
		// Polls for up to 10 seconds, idling the looper before each check so posted callbacks can
		// run.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Waits for an alert with this message and presses its button. */
	void confirmAlert(String message) {
		until(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
		});
		// The latest dialog is the one the wait above found showing this message.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	void untilText(String id, String s) {
		until(() -> v(id) != null && s.equals(text(id)));
	}

	/** Index, login with these fields, up to the user info screen. */
	void login(String name, String password) {
		launch();
		click("loginInIndex");
		type("usernameInLogin", name);
		type("passwordInLogin", password);
		click("loginInLogin");
		until(() -> v("accountInInfo") != null);
	}

	UserData saved() {
		UserData u = new UserData();
		// Reads the persisted account into a new object, so assertions check storage and not the
		// in-memory user.
		u.checkUserFromSQL(host);
		return u;
	}

	Intent result(int state) {
		until(() -> act.isFinishing());
		Intent data = shadowOf(act).getResultIntent();
		// Waits for the activity to finish, then requires result code 100 and the expected auth
		// state extra; the intent is returned for further checks.
		assertTrue(shadowOf(act).getResultCode() == 100 && data.getIntExtra("brasaria_auth_state", -1) == state);
		return data;
	}
}
