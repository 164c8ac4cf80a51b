/*
 * One colored run of label text; the text is fixed at creation but the color can change later.
 */
package unnamed;

/**
 * 标签文字中以\r分隔的一段
 */
public class TextSegment {
	private final String text;
	private int color;

	public TextSegment(String text, int color) {
		this.text = text;
		this.color = color;
	}

	public String getText() {
		return text;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
