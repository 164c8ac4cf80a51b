/*
 * Robolectric tests that drive GameActivity against two local servers built afresh for each test:
 * an HTTP sign-in and charging server, and a TCP game server. The game server's frames are a type
 * byte, a command byte, an ext byte, a body length and the body. setUp binds both servers on free
 * ports, publishes the ports through system properties and clears singletons that an earlier test
 * may have changed. tearDown disconnects the game client before closing the servers. Each test
 * builds the activity with start(), plays sign-in results back through the shadow activity, reads
 * the frames the client sent with game.next, and uses waitFor to wait for work done on other
 * threads.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import brasaria.android.authentication.AuthenticateActivity;
import brasaria.android.authentication.UserData;
import brasaria.android.charging.BrasariaSDK;
import com.zalrovik.game.main.GameActivity;
import stubs.GameServer;
import stubs.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	/**
	 * Both servers are created in setUp and closed in tearDown, so no account, role or marked
	 * order carries over from one test to the next.
	 */
	private SignInServer signIn;
	private GameServer game;
	private ActivityController<GameActivity> controller;
	private GameActivity activity;
	private Sensor accel;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port and port() reads the one actually bound, which
		// is why the properties are built only after both servers have started.
		signIn = SignInServer.start(0);
		game = GameServer.start(0);
		System.setProperty("brasaria.server", "http://127.0.0.1:" + signIn.port());
		System.setProperty("game.server", "127.0.0.1:" + game.port());
		accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(accel);
		// Singletons outlive a test in the same JVM, so the account, SDK user, role id and current
		// screen are reset before each activity is built; a role id of 0 lets the login tests tell
		// when the game server's answer has arrived.
		AccountInfo.instance = null;
		BrasariaSDK.defaultSDK().user = new UserData();
		RoleData.getInstance().setRoleId(0);
		SceneController.getInstance().setScreen(null);
	}

	@After
	public void tearDown() throws Exception {
		// The client connection is closed before the servers are, so no socket from this test is
		// still open when the next test starts new servers.
		NetworkClient.getInstance().disconnect();
		game.stop();
		signIn.stop();
	}

	private void start() {
		// setup() runs create, start and resume, so everything the activity does on reaching the
		// foreground has happened by the time start() returns.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Polls up to 250 times with a 20 ms sleep, about 5 seconds, the same span the tests give
	 * game.next; idling the main looper between checks lets work posted to the main thread run,
	 * and the final assert fails the test if the condition never became true.
	 */
	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(cond.getAsBoolean());
	}

	/**
	 * Searches the log Robolectric captured under tag game for any message containing the text;
	 * ToolkitRulesTest reuses this.
	 */
	static boolean logged(String text) {
		return ShadowLog.getLogsForTag("game").stream().anyMatch(l -> l.msg.contains(text));
	}

	/**
	 * Takes the next activity that was started for a result and fails unless it is the sign-in
	 * screen, so each call also proves that a sign-in was started.
	 */
	private ShadowActivity.IntentForResult nextSignIn() {
		ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AuthenticateActivity.class.getName(), r.intent.getComponent().getClassName());
		return r;
	}

	/**
	 * Delivers a sign-in result as if the sign-in screen had finished, with the given state, uid
	 * 10001 and token tok; the login tests expect these two strings in the login frame.
	 */
	private void signInResult(ShadowActivity.IntentForResult r, int state) {
		shadowOf(activity).receiveResult(r.intent, 100, new Intent().putExtra("brasaria_auth_state", state)
				.putExtra("brasaria_uid", "10001").putExtra("brasaria_token", "tok"));
	}

	private void tap(int action) {
		activity.getGameView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 40, 40, 0));
	}

	@Test
	public void startInstallsCrashHandlerSetsUpViewWakeLockSensorAndSdk() {
		start();
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertSame(GameActivity.layout, activity.getGameView().getParent());
		assertEquals(800, GameActivity.getDesignWidth());
		assertEquals(GameActivity.getScreenWidth() / 800f, GameActivity.getWidthScale(), 1e-6);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Index 0 of the sample buffer holds the newest sample (see
		// sampleBufferKeepsNewestSamples), so the event's y value of 2 must be found there.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] { 1, 2, 9.8f }).build());
		assertEquals(2f, GameActivity.getAccelBuffer(activity).get(0)[1], 0);
		assertTrue(activity.isInitialized());
	}

	@Test
	public void signInLogsInToGameServerAndStoresAccount() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("account", 0).edit()
				.putString("userName", "old").putString("password", "secret").commit();
		start();
		UserData user = BrasariaSDK.defaultSDK().user;
		assertEquals("old", user.getName());
		assertEquals("secret", user.getPassword());
		ShadowActivity.IntentForResult r = nextSignIn();
		// The account is changed after start but before the result arrives, so the preferences
		// checked at the end must come from the user at sign-in time, not from the old stored
		// values.
		user.setAccount("neo", "pw2");
		signInResult(r, 111);
		// The login frame is type 1, command 1, and its body holds the uid and token from the
		// sign-in result as two writeUTF strings.
		GameServer.Frame login = game.next(5000);
		assertEquals(1, login.type);
		assertEquals(1, login.command);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(login.body));
		assertEquals("10001", in.readUTF());
		assertEquals("tok", in.readUTF());
		// The game server answers the first uid it sees with role 1001 + 0 = 1001 and area 1;
		// setUp left the role at 0, so reaching 1001 means the answer was handled.
		waitFor(() -> RoleData.getInstance().getRoleId() == 1001);
		assertEquals(1, ServerData.areaId);
		assertTrue(logged("scene 13 mode 0"));
		SharedPreferences p = activity.getSharedPreferences("account", 0);
		assertEquals("neo", p.getString("userName", null));
		assertEquals("pw2", p.getString("password", null));
	}

	@Test
	public void forgottenPasswordIsNotFilledIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("account", 0).edit()
				.putString("userName", "old").putString("password", "secret").commit();
		// This is set before start(), so the flag is already in place when the activity fills in
		// the stored account.
		BrasariaSDK.defaultSDK().user.setPassStatus(false);
		start();
		assertEquals("old", BrasariaSDK.defaultSDK().user.getName());
		assertEquals("", BrasariaSDK.defaultSDK().user.getPassword());
	}

	@Test
	public void cancelShowsPromptAndTouchSignsInAgain() {
		start();
		// State 113 must not start another sign-in on its own; only a later touch does.
		signInResult(nextSignIn(), 113);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		tap(MotionEvent.ACTION_DOWN);
		tap(MotionEvent.ACTION_UP);
		nextSignIn();
	}

	@Test
	public void payReportsUnpaidUnlessMarkedPaid() throws Exception {
		start();
		// The string marked paid below carries this area and role, and the sign-in server answers
		// paid only when an order's extra equals a marked string exactly.
		RoleData.getInstance().setRoleId(7);
		ServerData.areaId = 3;
		activity.pay2(6f, 5, 60);
		// The toast is awaited rather than checked at once; the first order has not been marked,
		// so it is answered unpaid.
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		signIn.markPaid("areaId=3;roleId=7;channelId=17;goodsId=5");
		// A second call places a new order with the same extra, which is now marked, and the toast
		// count moves to 2.
		activity.pay2(6f, 5, 60);
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyAsksCancelKeepsConfirmEnds() {
		start();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button must dismiss the dialog and leave the activity running; idling the
		// looper first lets any posted dismissal run.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		assertFalse(activity.isFinishing());
		// A second back press shows a new dialog, and its positive button must finish the
		// activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseStopsFrameLoopWakeLockAndSensorAndResumeRestartsThem() {
		start();
		int f0 = SceneController.frame;
		// idleFor advances Robolectric's clock without real waiting; while the activity is
		// resumed, 500 ms must add at least 9 frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(SceneController.frame >= f0 + 9);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// After pause, the frame counter must stay put, the wake lock must be released and the
		// sensor listener removed; resume must bring all three back, with exactly one listener.
		controller.pause();
		int f1 = SceneController.frame;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(f1, SceneController.frame);
		assertFalse(lock.isHeld());
		assertTrue(shadowOf(sm).getListeners().isEmpty());
		controller.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(SceneController.frame >= f1 + 9);
		assertTrue(lock.isHeld());
		assertEquals(1, shadowOf(sm).getListeners().size());
	}

	static class EchoModule extends BasePacket {
		short command = -1;
		byte[] data;

		EchoModule() {
			// Registered as module 9, so type 9 frames from the server are expected to reach
			// decode, and client sends of type 9 to take their body from encode.
			super((byte) 9);
		}

		public byte[] encode(short c) {
			// The body is the command's low byte followed by 42, so the server can see which
			// command it was encoded for; command 4, for example, gives {4, 42}.
			return new byte[] { (byte) c, 42 };
		}

		public void decode(short c, byte[] d) {
			command = c;
			data = d;
		}

		public void reset() {
		}
	}

	@Test
	public void framesReachModuleAndServer() throws Exception {
		start();
		EchoModule m = new EchoModule();
		ModuleManager.getInstance().register(m);
		signInResult(nextSignIn(), 111);
		// The first frame the client sends must be the login, which has type 1.
		assertEquals(1, game.next(5000).type);
		// Sends type 9, command 3, ext 0 and body {5, 6} to every connected client.
		game.send(9, 3, 0, new byte[] { 5, 6 });
		waitFor(() -> m.command == 3);
		assertArrayEquals(new byte[] { 5, 6 }, m.data);
		// The arguments are type, command and ext; the body the server receives must equal
		// EchoModule.encode(4).
		NetworkClient.getInstance().send((byte) 9, (byte) 4, (byte) 7);
		GameServer.Frame f = game.next(5000);
		assertEquals(9, f.type);
		assertEquals(4, f.command);
		assertEquals(7, f.ext);
		assertArrayEquals(new byte[] { 4, 42 }, f.body);
	}

	@Test
	public void sceneTwoDisconnectsAndShowsPrompt() throws Exception {
		start();
		signInResult(nextSignIn(), 111);
		assertNotNull(game.next(5000));
		waitFor(() -> RoleData.getInstance().getRoleId() == 1001);
		SceneController sc = SceneController.getInstance();
		sc.setScreen(new BaseScreen(sc, (byte) 1));
		sc.changeScene(2, 1);
		assertNull(sc.getScreen());
		// The game server drops a client from its count only when reading from that client fails,
		// so a count of 0 means the game client closed its connection.
		waitFor(() -> game.clientCount() == 0);
		// After this disconnect, a lone ACTION_UP is enough to start sign-in again.
		tap(MotionEvent.ACTION_UP);
		nextSignIn();
	}
}
