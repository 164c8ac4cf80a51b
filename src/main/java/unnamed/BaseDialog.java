/*
 * Base dialog whose display and close pass it to the SceneController singleton to show or close.
 * Subclasses override update for per-frame work, and onDraw adds an optional title over the top
 * band.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 对话框：display()压入SceneController的对话框栈，close()移出
 */
public class BaseDialog extends UiPanel {
	public DialogListener listener;
	/** 在栈中 */
	public boolean shown;
	/** 在栈顶 */
	public boolean active;
	protected String title;

	public BaseDialog(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	public void display() {
		SceneController.getInstance().showDialog(this);
	}

	public void close() {
		SceneController.getInstance().closeDialog(this);
	}

	/** 每帧调用 */
	public void update() {
	}

	@Override
	public void recycle() {
		super.recycle();
		listener = null;
	}

	/** 标题：画在对话框顶部正中 */
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		super.onDraw(canvas, paint);
		if (title != null) {
			// The top band height is the first frame image's height, or twice the title font
			// height without one; e.g. a 20px font gives a 40px band, so the title is centred 20px
			// below the top.
			int h = frameImages != null && frameImages[0] != null ? frameImages[0].getHeight() : UiStyle.titleFont.getHeight() << 1;
			GameUtils.drawOutlinedString(canvas, UiStyle.titleFont, title, getLeft() + (width >> 1), getTop() + (h >> 1), UiStyle.textColors[0][2], UiStyle.textColors[0][3], HCENTER | VCENTER);
		}
	}
}
