package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 文本标签；文字中的\r把文字分成可分别着色的段
 */
public class UiLabel extends UiComponent {
	protected String text = "";
	protected BitmapFont font = UiStyle.labelFont;
	protected int textColor = 0xffffffff;
	/** 描边颜色，0：不描边 */
	protected int outlineColor;
	protected int textAlign = TOP | LEFT;
	protected TextSegment[] segments;
	private final boolean autoWidth;
	private final boolean autoHeight;

	public UiLabel(int x, int y) {
		this(x, y, 0, 0, true, true);
	}

	public UiLabel(int x, int y, int w) {
		this(x, y, w, 0, false, true);
	}

	public UiLabel(int x, int y, int w, int h) {
		this(x, y, w, h, false, false);
	}

	private UiLabel(int x, int y, int w, int h, boolean autoWidth, boolean autoHeight) {
		super(x, y, w, h);
		this.autoWidth = autoWidth;
		this.autoHeight = autoHeight;
		setText("");
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		segments = null;
		if (this.text.indexOf('\r') >= 0) {
			ArrayList<TextSegment> list = new ArrayList<TextSegment>();
			for (String s : this.text.split("\r")) {
				if (s.length() > 0) {
					list.add(new TextSegment(s, textColor));
				}
			}
			segments = list.toArray(new TextSegment[list.size()]);
		}
		if (autoWidth) {
			width = font.stringWidth(getPlainText());
		}
		if (autoHeight) {
			height = font.getHeight();
		}
	}

	private String getPlainText() {
		return text.replace("\r", "");
	}

	public void setFont(BitmapFont font) {
		this.font = font;
		setText(text);
	}

	public void setTextColor(int color) {
		textColor = color;
		outlineColor = 0;
	}

	/** 文字颜色与描边颜色 */
	public void setTextColors(int color, int outline) {
		textColor = color;
		outlineColor = outline;
	}

	public void setTextAlign(int align) {
		textAlign = align;
	}

	public boolean isSegmented() {
		return segments != null;
	}

	public TextSegment[] getSegments() {
		return segments;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		drawBackground(canvas);
		int tx = getLeft() + insetX;
		if ((textAlign & HCENTER) != 0) {
			tx += (width >> 1) - insetX;
		} else if ((textAlign & RIGHT) != 0) {
			tx += width - (insetX << 1);
		}
		int ty = getTop() + insetY;
		if ((textAlign & VCENTER) != 0) {
			ty += (height >> 1) - insetY;
		} else if ((textAlign & BOTTOM) != 0) {
			ty += height - (insetY << 1);
		}
		if (segments == null) {
			drawText(canvas, text, textColor, tx, ty, textAlign);
			return;
		}
		// 各段依次从左向右排
		int w = font.stringWidth(getPlainText());
		if ((textAlign & HCENTER) != 0) {
			tx -= w >> 1;
		} else if ((textAlign & RIGHT) != 0) {
			tx -= w;
		}
		int align = (textAlign & (VCENTER | TOP | BOTTOM)) | LEFT;
		for (TextSegment s : segments) {
			drawText(canvas, s.getText(), s.getColor(), tx, ty, align);
			tx += font.stringWidth(s.getText());
		}
	}

	private void drawText(Canvas canvas, String s, int color, int tx, int ty, int align) {
		if (outlineColor != 0) {
			GameUtils.drawOutlinedString(canvas, font, s, tx, ty, color, outlineColor, align);
		} else {
			GameUtils.drawString(canvas, font, s, color, tx, ty, align);
		}
	}

	public void setSegmentColor(int index, int color) {
		segments[index].setColor(color);
	}

	public void setTextWithFont(String text, BitmapFont font) {
		this.font = font;
		setText(text);
	}

	/** 文字下面的图 */
	public void setImage(Bitmap image) {
		setBackground(image);
	}
}
