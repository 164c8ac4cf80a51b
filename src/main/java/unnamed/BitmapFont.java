/*
 * Draws and measures text at one fixed size through an anti-aliased Paint, placing strings by
 * anchor flags.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 字体：字号固定的文字绘制与测量
 */
public class BitmapFont {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int size;

	public BitmapFont(int size) {
		this.size = size;
		paint.setTextSize(size);
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	public int getHeight() {
		return size;
	}

	/** 按锚点(x,y)绘制文字 */
	public void draw(Canvas canvas, String s, int x, int y, int color, int anchor) {
		// The anchor moves x by the measured width and y by the size; e.g. HCENTER with a
		// 40px-wide string moves x left by 20.
		int w = stringWidth(s);
		if ((anchor & UiComponent.HCENTER) != 0) {
			x -= w >> 1;
		} else if ((anchor & UiComponent.RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & UiComponent.VCENTER) != 0) {
			y -= size >> 1;
		} else if ((anchor & UiComponent.BOTTOM) != 0) {
			y -= size;
		}
		paint.setColor(color);
		canvas.drawText(s, x, y + size - paint.descent(), paint);
	}
}
