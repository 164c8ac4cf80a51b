/*
 * Base scene. switchMode records the new mode, calls onModeChanged with the old one, then takes
 * the panel from createPanel; drawOverlay draws that panel and destroy recycles it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 场景基类：按模式创建面板，每帧updateFrame，绘制时drawOverlay
 */
public class BaseScreen {
	/**
	 * -1 means no mode yet, so the first switchMode passes -1 as the old mode.
	 */
	protected byte currentMode = -1;
	protected int drawAttributes;
	protected UiPanel panel;

	public BaseScreen(SceneController controller, byte id) {
		// initialize runs inside this constructor, before a subclass's own field initializers.
		initialize();
	}

	protected void initialize() {
	}

	public void switchMode(byte mode) {
		byte old = currentMode;
		currentMode = mode;
		onModeChanged(old);
		panel = createPanel(mode);
	}

	protected void onModeChanged(byte oldMode) {
	}

	protected UiPanel createPanel(byte mode) {
		return null;
	}

	public UiPanel getPanel() {
		return panel;
	}

	protected void updateFrame() {
	}

	protected void drawOverlay(Canvas c, Paint p) {
		if (panel != null) {
			panel.draw(c, p);
		}
	}

	protected void destroy() {
		if (panel != null) {
			panel.recycle();
			panel = null;
		}
	}
}
