/*
 * Draws text with optional outline, alignment and insets in one of two modes. setText recomputes
 * everything: text containing \r becomes colored segments drawn side by side on one line,
 * otherwise the text is broken into lines that fit the width. The constructor used fixes whether
 * size follows the text: (x,y) sizes both width and height, (x,y,w) only height, and (x,y,w,h)
 * neither. Font changes go through setText so size and lines stay current.
 */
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
	/** 给了宽度时按宽度断开的各行（分段文字不断行） */
	private String[] lines;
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
			// Empty pieces, as from leading or doubled \r, are dropped; every segment starts with
			// the current textColor, so setSegmentColor is needed to color them differently.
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
		// Segmented text keeps a single empty line, so an auto height is exactly one font height.
		lines = segments == null ? breakLines(this.text) : new String[] { "" };
		if (autoHeight) {
			height = font.getHeight() * lines.length;
		}
	}

	/** 给了高度时最多断成放得下的行数，最后一行放余下的文字 */
	private String[] breakLines(String s) {
		ArrayList<String> list = new ArrayList<String>();
		// With a fixed height the line count is capped at height divided by font height, at least
		// 1; e.g. height 40 with an 18-pixel font allows 2 lines, the second holding all the
		// remaining text.
		int max = autoHeight ? s.length() : Math.max(1, height / font.getHeight());
		int start = 0;
		for (int i = 1; i < s.length() && list.size() + 1 < max; i++) {
			// Width is measured from the current line start up to and including character i; when
			// that exceeds the width less both insets, the line breaks before i. Auto-width labels
			// never break.
			if (!autoWidth && font.stringWidth(s.substring(start, i + 1)) > width - (insetX << 1)) {
				list.add(s.substring(start, i));
				start = i;
			}
		}
		list.add(s.substring(start));
		return list.toArray(new String[list.size()]);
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
			// Anchor x: centered text anchors at the middle, right-aligned text at width minus
			// insetX from the left edge.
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
			// 多行时整块按对齐方式放，各行依次向下
			int h = font.getHeight();
			if ((textAlign & VCENTER) != 0) {
				ty -= (lines.length - 1) * h >> 1;
			} else if ((textAlign & BOTTOM) != 0) {
				ty -= (lines.length - 1) * h;
			}
			for (int i = 0; i < lines.length; i++) {
				drawText(canvas, lines[i], textColor, tx, ty + i * h, textAlign);
			}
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
