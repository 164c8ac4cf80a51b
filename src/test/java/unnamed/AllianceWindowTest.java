/*
 * Tests the alliance window inside a GameActivity built by Robolectric. setUp sets role id 42,
 * switches the shared SceneController to scene 13 and keeps the window and its TabbedPanel.
 * Touches are scaled into view coordinates and dispatched to the game view, and frame idles the
 * main looper for 50 ms so the queued work runs. later moves the shadow clock forward for the
 * countdowns. Private fields are read by reflection, and drawing is checked by rendering the scene
 * into an 800×480 bitmap and sampling or counting colours.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import com.zalrovik.game.main.GameActivity;

/**
 * Instrumenting the unnamed package lets Robolectric intercept its calls into framework classes,
 * so the window's code runs against shadows like the system clock that later advances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllianceWindowTest {
	private GameActivity activity;
	private AllianceWindow window;
	private TabbedPanel tabs;
	private final SceneController sc = SceneController.getInstance();

	@Before
	public void setUp() {
		// The role id must be set before the activity starts; the member toast checked later ends
		// in _id42.
		RoleData.getInstance().setRoleId(42);
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		sc.changeScene(13, 0);
		window = (AllianceWindow) sc.getScreen();
		tabs = (TabbedPanel) window.getPanel();
		frame();
	}

	private static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void later(Duration d) {
		ShadowSystemClock.advanceBy(d);
		// The clock jumps first and a single idle follows, so hours pass without running every 50
		// ms step in between.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, int x, int y) {
		// Logical coordinates are multiplied by the activity's width and height scales. The extra
		// half pixel keeps rounding from landing on the neighbouring logical pixel.
		activity.getGameView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (x + 0.5f) * GameActivity.getWidthScale(),
				(y + 0.5f) * GameActivity.getHeightScale(), 0));
	}

	private void tap(UiComponent c) {
		int x = c.getScreenX() + c.getWidth() / 2, y = c.getScreenY() + c.getHeight() / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object o, String name) throws Exception {
		// getDeclaredField only looks at the object's own class, so the named field must be
		// declared there and not in a superclass.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	private String dialogText() {
		// The top dialog's first child is taken as its message label.
		return ((UiLabel) sc.getTopDialog().children.get(0)).text;
	}

	private void closeDialog() {
		tap(((ConfirmDialog) sc.getTopDialog()).okButton);
		assertNull(sc.getTopDialog());
	}

	private static String label(UiPanel p, int i) {
		return ((UiLabel) p.children.get(i)).text;
	}

	private void tapTab(int i) throws Exception {
		tap(((UiButton[]) get(tabs, "tabButtons"))[i]);
		// Checking the selected tab after each tap confirms that the touch reached the tab button.
		assertEquals(i, tabs.getSelectedTab());
	}

	private Bitmap screen() {
		Bitmap b = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		sc.draw(new Canvas(b), new Paint());
		return b;
	}

	private static int count(Bitmap b, int rgb, int x0, int y0, int x1, int y1) {
		int n = 0;
		// Colours are compared on their RGB bits only, so alpha is ignored.
		for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) if ((b.getPixel(x, y) & 0xffffff) == rgb) n++;
		return n;
	}

	private int[] pixels(int... xy) {
		Bitmap b = screen();
		int[] r = new int[xy.length / 2];
		// xy holds x, y pairs, so n pairs give n samples, each masked to RGB.
		for (int i = 0; i < r.length; i++) r[i] = b.getPixel(xy[2 * i], xy[2 * i + 1]) & 0xffffff;
		return r;
	}

	@Test
	public void opensOnTabZeroAndEachTabBuildsItsContent() throws Exception {
		UiPanel content = tabs.getContentPanel();
		assertEquals(0, tabs.getSelectedTab());
		assertTrue(content.children.get(0) instanceof AllianceInfoPanel);
		UiPanel notice = get(window, "noticePanel");
		assertEquals("【联盟公告】：服务器不来个公告吗？还是策划直接来个默认的?自己选择吧。", label(notice, 0));
		assertTrue(label(notice, 1).startsWith("【联盟宣言】：来了就是兄弟"));
		assertTrue(label((UiPanel) get(window, "dynamicsPanel"), 0).startsWith("【联盟动态】"));
		UiButton[] menu = get(window, "menuButtons");
		assertEquals(4, menu.length);
		assertEquals(1003, menu[3].getId());
		assertEquals("联盟解散", menu[3].getText());
		// half of the 12-hour upgrade: the fill covers the first half of the track
		later(Duration.ofHours(6));
		assertEquals("05:59:59", ((AllianceData) get(window, "allianceData")).getAllianceStatusText());
		assertArrayEquals(new int[] { 0x32cd32, 0x404040 }, pixels(300, 396, 600, 396));
		// Field names in tab order: tab i must create built[i - 1]. A null there after the tap
		// means that tab built nothing.
		String[] built = { "hallPanel", "rankingTable", "taskRewardPanel", "applicantRows", "memberTable" };
		for (int i = 1; i <= 5; i++) {
			tapTab(i);
			assertNotNull(get(window, built[i - 1]));
			assertFalse(content.children.isEmpty());
		}
		assertEquals(8, ((UiPanel) get(window, "hallPanel")).children.size());
		tapTab(0);
		assertTrue(content.children.get(0) instanceof AllianceInfoPanel);
	}

	@Test
	public void tabZeroTextsBreakAtTheirWidthAndStayClearOfBarsAndEachOther() throws Exception {
		Bitmap b = screen();
		UiPanel notice = get(window, "noticePanel");
		int right = notice.getScreenX() + notice.getWidth(), top = notice.getScreenY(), bottom = top + notice.getHeight();
		// The first notice label is exactly two text lines high. Orange pixels below the first
		// line show the text wrapped onto the second line.
		assertEquals(2 * UiStyle.textFont.getHeight(), notice.children.get(0).getHeight());
		assertTrue(count(b, 0xffae00, notice.getScreenX(), top + 2 + UiStyle.textFont.getHeight(), right, bottom) > 0);
		// No orange or blue text pixels may appear right of the notice panel, so both texts break
		// within its width.
		assertEquals(0, count(b, 0xffae00, right, top, 800, bottom) + count(b, 0x06c7ff, right, top, 800, bottom));
		UiPanel bar = get(window, "bottomBar");
		for (UiButton m : (UiButton[]) get(window, "menuButtons")) {
			// Every menu button must start at least 10 px plus the height of image 16 below the
			// top of the bottom bar.
			assertTrue(m.getScreenY() >= bar.getScreenY() + 10 + ImageLoader.loadByName("16").getHeight());
		}
		// 联盟管理 is centred 137 px into image 12; the red requirement must start right of it
		int end = bar.getScreenX() + bar.getWidth() - ImageLoader.loadByName("12").getWidth() + 137 + UiStyle.titleFont.stringWidth("联盟管理") / 2;
		// In the 28 px strip above the bar, no red pixel may appear up to the title's right edge,
		// and some must appear to its right.
		assertEquals(0, count(b, 0xff0000, 0, bar.getScreenY() - 28, end + 1, bar.getScreenY()));
		assertTrue(count(b, 0xff0000, end + 1, bar.getScreenY() - 28, 800, bar.getScreenY()) > 0);
	}

	@Test
	public void aPanelTheWindowDoesNotBuildLeavesItAsItIs() throws Exception {
		// Action 0 asks for a panel this window does not create. The window must keep its
		// TabbedPanel, and the tabs must still work afterwards.
		new HostActionListener(sc).onAction(null, 0);
		assertSame(tabs, window.getPanel());
		tapTab(1);
		assertNotNull(get(window, "hallPanel"));
	}

	@Test
	public void menuButtonsDoWhatHandleMenuSelectionSays() throws Exception {
		tap((UiButton) get(window, "leaderButton"));
		AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(editor).getView()).setText("明晚八点集合");
		// Confirming the editor's text must become the notice, behind the notice prefix.
		editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frame();
		assertEquals("【联盟公告】：明晚八点集合", label((UiPanel) get(window, "noticePanel"), 0));
		tap((UiButton) get(window, "requestButton"));
		assertTrue(dialogText().startsWith("【联盟动态】"));
		closeDialog();
		UiButton[] menu = get(window, "menuButtons");
		tap(menu[0]);
		assertTrue(dialogText().startsWith("【入盟申请】"));
		assertEquals("请求服务器给个列表", ShadowToast.getTextOfLatestToast());
		closeDialog();
		tap(menu[1]);
		assertEquals("发布邮件（类型4，收件范围4）", dialogText());
		closeDialog();
		tap(menu[2]);
		assertEquals("会长转让", ShadowToast.getTextOfLatestToast());
		tap(menu[3]);
		assertEquals("联盟解散", ShadowToast.getTextOfLatestToast());
		// a member (sight type 1) gets apply, mail and exit, and may not edit the notice
		Field sight = AllianceWindow.class.getDeclaredField("sightType");
		sight.setAccessible(true);
		sight.setByte(window, (byte) 1);
		tapTab(1);
		tapTab(0);
		menu = get(window, "menuButtons");
		assertEquals(1004, menu[2].getId());
		tap(menu[2]);
		assertEquals("退出联盟", ShadowToast.getTextOfLatestToast());
		tap((UiButton) get(window, "leaderButton"));
		assertEquals("只有会长才有此权限。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void infoPanelSelectionsTablesPagesAndMemberRow() throws Exception {
		AllianceInfoPanel info = get(window, "infoPanel");
		tap(info.children.get(0));
		assertEquals("【联盟详情】建党伟业联盟", dialogText());
		closeDialog();
		tap(info.children.get(1));
		// The toast ends with the role id 42 set in setUp.
		assertEquals("点击 会长 ：_id42", ShadowToast.getTextOfLatestToast());
		tapTab(5);
		UiTable members = get(window, "memberTable");
		assertEquals(6, members.children.size());
		PageIndicator pages = get(window, "memberPageButton");
		// Page child 1 asks for page 2; the same holds for the ranking pages below.
		tap(pages.children.get(1));
		assertEquals("请求服务器给第2页成员", ShadowToast.getTextOfLatestToast());
		tap(members.children.get(3));
		assertEquals("点击成员信息", ShadowToast.getTextOfLatestToast());
		tapTab(2);
		UiTable ranking = get(window, "rankingTable");
		assertEquals(8, ranking.children.size());
		tap(((PageIndicator) get(window, "rankingPageButton")).children.get(1));
		assertEquals("请求服务器给第2页排行", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void upgradeAndTransferCountdownsAdvanceEachFrameAndEnd() throws Exception {
		AllianceData data = get(window, "allianceData");
		// Two seconds of looper frames bring the upgrade down to 43197 of the 43200 seconds in
		// twelve hours, and the build text to 05:59:57.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(43197, data.getAllianceUpgradeRemain());
		assertEquals("05:59:57", data.getBuildRemainText());
		// Thirteen hours is past the twelve-hour upgrade, so both countdowns end and their texts
		// become null.
		later(Duration.ofHours(13));
		assertFalse(data.isAllianceUpgrading());
		assertNull(data.getAllianceStatusText());
		assertTrue(data.isBuildFinished());
		assertNull(data.getBuildRemainText());
		// no upgrade: the track is drawn without fill
		assertArrayEquals(new int[] { 0x404040 }, pixels(300, 396));
	}

	@Test
	public void closeGoesToSceneTwo() {
		// Child 6 of the tab panel is the close button; after it, the scene controller holds no
		// screen.
		tap((UiButton) tabs.children.get(6));
		assertNull(sc.getScreen());
	}

	@Test
	public void statusRowsShowCheckedContentAndToggleReportsItsId() throws Exception {
		AllianceStatusView open = new AllianceStatusView(new StatusEntry("攻击", "+5%", "一行\n两行", true));
		AllianceStatusView shut = new AllianceStatusView(new StatusEntry("防御", "+3%", "一行", false));
		shut.setPosition(0, 200);
		final Object[] got = new Object[3];
		shut.setListener(new UiComponent() {
			public void onEvent(UiComponent source, UiComponent item, int id) {
				got[0] = source;
				got[1] = item;
				got[2] = id;
			}
		});
		tabs.getContentPanel().addChild(open);
		tabs.getContentPanel().addChild(shut);
		assertEquals(2, open.children.size());
		// An open entry adds a detail child, and its height is 30 plus 5 plus 22 for each of the
		// two text lines, giving 79. A closed entry keeps one child and a height of 30.
		assertEquals(30 + 5 + 2 * 22, open.getHeight());
		assertEquals(1, shut.children.size());
		assertEquals(30, shut.getHeight());
		UiButton toggle = get(shut, "toggleButton");
		toggle.setId(7);
		tap(toggle);
		// The listener receives the status view as source, the toggle as item and the toggle's id.
		assertArrayEquals(new Object[] { shut, toggle, 7 }, got);
	}

	@Test
	public void confirmDialogWithoutAndWithPayload() {
		final int[] result = { -1 };
		// With no payload, OK only reports action 1 to resultListener and hides the dialog.
		ConfirmDialog plain = new ConfirmDialog("确定吗？", (byte) 3, null);
		plain.resultListener = new DialogListener() {
			public void onAction(BaseDialog dialog, int action) {
				result[0] = action;
			}
		};
		plain.display();
		tap(plain.okButton);
		assertEquals(1, result[0]);
		assertFalse(plain.shown);
		RequestData payload = new RequestData();
		// With a payload, OK passes the payload and action byte 5 to RequestSender. A new
		// AllianceWindow in mode 10 then replaces the screen.
		ConfirmDialog send = new ConfirmDialog("捐献一万球币？", (byte) 5, payload);
		send.display();
		tap(send.okButton);
		assertSame(payload, RequestSender.getInstance().getData());
		assertEquals(5, RequestSender.getInstance().getAction());
		assertNotSame(window, sc.getScreen());
		assertEquals(10, ((AllianceWindow) sc.getScreen()).currentMode);
	}

	private static void assertColor(int expected, int actual) {
		// Shifts 0, 8 and 16 pick the blue, green and red bytes, each allowed to differ by up to
		// 17; alpha is not compared.
		for (int s = 0; s < 24; s += 8) assertEquals(expected >> s & 0xff, actual >> s & 0xff, 17);
	}

	@Test
	public void badgeDrawsThreeLayersOrRedAndGreenNotices() {
		// Three layer names give three coloured layers. A null middle name draws red at the corner
		// instead, and an empty name draws green.
		Bitmap b = AllianceData.createBadgeBitmap("1-1", "2-2", "3-3");
		assertColor(0x800000, b.getPixel(15, 15));
		assertColor(0xf0e68c, b.getPixel(45, 20));
		assertColor(0x00ced1, b.getPixel(45, 45));
		assertEquals(Color.RED, AllianceData.createBadgeBitmap("1-1", null, "3-3").getPixel(2, 2));
		assertEquals(Color.GREEN, AllianceData.createBadgeBitmap("1-1", "", "3-3").getPixel(2, 2));
	}

	@Test
	public void pagesStayInRangeAndTableKeepsItsRowCount() throws Exception {
		tapTab(5);
		PageIndicator pages = get(window, "memberPageButton");
		tap(pages.children.get(0));
		// Page child 0 on the first page must show no toast, so the page never goes below 1.
		assertNull(ShadowToast.getTextOfLatestToast());
		UiTable members = get(window, "memberTable");
		// Nine rows still leave six children, so the table keeps its fixed row count whatever the
		// data length.
		members.setRows(new MemberInfo[9]);
		assertEquals(6, members.children.size());
	}

	@Test
	public void touchingTheSelectedTabAgainKeepsItsContent() throws Exception {
		UiComponent first = tabs.getContentPanel().children.get(0);
		tapTab(0);
		// Tapping the tab already selected must keep the same content object rather than rebuild
		// it.
		assertSame(first, tabs.getContentPanel().children.get(0));
	}
}
