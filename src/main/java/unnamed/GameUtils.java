package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Toast;

/**
 * 绘制与提示工具
 */
public class GameUtils {
	/** 游戏activity，由GameView设置 */
	static Context context;

	/** 按锚点绘制文字 */
	public static void drawString(Canvas canvas, BitmapFont font, String s, int color, int x, int y, int anchor) {
		font.draw(canvas, s, x, y, color, anchor);
	}

	/** 按锚点绘制带描边的文字 */
	public static void drawOutlinedString(Canvas canvas, BitmapFont font, String s, int x, int y, int color, int outline, int anchor) {
		font.draw(canvas, s, x - 1, y, outline, anchor);
		font.draw(canvas, s, x + 1, y, outline, anchor);
		font.draw(canvas, s, x, y - 1, outline, anchor);
		font.draw(canvas, s, x, y + 1, outline, anchor);
		font.draw(canvas, s, x, y, color, anchor);
	}

	/** 按锚点绘制图片 */
	public static void drawImage(Canvas canvas, Paint paint, Bitmap image, int x, int y, int anchor) {
		if (image == null) {
			return;
		}
		if ((anchor & UiComponent.HCENTER) != 0) {
			x -= image.getWidth() >> 1;
		} else if ((anchor & UiComponent.RIGHT) != 0) {
			x -= image.getWidth();
		}
		if ((anchor & UiComponent.VCENTER) != 0) {
			y -= image.getHeight() >> 1;
		} else if ((anchor & UiComponent.BOTTOM) != 0) {
			y -= image.getHeight();
		}
		canvas.drawBitmap(image, x, y, paint);
	}

	/** 在游戏activity上显示提示 */
	public static void showTip(String msg) {
		DebugLog.print("tip: " + msg);
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/** 秒数为时:分:秒 */
	public static String formatTime(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** 按J2ME变换（0无,1镜像转180,2镜像,3转180,4镜像转270,5转90,6转270,7镜像转90）画图片的一块 */
	public static void drawRegion(Canvas canvas, Paint paint, Bitmap image, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
		android.graphics.Matrix m = new android.graphics.Matrix();
		m.setScale((0x96 >> transform & 1) != 0 ? -1 : 1, 1);
		m.postRotate(new int[] { 0, 180, 0, 180, 270, 90, 270, 90 }[transform & 7]);
		drawImage(canvas, paint, Bitmap.createBitmap(image, sx, sy, sw, sh, m, false), x, y, anchor);
	}
}
