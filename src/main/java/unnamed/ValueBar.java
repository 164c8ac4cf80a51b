/*
 * Progress-style bar: an optional icon on the left, a dark track over the rest of the width, and a
 * gradient fill proportional to value over max, with optional value/max text centered on the
 * track.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 数值条：左侧图标，右侧按value/max填充的渐变条，可显示"值/最大值"
 */
public class ValueBar extends UiComponent {
	private Bitmap icon;
	private int startColor = 0xffff0000;
	private int endColor = 0xffffff00;
	private long maxValue;
	private long value;
	private boolean showText;

	public ValueBar(int x, int y, int w) {
		super(x, y, w, 24);
	}

	/** 填充渐变的起止颜色 */
	public void setColors(int start, int end) {
		startColor = start;
		endColor = end;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
		if (icon != null && icon.getHeight() > height) {
			height = icon.getHeight();
		}
	}

	public void setMaxValue(long max) {
		maxValue = max;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public void setShowText(boolean show) {
		showText = show;
	}

	/** 填充宽度（不超出条宽） */
	int getFillWidth(int barWidth) {
		if (maxValue <= 0 || value <= 0) {
			return 0;
		}
		// Value is clamped to max and the product is formed in long before dividing; e.g. value
		// 30, max 120 and width 200 fill 50 pixels.
		return (int) (Math.min(value, maxValue) * barWidth / maxValue);
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		int l = getLeft();
		int t = getTop();
		int bl = l;
		if (icon != null) {
			// The icon is centered vertically; setIcon has already grown the height to fit a
			// taller icon.
			canvas.drawBitmap(icon, l, t + ((height - icon.getHeight()) >> 1), paint);
			bl += icon.getWidth() + 2;
		}
		// The track gets what remains after the icon and its 2-pixel gap.
		int bw = l + width - bl;
		Paint p = new Paint();
		p.setColor(0xff202020);
		canvas.drawRect(bl, t + 4, bl + bw, t + height - 4, p);
		int fw = getFillWidth(bw);
		if (fw > 0) {
			// The gradient spans the whole track, so a partial fill shows only the start of the
			// color range.
			p.setShader(new LinearGradient(bl, 0, bl + bw, 0, startColor, endColor, Shader.TileMode.CLAMP));
			canvas.drawRect(bl, t + 4, bl + fw, t + height - 4, p);
		}
		if (showText) {
			GameUtils.drawOutlinedString(canvas, UiStyle.noticeFont, value + "/" + maxValue, bl + (bw >> 1), t + (height >> 1), 0xffffffff, 0xff000000, HCENTER | VCENTER);
		}
	}
}
