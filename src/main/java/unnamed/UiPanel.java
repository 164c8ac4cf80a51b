/*
 * Container that draws its background and an optional image centered in its bounds; e.g. a 30x20
 * image in a 100x50 panel is drawn at left+35, top+15.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 面板
 */
public class UiPanel extends UiComponent {
	protected Bitmap image;

	public UiPanel() {
	}

	public UiPanel(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	/** 居中绘制的图片；无尺寸时取图片尺寸 */
	public void setImage(Bitmap image) {
		this.image = image;
		if (image != null && width == 0 && height == 0) {
			width = image.getWidth();
			height = image.getHeight();
		}
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		drawBackground(canvas);
		if (image != null) {
			canvas.drawBitmap(image, getLeft() + ((width - image.getWidth()) >> 1), getTop() + ((height - image.getHeight()) >> 1), paint);
		}
	}
}
