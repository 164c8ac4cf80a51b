/*
 * Draws progress bar images stretched horizontally to a given width while keeping the bitmap's own
 * height; track and fill share one routine.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 进度条：底槽与填充都把图片横向拉伸到给定宽度
 */
public class BarPainter {

	public static void drawTrack(Canvas c, Paint p, Bitmap track, int width, int x, int y) {
		drawStretched(c, p, track, width, x, y);
	}

	public static void drawFill(Canvas c, Paint p, Bitmap fill, int width, int x, int y) {
		drawStretched(c, p, fill, width, x, y);
	}

	private static void drawStretched(Canvas c, Paint p, Bitmap b, int width, int x, int y) {
		// A null bitmap or a width of zero or less draws nothing.
		if (b != null && width > 0) {
			c.drawBitmap(b, null, new Rect(x, y, x + width, y + b.getHeight()), p);
		}
	}
}
