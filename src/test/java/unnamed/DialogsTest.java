/*
 * Tests the game's dialogs against a stub sign-in server and a stub game server. setUp starts
 * both, points the brasaria.server and game.server properties at them, clears account state and
 * launches GameActivity. It answers the sign-in activity with a success result, waits for the
 * first game frame and a non-zero role id, then installs a plain BaseScreen. Touches go to the
 * game view at a component's centre, and frames idles the looper 50 ms per frame. The lookup
 * helpers find components by type and order or by text prefix, and Android views as children of
 * GameActivity.layout.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.GameStartTest.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import brasaria.android.authentication.UserData;
import brasaria.android.charging.BrasariaSDK;
import com.zalrovik.game.main.GameActivity;
import stubs.GameServer;
import stubs.SignInServer;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed")
public class DialogsTest {
	private SignInServer signIn;
	private GameServer game;
	private GameActivity activity;
	private final SceneController sc = SceneController.getInstance();

	@Before
	public void setUp() throws Exception {
		signIn = SignInServer.start(0);
		game = GameServer.start(0);
		System.setProperty("brasaria.server", "http://127.0.0.1:" + signIn.port());
		System.setProperty("game.server", "127.0.0.1:" + game.port());
		// Both of these are shared across tests, so clearing them makes each test sign in afresh.
		AccountInfo.instance = null;
		BrasariaSDK.defaultSDK().user = new UserData();
		RoleData.getInstance().setRoleId(0);
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The activity opens the sign-in screen for a result. Replying with code 100 and state 111
		// plus a uid and token completes sign-in without showing that screen.
		ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(r.intent, 100, new Intent().putExtra("brasaria_auth_state", 111)
				.putExtra("brasaria_uid", "10001").putExtra("brasaria_token", "tok"));
		// After sign-in, the first frame the game server receives must have type 1.
		assertEquals(1, game.next(5000).type);
		waitFor(() -> RoleData.getInstance().getRoleId() != 0);
		// A plain BaseScreen in mode 1 gives the dialogs a screen to open over.
		sc.setScreen(new BaseScreen(sc, (byte) 1));
	}

	@After
	public void tearDown() throws Exception {
		NetworkClient.getInstance().disconnect();
		game.stop();
		signIn.stop();
	}

	private static void frames(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50L * n));
	}

	private void touch(int action, UiComponent c) {
		float x = c.getScreenX() + c.getWidth() / 2 + 0.5f, y = c.getScreenY() + c.getHeight() / 2 + 0.5f;
		activity.getGameView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * GameActivity.getWidthScale(), y * GameActivity.getHeightScale(), 0));
	}

	/** 按住超过100毫秒后的一帧 */
	private static void held() {
		// Three frames of 50 ms make 150 ms, past the 100 ms hold threshold.
		frames(3);
	}

	/** 输入后按住：按住时重新读取输入框，不越过1和拥有数 */
	private void hold(UiComponent button, String typed) {
		// The text is placed in the EditText before the press. The InputField next to the button
		// must still show it while the button is held.
		view(EditText.class).setText(typed);
		touch(MotionEvent.ACTION_DOWN, button);
		frames(1);
		held();
		assertEquals(typed, child(button.getParent(), InputField.class, 0).getText());
		touch(MotionEvent.ACTION_UP, button);
		frames(1);
	}

	private void tap(UiComponent c) {
		touch(MotionEvent.ACTION_DOWN, c);
		touch(MotionEvent.ACTION_UP, c);
		frames(1);
	}

	@SuppressWarnings("unchecked")
	private static <T> T child(UiComponent p, Class<T> c, int n) {
		for (UiComponent x : p.children) {
			// n is counted down only on matching children, so n selects the n-th match, counting
			// from zero.
			if (c.isInstance(x) && n-- == 0) return (T) x;
		}
		return null;
	}

	private static List<UiButton> options(UiComponent d) {
		List<UiButton> l = new ArrayList<UiButton>();
		// Button 0 is the dialog's close button, so the options are the buttons from index 1 up to
		// the first missing one.
		for (int i = 1; child(d, UiButton.class, i) != null; i++) l.add(child(d, UiButton.class, i));
		return l;
	}

	private static UiLabel label(UiComponent p, String prefix) {
		for (UiComponent c : p.children) {
			// Searches depth-first: a child that does not match is searched in turn before its
			// next sibling.
			UiLabel l = c instanceof UiLabel && ((UiLabel) c).text.startsWith(prefix) ? (UiLabel) c : label(c, prefix);
			if (l != null) return l;
		}
		return null;
	}

	private static <T extends View> T view(Class<T> c) {
		for (int i = 0; i < GameActivity.layout.getChildCount(); i++) {
			// Only direct children of GameActivity.layout are searched. The first view of the
			// class wins, and null means none is shown.
			if (c.isInstance(GameActivity.layout.getChildAt(i))) return c.cast(GameActivity.layout.getChildAt(i));
		}
		return null;
	}

	/**
	 * Body layout: type byte, int id, name, byte 12, two strings, seven ints with the wage sixth
	 * and a colour last, an online flag, and shorts 1 to 6.
	 */
	private static byte[] managerBody(int type, int id, int wage, boolean online) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(type);
		o.writeInt(id);
		o.writeUTF("老王");
		o.writeByte(12);
		o.writeUTF("红队");
		o.writeUTF("蓝盟");
		for (int v : new int[] { 900, 50, 100, 30, 60, wage, 0xff00ff00 }) o.writeInt(v);
		o.writeBoolean(online);
		for (int i = 1; i <= 6; i++) o.writeShort(i);
		return b.toByteArray();
	}

	private static ManagerInfo manager(int id, int wage, boolean online) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(managerBody(0, id, wage, online)));
		// The type byte comes first in a real packet, so it is skipped before read.
		in.readByte();
		ManagerInfo m = new ManagerInfo();
		m.read(in);
		return m;
	}

	private QuantityDialog quantity(GameItem item) {
		QuantityDialog q = new QuantityDialog();
		q.setItem(item);
		q.setContent("道具", item.getName(), 1);
		q.open(sc);
		return q;
	}

	@Test
	public void managerInfoDialogShowsOptionsRowsAndReportsActions() throws Exception {
		String[] labels = { "拜访私聊邮件友谊赛移除好友", "加好友私聊邮件黑名单1V1宣战", "加好友移除1V1宣战", "同意请求拒绝请求",
				"加好友私聊邮件任命副会长踢出联盟", "加好友私聊邮件踢出联盟", "加好友私聊邮件" };
		for (byte t = 0; t < 7; t++) {
			// Showing the player's own role id disables every option. Each of the types 0 to 6
			// must show exactly the joined labels listed above.
			ManagerInfoDialog.show(manager(RoleData.getInstance().getRoleId(), 0, true), t);
			String s = "";
			for (UiButton b : options(sc.getTopDialog())) {
				s += b.getText();
				assertFalse(b.enabled);
			}
			assertEquals(labels[t], s);
			sc.getTopDialog().close();
		}
		// Another player who is offline with a wage of 25000: the first two options are greyed and
		// the third is not.
		ManagerInfoDialog.show(manager(5, 25000, false), (byte) 0);
		BaseDialog d = sc.getTopDialog();
		List<UiButton> o = options(d);
		assertTrue(o.get(0).grayed);
		assertTrue(o.get(1).grayed);
		assertFalse(o.get(2).grayed);
		UiLabel wage = label(d, "本周");
		// 25000 must appear as 2.5万, while 9999 below has no unit. The \r marks split the label
		// into segments: a grey first one, and a second in the colour from the body.
		assertEquals("本周球员工资为\r2.5万\r", wage.text);
		assertEquals(0xFFB9B9B9, wage.getSegments()[0].getColor());
		assertEquals(0xff00ff00, wage.getSegments()[1].getColor());
		assertEquals(0xFFEFD708, label(d, "速度提升\r+5%").getSegments()[1].getColor());
		// Button 0 of the first inner panel sends type 4, command 9, ext 100 with id 5 as a
		// four-byte int.
		tap(child(child(d, UiPanel.class, 0), UiButton.class, 0));
		GameServer.Frame f = game.next(5000);
		assertEquals("4 9 100", f.type + " " + f.command + " " + f.ext);
		assertArrayEquals(new byte[] { 0, 0, 0, 5 }, f.body);
		assertEquals("正在查看老王的球队", ShadowToast.getTextOfLatestToast());
		// The third option also sends command 9, but with ext 2.
		tap(o.get(2));
		f = game.next(5000);
		assertEquals("4 9 2", f.type + " " + f.command + " " + f.ext);
		tap(child(d, UiButton.class, 0));
		assertNull(sc.getTopDialog());
	}

	@Test
	public void wageUnderTenThousandHasNoUnitAndOnlineChatIsNotGreyed() throws Exception {
		ManagerInfoDialog.show(manager(5, 9999, true), (byte) 1);
		assertEquals("本周球员工资为\r9999\r", label(sc.getTopDialog(), "本周").text);
		assertFalse(options(sc.getTopDialog()).get(1).grayed);
	}

	@Test
	public void viewPlayerInfoAsksServerAndAnswerOpensDialog() throws Exception {
		// Id 77 is sent as a big-endian int with 3 as ext. The reply, led by type byte 3, opens a
		// dialog whose first option is the type-3 label.
		ManagerInfoDialog.sendViewPlayerInfo(77, (byte) 3);
		GameServer.Frame f = game.next(5000);
		assertEquals("4 8 3", f.type + " " + f.command + " " + f.ext);
		assertArrayEquals(new byte[] { 0, 0, 0, 77 }, f.body);
		game.send(4, 8, 0, managerBody(3, 77, 100, true));
		waitFor(() -> sc.getTopDialog() != null);
		ManagerInfoDialog d = (ManagerInfoDialog) sc.getTopDialog();
		assertEquals(77, d.getManager().getId());
		assertEquals("同意请求", options(d).get(0).getText());
	}

	@Test
	public void quantityStepsClampsHoldsAndReadsTypedCount() throws Exception {
		// Count 3 caps the quantity. With the last flag false, the second button starts disabled.
		QuantityDialog q = quantity(new GameItem(7, "药水", 3, true, false));
		InputField f = child(q, InputField.class, 0);
		UiButton minus = child(q, UiButton.class, 1), plus = child(q, UiButton.class, 2);
		assertEquals("1", f.getText());
		assertTrue(q.firstButton.enabled);
		assertFalse(q.secondButton.enabled);
		// Minus at 1 stays at 1. Three taps on plus stop at the owned 3 with a toast.
		tap(minus);
		assertEquals("1", f.getText());
		tap(plus);
		tap(plus);
		tap(plus);
		assertEquals("3", f.getText());
		assertEquals("您只拥有3个[药水]", ShadowToast.getTextOfLatestToast());
		// One held step needs over 100 ms: after 150 ms it drops to 2, one more frame changes
		// nothing, and another 150 ms drops it to 1.
		touch(MotionEvent.ACTION_DOWN, minus);
		frames(1);
		held();
		assertEquals("2", f.getText());
		frames(1);
		assertEquals("2", f.getText());
		held();
		assertEquals("1", f.getText());
		touch(MotionEvent.ACTION_UP, minus);
		tap(f);
		// Plus reads the typed 2 first, so one tap gives 3, not a step from the old value.
		view(EditText.class).setText("2");
		tap(plus);
		assertEquals("3", f.getText());
		// Holding with 1 and with 9 typed checks that held steps reread the text and stay within 1
		// and 3.
		hold(minus, "1");
		hold(plus, "9");
		view(EditText.class).setText("");
		// An empty text gives a count of -1, and plus then asks for a number.
		assertEquals(-1, q.getCount());
		tap(plus);
		assertTrue(ShadowToast.showedToast("请输入数字！"));
		// showTip on this dialog leaves tipText null.
		q.showTip("x");
		assertNull(q.tipText);
	}

	@Test
	public void inputFieldTypesDigitsUpToMaxAndEditorGoesOnDoneOrClose() {
		QuantityDialog q = quantity(new GameItem(7, "药水", 3, true, true));
		InputField f = child(q, InputField.class, 0);
		tap(f);
		// The letter is dropped and input stops at four digits, so "12a345" becomes 1234 in both
		// the field and the editor.
		view(EditText.class).setText("12a345");
		assertEquals("1234", f.getText());
		assertEquals("1234", view(EditText.class).getText().toString());
		// Done removes the editor. Later, the close button removes both the editor and the dialog.
		view(EditText.class).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertNull(view(EditText.class));
		tap(f);
		tap(child(q, UiButton.class, 0));
		assertNull(view(EditText.class));
		assertNull(sc.getTopDialog());
	}

	@Test
	public void destroyConfirmSendsItemActionAndClosesCancelOnlyCloses() throws Exception {
		QuantityDialog q = quantity(new GameItem(7, "药水", 3, true, true));
		// Plus raises the count to 2 before destroy opens its confirmation.
		tap(child(q, UiButton.class, 2));
		tap(q.secondButton);
		tap(((ConfirmDialog) sc.getTopDialog()).cancelButton);
		assertSame(q, sc.getTopDialog());
		// Cancel must send nothing within 300 ms and leave the quantity dialog on top.
		assertNull(game.next(300));
		// After OK, the frame holds byte 0x0c, item id 7 and count 2 as ints, and the quantity
		// dialog stays open.
		tap(q.secondButton);
		tap(((ConfirmDialog) sc.getTopDialog()).okButton);
		GameServer.Frame f = game.next(5000);
		assertEquals("13 5 102", f.type + " " + f.command + " " + f.ext);
		assertArrayEquals(new byte[] { 0x0c, 0, 0, 0, 7, 0, 0, 0, 2 }, f.body);
		assertSame(q, sc.getTopDialog());
	}

	@Test
	public void itemDialogTipsForbiddenUseAndDestroy() {
		ItemFunctionDialog d = new ItemFunctionDialog();
		// Both flags are false, so each button only sets a tip, and the dialog stays on top.
		d.setItem(new GameItem(7, "药水", 3, false, false));
		d.setContent("道具", "药水", 1);
		d.open(sc);
		tap(d.firstButton);
		assertEquals("[药水]不能使用", d.tipText);
		tap(d.secondButton);
		assertEquals("[药水]不能摧毁", d.tipText);
		assertSame(d, sc.getTopDialog());
	}

	@Test
	public void itemShowSendsChannelAndClosesOrTipsWithoutItem() throws Exception {
		// Button 2 sends type 5, command 2 with byte 1 and item id 7, then closes.
		ItemShowDialog d = new ItemShowDialog(new GameItem(7, "药水", 3, true, true));
		d.display();
		tap(child(d, UiButton.class, 2));
		GameServer.Frame f = game.next(5000);
		assertEquals("5 2", f.type + " " + f.command);
		assertArrayEquals(new byte[] { 1, 0, 0, 0, 7 }, f.body);
		assertNull(sc.getTopDialog());
		// With no item, button 1 only shows a toast, and the dialog stays open.
		d = new ItemShowDialog(null);
		d.display();
		tap(child(d, UiButton.class, 1));
		assertEquals("展示物品不存在", ShadowToast.getTextOfLatestToast());
		assertSame(d, sc.getTopDialog());
	}

	@Test
	public void hostAndBadgeListenersOpenTheirPanelsOnly() {
		// Only modes 61 and 66 get a panel. Host action 2 and badge action 0 request other modes,
		// so currentMode stays -1.
		BaseScreen s = new BaseScreen(sc, (byte) 1) {
			protected UiPanel createPanel(byte mode) {
				return mode == 61 || mode == 66 ? new UiPanel(0, 0, 800, 480) : null;
			}
		};
		sc.setScreen(s);
		new HostActionListener(sc).onAction(null, 2);
		new ChannelBadgeListener(sc).onAction(null, 0);
		assertEquals(-1, s.currentMode);
		new HostActionListener(sc).onAction(null, 0);
		assertEquals(61, s.currentMode);
		new ChannelBadgeListener(sc).onAction(null, 2);
		assertEquals(66, s.currentMode);
	}

	@Test
	public void webViewDialogLoadsPageAndEachLoadShowsAlert() {
		WebViewDialog d = new WebViewDialog();
		d.display();
		WebView w = view(WebView.class);
		String url = "http://127.0.0.1:" + signIn.port() + "/page";
		d.loadUrl(url);
		assertEquals(url, shadowOf(w).getLastLoadedUrl());
		// Every finished load shows a new alert, so the second load below gives a different
		// dialog.
		shadowOf(w).getWebViewClient().onPageFinished(w, url);
		AlertDialog a = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(a.isShowing());
		assertEquals("测试是否能在最上层显示", shadowOf(a).getMessage());
		shadowOf(w).getWebViewClient().onPageFinished(w, url + "?2");
		assertNotSame(a, ShadowAlertDialog.getLatestDialog());
		// Closing the dialog removes the WebView from the layout.
		tap(child(d, UiButton.class, 0));
		assertNull(view(WebView.class));
	}

	@Test
	public void ownerSelectListenerSendsSelectorValueNotItemId() throws Exception {
		SelectionPanel p = new SelectionPanel(100, 100, 400, 200, new int[] { 3, 8 }, (byte) 6, (byte) 1);
		SelectItem item = new SelectItem(10, 60, 200, 30, "第一项", 5);
		p.addItem(item);
		sc.getScreen().panel = p;
		tap(p.selector);
		tap(item);
		GameServer.Frame f = game.next(5000);
		// Ext is 8, one of the values given to the panel, not the item's id 5.
		assertEquals("6 1 8", f.type + " " + f.command + " " + f.ext);
	}
}
