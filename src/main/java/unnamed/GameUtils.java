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
}
