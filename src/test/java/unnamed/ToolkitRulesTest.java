/*
 * Robolectric tests for the widget toolkit and two helpers, run without building the activity.
 * setUp builds an 800x480 root panel holding a centred box with a button at its top-right,
 * installs it as the panel of a new screen, and records which component the button reports as
 * clicked. Touches and updates go straight to the shared SceneController, so each test starts from
 * this layout.
 */
package unnamed;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolkitRulesTest {
	private final SceneController sc = SceneController.getInstance();
	private UiPanel root;
	private UiButton button;
	private UiComponent clickedBy;

	@Before
	public void setUp() {
		root = new UiPanel(0, 0, 800, 480);
		root.setDraggable(false);
		UiPanel box = new UiPanel(400, 240, 200, 100);
		box.setAnchor(UiComponent.HCENTER | UiComponent.VCENTER);
		root.addChild(box);
		button = new UiButton(190, 10, 40, 20);
		button.setAnchor(UiComponent.RIGHT | UiComponent.TOP);
		box.addChild(button);
		// The listener is a bare UiComponent whose onClick stores the item it receives, so tests
		// can see which widget reported the click.
		button.setListener(new UiComponent() {
			public void onClick(UiComponent item) {
				clickedBy = item;
			}
		});
		// createPanel returns the prepared root for any mode, so switchMode(0) installs this
		// layout as the screen's panel.
		BaseScreen screen = new BaseScreen(sc, (byte) 1) {
			protected UiPanel createPanel(byte mode) {
				return root;
			}
		};
		sc.setScreen(screen);
		screen.switchMode((byte) 0);
	}

	/**
	 * A tap is a down and an up at the same point, sent to SceneController as a screen would
	 * receive them.
	 */
	private void tap(int x, int y) {
		sc.touch(MotionEvent.ACTION_DOWN, x, y);
		sc.touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void touchGoesToDeepestWidgetAndClickLastsOneUpdate() {
		// box spans 300..500 x 190..290; button's right edge at box x 190 → screen 450..490, 200..220
		assertEquals(450, button.getScreenX());
		assertEquals(200, button.getScreenY());
		tap(455, 205);
		assertSame(button, clickedBy);
		// The clicked flag must clear on the next update, so it stays visible for exactly one
		// update.
		assertTrue(button.isClicked());
		sc.update();
		assertFalse(button.isClicked());
		clickedBy = null;
		// A touch that goes down on the button but comes up outside it must not click.
		sc.touch(MotionEvent.ACTION_DOWN, 455, 205);
		sc.touch(MotionEvent.ACTION_UP, 600, 400);
		assertNull(clickedBy);
		assertNull(root.findTarget(100, 100));
	}

	@Test
	public void topDialogTakesTouchesUntilClosed() {
		BaseDialog dialog = new BaseDialog(0, 0, 800, 480);
		// A displayed dialog that covers the screen must take the tap, so the button underneath
		// gets no click until the dialog closes.
		dialog.display();
		assertTrue(dialog.active);
		tap(455, 205);
		assertNull(clickedBy);
		dialog.close();
		assertFalse(dialog.shown);
		tap(455, 205);
		assertSame(button, clickedBy);
	}

	@Test
	public void unknownSceneChangesNothingSceneTwoDropsScreenAndDialogs() {
		BaseScreen screen = sc.getScreen();
		// Scene 7 is not handled: the screen must stay the same and the scene number must be
		// logged.
		sc.changeScene(7, 0);
		assertSame(screen, sc.getScreen());
		assertTrue(GameStartTest.logged("unknown scene 7"));
		BaseDialog dialog = new BaseDialog(0, 0, 10, 10);
		dialog.display();
		// Scene 2 must clear the screen, hide open dialogs and detach the widget tree, leaving no
		// top dialog.
		sc.changeScene(2, 1);
		assertNull(sc.getScreen());
		assertFalse(dialog.shown);
		assertNull(button.getParent());
		assertNull(sc.getTopDialog());
	}

	@Test
	public void labelSplitsTextAtReturnMarks() {
		UiLabel label = new UiLabel(0, 0);
		// Two return marks give two segments, so the trailing mark adds no empty segment; text
		// without a mark is not segmented.
		label.setText("本周球员工资为\r5万\r");
		assertTrue(label.isSegmented());
		assertEquals(2, label.getSegments().length);
		assertEquals("5万", label.getSegments()[1].getText());
		label.setText("plain");
		assertFalse(label.isSegmented());
	}

	@Test
	public void sampleBufferKeepsNewestSamples() {
		// With capacity 2, adding 1, 2 and 3 drops the oldest sample and get(0) is the newest, so
		// the order is 3 then 2.
		SampleBuffer b = new SampleBuffer(2);
		for (int i = 1; i <= 3; i++) {
			b.add(new float[] { i });
		}
		assertEquals(2, b.size());
		assertEquals(3f, b.get(0)[0], 0);
		assertEquals(2f, b.get(1)[0], 0);
	}

	@Test
	public void crashIsLoggedThenDefaultHandlerRuns() {
		final Throwable[] seen = new Throwable[1];
		// This handler is installed first, so the test can see init keep it and pass the crash on
		// to it after logging the crash.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		RuntimeException boom = new RuntimeException("boom");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
		assertSame(boom, seen[0]);
		assertTrue(GameStartTest.logged("boom"));
	}
}
