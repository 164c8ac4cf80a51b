/*
 * Singleton that holds the current screen and a stack of dialogs, where the last entry is the top
 * and the only active one. update runs the screen first, then every dialog. draw paints the
 * screen, then the dialogs from bottom to top, so the top one is drawn last. touch sends a press
 * to the top dialog, or else to the screen's panel, and keeps the hit component for the rest of
 * that gesture.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 场景控制：当前场景、对话框栈、每帧更新、绘制与触摸分发
 */
public class SceneController {
	private static SceneController instance;
	/** 帧号，每次update后加一 */
	static int frame;
	private BaseScreen screen;
	private final ArrayList<BaseDialog> dialogs = new ArrayList<BaseDialog>();
	private UiComponent touchTarget;

	public static SceneController getInstance() {
		if (instance == null) {
			instance = new SceneController();
		}
		return instance;
	}

	public BaseScreen getScreen() {
		return screen;
	}

	public void changeScene(int id, int mode) {
		DebugLog.print("scene " + id + " mode " + mode);
		switch (id) {
		// Scene 2 clears the screen and closes the server connection, scene 13 builds an
		// AllianceWindow and switches it to the given mode, and any other id is only logged.
		case 2:
			// 回到开始：与游戏服务器道别
			setScreen(null);
			NetworkClient.getInstance().disconnect();
			break;
		case 13:
			setScreen(new AllianceWindow(this, (byte) 13));
			screen.switchMode((byte) mode);
			break;
		default:
			DebugLog.error("unknown scene " + id + " (mode " + mode + ")");
			break;
		}
	}

	void setScreen(BaseScreen next) {
		// Dialogs close from the top down, so each close reactivates the next one until the stack
		// is empty.
		while (!dialogs.isEmpty()) {
			closeDialog(dialogs.get(dialogs.size() - 1));
		}
		if (screen != null) {
			screen.destroy();
		}
		touchTarget = null;
		screen = next;
	}

	void showDialog(BaseDialog d) {
		// A dialog already on the stack is neither added twice nor moved to the top.
		if (dialogs.contains(d)) {
			return;
		}
		if (!dialogs.isEmpty()) {
			dialogs.get(dialogs.size() - 1).active = false;
		}
		dialogs.add(d);
		d.shown = true;
		d.active = true;
	}

	void closeDialog(BaseDialog d) {
		if (!dialogs.remove(d)) {
			return;
		}
		d.shown = false;
		d.active = false;
		if (!dialogs.isEmpty()) {
			dialogs.get(dialogs.size() - 1).active = true;
		}
		// Cleared so that a gesture begun in the closed dialog gets no further events.
		touchTarget = null;
	}

	public BaseDialog getTopDialog() {
		return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
	}

	public void update() {
		if (screen != null) {
			screen.updateFrame();
		}
		// Iterates over a copy, because a dialog's update may open or close dialogs while the loop
		// runs.
		BaseDialog[] list = dialogs.toArray(new BaseDialog[dialogs.size()]);
		for (BaseDialog d : list) {
			d.update();
		}
		frame++;
	}

	public void draw(Canvas c, Paint p) {
		if (screen != null) {
			screen.drawOverlay(c, p);
		}
		for (int i = 0; i < dialogs.size(); i++) {
			dialogs.get(i).draw(c, p);
		}
	}

	/** 触摸（设计坐标）：交给栈顶对话框，否则当前场景的面板，再交给点下最深的控件 */
	public void touch(int action, int x, int y) {
		if (action == MotionEvent.ACTION_DOWN) {
			UiComponent root = getTopDialog();
			if (root == null && screen != null) {
				root = screen.getPanel();
			}
			touchTarget = root == null ? null : root.findTarget(x, y);
			if (touchTarget != null) {
				touchTarget.touch(action, true);
			}
		} else if (touchTarget != null) {
			UiComponent t = touchTarget;
			// A move keeps the target, while any other action, such as up or cancel, ends the
			// gesture; the flag passed to touch says whether the finger is still over the
			// component.
			if (action != MotionEvent.ACTION_MOVE) {
				touchTarget = null;
			}
			t.touch(action, t.containsScreenPoint(x, y));
		}
	}

	/** 当前场景打开面板id（切换到该模式）；场景不建这个面板时记下，画面不变 */
	public void openPanel(int id) {
		if (screen == null) {
			DebugLog.error("open panel " + id + ": no scene");
			return;
		}
		UiPanel built = screen.createPanel((byte) id);
		if (built == null) {
			DebugLog.error("open panel " + id + ": the scene builds no such panel");
			return;
		}
		// The panel is built only to learn that the scene supports this id, then recycled;
		// switchMode does the real switch.
		built.recycle();
		screen.switchMode((byte) id);
	}
}
