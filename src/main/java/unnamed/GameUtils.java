/*
 * Static drawing helpers built on BitmapFont and Canvas, plus toast tips and reading strings from
 * a stream. GameView sets context, which showTip and ImageLoader need. Anchor flags shift
 * positions the same way throughout: HCENTER and RIGHT by the width, VCENTER and BOTTOM by the
 * height.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.IOException;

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
		// Four copies in the outline colour, offset one pixel each way, form the edge; the main
		// colour is drawn last, on top.
		font.draw(canvas, s, x - 1, y, outline, anchor);
		font.draw(canvas, s, x + 1, y, outline, anchor);
		font.draw(canvas, s, x, y - 1, outline, anchor);
		font.draw(canvas, s, x, y + 1, outline, anchor);
		font.draw(canvas, s, x, y, color, anchor);
	}

	/** 按锚点绘制图片 */
	public static void drawImage(Canvas canvas, Paint paint, Bitmap image, int x, int y, int anchor) {
		if (image != null) {
			drawRegion(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), 0, x, y, anchor);
		}
	}

	/** 在游戏activity上显示提示 */
	public static void showTip(String msg) {
		DebugLog.print("tip: " + msg);
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/** 字符串：长度(unsigned short)加UTF-8字节 */
	public static String readString(DataInputStream dis) throws IOException {
		byte[] b = new byte[dis.readUnsignedShort()];
		dis.readFully(b);
		return new String(b, "UTF-8");
	}

	/** 用数字条图片（cells格，0-9）按锚点绘制整数 */
	public static void drawNumber(Canvas canvas, Paint paint, Bitmap digits, int value, int x, int y, int anchor, int cells) {
		String s = String.valueOf(value);
		// Each digit cell is the strip width divided by cells; e.g. a 100px strip with 10 cells
		// gives 10px digits, so 305 is 30px wide.
		int dw = digits.getWidth() / cells;
		int w = dw * s.length();
		if ((anchor & UiComponent.HCENTER) != 0) {
			x -= w >> 1;
		} else if ((anchor & UiComponent.RIGHT) != 0) {
			x -= w;
		}
		for (int i = 0; i < s.length(); i++) {
			// Horizontal anchoring was already applied to the whole number, so it is masked off
			// for each digit. Each character's offset from '0' picks its cell, which fits only the
			// digit characters.
			drawRegion(canvas, paint, digits, (s.charAt(i) - '0') * dw, 0, dw, digits.getHeight(), 0, x + i * dw, y, anchor & ~(UiComponent.HCENTER | UiComponent.RIGHT));
		}
	}

	/** 绘制图片区域，transform同J2ME Sprite（0无,1镜像转180,2镜像,3转180,4镜像转270,5转90,6转270,7镜像转90） */
	public static void drawRegion(Canvas canvas, Paint paint, Bitmap image, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
		// Transforms 4 to 7 turn the image by 90°, so the drawn width and height swap.
		int dw = transform >= 4 ? sh : sw;
		int dh = transform >= 4 ? sw : sh;
		if ((anchor & UiComponent.HCENTER) != 0) {
			x -= dw >> 1;
		} else if ((anchor & UiComponent.RIGHT) != 0) {
			x -= dw;
		}
		if ((anchor & UiComponent.VCENTER) != 0) {
			y -= dh >> 1;
		} else if ((anchor & UiComponent.BOTTOM) != 0) {
			y -= dh;
		}
		canvas.save();
		// Rotating or flipping about the origin would put the image at negative coordinates, so
		// the translation first adds the size that brings it back into the box at x,y; e.g.
		// transform 3 moves by (sw, sh) and then rotates 180°.
		canvas.translate(x + ((transform == 2 || transform == 3) ? sw : (transform == 5 || transform == 7) ? sh : 0),
				y + ((transform == 1 || transform == 3) ? sh : (transform == 6 || transform == 7) ? sw : 0));
		canvas.rotate(transform == 3 ? 180 : (transform == 4 || transform == 5) ? 90 : transform >= 6 ? -90 : 0);
		if (transform == 1 || transform == 4 || transform == 7) {
			canvas.scale(1, -1);
		} else if (transform == 2) {
			canvas.scale(-1, 1);
		}
		canvas.drawBitmap(image, new Rect(sx, sy, sx + sw, sy + sh), new Rect(0, 0, sw, sh), paint);
		canvas.restore();
	}

	/** true：保存画布剪裁状态；false：恢复 */
	public static void setClip(Canvas canvas, boolean on) {
		if (on) {
			canvas.save();
		} else {
			canvas.restore();
		}
	}

	/** 秒数为 时:分:秒 */
	public static String formatTime(int seconds) {
		// e.g. 3725 gives 01:02:05; hours do not wrap at 24.
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** value不小于unit时以unit为单位（一位小数），否则原值 */
	public static String formatUnit(long value, int unit) {
		if (value < unit) {
			return String.valueOf(value);
		}
		// The tenth is truncated, not rounded: unit 10000 turns 15300 into 1.5, while 10999 gives
		// tenth 0 and shows just 1.
		long tenth = value % unit * 10 / unit;
		return value / unit + (tenth == 0 ? "" : "." + tenth);
	}
}
