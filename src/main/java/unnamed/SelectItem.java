/*
 * One clickable text row in a panel. A release inside it reports a click to its listener, and the
 * row number is kept for that listener to read.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 可选的一项：点击时通知listener（所在的SelectPanel）
 */
public class SelectItem extends UiComponent {
	private final String text;
	private final int row;

	public SelectItem(int x, int y, int w, int h, String text, int row) {
		super(x, y, w, h);
		this.text = text;
		this.row = row;
	}

	public String getText() {
		return text;
	}

	public int getRow() {
		return row;
	}

	@Override
	public void touch(int action, boolean inside) {
		// Only a release inside fires, so sliding off before lifting cancels the click.
		if (action == MotionEvent.ACTION_UP && inside && listener != null) {
			listener.onClick(this);
		}
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		drawBackground(canvas);
		// The text starts 4 px from the left with no background, or else after the background plus
		// 8 px, so a 32 px wide background puts it at left + 40.
		GameUtils.drawString(canvas, UiStyle.labelFont, text, 0xffffffff, getLeft() + (background == null ? 4 : background.getWidth() + 8), getTop() + (height >> 1), LEFT | VCENTER);
	}
}
