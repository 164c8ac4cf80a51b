/*
 * Tests the activity center over a real socket to a stub game server. setUp connects the client,
 * sends a module-2 packet built from LIST and waits for activity 7, so each test starts with three
 * parsed rows. body writes each value with the DataOutputStream method that matches its boxed
 * type, so the Java type of every literal decides its width on the wire. The tests click rows,
 * check the frames the client sends, feed module-21 replies and sample the drawn pixels. They also
 * cover UniformPartFilter and the stream readers for animation and building data.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameStartTest.logged;
import static unnamed.GameStartTest.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.io.*;
import java.util.Arrays;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivitiesTest {
	private GameServer game;
	private ActivityCenter center;
	/**
	 * One module-2 body: a byte count of 3, then three rows, each led by a byte. The two rows led
	 * by 0 hold an int id, a short, a byte, an int and a string. The row led by 1 holds id 7, five
	 * shorts and a float. The pixel checks later read its 7, 15 and 6 as levels and price.
	 */
	private static final Object[] LIST = { (byte) 3, (byte) 0, 1, (short) 706, (byte) 1, 250, "签到",
			(byte) 0, 2, (short) 706, (byte) 0, 0, "登录",
			(byte) 1, 7, (short) 707, (short) 708, (short) 709, (short) 7, (short) 15, 6f };

	@Before
	public void setUp() throws Exception {
		GameUtils.context = RuntimeEnvironment.getApplication();
		game = GameServer.start(0);
		NetworkClient.getInstance().connect("127.0.0.1", game.port());
		waitFor(() -> game.clientCount() == 1);
		center = (ActivityCenter) ModuleManager.getInstance().getModule(2);
		center.reset();
		game.send(2, 0, 0, body(LIST));
		// Id 7 is the last row in LIST, so waiting for it means all three rows were parsed before
		// any test reads the panel.
		waitFor(() -> center.findActivity(7) != null);
	}

	@After
	public void tearDown() throws Exception {
		NetworkClient.getInstance().disconnect();
		game.stop();
	}

	private static byte[] body(Object... f) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		for (Object v : f) {
			// Byte is written as one byte, Short as two, Integer and Float as four each, and
			// anything else as modified UTF-8 with a two-byte length. So 250 takes four bytes
			// while (byte) 1 takes one.
			if (v instanceof Byte) o.writeByte((Byte) v);
			else if (v instanceof Short) o.writeShort((Short) v);
			else if (v instanceof Integer) o.writeInt((Integer) v);
			else if (v instanceof Float) o.writeFloat((Float) v);
			else o.writeUTF((String) v);
		}
		return b.toByteArray();
	}

	private static UiButton button(UiComponent row) {
		return (UiButton) row.children.get(0);
	}

	private static void click(UiComponent row) {
		// The point 250 px right of and 30 px below the row's corner is the spot the tests treat
		// as the row's button. A down and up touch on whatever sits there counts as a click.
		UiComponent t = row.findTarget(row.getLeft() + 250, row.getTop() + 30);
		t.touch(MotionEvent.ACTION_DOWN, true);
		t.touch(MotionEvent.ACTION_UP, true);
	}

	private static Bitmap draw(UiComponent c) {
		Bitmap b = Bitmap.createBitmap(300, 180, Bitmap.Config.ARGB_8888);
		c.draw(new Canvas(b), new Paint());
		return b;
	}

	@Test
	public void moduleTwoFillsCenterAndRows() {
		ActivityCenter.ActivityPanel p = center.getActivityPanel();
		assertEquals(3, p.children.size());
		assertEquals("领取", button(p.children.get(0)).getText());
		assertEquals("查看", button(p.children.get(1)).getText());
		Bitmap b = draw(p);
		assertEquals(0xffffffff, b.getPixel(95, 20)); // amount 250 after the gold
		assertEquals(0xff00e0ff, b.getPixel(138, 24)); // diamond at x+126
		assertEquals(0xffff0000, b.getPixel(110, 80)); // no reward: unclaimed mark
	}

	@Test
	public void upgradePacketFillsDetailAndAppliesClaim() throws Exception {
		ActivityCenter.ActivityPanel p = center.getActivityPanel();
		click(p.children.get(0));
		GameServer.Frame f = game.next(5000);
		// The click must send module 21, command 1, with an empty body.
		assertEquals(21, f.type);
		assertEquals(1, f.command);
		assertEquals(0, f.body.length);
		assertNull(ModuleManager.getInstance().getModule(21).encode((short) 0));
		ActivityEntry e = (ActivityEntry) center.findActivity(1);
		// The detail for activity 1 is three bytes, two shorts and a condition string. After it is
		// applied, entry 1 has state 2 and condition VIP3.
		game.send(21, 0, 0, body(1, (byte) 3, (byte) 4, (byte) 5, (short) 600, (short) 3600, "VIP3"));
		// A detail for an unknown id 99 is only logged. The wait on that log line also gives the
		// id-1 packet sent before it time to be applied.
		game.send(21, 0, 0, body(99));
		waitFor(() -> logged("activityId:99"));
		assertEquals(2, e.getState());
		assertEquals("VIP3", e.getDetail().condition);
		// A command-1 reply starting with two zero bytes is a successful claim. It fills the
		// reward text, gold 500 and icon 8 from the last of the three trailing bytes, and the row
		// button changes to 查看.
		game.send(21, 1, 0, body((byte) 0, (byte) 0, "金币", (short) 12, 500, (byte) 2, (byte) 6, (byte) 7, (byte) 8));
		waitFor(() -> e.getDetail().gold == 500);
		assertEquals("金币", e.getDetail().rewardText);
		assertEquals(8, e.getDetail().iconId);
		assertEquals("查看", button(p.children.get(0)).getText());
		// A leading byte of 1 carries only a message, and that message must appear as a toast.
		game.send(21, 1, 0, body((byte) 1, "活动已结束"));
		waitFor(() -> "活动已结束".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void failedClaimClearsReward() throws Exception {
		click(center.getActivityPanel().children.get(0));
		ActivityEntry e = (ActivityEntry) center.findActivity(1);
		e.setDetail(new ActivityDetail());
		e.getDetail().setGold(9);
		// Here the second byte is 1, so the claim failed. The gold set to 9 just above must drop
		// to 0, and the reward text must stay null.
		game.send(21, 1, 0, body((byte) 0, (byte) 1, "次数不足", (byte) 6, (byte) 7, (byte) 8));
		waitFor(() -> logged("次数不足"));
		assertEquals(0, e.getDetail().gold);
		assertNull(e.getDetail().rewardText);
	}

	@Test
	public void carnivalRowShowsOfferAndReportsId() {
		UiComponent row = center.getActivityPanel().children.get(2);
		assertEquals("购买", button(row).getText());
		Bitmap b = draw(row);
		int[] got = { 0 };
		// An anonymous UiComponent serves as the listener so the test can capture the last
		// argument passed to onEvent.
		row.setListener(new UiComponent() {
			public void onEvent(UiComponent s, UiComponent item, int i) {
				got[0] = i;
			}
		});
		click(row);
		// The row reports activity id 7, not its position 2 in the panel.
		assertEquals(7, got[0]);
		assertEquals(0xffa0a0a0, b.getPixel(61, 140)); // separator after level 7
		assertEquals(0xffffffff, b.getPixel(80, 136)); // max level 15
		assertEquals(0xffff00ff, b.getPixel(278, 132)); // corner image
		assertEquals(0xffff60a0, b.getPixel(65 + UiStyle.labelFont.stringWidth("价格:￥6"), 166)); // tag after the price
	}

	@Test
	public void detailForCarnivalIdIsLogged() throws Exception {
		// Id 7 belongs to the row led by byte 1, so a module-21 detail for it is only logged with
		// the id rather than stored.
		game.send(21, 0, 0, body(7, (byte) 3));
		waitFor(() -> logged("没有在图标平铺类里。。activityId:7"));
	}

	@Test
	public void uniformFilterPartsAndBytes() {
		// With null parts the selection is the default order 1, 3, 2, 4, 5.
		assertArrayEquals(new int[] { 1, 3, 2, 4, 5 }, new UniformPartFilter(null).getSelected());
		UniformPartFilter f = new UniformPartFilter(new int[] { 1, 4 });
		f.select(new int[] { 0 });
		assertArrayEquals(new int[] { 3, 5 }, f.getSelected());
		// encodeFilter writes a byte 1, a two-byte count, then each part as a four-byte int. For
		// {3, 5} that gives 1, 0 2, 0 0 0 3, 0 0 0 5; for null it gives 1 and a zero count.
		assertArrayEquals(new byte[] { 1, 0, 2, 0, 0, 0, 3, 0, 0, 0, 5 }, UniformPartFilter.encodeFilter(f.getSelected()));
		assertArrayEquals(new byte[] { 1, 0, 0 }, UniformPartFilter.encodeFilter(null));
	}

	@Test
	public void filterWithoutGivenPartsFollowsSelect() {
		// An empty parts array makes getSelected return exactly what select was given, including
		// null.
		UniformPartFilter f = new UniformPartFilter(new int[0]);
		f.select(new int[] { 2 });
		assertArrayEquals(new int[] { 2 }, f.getSelected());
		f.select(null);
		assertNull(f.getSelected());
	}

	@Test
	public void readersKeepWhatWasReadWhenCut() throws IOException {
		// Layout: byte 3, "run" in five bytes, byte 2, "a" and "b" in three bytes each, byte 2,
		// then ints 7 and 9, for 22 bytes in all.
		byte[] anim = body((byte) 3, "run", (byte) 2, "a", "b", (byte) 2, 7, 9);
		BuildAnimData d = new BuildAnimData(new DataInputStream(new ByteArrayInputStream(anim)));
		assertArrayEquals(new String[] { "a", "b" }, d.getLabels());
		assertArrayEquals(new int[] { 7, 9 }, d.getFrames());
		// Cut to 12 bytes, the stream ends inside the label "b". The name read earlier must be
		// kept, and the frames must stay null.
		d = new BuildAnimData(new DataInputStream(new ByteArrayInputStream(Arrays.copyOf(anim, 12))));
		assertEquals("run", d.getName());
		assertNull(d.getFrames());
		// The full body is 15 bytes: a byte, "gate" in six, and ints 10 and 20. Cutting it to 11
		// bytes keeps x as 10 and leaves y at 0.
		BuildingInfo i = new BuildingInfo(new DataInputStream(new ByteArrayInputStream(Arrays.copyOf(body((byte) 1, "gate", 10, 20), 11))));
		assertEquals("gate", i.getDescription());
		assertEquals(10, i.getX());
		assertEquals(0, i.getY());
	}
}
