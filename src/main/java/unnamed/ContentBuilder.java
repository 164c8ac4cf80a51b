/*
 * Splits text at newlines and builds a panel with one label per line, each line being the label
 * font height plus 4.
 */
package unnamed;

/**
 * 由文字生成内容块：每行一个标签
 */
public class ContentBuilder {
	private static final int LINE = UiStyle.labelFont.getHeight() + 4;
	private final String[] lines;

	public ContentBuilder(String content) {
		// Null text gives no lines and a panel of zero height.
		lines = content == null ? new String[0] : content.split("\n");
	}

	public ContentPanel build(int width) {
		ContentPanel panel = new ContentPanel(width, lines.length * LINE);
		for (int i = 0; i < lines.length; i++) {
			UiLabel label = new UiLabel(0, i * LINE, width);
			label.setText(lines[i]);
			label.setDraggable(false);
			panel.addChild(label);
		}
		return panel;
	}
}
