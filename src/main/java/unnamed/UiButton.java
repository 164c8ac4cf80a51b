/*
 * Touchable button that draws a background, a normal or pressed bitmap and optional text. touch
 * records presses and clicks as the SceneController.frame value current at that moment, so
 * isPressed and isClicked stay true only while that counter is unchanged, which lets per-frame
 * update code poll them; a click also calls listener.onClick at once. held tracks whether the
 * finger is still over the button and selects the pressed image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 按钮：按下、按住、点击状态留给下一次update读取，点击时通知listener
 */
public class UiButton extends UiComponent {
	protected Bitmap image;
	protected Bitmap pressedImage;
	protected String text;
	protected BitmapFont font = UiStyle.buttonFont;
	protected int textColor = 0xffffffff;
	private boolean held;
	/**
	 * Frame numbers of the last press and click; -1 until the first one happens.
	 */
	private int pressFrame = -1;
	private int clickFrame = -1;
	private int textAlign = HCENTER | VCENTER;
	/** 描边颜色，0：不描边 */
	private int outlineColor;
	/** 附带数据（如操作数量） */
	public int tag;
	/** 置灰：只改外观，触摸仍有效 */
	public boolean grayed;

	public UiButton() {
	}

	public UiButton(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public UiButton(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setImage(Bitmap image) {
		setImages(image, null);
	}

	/** 常态与按下图片；无尺寸时取常态图片尺寸 */
	public void setImages(Bitmap normal, Bitmap pressed) {
		image = normal;
		pressedImage = pressed;
		if (normal != null && width == 0 && height == 0) {
			width = normal.getWidth();
			height = normal.getHeight();
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setFont(BitmapFont font) {
		this.font = font;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public boolean isPressed() {
		return pressFrame == SceneController.frame;
	}

	public boolean isHeld() {
		return held;
	}

	public boolean isClicked() {
		return clickFrame == SceneController.frame;
	}

	@Override
	public void touch(int action, boolean inside) {
		if (action == MotionEvent.ACTION_DOWN) {
			held = true;
			pressFrame = SceneController.frame;
		} else if (action == MotionEvent.ACTION_MOVE) {
			held = inside;
		} else {
			// A click needs an up while still held and inside; a cancel, or an up after sliding
			// off, only releases the button.
			boolean click = held && inside && action == MotionEvent.ACTION_UP;
			held = false;
			if (click) {
				clickFrame = SceneController.frame;
				if (listener != null) {
					listener.onClick(this);
				}
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		drawBackground(canvas);
		// The pressed image is used only while held, falling back to the normal image when none is
		// set.
		Bitmap b = (held && pressedImage != null) ? pressedImage : image;
		if (b != null) {
			canvas.drawBitmap(b, getLeft(), getTop(), paint);
		}
		if (text != null) {
			drawText(canvas);
		}
	}

	public void setTextAlign(int align) {
		textAlign = align;
	}

	/** 文字颜色与描边颜色 */
	public void setTextColors(int color, int outline) {
		textColor = color;
		outlineColor = outline;
	}

	private void drawText(Canvas canvas) {
		// Anchor point for the text: e.g. HCENTER|VCENTER on a 100x40 button gives (left+50,
		// top+20), and GameUtils aligns the string around that point.
		int tx = getLeft() + ((textAlign & HCENTER) != 0 ? width >> 1 : (textAlign & RIGHT) != 0 ? width : 0);
		int ty = getTop() + ((textAlign & VCENTER) != 0 ? height >> 1 : (textAlign & BOTTOM) != 0 ? height : 0);
		if (outlineColor != 0) {
			GameUtils.drawOutlinedString(canvas, font, text, tx, ty, textColor, outlineColor, textAlign);
		} else {
			GameUtils.drawString(canvas, font, text, textColor, tx, ty, textAlign);
		}
	}

	public void setGrayed(boolean grayed) {
		this.grayed = grayed;
	}

	/** 无图片的文字按钮：尺寸取文字 */
	public void setTitle(String title) {
		setText(title);
		// Sizing from text applies only to image-less buttons, so an image keeps its own size.
		if (image == null) {
			width = font.stringWidth(text);
			height = font.getHeight();
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (!grayed) {
			super.draw(canvas, paint);
			return;
		}
		// A saturation-0 color matrix makes the paint grayscale; super.draw hands this paint to
		// onDraw and to every child, so bitmaps drawn with it appear gray, while the background,
		// drawn with its own paint, does not.
		ColorMatrix m = new ColorMatrix();
		m.setSaturation(0);
		Paint gray = new Paint();
		gray.setColorFilter(new ColorMatrixColorFilter(m));
		super.draw(canvas, gray);
	}
}
